/*
 * Stand-in for the platform's domain service as the configuration service sees it. The host
 * creates it, then records the change event handler, which services are enabled or disabled and
 * the linked domains.
 */
package com.valmeto.isp.domainservice;

import com.valmeto.isp.corecommon.broadcast.handler.ChangeEventHandler;
import com.valmeto.isp.corecommon.core.NodeInfo;
import com.valmeto.isp.interfaces.domainservice.ServiceDetails;
import com.valmeto.isp.metadata.common.NodeRef;
import com.valmeto.isp.metadata.domainservice.LinkedDomain;
import java.util.Map;
import java.util.TreeMap;

public class DomainServiceInternal
{
    private volatile ChangeEventHandler configServiceChangeEventHandler;
    private final Map<String, ServiceDetails> serviceDetails = new TreeMap<String, ServiceDetails>(String.CASE_INSENSITIVE_ORDER);
    private final Map<String, LinkedDomain> linkedDomains = new TreeMap<String, LinkedDomain>(String.CASE_INSENSITIVE_ORDER);

    /** @return a reference to the local node, named by NodeInfo */
    public NodeRef getLocalNodeRef()
    {
        NodeRef ref = new NodeRef();
        ref.setNodeName(NodeInfo.getInstance().getNodeName());
        return ref;
    }

    /** @return the handler told of every configuration change, or null if none is set */
    public ChangeEventHandler getConfigServiceChangeEventHandler()
    {
        return configServiceChangeEventHandler;
    }

    public void setConfigServiceChangeEventHandler(ChangeEventHandler handler)
    {
        this.configServiceChangeEventHandler = handler;
    }

    /** Records that the service is enabled or disabled (for the host). */
    public synchronized void setServiceEnabled(String serviceName, boolean enabled)
    {
        serviceDetails.put(serviceName, new ServiceDetails(serviceName, enabled));
    }

    /** @return the details of the service, or null if it was never enabled or disabled */
    public synchronized ServiceDetails getServiceDetails(String serviceName)
    {
        return serviceDetails.get(serviceName);
    }

    /** Registers a linked domain under its name (for the host). */
    public synchronized void addLinkedDomain(LinkedDomain linkedDomain)
    {
        linkedDomains.put(linkedDomain.getName(), linkedDomain);
    }

    /** @return the linked domain of that name (ignoring case), or null */
    public synchronized LinkedDomain getLinkedDomain(String name)
    {
        return linkedDomains.get(name);
    }
}
