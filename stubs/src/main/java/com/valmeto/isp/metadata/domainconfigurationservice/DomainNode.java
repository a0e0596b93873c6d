/*
 * Stand-in for the platform's domain node: a machine of the domain, gateway (portal) or worker.
 */
package com.valmeto.isp.metadata.domainconfigurationservice;

import com.valmeto.imf.IClass;
import com.valmeto.imf.IMFObject;
import com.valmeto.isp.metadata.common.NodeAddress;
import com.valmeto.isp.metadata.common.OptionGroup;
import com.valmeto.isp.metadata.common.UserRef;
import java.util.ArrayList;
import java.util.List;

public class DomainNode extends IMFObject
{
    private static final long serialVersionUID = 1L;

    public static final IClass ICLASS = new IClass(DomainNode.class);

    private String name;
    private String description;
    private NodeAddress address;
    private UserRef user;
    private boolean portal;
    private boolean associated;
    private List<OptionGroup> nodeOptions = new ArrayList<OptionGroup>();
    private List<NodeResource> resource = new ArrayList<NodeResource>();
    private List<NodeResource> predefineResources = new ArrayList<NodeResource>();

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

    public NodeAddress getAddress()
    {
        return address;
    }

    public void setAddress(NodeAddress address)
    {
        this.address = address;
    }

    public UserRef getUser()
    {
        return user;
    }

    public void setUser(UserRef user)
    {
        this.user = user;
    }

    public boolean isPortal()
    {
        return portal;
    }

    public void setPortal(boolean portal)
    {
        this.portal = portal;
    }

    public boolean isAssociated()
    {
        return associated;
    }

    public void setAssociated(boolean associated)
    {
        this.associated = associated;
    }

    /** @return the live list (never null): callers add to and remove from it directly */
    public List<OptionGroup> getNodeOptions()
    {
        return nodeOptions;
    }

    /** @return the live list (never null): callers add to and remove from it directly */
    public List<NodeResource> getResource()
    {
        return resource;
    }

    /** @return the live list (never null): callers add to and remove from it directly */
    public List<NodeResource> getPredefineResources()
    {
        return predefineResources;
    }
}
