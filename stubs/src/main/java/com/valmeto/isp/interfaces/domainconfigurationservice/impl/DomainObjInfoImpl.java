/*
 * Stand-in for the platform's domain object info bean.
 */
package com.valmeto.isp.interfaces.domainconfigurationservice.impl;

import com.valmeto.imf.IMFObject;
import com.valmeto.isp.interfaces.domainconfigurationservice.DomainObjInfo;
import com.valmeto.isp.metadata.domainconfigurationservice.DomainObjType;

public class DomainObjInfoImpl extends IMFObject implements DomainObjInfo
{
    private static final long serialVersionUID = 1L;

    private String objName;
    private DomainObjType objType;

    public String getObjName()
    {
        return objName;
    }

    public void setObjName(String objName)
    {
        this.objName = objName;
    }

    public DomainObjType getObjType()
    {
        return objType;
    }

    public void setObjType(DomainObjType objType)
    {
        this.objType = objType;
    }
}
