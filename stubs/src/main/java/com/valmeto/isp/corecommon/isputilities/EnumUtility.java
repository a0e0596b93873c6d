/*
 * Stand-in for the platform's shared wrappers of the access and domain object enums: one wrapper
 * per value, so callers may compare them with == as well as equals.
 */
package com.valmeto.isp.corecommon.isputilities;

import com.valmeto.isp.interfaces.common.AccessAction;
import com.valmeto.isp.interfaces.common.AccessActionWrapper;
import com.valmeto.isp.interfaces.common.DomainConfigAccessObject;
import com.valmeto.isp.interfaces.common.DomainConfigAccessObjectWrapper;
import com.valmeto.isp.interfaces.domainconfigurationservice.DomainObjTypeWrapper;
import com.valmeto.isp.metadata.domainconfigurationservice.DomainObjType;
import java.util.EnumMap;
import java.util.Map;

public final class EnumUtility
{
    public static final AccessActionWrapper ACCESS_ACTION_LIST = new AccessActionWrapper(AccessAction.LIST);
    public static final AccessActionWrapper ACCESS_ACTION_READ = new AccessActionWrapper(AccessAction.READ);
    public static final AccessActionWrapper ACCESS_ACTION_WRITE = new AccessActionWrapper(AccessAction.WRITE);

    public static final DomainConfigAccessObjectWrapper DC_ACCESS_DOMAIN =
            new DomainConfigAccessObjectWrapper(DomainConfigAccessObject.DOMAIN);
    public static final DomainConfigAccessObjectWrapper DC_ACCESS_DOMAINNODE =
            new DomainConfigAccessObjectWrapper(DomainConfigAccessObject.DOMAINNODE);
    public static final DomainConfigAccessObjectWrapper DC_ACCESS_FOLDER =
            new DomainConfigAccessObjectWrapper(DomainConfigAccessObject.FOLDER);
    public static final DomainConfigAccessObjectWrapper DC_ACCESS_GRID =
            new DomainConfigAccessObjectWrapper(DomainConfigAccessObject.GRID);
    public static final DomainConfigAccessObjectWrapper DC_ACCESS_INTERNAL =
            new DomainConfigAccessObjectWrapper(DomainConfigAccessObject.INTERNAL);
    public static final DomainConfigAccessObjectWrapper DC_ACCESS_LICENSE =
            new DomainConfigAccessObjectWrapper(DomainConfigAccessObject.LICENSE);
    public static final DomainConfigAccessObjectWrapper DC_ACCESS_SERVICE =
            new DomainConfigAccessObjectWrapper(DomainConfigAccessObject.SERVICE);

    public static final DomainObjTypeWrapper DOMAIN_OBJ_FOLDER = new DomainObjTypeWrapper(DomainObjType.FOLDER);
    public static final DomainObjTypeWrapper DOMAIN_OBJ_DOMAIN_NODE = new DomainObjTypeWrapper(DomainObjType.DOMAIN_NODE);
    public static final DomainObjTypeWrapper DOMAIN_OBJ_SERVICE = new DomainObjTypeWrapper(DomainObjType.SERVICE);
    public static final DomainObjTypeWrapper DOMAIN_OBJ_GRID = new DomainObjTypeWrapper(DomainObjType.GRID);
    public static final DomainObjTypeWrapper DOMAIN_OBJ_LICENSE = new DomainObjTypeWrapper(DomainObjType.LICENSE);

    private static final Map<DomainConfigAccessObject, DomainConfigAccessObjectWrapper> DC_ACCESS_OBJECTS =
            new EnumMap<DomainConfigAccessObject, DomainConfigAccessObjectWrapper>(DomainConfigAccessObject.class);
    private static final Map<DomainObjType, DomainObjTypeWrapper> DOMAIN_OBJ_TYPES =
            new EnumMap<DomainObjType, DomainObjTypeWrapper>(DomainObjType.class);

    static
    {
        for (DomainConfigAccessObjectWrapper w : new DomainConfigAccessObjectWrapper[] { DC_ACCESS_DOMAIN, DC_ACCESS_DOMAINNODE,
                DC_ACCESS_FOLDER, DC_ACCESS_GRID, DC_ACCESS_INTERNAL, DC_ACCESS_LICENSE, DC_ACCESS_SERVICE })
        {
            DC_ACCESS_OBJECTS.put(w.getDomainConfigAccessObject(), w);
        }
        for (DomainObjTypeWrapper w : new DomainObjTypeWrapper[] { DOMAIN_OBJ_FOLDER, DOMAIN_OBJ_DOMAIN_NODE, DOMAIN_OBJ_SERVICE,
                DOMAIN_OBJ_GRID, DOMAIN_OBJ_LICENSE })
        {
            DOMAIN_OBJ_TYPES.put(w.getDomainObjType(), w);
        }
    }

    private EnumUtility()
    {
    }

    /** @return the shared wrapper of the access object type, or null for null */
    public static DomainConfigAccessObjectWrapper getDCAccessObjWrapper(DomainConfigAccessObject accessObject)
    {
        return accessObject == null ? null : DC_ACCESS_OBJECTS.get(accessObject);
    }

    /** @return the shared wrapper of the domain object type, or null for null */
    public static DomainObjTypeWrapper getDomainObjTypeWrapper(DomainObjType objType)
    {
        return objType == null ? null : DOMAIN_OBJ_TYPES.get(objType);
    }
}
