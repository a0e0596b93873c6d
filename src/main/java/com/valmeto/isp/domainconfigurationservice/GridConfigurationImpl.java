/*
 * Manages grid objects, which are kept in two places: the metadata storage holds the objects, and
 * the mapping cache links each grid name to its folder path and storage identity. Adding a grid
 * checks the cache for the name, writes the grid to storage, then records the returned identity in
 * the cache. Reads go from name to cache entry to identity, then to storage. Update and move
 * change storage first and then replace the cache entry by removing and re-adding it. Removing a
 * grid is refused while any service names it.
 */
package com.valmeto.isp.domainconfigurationservice;

import com.valmeto.isp.common.utilities.ListUtility;
import com.valmeto.isp.corecommon.exceptions.ISPException;
import com.valmeto.isp.corecommon.exceptions.ISPInternalException;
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
import com.valmeto.isp.domainconfigurationservice.injection.GridAuditAspect;
import com.valmeto.isp.metadata.domainconfigurationservice.ApplicationService;
import com.valmeto.isp.metadata.domainconfigurationservice.DomainObjType;
import com.valmeto.isp.metadata.domainconfigurationservice.Grid;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Implementation of {@link GridConfiguration} operations.
 */
public class GridConfigurationImpl implements GridConfiguration
{
	/**
	 * Persists grid objects; addDomainObject and updateDomainObject return the identity object
	 * that the cache keeps as the handle for later reads and deletes.
	 */
	private DomainMetadataStorage storage;
	/**
	 * Resolves grid names and folder paths; getGridMapping throws ObjectNotFoundException for an
	 * unknown name, which addGrid relies on to detect that no duplicate exists.
	 */
	private DomainMetadataMapping mappingCache;

	public GridConfigurationImpl()
	{
		// Both collaborators come from DomainConfigurationServiceImpl at construction, and the
		// class keeps no other state of its own.
		this.storage = DomainConfigurationServiceImpl.getDomainMetadataStorageInstance();
		this.mappingCache = DomainConfigurationServiceImpl.getDomainMetadataMappingInstance();
	}

	/**
	 * @see GridConfiguration#addGrid(Grid, String)
	 */
	@GridAuditAspect.AddGridAudit
	public void addGrid(Grid grid, String destFolderPath) throws DuplicateEntryException,
			ObjectNotFoundException, ISPException
	{
		// The duplicate check uses only the grid name, so a grid with the same name in a different
		// folder is rejected too; a missing mapping is the expected case and falls through via the
		// caught exception.
		try
		{
			// check duplicate entry in mapping cache.
			this.mappingCache.getGridMapping(grid.getName());
			// if no exception then the mapping already exists
			throw new DuplicateEntryException(DcsMsg.DOMAIN_OBJECT_EXISTS_name_type,
					new Object[] { grid.getName(), DomainObjType.GRID.toString() });
		}
		catch (ObjectNotFoundException ignored)
		{
		}

		// lookup folder path in mapping cache.
		String folderPath = this.mappingCache.getFolderFullPath(destFolderPath);
		// Storage is written before the cache, so if the storage call fails no cache entry is
		// added.
		Object identityObject = null;
		try
		{
			// add the grid to the repository
			identityObject = this.storage.addDomainObject(folderPath, grid);
		}
		catch (DomainMetadataStorageException e)
		{
			throw new ISPException(e.getInfaMessage());
		}

		// add the mapping to the cache.
		this.mappingCache.addGridEntry(grid.getName(), destFolderPath, identityObject);
	}

	/**
	 * @see GridConfiguration#getGrid(String)
	 */
	public Grid getGrid(String gridName) throws ObjectNotFoundException
	{
		// The cache supplies the identity, and storage returns the object, which is cast to Grid;
		// an unknown name throws before storage is touched.
		MappingEntry gridMappingEntry = this.mappingCache.getGridMapping(gridName);
		Grid grid = (Grid) this.storage.getDomainObjectByIdentity(gridMappingEntry.getObjectIdentity());
		return grid;
	}

	/**
	 * @see GridConfiguration#listGridNames()
	 */
	public List<String> listGridNames()
	{
		// get all grid from mapping cache.
		Collection<MappingEntry> grids = this.mappingCache.listObjectEntries(DomainObjType.GRID);
		// The order follows the cache's collection, and an empty cache gives an empty list.
		List<String> gridList = new ArrayList<String>(grids.size());
		for (MappingEntry grid : grids)
			gridList.add(grid.getObjectName());
		return gridList;
	}

	/**
	 * @see GridConfiguration#removeGrid(String)
	 */
	@GridAuditAspect.RemoveGridAudit
	public void removeGrid(String gridName) throws ObjectNotFoundException, ISPException
	{
		// check there is no service using any grid before removing it.

		// This call will throw ObjectNotFoundException if grid doesn't exist.
		MappingEntry mappingEntry = this.mappingCache.getGridMapping(gridName);

		// This scan loads every service from storage, so removal costs one storage read per
		// service entry.
		Collection<ApplicationService> servicesOnGrid = listServicesWithGrid(gridName);
		if (servicesOnGrid != null && !servicesOnGrid.isEmpty())
		{
			// get list of service names
			List<String> serviceNames = new ArrayList<String>();
			for (ApplicationService service : servicesOnGrid)
			{
				serviceNames.add(service.getName());
			}
			String listOfServices = ListUtility.toString(serviceNames, false);
			throw new ISPException(DcsMsg.DOMAIN_CONFIG_CANNOT_REMOVE_GRID_IN_USE, new Object[] {
					gridName, listOfServices });
		}

		// The storage delete runs only after the usage check, and the cache entry is dropped only
		// after the delete succeeds.
		try
		{
			this.storage.deleteDomainObject(mappingEntry.getObjectIdentity(), DomainObjType.GRID);
		}
		catch (PathNotFoundException e)
		{
			/*
			 * the storage exception should not be returned to user, mapping
			 * cache already contains the entry for grid, so the information
			 * exists in mapping cache, but does not exist in metadata storage.
			 */
			throw new ISPInternalException(e.getCause());
		}
		this.mappingCache.removeGridEntry(mappingEntry.getObjectName());
	}

	/**
	 * @see GridConfiguration#updateGrid(Grid)
	 */
	@GridAuditAspect.UpdateGridAudit
	public void updateGrid(Grid grid) throws ObjectNotFoundException, ISPException
	{
		MappingEntry gridMappingEntry = this.mappingCache.getGridMapping(grid.getName());
		Object identity = null;
		try
		{
			// updateDomainObject returns an identity, so the cache entry is replaced rather than
			// left pointing at the old one; the folder path stays the same.
			identity = this.storage.updateDomainObject(gridMappingEntry.getObjectFolderPath(), grid);
		}
		catch (PathNotFoundException e)
		{
			throw new ISPException(e);
		}
		this.mappingCache.removeGridEntry(grid.getName());
		try
		{
			// add new entry into mapping cache.
			this.mappingCache.addGridEntry(grid.getName(), gridMappingEntry.getObjectFolderPath(),
					identity);
		}
		catch (DuplicateEntryException e)
		{
			// The name was just removed, so a duplicate here means the cache is inconsistent, and
			// it is reported as an internal error.
			throw new ISPInternalException(e, e.getInfaMessageEnum(), e.getMessageArguments());
		}
	}

	/**
	 * Hands the update to the queue instead of applying it now, and leaves the cache entry and
	 * identity unchanged.
	 */
	public void pushUpdateGridRequestToQueue(Grid grid, DomainMetadataRepoRequestQueue queue)
			throws ObjectNotFoundException
	{
		MappingEntry gridMappingEntry = this.mappingCache.getGridMapping(grid.getName());
		// pushes grid update request to the queue
		this.storage.pushUpdateRequestToQueue(gridMappingEntry.getObjectFolderPath(), grid, queue);
	}

	/*
	 * @throws ObjectNotFoundException if the grid is not located in
	 * srcFolderPath.
	 */
	@GridAuditAspect.MoveGridAudit
	public void moveObj(String gridName, String srcFolderPath, String destFolderPath)
			throws ISPException
	{
		// The privilege check is called directly at the start, before any lookup is done.
		DCSPrivilegeEnforcementAspect.aspectOf().hasNodeAndGridOperationsPrivileges();
		// This also verifies that the grid exists
		Grid grid = this.getGrid(gridName);
		MappingEntry objMapping = this.mappingCache.getGridMapping(gridName);
		// The stated source must match the grid's recorded folder, ignoring case: a grid in
		// "/Grids" with srcFolderPath "/b" is reported as not found.
		if (!objMapping.getObjectFolderPath().equalsIgnoreCase(srcFolderPath))
			throw new ObjectNotFoundException(DcsMsg.DOMAIN_OBJECT_NE_name_path_type,
					new Object[] { gridName, DomainObjType.GRID.toString(), srcFolderPath });

		String fullSrcPath = this.mappingCache.getFolderFullPath(srcFolderPath);
		String fullDestPath = this.mappingCache.getFolderFullPath(destFolderPath);
		try
		{
			// The storage move comes first; if it throws, the cache still holds the old entry. The
			// new entry keeps the same identity under the resolved destination path.
			this.storage.moveDomainObject(objMapping.getObjectIdentity(), fullSrcPath, fullDestPath);
			this.mappingCache.removeGridEntry(grid.getName());
			this.mappingCache.addGridEntry(grid.getName(), fullDestPath,
					objMapping.getObjectIdentity());
		}
		catch (DomainMetadataStorageException e)
		{
			throw new ObjectNotFoundException(e.getInfaMessageEnum(), e.getMessageArguments());
		}
		catch (DuplicateEntryException e)
		{
			throw new DomainConfigurationServiceException(e);
		}
	}

	public void moveObj(String gridName, String destFolderPath) throws ISPException
	{
		DCSPrivilegeEnforcementAspect.aspectOf().hasNodeAndGridOperationsPrivileges();
		// This also verifies that the grid exists
		Grid grid = this.getGrid(gridName);
		MappingEntry objMapping = this.mappingCache.getGridMapping(gridName);
		// moving between folders means changing their full path (name
		// unchanged).
		String fullSrcPath = this.mappingCache.getFolderFullPath(objMapping.getObjectFolderPath());
		String fullDestPath = this.mappingCache.getFolderFullPath(destFolderPath);

		// A move into the same folder is rejected, with paths compared ignoring case, so "/Grids"
		// to "/grids" fails here.
		if(fullSrcPath.equalsIgnoreCase(fullDestPath))
		{
			Object[] args = {gridName,DomainObjType.GRID,fullSrcPath};
			throw new ISPException(DcsMsg.MOVE_FOLDER_PATH_SAME, args);
		
		}
		try
		{
			this.storage.moveDomainObject(objMapping.getObjectIdentity(), fullSrcPath, fullDestPath);
			this.mappingCache.removeGridEntry(grid.getName());
			this.mappingCache.addGridEntry(grid.getName(), fullDestPath,
					objMapping.getObjectIdentity());
		}
		catch (DomainMetadataStorageException e)
		{
			throw new ObjectNotFoundException(e.getInfaMessageEnum(), e.getMessageArguments());
		}
		catch (DuplicateEntryException e)
		{
			throw new DomainConfigurationServiceException(e);
		}
	}

	@Override
    public Collection<ApplicationService> listServicesWithGrid(String gridName)
    {
		// Each service entry is loaded from storage by identity. Services with a null grid name
		// are skipped, names are matched ignoring case, and the result is an empty list rather
		// than null when nothing matches.
		Collection<MappingEntry> serviceEntries = this.mappingCache.listObjectEntries(DomainObjType.SERVICE);

		List<ApplicationService> servicesWithGrid = new ArrayList<ApplicationService>();

		// loop through service entries and populate a list
		for (MappingEntry serviceEntry : serviceEntries)
		{
			ApplicationService serviceObj =
					(ApplicationService) this.storage.getDomainObjectByIdentity(serviceEntry.getObjectIdentity());
	
			// if grid name is correct then add to list
			if( (serviceObj.getGridName() != null) && serviceObj.getGridName().equalsIgnoreCase(gridName))
				servicesWithGrid.add(serviceObj);
		}
		return servicesWithGrid;
    }
}
