/*
 * Stand-in for the platform's node's own configuration, as the node reads it at start.
 */
package com.valmeto.isp.metadata.domainservice;

import com.valmeto.imf.IMFObject;
import com.valmeto.isp.metadata.common.NodeAddress;
import com.valmeto.isp.metadata.common.OptionGroup;
import com.valmeto.isp.metadata.domainconfigurationservice.NodeResource;
import java.util.ArrayList;
import java.util.List;

public class NodeConfig extends IMFObject
{
    private static final long serialVersionUID = 1L;

    private String nodeName;
    private String domainName;
    private NodeAddress address;
    private List<OptionGroup> options = new ArrayList<OptionGroup>();
    private List<NodeResource> resources = new ArrayList<NodeResource>();
    private List<NodeResource> predefinedResources = new ArrayList<NodeResource>();
    private HttpsInfo httpsInfo;
    private int adminconsolePort;
    private int adminconsoleShutdownPort;

    public String getNodeName()
    {
        return nodeName;
    }

    public void setNodeName(String nodeName)
    {
        this.nodeName = nodeName;
    }

    public String getDomainName()
    {
        return domainName;
    }

    public void setDomainName(String domainName)
    {
        this.domainName = domainName;
    }

    public NodeAddress getAddress()
    {
        return address;
    }

    public void setAddress(NodeAddress address)
    {
        this.address = address;
    }

    /** @return the live list (never null): callers add to and remove from it directly */
    public List<OptionGroup> getOptions()
    {
        return options;
    }

    /** @return the live list (never null): callers add to and remove from it directly */
    public List<NodeResource> getResources()
    {
        return resources;
    }

    /** @return the live list (never null): callers add to and remove from it directly */
    public List<NodeResource> getPredefinedResources()
    {
        return predefinedResources;
    }

    public HttpsInfo getHttpsInfo()
    {
        return httpsInfo;
    }

    public void setHttpsInfo(HttpsInfo httpsInfo)
    {
        this.httpsInfo = httpsInfo;
    }

    public int getAdminconsolePort()
    {
        return adminconsolePort;
    }

    public void setAdminconsolePort(int adminconsolePort)
    {
        this.adminconsolePort = adminconsolePort;
    }

    public int getAdminconsoleShutdownPort()
    {
        return adminconsoleShutdownPort;
    }

    public void setAdminconsoleShutdownPort(int adminconsoleShutdownPort)
    {
        this.adminconsoleShutdownPort = adminconsoleShutdownPort;
    }
}
