/*
 * Stand-in for the platform's information about the domain this process runs in; the host
 * sets the domain name at start.
 */
package com.valmeto.isp.corecommon.core;

public final class DomainInfo
{
    private static final DomainInfo INSTANCE = new DomainInfo();

    private volatile String domainName;

    private DomainInfo()
    {
    }

    public static DomainInfo getInstance()
    {
        return INSTANCE;
    }

    public String getDomainName()
    {
        return domainName;
    }

    public void setDomainName(String domainName)
    {
        this.domainName = domainName;
    }
}
