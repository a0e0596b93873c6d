/*
 * Stand-in for the platform's node of the domain folder tree: an object's name and type, whether
 * the caller may see it (permission), and, for a folder, the objects it holds (folderObjects).
 * The domain metadata storage subclasses it to carry each object's identity as well.
 */
package com.valmeto.isp.metadata.domainconfigurationservice;

import com.valmeto.imf.IMFObject;
import java.util.ArrayList;
import java.util.List;

public class DomainObjectLocate extends IMFObject
{
    private static final long serialVersionUID = 1L;

    private String objName;
    private DomainObjType objType;
    private boolean permission = true;
    private List<DomainObjectLocate> folderObjects = new ArrayList<DomainObjectLocate>();

    public DomainObjectLocate()
    {
    }

    public DomainObjectLocate(String objName, DomainObjType objType)
    {
        this.objName = objName;
        this.objType = objType;
    }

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

    /** @return false once the caller was found to have no permission on this object; true by default */
    public boolean isPermission()
    {
        return permission;
    }

    public void setPermission(boolean permission)
    {
        this.permission = permission;
    }

    /** @return the live list of the objects this folder holds (never null; empty for a leaf) */
    public List<DomainObjectLocate> getFolderObjects()
    {
        return folderObjects;
    }

    public boolean hasFolderObjects()
    {
        return !folderObjects.isEmpty();
    }
}
