/*
 * Stand-in for the platform's metadata folder: a named, described container.
 */
package com.valmeto.metadata.common.folder;

import com.valmeto.imf.IClass;
import com.valmeto.imf.IMFObject;

public class Folder extends IMFObject
{
    private static final long serialVersionUID = 1L;

    public static final IClass ICLASS = new IClass(Folder.class);

    private String name;
    private String description;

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
}
