/*
 * Stand-in for the platform's serializable wrapper of a DomainConfigAccessObject value, as it crosses the
 * service boundary. Two wrappers of the same value are equal.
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

    @Override
    public boolean equals(Object other)
    {
        return other instanceof DomainConfigAccessObjectWrapper && ((DomainConfigAccessObjectWrapper) other).domainConfigAccessObject == domainConfigAccessObject;
    }

    @Override
    public int hashCode()
    {
        return domainConfigAccessObject == null ? 0 : domainConfigAccessObject.hashCode();
    }

    @Override
    public String toString()
    {
        return String.valueOf(domainConfigAccessObject);
    }
}
