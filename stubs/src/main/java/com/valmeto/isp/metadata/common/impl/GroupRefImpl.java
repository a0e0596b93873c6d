/*
 * Stand-in for the platform's group reference bean.
 */
package com.valmeto.isp.metadata.common.impl;

import com.valmeto.imf.IMFObject;
import com.valmeto.isp.metadata.common.GroupRef;

public class GroupRefImpl extends IMFObject implements GroupRef
{
    private static final long serialVersionUID = 1L;

    private String name;
    private String securityDomain;

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getSecurityDomain()
    {
        return securityDomain;
    }

    public void setSecurityDomain(String securityDomain)
    {
        this.securityDomain = securityDomain;
    }
}
