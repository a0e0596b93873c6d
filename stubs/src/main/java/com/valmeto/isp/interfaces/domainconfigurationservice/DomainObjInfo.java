/*
 * Stand-in for the platform's name and type of a domain object.
 */
package com.valmeto.isp.interfaces.domainconfigurationservice;

import com.valmeto.isp.metadata.domainconfigurationservice.DomainObjType;

public interface DomainObjInfo extends java.io.Serializable
{
    String getObjName();

    void setObjName(String objName);

    DomainObjType getObjType();

    void setObjType(DomainObjType objType);
}
