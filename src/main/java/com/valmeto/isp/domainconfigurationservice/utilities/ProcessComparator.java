package com.valmeto.isp.domainconfigurationservice.utilities;

import com.valmeto.isp.metadata.domainconfigurationservice.Process;

import java.util.Comparator;

/**
 * Orders service processes by node name, ignoring case: a service has one process per node.
 */
public class ProcessComparator implements Comparator<Process>
{
	public static final ProcessComparator COMPARATOR = new ProcessComparator();

	public int compare(Process first, Process second)
	{
		return String.CASE_INSENSITIVE_ORDER.compare(first.getNode(), second.getNode());
	}
}
