/*
 * Stand-in for the platform's serializable wrapper of a DomainObjType value, as it crosses the
 * service boundary. Two wrappers of the same value are equal.
 */
package com.valmeto.isp.interfaces.domainconfigurationservice;

import com.valmeto.isp.metadata.domainconfigurationservice.DomainObjType;
import java.io.Serializable;

public class DomainObjTypeWrapper implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final DomainObjType domainObjType;

    public DomainObjTypeWrapper(DomainObjType domainObjType)
    {
        this.domainObjType = domainObjType;
    }

    public DomainObjType getDomainObjType()
    {
        return domainObjType;
    }

    @Override
    public boolean equals(Object other)
    {
        return other instanceof DomainObjTypeWrapper && ((DomainObjTypeWrapper) other).domainObjType == domainObjType;
    }

    @Override
    public int hashCode()
    {
        return domainObjType == null ? 0 : domainObjType.hashCode();
    }

    @Override
    public String toString()
    {
        return String.valueOf(domainObjType);
    }
}
