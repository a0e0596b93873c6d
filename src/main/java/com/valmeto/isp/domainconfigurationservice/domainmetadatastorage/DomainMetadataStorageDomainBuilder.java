/*
 * Creates the root folder "/" of a new domain under the namespace and root path that
 * DomainMetadataStorageImpl also uses, so that the storage finds the root later. The repository
 * answering null is reported as the root folder already existing.
 */
package com.valmeto.isp.domainconfigurationservice.domainmetadatastorage;

import com.valmeto.isp.corecommon.exceptions.ISPException;
import com.valmeto.isp.domainconfigurationservice.DcsMsg;
import com.valmeto.isp.domainrepositoryservice.DomainRepositoryService;
import com.valmeto.isp.metadata.domainconfigurationservice.DomainObjType;
import com.valmeto.isp.metadata.domainconfigurationservice.Folder;

/**
 * Builds what the metadata storage of a new domain needs in the repository: the root folder "/".
 */
public class DomainMetadataStorageDomainBuilder
{
	public void createPersistenceStructure(DomainRepositoryService repository) throws ISPException
	{
		Folder root = new Folder();
		// The root gets an empty name, the same name listDomainFolderTree gives the root node of
		// the tree it builds.
		root.setName("");
		if (repository.createFolder(DomainMetadataStorageImpl.NAMESPACE, DomainMetadataStorageImpl.ROOT_PATH, root) == null)
			throw new ISPException(DcsMsg.DOMAIN_OBJECT_EXISTS_name_type, DomainMetadataStorageImpl.ROOT_PATH,
					DomainObjType.FOLDER.toString());
	}
}
