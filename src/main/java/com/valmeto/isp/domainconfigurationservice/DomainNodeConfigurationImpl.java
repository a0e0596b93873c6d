package com.valmeto.isp.domainconfigurationservice;

import com.valmeto.isp.common.utilities.ListUtility;
import com.valmeto.isp.corecommon.exceptions.ISPException;
import com.valmeto.isp.corecommon.exceptions.ISPInternalException;
import com.valmeto.isp.corecommon.exceptions.UserException;
import com.valmeto.isp.domainconfigurationservice.domainmetadatamapping.DomainMetadataMapping;
import com.valmeto.isp.domainconfigurationservice.domainmetadatamapping.MappingEntry;
import com.valmeto.isp.domainconfigurationservice.domainmetadatastorage.DomainMetadataRepoRequestQueue;
import com.valmeto.isp.domainconfigurationservice.domainmetadatastorage.DomainMetadataStorage;
import com.valmeto.isp.domainconfigurationservice.domainmetadatastorage.exceptions.DomainMetadataStorageException;
import com.valmeto.isp.domainconfigurationservice.exceptions.DomainConfigurationServiceException;
import com.valmeto.isp.domainconfigurationservice.exceptions.DuplicateEntryException;
import com.valmeto.isp.domainconfigurationservice.exceptions.ObjectNotFoundException;
import com.valmeto.isp.domainconfigurationservice.exceptions.PathNotFoundException;
import com.valmeto.isp.domainconfigurationservice.injection.DCSPrivilegeEnforcementAspect;
import com.valmeto.isp.domainconfigurationservice.injection.DomainNodeAuditAspect;
import com.valmeto.isp.domainconfigurationservice.utilities.NodeResourceComparator;
import com.valmeto.isp.metadata.common.OptionGroup;
import com.valmeto.isp.metadata.domainconfigurationservice.DomainNode;
import com.valmeto.isp.metadata.domainconfigurationservice.DomainObjType;
import com.valmeto.isp.metadata.domainconfigurationservice.NodeResource;
import com.valmeto.isp.optiondef.OptionUtility;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Reads and writes domain nodes through two shared singletons. The mapping cache resolves a node
 * name to its folder path and storage identity, and the storage holds the node objects. Each
 * change writes storage first and the cache after, so a storage failure leaves the cache as it
 * was.
 */
public class DomainNodeConfigurationImpl implements DomainNodeConfiguration
{
	private DomainMetadataStorage storage;
	private DomainMetadataMapping mappingCache;
	
	{
		// Initialize the storage object and mapping cache.
		storage = DomainConfigurationServiceImpl.getDomainMetadataStorageInstance();
		mappingCache = DomainConfigurationServiceImpl
				.getDomainMetadataMappingInstance();
	}

	public void addDomainNode(DomainNode domainNode, String folderPath)
			throws DuplicateEntryException, ObjectNotFoundException, ISPException 
	{
		try
		{
			// The audit start is logged before any check. Any throwable after it, including the
			// duplicate rejection, is logged as a failed add and rethrown unchanged.
			DomainNodeAuditAspect.aspectOf().logAddDomainNodeAuditStart(domainNode, folderPath);
			try
			{
				// The lookup is the duplicate check. Finding a mapping means the name is taken.
				// Only ObjectNotFoundException lets the add go ahead.
				mappingCache.getDomainNodeMapping(domainNode.getName());
				throw new DuplicateEntryException(DcsMsg.DOMAIN_OBJECT_EXISTS_name_type,
						new Object[] { domainNode.getName(), DomainObjType.DOMAIN_NODE.toString() });
			}
			catch (ObjectNotFoundException e)
			{
				// Check if the folder path exists and get full folder path.
				String fullFolderPath = mappingCache.getFolderFullPath(folderPath);
		
				// The identity returned by storage is what later lookups use to fetch the node, so
				// it has to be recorded in the cache.
				Object identity = null;
				try
				{
					identity = storage.addDomainObject(fullFolderPath, domainNode);
				} catch (DomainMetadataStorageException e1)
				{
					// Only the message is carried over; the storage exception itself is not
					// chained.
					throw new ISPException(e1.getInfaMessage());
				}
				// Add to mapping cache.
				mappingCache.addDomainNodeEntry(domainNode.getName(), folderPath, identity);
				DomainNodeAuditAspect.aspectOf().logAddDomainNodeAuditSuccess(domainNode, folderPath);
			}
		}
		catch (Throwable e)
		{
			DomainNodeAuditAspect.aspectOf().logAddDomainNodeAuditFailed(domainNode, folderPath);
			// Rethrowing a caught Throwable compiles because Java rethrows precisely: only the
			// exceptions the try block can actually throw leave the method.
			throw e;
		}
	}
	

	/**
	 * Check a list of NodeResourse is valid and then add it to the given domain node.
	 * 
	 * @param domainNodeName the name of the domain node to add the resource to.
	 * @param nodeResources the list of resources to add
	 * @throws ObjectNotFoundException if the domain node cannot be found.  This should rarely, if ever, happen.
	 * @throws DuplicateEntryException if any of the resources being added already exist.
	 * @throws ISPException if there is a problem storing the newly saved list of resources in storage.
	 */
	public void addNodeResources(String domainNodeName, List<NodeResource> nodeResources)
			throws ObjectNotFoundException, DuplicateEntryException, ISPException 
	{
		MappingEntry nodeMappingEntry = mappingCache.getDomainNodeMapping(domainNodeName);
		// the domainnode is the copy of the node in the repository.
		DomainNode node = getDomainNode(domainNodeName);
	
		// Stored resources are kept in a TreeSet ordered by NodeResourceComparator, so the
		// duplicate check follows the comparator's notion of equality, not equals.
		Set<NodeResource> storedNodeResources = new TreeSet<NodeResource>(NodeResourceComparator.COMPARATOR);
		storedNodeResources.addAll(node.getResource());
	
		// Do a check for the new resources being added to make sure that these resources are not already listed
		// in the metadata repository as being associated with the node.
		for (NodeResource resourceToAdd : nodeResources)
		{
			// All checks run before anything is added. A single duplicate rejects the whole list
			// and leaves the node unchanged.
			if (ListUtility.contains(storedNodeResources, resourceToAdd, NodeResourceComparator.COMPARATOR))
			{
				throw new DuplicateEntryException(DcsMsg.NODE_RESOURCE_EXIST_name_type_nodename, new Object[]{
						resourceToAdd.getName(), resourceToAdd.getType(), domainNodeName});			
			}
		}
		
		// We're good. We can add the resources to the node mapping entry.
		node.getResource().addAll(nodeResources);
		
		// Update the domain metadata repository with the newly extended domain node resource list.
		try
		{
			storage.updateDomainObject(nodeMappingEntry.getObjectFolderPath(), node);
		}
		catch (PathNotFoundException e)
		{
			throw new ISPException(e);
		}
	}
	
	/**
	 * 
	 * @param domainNode name of domain node
	 * @return the Domain Node
	 */
	public DomainNode getDomainNode(String domainNode) throws ObjectNotFoundException 
	{
		// An unknown name throws ObjectNotFoundException before storage is touched. Storage is
		// read by identity, not by path.
		MappingEntry nodeMappingEntry = mappingCache.getDomainNodeMapping(domainNode);
		DomainNode node = (DomainNode) storage
				.getDomainObjectByIdentity(nodeMappingEntry.getObjectIdentity());
	
		// This only runs with assertions enabled. Otherwise a null from storage is returned as is.
		assert (node != null);
	
		return node;
	}

	public List<String> listDomainNodeNames() {
		Collection<MappingEntry> entries = mappingCache
				.listObjectEntries(DomainObjType.DOMAIN_NODE);
	
		// Names come in whatever order the cache returns its entries. An empty cache gives an
		// empty list.
		List<String> nodeNames = new ArrayList<String>(entries.size());
	
		for (MappingEntry entry : entries) 
		{
			nodeNames.add(entry.getObjectName());
		}
	
		return nodeNames;
	}

	public List<DomainNode> listDomainNodes() throws ISPException 
	{
		Collection<String> nodeNames = listDomainNodeNames();
		List<DomainNode> resultNodes = new ArrayList<DomainNode>();
		for (String nodeName : nodeNames) {
			// One storage read per node, each resolved again through the cache by name.
			resultNodes.add(getDomainNode(nodeName));
		}
		return resultNodes;
	}
	
	public void removeDomainNode(String nodeName) throws ObjectNotFoundException, ISPException 
	{
		try
		{
			DomainNodeAuditAspect.aspectOf().logRemoveDomainNodeAuditStart(nodeName);
			MappingEntry domainNodeMapping = mappingCache.getDomainNodeMapping(nodeName);
			try {
				// The storage delete comes before the cache removal. If the delete fails, the name
				// still resolves.
				storage.deleteDomainObject(domainNodeMapping.getObjectIdentity(), DomainObjType.DOMAIN_NODE);
			} 
			catch (PathNotFoundException e) 
			{
				// This really shouldn't happen since we're operating from the mapping 
				// cache which is supposed to be in sync with the stored metadata.
				throw new ISPInternalException(e.getCause());
			}
			// Removes by the name stored in the mapping entry rather than the argument.
			mappingCache.removeDomainNodeEntry(domainNodeMapping.getObjectName());
			DomainNodeAuditAspect.aspectOf().logRemoveDomainNodeAuditSuccess(nodeName);
		}
		catch (Throwable e)
		{
			DomainNodeAuditAspect.aspectOf().logRemoveDomainNodeAuditFailed(nodeName);
			throw e;
		}
	}

	/**
	 * Touches only the cache; the stored metadata is left in place.
	 */
	public void removeDomainNodeFromCache(String nodeName) throws ObjectNotFoundException 
	{
		MappingEntry domainNodeMapping = mappingCache.getDomainNodeMapping(nodeName);
		mappingCache.removeDomainNodeEntry(domainNodeMapping.getObjectName());
	}
	
	/**
	 * Only queues a delete keyed by the identity's string form. The cache entry stays until
	 * removeDomainNodeFromCache is called.
	 */
	public void pushRemoveNodeRequestToQueue(String nodeName, DomainMetadataRepoRequestQueue reqQueue)
			throws ObjectNotFoundException, com.valmeto.core.exception.IllegalArgumentException 
	{
		MappingEntry domainNodeMapping = mappingCache.getDomainNodeMapping(nodeName);
		storage.pushDeleteRequestToQueue(domainNodeMapping.getObjectIdentity().toString(), DomainObjType.DOMAIN_NODE, reqQueue);
	}
	

	public void removeNodeResources(String domainNodeName, List<NodeResource> nodeResources)
			throws ObjectNotFoundException, ISPException
	{
		MappingEntry nodeMappingEntry = mappingCache.getDomainNodeMapping(domainNodeName);
		// the domain node is the copy of the node in the repository.
		DomainNode node = getDomainNode(domainNodeName);
	
		// This is the node's own list, so removeAll below edits the node that is then written
		// back.
		Collection<NodeResource> storedNodeResources = node.getResource();
	
		Collection<NodeResource> removingResources = new ArrayList<NodeResource>(nodeResources.size());
		
		for (NodeResource nodeResource : nodeResources)
		{
			// Matching uses NodeResourceComparator, so the stored element is collected for removal
			// even if the caller's object differs in other fields.
			Collection<NodeResource> removingResourceSet = ListUtility.containedElements(storedNodeResources, nodeResource, NodeResourceComparator.COMPARATOR);
			// the assertion: there is only one nodeResource match the given nodeResource.
			assert(removingResourceSet.size() <= 1);
			// A resource not on the node aborts before removeAll, leaving the node unchanged.
			if (removingResourceSet.size() == 0)
			{
				throw new ObjectNotFoundException(DcsMsg.DOMAIN_OBJECT_NE_name_type, new Object[]{nodeResource.getName(), nodeResource.getType()});
			}
			else
			{
				removingResources.addAll(removingResourceSet);
			}
		}
		storedNodeResources.removeAll(removingResources);
		
		// Update the domain metadata repository with the reduced domain node resource list.
		try
		{
			storage.updateDomainObject(nodeMappingEntry.getObjectFolderPath(), node);
		}
		catch (PathNotFoundException e)
		{
			// This really shouldn't happen since we're operating from the mapping 
			// cache which is supposed to be in sync with the stored metadata.
			throw new ISPInternalException(e.getCause());
		}	
	}	

	public void updateDomainNode(DomainNode domainNode)
			throws ObjectNotFoundException 
			{
		try
		{
			DomainNodeAuditAspect.aspectOf().logUpdateDomainNodeAuditStart(domainNode);
			// TODO: Enforce the policy that the domain node cannot change its
			// name.
			MappingEntry nodeMappingEntry = mappingCache.getDomainNodeMapping(domainNode.getName());
			
			Object identity = null;
			try 
			{
				// The identity returned by the update is used for the new cache entry below, in
				// place of the one looked up.
				identity = storage.updateDomainObject(nodeMappingEntry.getObjectFolderPath(), domainNode);
			} 
			catch (PathNotFoundException e) 
			{
				// This really shouldn't happen since we're operating from the mapping 
				// cache which is supposed to be in sync with the stored metadata.
				throw new ISPInternalException(e.getCause());
			}
			// The entry is removed before the re-add, so the add never meets the name as already
			// present.
			mappingCache.removeDomainNodeEntry(domainNode.getName());
			try 
			{
				mappingCache.addDomainNodeEntry(domainNode.getName(), nodeMappingEntry.getObjectFolderPath(), identity);
			} 
			catch (DuplicateEntryException e) 
			{
				// this cannot happen.
				throw new ISPInternalException(e.getCause());
			}
			DomainNodeAuditAspect.aspectOf().logUpdateDomainNodeAuditSuccess(domainNode);
		}
		catch (Throwable e)
		{
			DomainNodeAuditAspect.aspectOf().logUpdateDomainNodeAuditFailed(domainNode);
			throw e;
		}
	}

	public void moveObj(String objName, String sourceFolderPath,
			String targetFolderPath) throws ObjectNotFoundException, ISPException 
	{
		try
		{
			DomainNodeAuditAspect.aspectOf().logMoveObjAuditStart(objName, sourceFolderPath, targetFolderPath);
			// The privilege check runs inside the audited try, so a denial is logged as a failed
			// move.
			DCSPrivilegeEnforcementAspect.aspectOf().hasNodeAndGridOperationsPrivileges();
			
			MappingEntry objMapping = mappingCache.getDomainNodeMapping(objName);
			// The source path is compared with the cached folder path ignoring case. A mismatch is
			// reported as object not found.
			if (objMapping.getObjectFolderPath().equalsIgnoreCase(sourceFolderPath) == false) {
				throw new ObjectNotFoundException(DcsMsg.DOMAIN_OBJECT_NE_name_path_type, new Object[] { 
							objName, DomainObjType.DOMAIN_NODE.toString(), sourceFolderPath });
			}

			try {
				String fromFullPath = mappingCache.getFolderFullPath(sourceFolderPath);
				String toFullPath = mappingCache.getFolderFullPath(targetFolderPath);
				Object identity = objMapping.getObjectIdentity();
				String nodeName = objMapping.getObjectName();
				// After storage moves the object, the cache entry is rebuilt under the full target
				// path with the same identity.
				storage.moveDomainObject(identity, fromFullPath, toFullPath);
				mappingCache.removeDomainNodeEntry(nodeName);
				mappingCache.addDomainNodeEntry(nodeName, toFullPath, identity);
			} catch (DuplicateEntryException e) {
				throw new DomainConfigurationServiceException(e);
			} catch (DomainMetadataStorageException e) {
				// Storage errors surface as ObjectNotFoundException carrying the storage message
				// and arguments.
				throw new ObjectNotFoundException(e.getInfaMessageEnum(), e.getMessageArguments());
			}
			DomainNodeAuditAspect.aspectOf().logMoveObjAuditSuccess(objName, sourceFolderPath, targetFolderPath);
		}
		catch (Throwable e)
		{
			DomainNodeAuditAspect.aspectOf().logMoveObjAuditFailed(objName, sourceFolderPath, targetFolderPath);
			throw e;
		}
	}
	
	public void moveObj(String objName, String targetFolderPath)
	throws ObjectNotFoundException, ISPException
	{
		// Unlike the four-argument form, this one is not audited and takes the source folder from
		// the cache.
		DCSPrivilegeEnforcementAspect.aspectOf().hasNodeAndGridOperationsPrivileges();
	
		MappingEntry objMapping = mappingCache.getDomainNodeMapping(objName);

		try 
		{
			String fromFullPath = mappingCache.getFolderFullPath(objMapping.getObjectFolderPath());
			String toFullPath = mappingCache.getFolderFullPath(targetFolderPath);
			// Full paths are compared ignoring case. Moving into the current folder is rejected
			// before storage is touched.
			if(fromFullPath.equalsIgnoreCase(toFullPath))
			{
				throw new ISPException(DcsMsg.MOVE_FOLDER_PATH_SAME,new Object[]{objName, DomainObjType.DOMAIN_NODE, fromFullPath});
			}
			Object identity = objMapping.getObjectIdentity();
			String nodeName = objMapping.getObjectName();
			storage.moveDomainObject(identity, fromFullPath, toFullPath);
			mappingCache.removeDomainNodeEntry(nodeName);
			mappingCache.addDomainNodeEntry(nodeName, toFullPath, identity);
		} catch (DuplicateEntryException e) 
		{
			throw new DomainConfigurationServiceException(e);
		} catch (DomainMetadataStorageException e) 
		{
			throw new ObjectNotFoundException(e.getInfaMessageEnum(), e.getMessageArguments());
		}
    }

	public List<DomainNode> listGatewayNodes()
    {
		Collection<MappingEntry> entries = mappingCache.listObjectEntries(DomainObjType.DOMAIN_NODE);
		List<DomainNode> gateways = new ArrayList<DomainNode>(entries.size());
		for (MappingEntry entry : entries) {
		    try {
		        DomainNode node = getDomainNode(entry.getObjectName());
		        // Gateways are the nodes whose isPortal flag is set. Each node is read from
		        // storage to check it.
		        if (node.isPortal()) {
		            gateways.add(node);
		        }
		    } catch (ObjectNotFoundException exp) {
		        // should not happen here
		        throw new ISPInternalException(exp.getCause());
		    }
		}
		return gateways;
    }

	public void updateNodeOptionGroup(String nodeName, OptionGroup optionGroup) throws ISPException
    {
		// The privilege check runs before any lookup or change.
		DCSPrivilegeEnforcementAspect.aspectOf().hasNodeAndGridOperationsPrivileges();
		
		MappingEntry nodeMappingEntry = mappingCache.getDomainNodeMapping(nodeName);
		DomainNode node = getDomainNode(nodeName);
		
		//TODO: should check the option group is exists.
		int optionGroupIndex = OptionUtility.findOptionGroup(node.getNodeOptions(), optionGroup.getName());
		// The group is replaced by removing the entry with the same name and appending the new
		// one, so it ends up last in the list.
		node.getNodeOptions().remove(optionGroupIndex);
		node.getNodeOptions().add(optionGroup);
		// Update the domain metadata repository with the updated domain node option groups.
		try
		{
			storage.updateDomainObject(nodeMappingEntry.getObjectFolderPath(), node);
		}
		catch (PathNotFoundException e)
		{
			// This really shouldn't happen since we're operating from the mapping 
			// cache which is supposed to be in sync with the stored metadata.
			throw new ISPException(e);
		}
    }
	
	/**
	 * update node description.
	 * 
	 * @param nodeName
	 * @param description
	 * @throws ISPException
	 */
	public void updateNodeDescription(String nodeName, String description)
			throws ISPException {
		MappingEntry nodeEntry = mappingCache.getDomainNodeMapping(nodeName);
		DomainNode node = getDomainNode(nodeName);
		// Only the description changes. The rest of the node is written back exactly as read.
		node.setDescription(description);

		try {
			storage.updateDomainObject(nodeEntry.getObjectFolderPath(), node);
		} catch (PathNotFoundException e) {
			// This really shouldn't happen since we're operating from the
			// mapping
			// cache which is supposed to be in sync with the stored metadata.
			throw new ISPException(e);
		}
	}

	/**
	 * @param domainNodeName
	 * @param nodeResources
	 * @throws ObjectNotFoundException
	 *             thrown if failed to get the node from the Domain Metadata
	 *             Storage.
	 * @throws ISPException 
	 */
    public void updateNodeResources(String domainNodeName, List<NodeResource> nodeResources) throws ObjectNotFoundException,
                    ISPException {
        // The privilege check comes first, so a denied caller never triggers a lookup.
        DCSPrivilegeEnforcementAspect.aspectOf().hasNodeAndGridOperationsPrivileges();
        MappingEntry  nodeMappingEntry = mappingCache.getDomainNodeMapping(domainNodeName);
        if (nodeMappingEntry == null) {
            throw new ObjectNotFoundException(DcsMsg.DOMAIN_OBJECT_NE_name_type,
                                              new Object[] { domainNodeName, DomainObjType.DOMAIN_NODE.toString() });
        }
        DomainNode  domainNode  = getDomainNode(domainNodeName);
        List<NodeResource>  domainNodeResources = domainNode.getResource();
        
        // Only the available flag is copied from each input; name and type just locate the stored
        // resource. An unknown resource aborts before storage is written, so flags set on earlier
        // entries stay only on the copy.
        for (NodeResource inputNodeResource : nodeResources) {
            int index = getResourceIndex(inputNodeResource, domainNodeResources);
            if (index == -1) {
                Object[]    args    = new Object[]{inputNodeResource.getName(), inputNodeResource.getType(), domainNodeName};
                throw new UserException(DcsMsg.NODE_RESOURCE_NOT_FOUND_name_type_nodename, args);
            }
            domainNodeResources.get(index).setAvailable(inputNodeResource.isAvailable());
        }        
        
        try {
            this.storage.updateDomainObject(nodeMappingEntry.getObjectFolderPath(), domainNode);
        }
        catch (PathNotFoundException e) {
            throw new ObjectNotFoundException(DcsMsg.DOMAIN_OBJECT_NE_name_type,
                                              new Object[] { domainNodeName, DomainObjType.DOMAIN_NODE.toString() });
        }
    }

    /**
     * Matches type and name ignoring case and returns the first match's index, or -1 when none
     * matches, which the caller turns into a UserException.
     */
    private int getResourceIndex(NodeResource nodeResource, List<NodeResource> domainNodeResources) {
        for (NodeResource domainNodeResource : domainNodeResources) {
            if ((nodeResource.getType().equalsIgnoreCase(domainNodeResource.getType()))
                            && (nodeResource.getName().equalsIgnoreCase(domainNodeResource.getName()))) {
                return domainNodeResources.indexOf(domainNodeResource);
            }
        }
        return -1;
    }
}
