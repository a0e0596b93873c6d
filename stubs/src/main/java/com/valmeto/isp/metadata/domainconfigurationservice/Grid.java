/*
 * Stand-in for the platform's grid: a named set of domain nodes.
 */
package com.valmeto.isp.metadata.domainconfigurationservice;

import com.valmeto.imf.IClass;
import com.valmeto.imf.IMFObject;
import java.util.ArrayList;
import java.util.List;

public class Grid extends IMFObject
{
    private static final long serialVersionUID = 1L;

    public static final IClass ICLASS = new IClass(Grid.class);

    private String name;
    private String description;
    private List<String> nodes = new ArrayList<String>();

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

    /** @return the live list (never null): callers add to and remove from it directly */
    public List<String> getNodes()
    {
        return nodes;
    }
}
