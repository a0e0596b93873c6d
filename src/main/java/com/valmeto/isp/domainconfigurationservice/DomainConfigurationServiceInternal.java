/*
 * Extends the client interface with calls for the service's own life cycle and for node
 * registration. init and disableService bracket the service's running time. The node calls carry
 * what a node reports about itself: address, user and namespace, gateway flag, option groups,
 * resources, predefined resources and log directory.
 */
package com.valmeto.isp.domainconfigurationservice;

import com.valmeto.isp.corecommon.exceptions.ISPException;
import com.valmeto.isp.metadata.common.NodeAddress;
import com.valmeto.isp.metadata.common.OptionGroup;
import com.valmeto.isp.metadata.domainconfigurationservice.DomainNode;
import com.valmeto.isp.metadata.domainconfigurationservice.NodeResource;
import com.valmeto.isp.metadata.domainservice.NodeConfig;

import java.util.List;

/**
 * The service as its life cycle handler and the domain's own services see it: start, stop and
 * the registration of the domain's nodes.
 */
public interface DomainConfigurationServiceInternal extends DomainConfigurationService
{
	void init() throws ISPException;

	void disableService();

	/**
	 * registerDomainNode and associateNode share the same nine parameters; only registration adds
	 * isResetHostPort.
	 */
	void registerDomainNode(DomainNode domainNode, NodeAddress address, String userName, String namespace,
			boolean isGateway, List<OptionGroup> optionGroups, List<NodeResource> resources,
			List<NodeResource> predefines, String logDir, boolean isResetHostPort) throws ISPException;

	void associateNode(DomainNode domainNode, NodeAddress address, String userName, String namespace,
			boolean isGateway, List<OptionGroup> optionGroups, List<NodeResource> resources,
			List<NodeResource> predefines, String logDir) throws ISPException;

	/**
	 * Declares only ISPException, while the ServiceConfiguration version also declares duplicate,
	 * not-found and validation exceptions.
	 */
	boolean addOrUpdateAdminConsole(NodeConfig domainNode) throws ISPException;
}
