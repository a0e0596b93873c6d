/*
 * Declares node operations on the domain metadata: adding, reading, updating, moving and removing
 * nodes, with their resources and option groups. Removal comes in three forms: a full removal, a
 * cache-only removal, and a request pushed onto a DomainMetadataRepoRequestQueue that the caller
 * passes in.
 */
package com.valmeto.isp.domainconfigurationservice;

import com.valmeto.isp.corecommon.exceptions.ISPException;
import com.valmeto.isp.domainconfigurationservice.domainmetadatastorage.DomainMetadataRepoRequestQueue;
import com.valmeto.isp.domainconfigurationservice.exceptions.DuplicateEntryException;
import com.valmeto.isp.domainconfigurationservice.exceptions.ObjectNotFoundException;
import com.valmeto.isp.metadata.common.OptionGroup;
import com.valmeto.isp.metadata.domainconfigurationservice.DomainNode;
import com.valmeto.isp.metadata.domainconfigurationservice.NodeResource;

import java.util.List;

/**
 * Domain node operations on the domain metadata: nodes, their resources and option groups.
 */
public interface DomainNodeConfiguration
{
	void addDomainNode(DomainNode domainNode, String folderPath) throws DuplicateEntryException, ObjectNotFoundException,
			ISPException;

	/**
	 * Declares only ObjectNotFoundException, which is narrower than the client interface's
	 * getDomainNode, which also declares ISPException.
	 */
	DomainNode getDomainNode(String domainNode) throws ObjectNotFoundException;

	List<String> listDomainNodeNames();

	List<DomainNode> listDomainNodes() throws ISPException;

	List<DomainNode> listGatewayNodes();

	void updateDomainNode(DomainNode domainNode) throws ObjectNotFoundException;

	void updateNodeDescription(String nodeName, String description) throws ISPException;

	void updateNodeOptionGroup(String nodeName, OptionGroup optionGroup) throws ISPException;

	void addNodeResources(String domainNodeName, List<NodeResource> nodeResources) throws ObjectNotFoundException,
			DuplicateEntryException, ISPException;

	void removeNodeResources(String domainNodeName, List<NodeResource> nodeResources) throws ObjectNotFoundException, ISPException;

	void updateNodeResources(String domainNodeName, List<NodeResource> nodeResources) throws ObjectNotFoundException, ISPException;

	void removeDomainNode(String nodeName) throws ObjectNotFoundException, ISPException;

	/**
	 * removeDomainNodeFromCache touches only the cache, while pushRemoveNodeRequestToQueue adds a
	 * removal request to the queue the caller supplies.
	 */
	void removeDomainNodeFromCache(String nodeName) throws ObjectNotFoundException;

	void pushRemoveNodeRequestToQueue(String nodeName, DomainMetadataRepoRequestQueue reqQueue) throws ObjectNotFoundException;

	/**
	 * There are two overloads: one with a source folder path, and one naming only the target
	 * folder.
	 */
	void moveObj(String objName, String sourceFolderPath, String targetFolderPath) throws ObjectNotFoundException, ISPException;

	void moveObj(String objName, String targetFolderPath) throws ObjectNotFoundException, ISPException;
}
