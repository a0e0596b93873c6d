/*
 * Stand-in for the user management service's group in a nesting tree: a group with the groups it
 * is a member of (its parents, each with its own parents).
 */
package com.valmeto.isp.usermanagementservice.common;

import java.util.ArrayList;
import java.util.List;

public class GroupNode
{
    private final String name;
    private final String securityDomain;
    private final List<GroupNode> parents = new ArrayList<GroupNode>();

    public GroupNode(String name, String securityDomain)
    {
        this.name = name;
        this.securityDomain = securityDomain;
    }

    public String getName()
    {
        return name;
    }

    public String getSecurityDomain()
    {
        return securityDomain;
    }

    /** @return the live list of the groups this group is a direct member of */
    public List<GroupNode> getParents()
    {
        return parents;
    }

    /**
     * @param groups groups as the user management service lists them (null: none)
     * @return a new list of the same groups that the caller may change and extend
     */
    public static List<GroupNode> toRunTime(List<GroupNode> groups)
    {
        return groups == null ? new ArrayList<GroupNode>() : new ArrayList<GroupNode>(groups);
    }
}
