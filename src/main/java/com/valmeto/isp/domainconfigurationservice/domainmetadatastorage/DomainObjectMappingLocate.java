package com.valmeto.isp.domainconfigurationservice.domainmetadatastorage;

import com.valmeto.isp.metadata.domainconfigurationservice.DomainObjType;
import com.valmeto.isp.metadata.domainconfigurationservice.DomainObjectLocate;

/**
 * A node of the domain folder tree as the storage reads it back: the object's name and type,
 * its children, and the identity the storage keeps it under.
 */
public class DomainObjectMappingLocate extends DomainObjectLocate
{
	private Object identityObj;

	public DomainObjectMappingLocate(String objName, DomainObjType objType, Object identityObj)
	{
		setObjName(objName);
		setObjType(objType);
		this.identityObj = identityObj;
	}

	public Object getIdentityObj()
	{
		return identityObj;
	}
}
