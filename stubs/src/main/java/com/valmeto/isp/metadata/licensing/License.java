/*
 * Stand-in for the platform's license: its keys and the services assigned to it. The part of a long
 * description beyond what the repository keeps in one field is stored in the overflow field.
 */
package com.valmeto.isp.metadata.licensing;

import com.valmeto.imf.IClass;
import com.valmeto.imf.IMFObject;
import java.util.ArrayList;
import java.util.List;

public class License extends IMFObject
{
    private static final long serialVersionUID = 1L;

    public static final IClass ICLASS = new IClass(License.class);

    private String name;
    private String description;
    private String descriptionOverflow;
    private List<String> keys = new ArrayList<String>();
    private List<String> serviceNames = new ArrayList<String>();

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

    public String getDescriptionOverflow()
    {
        return descriptionOverflow;
    }

    public void setDescriptionOverflow(String descriptionOverflow)
    {
        this.descriptionOverflow = descriptionOverflow;
    }

    /** @return the live list (never null): callers add to and remove from it directly */
    public List<String> getKeys()
    {
        return keys;
    }

    /** @return the live list (never null): callers add to and remove from it directly */
    public List<String> getServiceNames()
    {
        return serviceNames;
    }
}
