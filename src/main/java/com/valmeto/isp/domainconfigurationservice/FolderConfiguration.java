/*
 * Declares folder operations on the domain tree. Folders are addressed by full path, and other
 * objects are moved between folders by type plus either their source path or their name.
 */
package com.valmeto.isp.domainconfigurationservice;

import com.valmeto.isp.corecommon.exceptions.ISPException;
import com.valmeto.isp.domainconfigurationservice.exceptions.DuplicateEntryException;
import com.valmeto.isp.domainconfigurationservice.exceptions.FolderNotEmptyException;
import com.valmeto.isp.domainconfigurationservice.exceptions.ObjectNotFoundException;
import com.valmeto.isp.interfaces.domainconfigurationservice.DomainObjTypeWrapper;
import com.valmeto.isp.metadata.domainconfigurationservice.Folder;

import java.util.List;

/**
 * Folder operations on the domain metadata: the folders of the domain tree by full path.
 */
public interface FolderConfiguration
{
	void addFolder(Folder folder, String destPath) throws DuplicateEntryException, ObjectNotFoundException, ISPException;

	Folder getFolder(String fullPath) throws ObjectNotFoundException;

	List<String> listFolders();

	/**
	 * Both listings return path strings and declare no checked exception at this level.
	 */
	List<String> listDomainFolders();

	void updateFolder(Folder folder, String folderParentPath) throws ObjectNotFoundException, ISPException;

	void removeFolder(String fullPath) throws ObjectNotFoundException, FolderNotEmptyException, ISPException;

	void moveObj(DomainObjTypeWrapper objType, String srcFolderPath, String destFolderPath) throws ObjectNotFoundException, ISPException;

	void moveObjWithName(DomainObjTypeWrapper objType, String objName, String destFolderPath) throws ObjectNotFoundException, ISPException;

	/**
	 * recursive extends the listing to subfolders; only ObjectNotFoundException is declared, fewer
	 * exceptions than the client interface's version.
	 */
	List<String> listFolderObjectNames(String folderFullPath, DomainObjTypeWrapper domainObjectType, boolean recursive)
			throws ObjectNotFoundException;
}
