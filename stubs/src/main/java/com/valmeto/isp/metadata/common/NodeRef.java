/*
 * Stand-in for the platform's reference to a node by name.
 */
package com.valmeto.isp.metadata.common;

import com.valmeto.imf.IMFObject;

public class NodeRef extends IMFObject
{
    private static final long serialVersionUID = 1L;

    private String nodeName;

    public String getNodeName()
    {
        return nodeName;
    }

    public void setNodeName(String nodeName)
    {
        this.nodeName = nodeName;
    }
}
