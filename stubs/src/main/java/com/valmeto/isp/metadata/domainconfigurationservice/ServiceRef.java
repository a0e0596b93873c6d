/*
 * Stand-in for the platform's reference from one service to another (possibly in a linked domain).
 */
package com.valmeto.isp.metadata.domainconfigurationservice;

import com.valmeto.imf.IMFObject;

public class ServiceRef extends IMFObject
{
    private static final long serialVersionUID = 1L;

    private String serviceName;
    private String domainName;
    private String serviceRefType;

    public String getServiceName()
    {
        return serviceName;
    }

    public void setServiceName(String serviceName)
    {
        this.serviceName = serviceName;
    }

    public String getDomainName()
    {
        return domainName;
    }

    public void setDomainName(String domainName)
    {
        this.domainName = domainName;
    }

    public String getServiceRefType()
    {
        return serviceRefType;
    }

    public void setServiceRefType(String serviceRefType)
    {
        this.serviceRefType = serviceRefType;
    }
}
