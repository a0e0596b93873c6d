package com.valmeto.isp.domainconfigurationservice.utilities;

import com.valmeto.isp.metadata.domainconfigurationservice.NodeResource;

import java.util.Comparator;

/**
 * Orders node resources by type, then name, ignoring case: two resources of a node are the same
 * when their type and name match.
 */
public class NodeResourceComparator implements Comparator<NodeResource>
{
	public static final NodeResourceComparator COMPARATOR = new NodeResourceComparator();

	public int compare(NodeResource first, NodeResource second)
	{
		int result = String.CASE_INSENSITIVE_ORDER.compare(first.getType(), second.getType());
		return result != 0 ? result : String.CASE_INSENSITIVE_ORDER.compare(first.getName(), second.getName());
	}
}
