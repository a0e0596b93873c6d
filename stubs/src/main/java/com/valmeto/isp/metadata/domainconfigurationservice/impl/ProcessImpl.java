/*
 * Stand-in for the platform's service process bean.
 */
package com.valmeto.isp.metadata.domainconfigurationservice.impl;

import com.valmeto.imf.IMFObject;
import com.valmeto.isp.metadata.domainconfigurationservice.Process;

public class ProcessImpl extends IMFObject implements Process
{
    private static final long serialVersionUID = 1L;

    private String node;

    public String getNode()
    {
        return node;
    }

    public void setNode(String node)
    {
        this.node = node;
    }
}
