package com.valmeto.isp.domainconfigurationservice;

import com.valmeto.isp.corecommon.exceptions.ISPException;
import com.valmeto.isp.corecommon.exceptions.ISPInternalException;
import com.valmeto.isp.domainconfigurationservice.domainmetadatamapping.DomainMetadataMapping;
import com.valmeto.isp.domainconfigurationservice.domainmetadatamapping.MappingEntry;
import com.valmeto.isp.domainconfigurationservice.domainmetadatastorage.DomainMetadataStorage;
import com.valmeto.isp.domainconfigurationservice.domainmetadatastorage.exceptions.DomainMetadataStorageException;
import com.valmeto.isp.domainconfigurationservice.exceptions.DuplicateEntryException;
import com.valmeto.isp.domainconfigurationservice.exceptions.FolderNotEmptyException;
import com.valmeto.isp.domainconfigurationservice.exceptions.ObjectNotFoundException;
import com.valmeto.isp.domainconfigurationservice.injection.DCSPrivilegeEnforcementAspect;
import com.valmeto.isp.domainconfigurationservice.injection.FolderAuditAspect;
import com.valmeto.isp.interfaces.domainconfigurationservice.DomainObjTypeWrapper;
import com.valmeto.isp.metadata.domainconfigurationservice.DomainObjType;
import com.valmeto.isp.metadata.domainconfigurationservice.Folder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Implementation of {@link FolderConfiguration} operations.
 */
public class FolderConfigurationImpl implements FolderConfiguration
{
	private DomainMetadataStorage storage;
	private DomainMetadataMapping mappingCache;
		
	/**
	 * Storage and mapping cache are the shared instances held by DomainConfigurationServiceImpl,
	 * so every FolderConfigurationImpl works on the same data.
	 */
	public FolderConfigurationImpl()
	{
		this.storage = DomainConfigurationServiceImpl.getDomainMetadataStorageInstance();
		this.mappingCache = DomainConfigurationServiceImpl.getDomainMetadataMappingInstance();
	}

	/**
	 * @see FolderConfiguration#addFolder(Folder, String)
	 */
	@FolderAuditAspect.AddFolderAudit
	public void addFolder(Folder folder, String destPath)
			throws DuplicateEntryException, ObjectNotFoundException, ISPException
	{
		// A successful lookup means the name is already taken under destPath;
		// ObjectNotFoundException is the normal case and lets the add go ahead. Names only clash
		// within one parent, so the same name may exist under other folders.
		try
		{
			// check duplicate entry in mapping cache.
			this.mappingCache.getFolderMapping(folder.getName(), destPath);
			// if no exception then the mapping already exists
			throw new DuplicateEntryException(DcsMsg.DOMAIN_OBJECT_EXISTS_name_type,
					new Object[] { folder.getName(), DomainObjType.FOLDER.toString() });
		}
		catch (ObjectNotFoundException ignored)
		{
		}

		// lookup folder path in mapping cache.
		String folderPath = this.mappingCache.getFolderFullPath(destPath);
		// Storage is written before the cache, so a failed create leaves no cache entry. The
		// identity that storage returns is what the cache keeps for later lookups.
		Object identityObject = null;
		try
		{
			// add the folder to the repository
			identityObject = this.storage.createFolder(folderPath, folder);
		}
		catch (DomainMetadataStorageException e)
		{
			// Only the storage message is kept; the cache is untouched on this path.
			throw new ISPException(e.getInfaMessage());
		}

		// add the mapping to the cache.
		this.mappingCache.addFolderEntry(folder.getName(), destPath, identityObject);
	}

	/**
	 * @see FolderConfiguration#getFolder(String)
	 */
	public Folder getFolder(String fullPath) throws ObjectNotFoundException
	{
		Folder folder = null;
		// An unknown path fails here with ObjectNotFoundException before storage is read.
		String folderPath = this.mappingCache.getFolderFullPath(fullPath);
		// get folder's metadata from repository
		try
		{
			folder = this.storage.getFolderInfo(folderPath);
		}
		catch (DomainMetadataStorageException e)
		{
			/*
			 * the storage exception should not be returned to user, mapping
			 * cache already contains the entry for folder, so the information
			 * exists in mapping cache, but does not exist in metadata storage.
			 */
			throw new ISPInternalException(e.getCause());
		}
		return folder;
	}

	/**
	 * @see FolderConfiguration#listFolders()
	 */
	public List<String> listFolders()
	{
		// get all folders from mapping cache.
		Collection<MappingEntry> folders = this.mappingCache.listObjectEntries(DomainObjType.FOLDER);
		// Only names are returned, so folders with the same name under different parents show up
		// as equal strings.
		List<String> folderList = new ArrayList<String>(folders.size());
		for (MappingEntry folder : folders)
			folderList.add(folder.getObjectName());
		return folderList;
	}

	/**
	 * @see FolderConfiguration#moveObj(DomainObjTypeWrapper, String, String)
	 */
	@DCSPrivilegeEnforcementAspect.CheckFolderOperationsPrivileges
	public void moveObj(DomainObjTypeWrapper objType, String srcFolderPath,
			String destFolderPath) throws ObjectNotFoundException, ISPException
	{
		assert false;
	}

	/**
	 * @see FolderConfiguration#moveObjWithName(DomainObjTypeWrapper, String, String)
	 */
	public void moveObjWithName(DomainObjTypeWrapper objType, String objName, String destFolderPath)
			throws ObjectNotFoundException, ISPException
	{
		assert false;

	}

	/**
	 * @see FolderConfiguration#removeFolder(String)
	 */
	@FolderAuditAspect.RemoveFolderAudit
	public void removeFolder(String fullPath) throws ObjectNotFoundException,
			FolderNotEmptyException, com.valmeto.core.exception.IllegalArgumentException, ISPException
	{
		// The lookup comes first so an unknown path fails before storage is touched. The entry is
		// kept so its name and parent path can remove the cache mapping after the delete.
		MappingEntry mappingEntry = this.mappingCache.getFolderMapping(fullPath);
		try
		{
			// check the folder is empty or not
			if (!this.storage.listFolderObjects(fullPath).isEmpty()
					|| !this.storage.listChildFolderPaths(fullPath).isEmpty())
				throw new FolderNotEmptyException(DcsMsg.FOLDER_NOT_EMPTY_path,
						new Object[] { fullPath });
			// remove folder
			this.storage.deleteFolder(fullPath);
		}
		catch (FolderNotEmptyException e)
		{
			throw e;
		}
		catch (DomainMetadataStorageException e)
		{
			// Any storage failure while listing or deleting is reported as
			// ObjectNotFoundException, and the cache entry then stays in place.
			throw new ObjectNotFoundException(e.getInfaMessageEnum(), e.getMessageArguments());
		}
		/*
		 * remove the mapping for folder, no need to remove the mappings of
		 * child objects
		 */
		this.mappingCache.removeFolderEntry(mappingEntry.getObjectName(), mappingEntry.getObjectFolderPath());
	}

	/**
	 * @see FolderConfiguration#updateFolder(Folder, String)
	 */
	@FolderAuditAspect.UpdateFolderAudit
	public void updateFolder(Folder folder, String folderParentPath) throws ObjectNotFoundException,
			ISPException
	{
		// throws exception if the folder mapping does not exist
		this.mappingCache.getFolderMapping(folder.getName(), folderParentPath);
		try
		{
			// Only the stored metadata changes; name and parent stay the same, so the cache entry
			// is left as it is.
			String folderPath = this.mappingCache.constructFolderFullPath(folder.getName(),
					folderParentPath);
			this.storage.updateFolderInfo(folderPath, folder);
		}
		catch (DomainMetadataStorageException e)
		{
			throw new ObjectNotFoundException(e.getInfaMessageEnum(), e.getMessageArguments());
		}
	}

	/**
	 * Rewrites the cache after a folder move, e.g. srcPath "/a/b" and destPath "/c". The entry "b"
	 * is re-added under "/c", and every entry under "/a/b" moves to "/c/b". The old entry of "b"
	 * is removed only at the end.
	 */
	private void updateMappingEntry(String srcPath, String destPath) throws
    DuplicateEntryException, com.valmeto.core.exception.IllegalArgumentException, ObjectNotFoundException
	{
		// The paths as stored, whatever case the caller typed them in.
		srcPath = this.mappingCache.getFolderFullPath(srcPath);
		destPath = this.mappingCache.getFolderFullPath(destPath);
		// This snapshot is taken before the new entry for the moved folder is added below.
		Collection<MappingEntry> allDomainFolderEntries =
	        mappingCache.listObjectEntries(DomainObjType.FOLDER);

		//add the entry of source folder to destination folder, the old entry is removed at the end
		MappingEntry mappingEntry = this.mappingCache.getFolderMapping(srcPath);
		String folderName = mappingEntry.getObjectName();
		this.mappingCache.addFolderEntry(folderName, destPath, mappingEntry.getObjectIdentity());
		
        // construct the new folder full path
        String newDestPath = destPath + "/" + folderName;
        // With destPath "/", the new path is "/b", not "//b".
        if ( destPath.equals("/") )
        	newDestPath = destPath +folderName;

        List<String> folderPathsToRename = new ArrayList<String>();
        
        // The source itself is included so objects lying directly in it are also rewritten.
        folderPathsToRename.add(srcPath);
        for ( MappingEntry domainFolderEntry : allDomainFolderEntries )
        {
        	// The parent path is matched up to a folder boundary, e.g. folder "d" with parent "/a/b"
        	// adds "/a/b/d", while a folder under "/ab" is not inside "/a".
        	if ( (domainFolderEntry.getObjectFolderPath() + "/").startsWith(srcPath + "/",0))
        		folderPathsToRename.add(domainFolderEntry.getObjectFolderPath() + "/" +
        				domainFolderEntry.getObjectName());    
        }
        // A folder comes before its subfolders, so a folder's entry is re-added under its new parent
        // path only after the parent's own entry.
        Collections.sort(folderPathsToRename);

        // The entries of every folder are looked up before the first one is renamed: a renamed
        // folder's entry is no longer found under its old path, nor is anything inside it.
        List<List<MappingEntry>> entriesToRename = new ArrayList<List<MappingEntry>>();
        for ( String folderPathToRename : folderPathsToRename )
	        for ( DomainObjType domainObjType : DomainObjType.values() )
	            entriesToRename.add(new ArrayList<MappingEntry>(mappingCache.listObjectsInFolder(folderPathToRename, domainObjType)));
        Iterator<List<MappingEntry>> nextEntries = entriesToRename.iterator();

        for ( String folderPathToRename : folderPathsToRename )
		{
	        // iterate all existing DomainObjectType's, and rename its entries accordingly
	        for ( DomainObjType domainObjType : DomainObjType.values() )
	        {
	            // get the entries of the current type
	            List<MappingEntry> domainObjTypeEntries = nextEntries.next();
	
	            // rename each of these entries
	            for ( MappingEntry domainObjMappingEntry : domainObjTypeEntries )
	            {
	                // The source prefix is swapped literally, e.g. "/a/b/d" becomes "/c/b/d".
	                String newObjectFolderPath =
	                    newDestPath + domainObjMappingEntry.getObjectFolderPath().substring(srcPath.length());
	                
	                // Folder entries are removed and re-added under the new parent path, keeping
	                // their identity. Other types have their folder path set in place.
	                if(domainObjType.equals(DomainObjType.FOLDER))
                	{
	                	String folderObjectName = domainObjMappingEntry.getObjectName();
	                	String oldPath = domainObjMappingEntry.getObjectFolderPath();
	                	MappingEntry currentEntry = mappingCache.removeFolderEntry(folderObjectName, oldPath);
	                	mappingCache.addFolderEntry(
	            			folderObjectName, 
	            			newObjectFolderPath, 
	            			currentEntry.getObjectIdentity()); 
		
                	}
                	else
	                	domainObjMappingEntry.setObjectFolderPath(newObjectFolderPath);
			
	                
	            }
	        }//end of domain object type iteration

		}//end of folder path iteration
        // Uses the parent path recorded before the move, so the entry removed is the old one, not
        // the one added above.
        mappingCache.removeFolderEntry(folderName, mappingEntry.getObjectFolderPath());

    }

	/**
	 * move the folder to target folder, the child objects will be move too,
	 * the below objects won't be allowed to move:<br>
	 * <li>folder specified by srcFolderPath doesn't exist</li>
	 * <li>srcFolderPath is a root (/) folder</li>
	 * <li>destFolderPath is srcFolderPath's sub folder</li>
	 * <li>srcFolderPath equals destFolderPath</li>
	 * 
	 * @throws ObjectNotFoundException
	 *             if the folder specified by srcFolderPath doesn't exist, or if
	 *             srcFolderPath is a root (/) folder, or if srcFolderPath equal
	 *             destFolderPath
	 */
	@FolderAuditAspect.MoveFolderAudit
	@DCSPrivilegeEnforcementAspect.CheckFolderOperationsPrivileges
	public void moveObj(String srcFolderPath, String destFolderPath) throws ObjectNotFoundException
	{
		// The destination is looked up first, so a missing destination fails before the source is
		// checked.
		MappingEntry objMapping = null;
		this.mappingCache.getFolderMapping(destFolderPath);
		// throws exception if cannot find folder
		objMapping = this.mappingCache.getFolderMapping(srcFolderPath);
		if (objMapping == null)
			throw new ObjectNotFoundException(DcsMsg.FOLDER_PATH_NOT_EXIST_path,
					new Object[] { srcFolderPath });
		// does not allow to move "/" folder
		if (objMapping.getObjectFolderPath().isEmpty())
			throw new ObjectNotFoundException(DcsMsg.CANNOT_MOVE_ROOT_FOLDER, new Object[] {});

		// Rejects a move into the folder's current parent or onto itself, ignoring case.
		if (objMapping.getObjectFolderPath().equalsIgnoreCase(destFolderPath)
				|| srcFolderPath.equalsIgnoreCase(destFolderPath))
			throw new ObjectNotFoundException(DcsMsg.CANNOT_MOVE_EXIST_FOLDER_folder,
					new Object[]
					{ srcFolderPath });

		// Lowercased so "/A" cannot be moved into "/a/x". The destination is matched up to a folder
		// boundary, so "/A" can be moved into "/AB".
		String srcPath = srcFolderPath.toLowerCase();
		String destPath = destFolderPath.toLowerCase();
		if((destPath + "/").startsWith(srcPath + "/"))
				throw new ObjectNotFoundException(DcsMsg.CANNOT_MOVE_TO_SUBFOLDER, new Object[]{});
		MappingEntry validateFolderExist = null;
		String newDstPath = this.mappingCache.constructFolderFullPath(objMapping.getObjectName(), destFolderPath);

		// A lookup that throws means no folder with this name exists at the destination. A hit
		// blocks the move.
		try
		{
			// check whether a folder with the same name already exists in the destination
			validateFolderExist = this.mappingCache.getFolderMapping(newDstPath);
		}
		catch(ISPException e)
		{
			validateFolderExist = null;
		}

		if(validateFolderExist != null)
			throw new ObjectNotFoundException(DcsMsg.CANNOT_MOVE_EXIST_FOLDER_folder,new Object[]{newDstPath});

		try
		{
			// Storage is moved before the cache. A cache failure after this point leaves storage
			// already moved, and every failure is reported as ObjectNotFoundException.
			this.storage.moveFolder(srcFolderPath, destFolderPath);
			updateMappingEntry(srcFolderPath,destFolderPath);
		}
		catch (ISPException e)
		{
			throw new ObjectNotFoundException(e);
		}
		catch (DomainMetadataStorageException e)
		{
			throw new ObjectNotFoundException(e.getInfaMessageEnum(), e.getMessageArguments());
		}

	}

	/**
	 * @see FolderConfiguration#listFolderObjectNames(String, DomainObjTypeWrapper, boolean)
	 */
	public List<String> listFolderObjectNames(String folderFullPath,
			DomainObjTypeWrapper domainObjectType, boolean recursive) throws ObjectNotFoundException,
			com.valmeto.core.exception.IllegalArgumentException

	{
		String fullPath = this.mappingCache.getFolderFullPath(folderFullPath);

		// the result that will be given back to the user, initially empty
		List<String> result = new ArrayList<String>();

		// the domain object type we are dealing with
		DomainObjType type = domainObjectType.getDomainObjType();

		// the cache entries that will be used to get the result
		Collection<MappingEntry> cacheEntries = this.mappingCache.listObjectEntries(type);

		// loop over cache entries
		for (MappingEntry cacheEntry : cacheEntries)
		{
			// Recursive mode takes entries in fullPath and below. The boundary check keeps "/a"
			// from matching "/ab" while still matching "/a" and "/a/x"; below the root "/"
			// everything matches.
			if (recursive)
			{
				// get the folder path of the current cache entry
				String entryFolderPath = cacheEntry.getObjectFolderPath();

				// decide whether the entry lies directly or recursively in
				// fullPath
				boolean inFolder = entryFolderPath.startsWith(fullPath);
				if (inFolder)
				{
					inFolder = entryFolderPath.equalsIgnoreCase(fullPath) || fullPath.endsWith("/")
							|| entryFolderPath.substring(fullPath.length()).startsWith("/");
				}

				// if there is a hit add to the result
				if (inFolder)
				{
					result.add(cacheEntry.getObjectName());
				}
			}
			else
			{
				// check entry is directly in fullPath
				if (cacheEntry.getObjectFolderPath().equals(fullPath))
				{
					result.add(cacheEntry.getObjectName());
				}
			}
		}
		return result;
	}

	/**
	 * @see FolderConfiguration#listDomainFolders()
	 */
	public List<String> listDomainFolders()
	{
		// get all folders from mapping cache.
		Collection<MappingEntry> folders = this.mappingCache.listObjectEntries(DomainObjType.FOLDER);

		List<String> folderFullPath = new ArrayList<String>(folders.size());

		for (MappingEntry folder : folders)
		{
			String currentPath = folder.getObjectFolderPath();

			// Children of "/" become "/a" rather than "//a"; other children become e.g. "/a/b".
			if (currentPath.equals("/"))
			{
				folderFullPath.add(currentPath + folder.getObjectName());
			}
			else
			{
				folderFullPath.add(currentPath + "/" + folder.getObjectName());
			}
		}

		// sort the list of folders as well
		Collections.sort(folderFullPath);

		return folderFullPath;
	}

}
