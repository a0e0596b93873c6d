/*
 * Stand-in for the platform's information about the local node; the host sets the node name
 * and the node configuration at start.
 */
package com.valmeto.isp.corecommon.core;

import com.valmeto.isp.metadata.domainservice.NodeConfig;

public final class NodeInfo
{
    private static final NodeInfo INSTANCE = new NodeInfo();

    private volatile String nodeName;
    private volatile NodeConfig nodeConfig;

    private NodeInfo()
    {
    }

    public static NodeInfo getInstance()
    {
        return INSTANCE;
    }

    public String getNodeName()
    {
        return nodeName;
    }

    public void setNodeName(String nodeName)
    {
        this.nodeName = nodeName;
    }

    public NodeConfig getNodeConfig()
    {
        return nodeConfig;
    }

    public void setNodeConfig(NodeConfig nodeConfig)
    {
        this.nodeConfig = nodeConfig;
    }
}
