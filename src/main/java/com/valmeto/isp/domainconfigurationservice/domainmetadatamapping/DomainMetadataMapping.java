/*
 * Keeps in-memory indexes from lowercased keys to MappingEntry values for five kinds of domain
 * object: folders, domain nodes, grids, services and licenses. The constructor walks a locate tree
 * from the root, recording each folder before descending into it. Folders are keyed by lowercased
 * full path, so equal names under different parents coexist; the other kinds are keyed by
 * lowercased name alone, so each name is unique per kind across all folders. Each stored folder
 * path is rewritten to the letter case kept in the folder entries, so a parent folder must be
 * added before anything placed inside it.
 */
package com.valmeto.isp.domainconfigurationservice.domainmetadatamapping;

import com.valmeto.core.exception.IllegalArgumentException;
import com.valmeto.isp.corecommon.exceptions.ISPInternalException;
import com.valmeto.isp.domainconfigurationservice.DcsMsg;
import com.valmeto.isp.domainconfigurationservice.domainmetadatastorage.DomainObjectMappingLocate;
import com.valmeto.isp.domainconfigurationservice.exceptions.DuplicateEntryException;
import com.valmeto.isp.domainconfigurationservice.exceptions.ObjectNotFoundException;
import com.valmeto.isp.metadata.domainconfigurationservice.DomainObjType;
import com.valmeto.isp.metadata.domainconfigurationservice.DomainObjectLocate;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DomainMetadataMapping {

	/**
	 * Separates path segments; a lone delimiter is the root path.
	 */
	public static final String FOLDER_DELIMITER = "/";
	private static final String ROOT_FOLDER_PATH = FOLDER_DELIMITER;

	/**
	 * Maps a lowercased name to its entry; adding a name that differs only in case from an
	 * existing one is rejected as a duplicate.
	 */
	private Map<String, MappingEntry> domainNodeMap = new HashMap<String, MappingEntry>();
	private Map<String, MappingEntry> gridMap = new HashMap<String, MappingEntry>();
	private Map<String, MappingEntry> servicesMap = new HashMap<String, MappingEntry>();
	private Map<String, MappingEntry> licensesMap = new HashMap<String, MappingEntry>();
	/**
	 * Keyed by lowercased full path such as "/a/b", with the root under "/".
	 */
	private Map<String, MappingEntry> folderMap = new HashMap<String, MappingEntry>();
	
	/**
	 * Creates the domain metadata mapping from the given root locate
	 * @param rootLocate
	 */
	public DomainMetadataMapping(DomainObjectMappingLocate rootLocate) {
		// The root must be recorded first, because every later add resolves its parent path
		// against the folder entries.
		addRootFolder(rootLocate.getIdentityObj());
		/* Populate all the mappings */
		for (DomainObjectLocate childLocate : rootLocate.getFolderObjects()) {
			populateMappings((DomainObjectMappingLocate)childLocate, ROOT_FOLDER_PATH);
		}
	}

	/**
	 * Adds an entry to folder mapping with root folder path and empty name
	 * @param identity
	 */
	private void addRootFolder(Object identity) {
		/* Create Root Mapping Entry Identity Object should be set */
		if(identity == null)
			throw new RuntimeException("Root folder identity can not be null");
		// Empty name and empty parent path make the root resolve to "/" when its full path is
		// rebuilt as parent + "/" + name.
		MappingEntry rootMappingEntry = new MappingEntry("","", identity);
		folderMap.put(FOLDER_DELIMITER, rootMappingEntry);
	}

	/**
	 * Recursively populate all the mappings
	 * @param rootLocate
	 * @param parentPath
	 */
	private void populateMappings(DomainObjectMappingLocate rootLocate, String parentPath){
		try {
			DomainObjType rootObjType = rootLocate.getObjType();
			// Only folder locates have their children visited; for any other type, children of the
			// locate are not traversed.
			if (rootObjType == DomainObjType.FOLDER) {
				addFolderEntry(rootLocate.getObjName(), parentPath,
						rootLocate.getIdentityObj());
				String curFolderPath = null;
				// A parent of "/" gets no extra delimiter, so folder "A" under the root becomes
				// "/A", and "B" under it becomes "/A/B".
				if(parentPath.equals(ROOT_FOLDER_PATH))
				{
					curFolderPath = parentPath + rootLocate.getObjName();
				}
				else
				{
					curFolderPath= parentPath + FOLDER_DELIMITER
							+ rootLocate.getObjName();
				}
				for (DomainObjectLocate childFolder : rootLocate
						.getFolderObjects()) {
					// Children are processed after their folder's entry exists, so their path
					// lookup finds the parent's case-preserved path.
					populateMappings((DomainObjectMappingLocate) childFolder,
							curFolderPath);
				}
			} else {
				switch (rootObjType) {
				case DOMAIN_NODE: {
					addDomainNodeEntry(rootLocate.getObjName(),
							parentPath, rootLocate.getIdentityObj());
					break;
				}
				case SERVICE: {
					addServiceEntry(rootLocate.getObjName(),
							parentPath, rootLocate.getIdentityObj());
					break;
				}
				case GRID: {
					addGridEntry(rootLocate.getObjName(), parentPath,
							rootLocate.getIdentityObj());
					break;
				}
				case LICENSE: {
					addLicenseEntry(rootLocate.getObjName(),
							parentPath, rootLocate.getIdentityObj());
					break;
				}
				default:
					// Any type outside the five handled kinds aborts construction.
					throw new ISPInternalException(
							DcsMsg.UNKNOWN_OBJECT_TYPE,
							new Object[]{rootObjType});
				}
			}
		} catch (DuplicateEntryException de) {
			// The duplicate, with its message, is carried into the internal exception.
			throw new ISPInternalException(de);
		}
	}

	public MappingEntry getDomainNodeMapping(String nodeName) throws ObjectNotFoundException, IllegalArgumentException {
		/* Domain names are case insensitive */
		String fullNameLower = nodeName.toLowerCase();
		MappingEntry entry = domainNodeMap.get(fullNameLower);
		if(entry == null)
			throw new ObjectNotFoundException(DcsMsg.DOMAIN_OBJECT_NE_name_type, new Object[]{nodeName, DomainObjType.DOMAIN_NODE.toString()});
		return entry;
	}

	public MappingEntry getGridMapping(String gridName) throws ObjectNotFoundException, IllegalArgumentException {
		/* Domain names are case insensitive */
		String fullNameLower = gridName.toLowerCase();
		MappingEntry entry = gridMap.get(fullNameLower);
		if(entry == null)
			throw new ObjectNotFoundException(DcsMsg.DOMAIN_OBJECT_NE_name_type, new Object[]{gridName, DomainObjType.GRID.toString()});
		return entry;
	}

	public MappingEntry getServiceMapping(String serviceName) throws ObjectNotFoundException, IllegalArgumentException{
		String fullNameLower = serviceName.toLowerCase();
		MappingEntry entry = servicesMap.get(fullNameLower);
		if(entry == null)
			throw new ObjectNotFoundException(DcsMsg.DOMAIN_OBJECT_NE_name_type, new Object[]{serviceName, DomainObjType.SERVICE.toString()});
		return entry;
	}

	/**
	 * Builds the full path from name and parent, then looks it up case-insensitively; an absent
	 * folder throws ObjectNotFoundException.
	 */
	public MappingEntry getFolderMapping(String folderName, String parentPath) throws ObjectNotFoundException, IllegalArgumentException{
		String fullPath = constructFolderFullPath(folderName, parentPath);
		return getFolderMapping(fullPath);
	}

	public MappingEntry getLicenseMapping(String licenseName) throws ObjectNotFoundException, IllegalArgumentException {
		String fullNameLower = licenseName.toLowerCase();
		MappingEntry entry = licensesMap.get(fullNameLower);
		if(entry == null)
			throw new ObjectNotFoundException(DcsMsg.DOMAIN_OBJECT_NE_name_type, new Object[]{licenseName, DomainObjType.LICENSE.toString()});
		return entry;
	}

	/**
	 * Example: ("A", "/") gives "/A", and ("B", "/A") gives "/A/B". The parent is not lowercased
	 * here; callers lowercase the result when keying.
	 */
	public String constructFolderFullPath(String folderName, String parentPath) {
		if(parentPath.equals(ROOT_FOLDER_PATH)) {
			return parentPath + folderName;
		}
		return parentPath + FOLDER_DELIMITER + folderName;
	}

	public MappingEntry getFolderMapping(String fullPath) throws ObjectNotFoundException, IllegalArgumentException{
		String fullPathLower = fullPath.toLowerCase();
		MappingEntry entry = folderMap.get(fullPathLower);
		if(entry == null)
			throw new ObjectNotFoundException(DcsMsg.FOLDER_PATH_NOT_EXIST_path, new Object[]{fullPath});
		return entry;
	}

	/**
	 * Returns the path in its stored letter case: looking up "/a/b" for folder "B" stored under
	 * "/A" yields "/A/B", and a top-level folder "A" yields "/A".
	 */
	public String getFolderFullPath(String fullPath)
			throws ObjectNotFoundException {

		MappingEntry folderEntry = getFolderMapping(fullPath);
		if(folderEntry.getObjectFolderPath().equals(ROOT_FOLDER_PATH))
			return FOLDER_DELIMITER +folderEntry.getObjectName();
		return folderEntry.getObjectFolderPath() + FOLDER_DELIMITER +folderEntry.getObjectName();

	} 

	public void addDomainNodeEntry(String nodeName, String nodePath, Object identity) throws DuplicateEntryException, IllegalArgumentException{
		/* Domain names are case insensitive */
		String nodeNameLower = nodeName.toLowerCase();
		// The duplicate check runs before anything is written, so a rejected add leaves the map
		// unchanged.
		MappingEntry mappingEntry = domainNodeMap.get(nodeNameLower);
		if(mappingEntry != null)
			throw new DuplicateEntryException(DcsMsg.DOMAIN_OBJECT_EXISTS_name_type, new Object[]{nodeName, DomainObjType.DOMAIN_NODE.toString()});
		// The path is resolved to the case held by the folder entries, for example "/a" becomes
		// "/A"; if no folder matches, the entry stores null as its path.
		nodePath = fetchCaseSensitivefolderPath(nodePath);
		mappingEntry = new MappingEntry(nodeName, nodePath, identity);
		domainNodeMap.put(nodeNameLower, mappingEntry);
	}

	public void addGridEntry(String gridName, String gridPath, Object identity) throws DuplicateEntryException, IllegalArgumentException{
		/* Domain names are case insensitive */
		String gridNameLower = gridName.toLowerCase();
		MappingEntry mappingEntry = gridMap.get(gridNameLower);
		if(mappingEntry != null)
			throw new DuplicateEntryException(DcsMsg.DOMAIN_OBJECT_EXISTS_name_type, new Object[]{gridName, DomainObjType.GRID.toString()});
		gridPath = fetchCaseSensitivefolderPath(gridPath);
		mappingEntry = new MappingEntry(gridName, gridPath, identity);
		gridMap.put(gridNameLower, mappingEntry);
		return;
	}

	public void addServiceEntry(String serviceName, String servicePath, Object identity) throws DuplicateEntryException, IllegalArgumentException{
		/* Domain names are case insensitive */
		String serviceNameLower = serviceName.toLowerCase();
		MappingEntry serviceEntry = servicesMap.get(serviceNameLower);
		if(serviceEntry != null)
			throw new DuplicateEntryException(DcsMsg.DOMAIN_OBJECT_EXISTS_name_type, new Object[]{serviceName, DomainObjType.SERVICE.toString()});
		servicePath = fetchCaseSensitivefolderPath(servicePath);
		serviceEntry = new MappingEntry(serviceName, servicePath, identity);
		servicesMap.put(serviceNameLower, serviceEntry);
		return;
	}

	public void addFolderEntry(String folderName, String parentPath, Object objIdentity) throws DuplicateEntryException, IllegalArgumentException{
		/* Domain names are case insensitive */
		String folderPathLower = constructFolderFullPath(folderName, parentPath).toLowerCase();
		MappingEntry folderEntry = folderMap.get(folderPathLower);
		if(folderEntry != null)
			throw new DuplicateEntryException(DcsMsg.DOMAIN_OBJECT_EXISTS_name_type, new Object[]{folderName, DomainObjType.FOLDER.toString()});
		// The parent path is stored in its original case, while the map key stays lowercased.
		parentPath = fetchCaseSensitivefolderPath(parentPath);
		folderEntry = new MappingEntry(folderName, parentPath, objIdentity);
		folderMap.put(folderPathLower, folderEntry);
		return;
	}

	public void addLicenseEntry(String licenseName, String licensePath, Object identity) throws DuplicateEntryException, IllegalArgumentException{
		/* Domain names are case insensitive */
		String licenseNameLower = licenseName.toLowerCase();
		MappingEntry licenseEntry = licensesMap.get(licenseNameLower);
		if(licenseEntry != null)
			throw new DuplicateEntryException(DcsMsg.DOMAIN_OBJECT_EXISTS_name_type, new Object[]{licenseName, DomainObjType.LICENSE.toString()});
		licensePath = fetchCaseSensitivefolderPath(licensePath);
		licenseEntry = new MappingEntry(licenseName, licensePath, identity);
		licensesMap.put(licenseNameLower, licenseEntry);
		return;
	}

	public void removeDomainNodeEntry(String nodeName) throws ObjectNotFoundException, IllegalArgumentException{
		nodeName = nodeName.toLowerCase(); //Domain names are case insensitive
		// The lookup throws ObjectNotFoundException when the node is absent, so the removal below
		// only runs for an existing key; the exception reports the already lowercased name.
		MappingEntry entry = getDomainNodeMapping(nodeName);
		assert entry != null; 
		domainNodeMap.remove(nodeName);
		return;
	}

	public void removeGridEntry(String gridName) throws ObjectNotFoundException, IllegalArgumentException{
		gridName = gridName.toLowerCase(); //Domain names are case insensitive
		MappingEntry entry = getGridMapping(gridName);
		assert entry != null; 
		gridMap.remove(gridName);
		return;
	}

	public void removeServiceEntry(String serviceName) throws ObjectNotFoundException, IllegalArgumentException{
		serviceName = serviceName.toLowerCase(); //Domain names are case insensitive
		MappingEntry entry = getServiceMapping(serviceName);
		assert entry != null; 
		servicesMap.remove(serviceName);
		return;
	}

	public MappingEntry removeFolderEntry(String folderName, String parentPath) throws ObjectNotFoundException, IllegalArgumentException{
		// The lookup throws ObjectNotFoundException when the folder is absent before anything is
		// removed.
		MappingEntry entry = getFolderMapping(folderName, parentPath);
		assert entry != null;
		String fullPath = constructFolderFullPath(folderName, parentPath); 
		String folderPathLower = fullPath.toLowerCase();
        // Only this folder's own key is removed; entries whose stored path lies under it are not
        // touched. The removed entry is returned.
        return folderMap.remove(folderPathLower);
	}

	public void removeLicenseEntry(String licenseName) throws ObjectNotFoundException, IllegalArgumentException{
		licenseName = licenseName.toLowerCase(); //Domain names are case insensitive
		MappingEntry entry = getLicenseMapping(licenseName);
		assert entry != null; 
		licensesMap.remove(licenseName);
		return;
	}

	/**
	 * Each case returns a new list copied from the map's values, so changing the result does not
	 * change the mapping.
	 */
	public Collection<MappingEntry> listObjectEntries(DomainObjType type) {
		switch (type) {
		case FOLDER:
			return new ArrayList<MappingEntry>(folderMap.values());
		case DOMAIN_NODE:
			return new ArrayList<MappingEntry>(domainNodeMap.values());
		case SERVICE:
			return new ArrayList<MappingEntry>(servicesMap.values());
		case GRID:
			return new ArrayList<MappingEntry>(gridMap.values());
		case LICENSE:
			return new ArrayList<MappingEntry>(licensesMap.values());
		}
		throw new ISPInternalException(DcsMsg.UNKNOWN_OBJECT_TYPE, new Object[] {});
	}
	/**
	 * Returns the CaseSensitive fullpath of the given Folder
	 * @param path
	 * @return
	 */
	private String fetchCaseSensitivefolderPath(String path) 
	{
		// Rebuilds each folder's full path from its parent path and name and compares it
		// case-insensitively with the given path; with several folders matching in different
		// cases, the HashMap's iteration order decides which one is returned.
		for (MappingEntry folderEntry : folderMap.values()) {
			String entryFolderPath = folderEntry.getObjectFolderPath();
			// Entries whose parent is the root need no extra delimiter, so top-level folder "A" is
			// rebuilt as "/A". The root itself, with empty parent path and name, is matched by the
			// general form below as "/".
			if (entryFolderPath.equals(FOLDER_DELIMITER)) {
				String folderPath = FOLDER_DELIMITER
						+ folderEntry.getObjectName();
				if (folderPath.equalsIgnoreCase(path)) {
					return folderPath;
				}
			}
			String folderPath = folderEntry.getObjectFolderPath()
					+ FOLDER_DELIMITER + folderEntry.getObjectName();
			if (folderPath.equalsIgnoreCase(path)) {
				return folderPath;
			}
		}
		// No folder matches the given path.
		return null;
	}

	public Collection<MappingEntry> listObjectsInFolder(String path,
			DomainObjType type) {
		// Resolves the query path to its stored case first, so "/a" finds entries recorded under
		// "/A".
		String storedPath = fetchCaseSensitivefolderPath(path);
		List<MappingEntry> matchedEntries = new ArrayList<MappingEntry>();
		Collection<MappingEntry> mappingEntries = listObjectEntries(type);
		for (MappingEntry entry : mappingEntries) {
			// When the path matched no folder, storedPath is null, the comparison is false for
			// entries with a non-null path, and the result is empty.
			if (entry.getObjectFolderPath().equalsIgnoreCase(storedPath)) { 
				matchedEntries.add(entry); 
			}
		}
		return matchedEntries;
	}


}
