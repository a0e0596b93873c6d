/*
 * Stand-in for the platform's service of the domain: its type, grid, license, processes and references.
 */
package com.valmeto.isp.metadata.domainconfigurationservice;

import com.valmeto.imf.IClass;
import com.valmeto.imf.IMFObject;
import java.util.ArrayList;
import java.util.List;

public class Service extends IMFObject
{
    private static final long serialVersionUID = 1L;

    public static final IClass ICLASS = new IClass(Service.class);

    private String name;
    private String description;
    private String serviceType;
    private String gridName;
    private String licenseName;
    private List<Process> serviceProcesses = new ArrayList<Process>();
    private List<ServiceRef> serviceRefs = new ArrayList<ServiceRef>();

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public String getServiceType()
    {
        return serviceType;
    }

    public void setServiceType(String serviceType)
    {
        this.serviceType = serviceType;
    }

    public String getGridName()
    {
        return gridName;
    }

    public void setGridName(String gridName)
    {
        this.gridName = gridName;
    }

    public String getLicenseName()
    {
        return licenseName;
    }

    public void setLicenseName(String licenseName)
    {
        this.licenseName = licenseName;
    }

    /** @return the live list (never null): callers add to and remove from it directly */
    public List<Process> getServiceProcesses()
    {
        return serviceProcesses;
    }

    /** @return the live list (never null): callers add to and remove from it directly */
    public List<ServiceRef> getServiceRefs()
    {
        return serviceRefs;
    }
}
