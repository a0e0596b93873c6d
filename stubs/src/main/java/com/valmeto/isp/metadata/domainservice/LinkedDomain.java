/*
 * Stand-in for the platform's linked domain: another domain reached through its gateways.
 */
package com.valmeto.isp.metadata.domainservice;

import com.valmeto.imf.IMFObject;
import com.valmeto.isp.metadata.common.NodeAddress;
import java.util.ArrayList;
import java.util.List;

public class LinkedDomain extends IMFObject
{
    private static final long serialVersionUID = 1L;

    private String name;
    private List<NodeAddress> gateways = new ArrayList<NodeAddress>();

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    /** @return the live list (never null): callers add to and remove from it directly */
    public List<NodeAddress> getGateways()
    {
        return gateways;
    }
}
