/*
 * Stand-in for the platform's named group of node options.
 */
package com.valmeto.isp.metadata.common;

import com.valmeto.imf.IMFObject;

public class OptionGroup extends IMFObject
{
    private static final long serialVersionUID = 1L;

    private String name;

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }
}
