package com.valmeto.isp.domainconfigurationservice.utilities;

import com.valmeto.isp.metadata.domainconfigurationservice.ServiceRef;

import java.util.Comparator;

/**
 * Orders service references by service name, domain name and reference type, ignoring case. An
 * absent value counts as empty.
 */
public class ServiceRefComparator implements Comparator<ServiceRef>
{
	public static final ServiceRefComparator COMPARATOR = new ServiceRefComparator();

	public int compare(ServiceRef first, ServiceRef second)
	{
		int result = compare(first.getServiceName(), second.getServiceName());
		if (result == 0)
			result = compare(first.getDomainName(), second.getDomainName());
		return result != 0 ? result : compare(first.getServiceRefType(), second.getServiceRefType());
	}

	private static int compare(String first, String second)
	{
		return String.CASE_INSENSITIVE_ORDER.compare(first == null ? "" : first, second == null ? "" : second);
	}
}
