/*
 * Stand-in for the platform's serializable wrapper of a DomainConfigAccessObject value, as it crosses the
 * service boundary.
 */
package com.valmeto.isp.interfaces.common;

import java.io.Serializable;

public class DomainConfigAccessObjectWrapper implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final DomainConfigAccessObject domainConfigAccessObject;

    public DomainConfigAccessObjectWrapper(DomainConfigAccessObject domainConfigAccessObject)
    {
        this.domainConfigAccessObject = domainConfigAccessObject;
    }

    public DomainConfigAccessObject getDomainConfigAccessObject()
    {
        return domainConfigAccessObject;
    }
}
