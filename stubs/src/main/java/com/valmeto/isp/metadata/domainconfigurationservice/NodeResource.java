/*
 * Stand-in for the platform's resource that a node offers (name, type, available).
 */
package com.valmeto.isp.metadata.domainconfigurationservice;

import com.valmeto.imf.IMFObject;

public class NodeResource extends IMFObject
{
    private static final long serialVersionUID = 1L;

    private String name;
    private String type;
    private boolean available;

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getType()
    {
        return type;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    public boolean isAvailable()
    {
        return available;
    }

    public void setAvailable(boolean available)
    {
        this.available = available;
    }
}
