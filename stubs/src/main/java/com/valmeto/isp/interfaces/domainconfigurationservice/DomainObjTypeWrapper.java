/*
 * Stand-in for the platform's serializable wrapper of a DomainObjType value, as it crosses the
 * service boundary.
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
    public String toString()
    {
        return String.valueOf(domainObjType);
    }
}
