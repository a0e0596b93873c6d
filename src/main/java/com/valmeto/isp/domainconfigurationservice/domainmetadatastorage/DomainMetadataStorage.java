package com.valmeto.isp.domainconfigurationservice.domainmetadatastorage;

import com.valmeto.isp.domainconfigurationservice.domainmetadatastorage.exceptions.DomainMetadataStorageException;
import com.valmeto.isp.domainconfigurationservice.exceptions.PathNotFoundException;
import com.valmeto.isp.metadata.domainconfigurationservice.DomainObjType;
import com.valmeto.isp.metadata.domainconfigurationservice.Folder;

import java.util.List;

/**
 * Persistent store of the domain objects (folders, nodes, grids, services, licenses), kept by
 * folder path. Each object added gets an identity, and every object read is a copy.
 */
public interface DomainMetadataStorage
{
	/** @return the identity of the folder created under the parent folder */
	Object createFolder(String parentPath, Folder folder) throws DomainMetadataStorageException;

	Folder getFolderInfo(String folderPath) throws DomainMetadataStorageException;

	void updateFolderInfo(String folderPath, Folder folder) throws DomainMetadataStorageException;

	void deleteFolder(String folderPath) throws DomainMetadataStorageException;

	/** Moves the folder, with everything in it, into the destination folder. */
	void moveFolder(String srcPath, String destParentPath) throws DomainMetadataStorageException;

	/** @return the objects, folders aside, directly in the folder */
	List<Object> listFolderObjects(String folderPath) throws DomainMetadataStorageException;

	List<String> listChildFolderPaths(String folderPath) throws DomainMetadataStorageException;

	/** @return the whole folder tree from the root folder, with each object's identity */
	DomainObjectMappingLocate listDomainFolderTree();

	/** @return the identity given to the object, which the object also carries from now on */
	Object addDomainObject(String folderPath, Object domainObject) throws DomainMetadataStorageException;

	/** @return a copy of the object, or null when there is none */
	Object getDomainObjectByIdentity(Object identity);

	/** @return the identity of the object updated */
	Object updateDomainObject(String folderPath, Object domainObject) throws PathNotFoundException;

	void deleteDomainObject(Object identity, DomainObjType type) throws PathNotFoundException;

	void moveDomainObject(Object identity, String srcPath, String destPath) throws DomainMetadataStorageException;

	void pushAddRequestToQueue(String folderPath, Object domainObject, DomainMetadataRepoRequestQueue queue)
			throws DomainMetadataStorageException;

	void pushUpdateRequestToQueue(String folderPath, Object domainObject, DomainMetadataRepoRequestQueue queue);

	void pushDeleteRequestToQueue(String identity, DomainObjType type, DomainMetadataRepoRequestQueue queue);

	/**
	 * Applies every request of the queue, or none of them when one cannot be applied. An object
	 * added carries its identity afterwards.
	 */
	void commitQueue(DomainMetadataRepoRequestQueue queue) throws DomainMetadataStorageException;
}
