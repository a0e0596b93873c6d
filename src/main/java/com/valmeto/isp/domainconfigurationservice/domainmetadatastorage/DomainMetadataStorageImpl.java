/*
 * Implements the metadata storage by turning each call into a call on the domain repository, using
 * the NAMESPACE constant for every folder, listing and save call. A null or false answer from the
 * repository becomes a DomainMetadataStorageException or PathNotFoundException with a message code
 * that says what was missing or refused. Objects are told apart by instanceof checks in typeOf and
 * nameOf. An object without an identity is matched to a stored object by type and name in
 * findIdentity. Queued requests are gathered by the push methods and written by commitQueue in two
 * passes: a read-only check pass, then a write pass.
 */
package com.valmeto.isp.domainconfigurationservice.domainmetadatastorage;

import com.valmeto.imf.IMFObject;
import com.valmeto.isp.domainconfigurationservice.DcsMsg;
import com.valmeto.isp.domainconfigurationservice.domainmetadatastorage.DomainMetadataRepoRequestQueue.Request;
import com.valmeto.isp.domainconfigurationservice.domainmetadatastorage.DomainMetadataRepoRequestQueue.RequestKind;
import com.valmeto.isp.domainconfigurationservice.domainmetadatastorage.exceptions.DomainMetadataStorageException;
import com.valmeto.isp.domainconfigurationservice.exceptions.PathNotFoundException;
import com.valmeto.isp.domainrepositoryservice.DomainRepositoryService;
import com.valmeto.isp.metadata.domainconfigurationservice.DomainNode;
import com.valmeto.isp.metadata.domainconfigurationservice.DomainObjType;
import com.valmeto.isp.metadata.domainconfigurationservice.Folder;
import com.valmeto.isp.metadata.domainconfigurationservice.Grid;
import com.valmeto.isp.metadata.domainconfigurationservice.Service;
import com.valmeto.isp.metadata.licensing.License;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the domain objects in the domain repository, under the namespace of the domain
 * configuration service, in the folders of the domain tree. The repository hands out copies, so
 * an object read can be changed freely until it is written back.
 */
public class DomainMetadataStorageImpl implements DomainMetadataStorage
{
	/**
	 * Shared with DomainMetadataStorageDomainBuilder, which creates the root folder under this
	 * namespace, so changing it here moves all of the storage's folders.
	 */
	static final String NAMESPACE = "DomainConfigurationService";

	/**
	 * Serves both as the path of the root folder and as the separator that childPath puts between
	 * a parent path and a name.
	 */
	static final String ROOT_PATH = "/";

	/**
	 * Must be set through the setter before any method that reads or writes the repository is
	 * called, since it is used without a null check.
	 */
	private DomainRepositoryService domainRepository;

	public void setDomainRepository(DomainRepositoryService domainRepository)
	{
		this.domainRepository = domainRepository;
	}

	public Object createFolder(String parentPath, Folder folder) throws DomainMetadataStorageException
	{
		// The repository addresses folders by full path, so the path is built from the parent path
		// and the folder's own name.
		String folderPath = childPath(parentPath, folder.getName());
		String identity = domainRepository.createFolder(NAMESPACE, folderPath, folder);
		// A null identity is taken to mean that a folder already exists at that path.
		if (identity == null)
			throw new DomainMetadataStorageException(DcsMsg.DOMAIN_OBJECT_EXISTS_name_type, folderPath,
					DomainObjType.FOLDER.toString());
		return identity;
	}

	public Folder getFolderInfo(String folderPath) throws DomainMetadataStorageException
	{
		// A null answer means there is no folder at the path. Anything else is cast to Folder.
		Folder folder = (Folder) domainRepository.fetchFolder(NAMESPACE, folderPath);
		if (folder == null)
			throw folderNotFound(folderPath);
		return folder;
	}

	public void updateFolderInfo(String folderPath, Folder folder) throws DomainMetadataStorageException
	{
		if (!domainRepository.updateFolder(NAMESPACE, folderPath, folder))
			throw folderNotFound(folderPath);
	}

	public void deleteFolder(String folderPath) throws DomainMetadataStorageException
	{
		if (!domainRepository.deleteFolder(NAMESPACE, folderPath))
			throw new DomainMetadataStorageException(DcsMsg.FOLDER_NOT_EMPTY_path, folderPath);
	}

	public void moveFolder(String srcPath, String destParentPath) throws DomainMetadataStorageException
	{
		if (!domainRepository.moveFolder(NAMESPACE, srcPath, destParentPath))
			throw new DomainMetadataStorageException(DcsMsg.CANNOT_MOVE_EXIST_FOLDER_folder, srcPath);
	}

	public List<Object> listFolderObjects(String folderPath) throws DomainMetadataStorageException
	{
		// A null list means the folder does not exist, while an empty folder gives an empty list.
		// Each identity is then fetched one at a time, so the result keeps the repository's order.
		List<String> identities = domainRepository.listFolderObjects(NAMESPACE, folderPath);
		if (identities == null)
			throw folderNotFound(folderPath);
		List<Object> objects = new ArrayList<Object>(identities.size());
		for (String identity : identities)
			objects.add(domainRepository.fetchObject(identity));
		return objects;
	}

	public List<String> listChildFolderPaths(String folderPath) throws DomainMetadataStorageException
	{
		List<String> paths = domainRepository.listChildFolderPaths(NAMESPACE, folderPath);
		if (paths == null)
			throw folderNotFound(folderPath);
		return paths;
	}

	public DomainObjectMappingLocate listDomainFolderTree()
	{
		// The root node gets the empty name and the root folder's own identity. The folder is
		// expected to exist because the domain builder creates it.
		Folder root = (Folder) domainRepository.fetchFolder(NAMESPACE, ROOT_PATH);
		DomainObjectMappingLocate rootLocate = new DomainObjectMappingLocate("", DomainObjType.FOLDER,
				root.getObjectIdentity());
		addFolderContent(rootLocate, ROOT_PATH);
		return rootLocate;
	}

	/** Adds the subfolders, each with its own content, and then the objects of the folder. */
	private void addFolderContent(DomainObjectMappingLocate folderLocate, String folderPath)
	{
		// Depth-first: each child's subtree is filled in before the child is added to its parent,
		// so in every list the folders come ahead of the objects. Child paths come from the
		// repository already complete, so no childPath call is needed.
		for (String childPath : domainRepository.listChildFolderPaths(NAMESPACE, folderPath))
		{
			Folder child = (Folder) domainRepository.fetchFolder(NAMESPACE, childPath);
			DomainObjectMappingLocate childLocate = new DomainObjectMappingLocate(child.getName(), DomainObjType.FOLDER,
					child.getObjectIdentity());
			addFolderContent(childLocate, childPath);
			folderLocate.getFolderObjects().add(childLocate);
		}
		for (String identity : domainRepository.listFolderObjects(NAMESPACE, folderPath))
		{
			IMFObject object = domainRepository.fetchObject(identity);
			// Object nodes carry the repository's identity string, and their type and name come
			// from the instanceof checks in typeOf and nameOf.
			folderLocate.getFolderObjects().add(new DomainObjectMappingLocate(nameOf(object), typeOf(object), identity));
		}
	}

	public Object addDomainObject(String folderPath, Object domainObject) throws DomainMetadataStorageException
	{
		// newObject clears any identity the object carries before it is saved. A null identity
		// back from the repository is reported as the folder being missing.
		String identity = domainRepository.saveObject(NAMESPACE, folderPath, newObject(domainObject));
		if (identity == null)
			throw folderNotFound(folderPath);
		return identity;
	}

	public Object getDomainObjectByIdentity(Object identity)
	{
		// The identity must be a String; any other type fails the cast with ClassCastException.
		return domainRepository.fetchObject((String) identity);
	}

	public Object updateDomainObject(String folderPath, Object domainObject) throws PathNotFoundException
	{
		IMFObject object = (IMFObject) domainObject;
		// An object built by the caller, not read from storage, has no identity, so it is looked
		// up by type and name in the folder. Example: a Grid named "g1" saved to "/A" takes the
		// identity of the stored Grid "G1" there, because names are compared ignoring case. When
		// nothing matches, PathNotFoundException is thrown.
		if (object.getObjectIdentity() == null)
			object.setObjectIdentity(findIdentity(folderPath, object));
		return domainRepository.saveObject(NAMESPACE, folderPath, object);
	}

	public void deleteDomainObject(Object identity, DomainObjType type) throws PathNotFoundException
	{
		// A false answer is reported as the object not existing, with the caller's type named in
		// the message.
		if (!domainRepository.deleteObject((String) identity))
			throw new PathNotFoundException(DcsMsg.DOMAIN_OBJECT_NE_name_type, identity, type.toString());
	}

	public void moveDomainObject(Object identity, String srcPath, String destPath) throws DomainMetadataStorageException
	{
		String folderPath = domainRepository.getFolderPath((String) identity);
		// The object must sit in srcPath at present, compared ignoring case, so "/a" matches "/A".
		// An unknown identity, which gives a null path, gets the same error.
		if (folderPath == null || !folderPath.equalsIgnoreCase(srcPath))
			throw new DomainMetadataStorageException(DcsMsg.DOMAIN_OBJECT_NE, identity, srcPath);
		// A false answer from moveObject is reported as the destination folder being missing.
		if (!domainRepository.moveObject((String) identity, destPath))
			throw folderNotFound(destPath);
	}

	public void pushAddRequestToQueue(String folderPath, Object domainObject, DomainMetadataRepoRequestQueue queue)
			throws DomainMetadataStorageException
	{
		// The identity is cleared when the request is pushed, not at commit, so the caller's
		// object loses its identity at once.
		queue.add(new Request(RequestKind.ADD, folderPath, newObject(domainObject), null));
	}

	public void pushUpdateRequestToQueue(String folderPath, Object domainObject, DomainMetadataRepoRequestQueue queue)
	{
		// The object is queued as given. A missing identity is resolved later, in the check pass
		// of commitQueue.
		queue.add(new Request(RequestKind.UPDATE, folderPath, domainObject, null));
	}

	public void pushDeleteRequestToQueue(String identity, DomainObjType type, DomainMetadataRepoRequestQueue queue)
	{
		// A delete request carries only the identity; its folder and object stay null.
		queue.add(new Request(RequestKind.DELETE, null, null, identity));
	}

	public void commitQueue(DomainMetadataRepoRequestQueue queue) throws DomainMetadataStorageException
	{
		// every request is checked before the first one is applied
		for (Request request : queue.getRequests())
		{
			// Deletes are checked by fetching the object, adds and updates by fetching the target
			// folder, and an update without an identity gets one from findIdentity. The first pass
			// only reads the repository, so a failure here leaves the repository untouched,
			// although identities already set on update objects stay set.
			if (request.kind == RequestKind.DELETE)
			{
				if (domainRepository.fetchObject(request.identity) == null)
					throw new DomainMetadataStorageException(DcsMsg.DOMAIN_OBJECT_NE, request.identity, "");
			}
			else if (domainRepository.fetchFolder(NAMESPACE, request.folderPath) == null)
				throw folderNotFound(request.folderPath);
			else if (request.kind == RequestKind.UPDATE && ((IMFObject) request.domainObject).getObjectIdentity() == null)
				((IMFObject) request.domainObject).setObjectIdentity(findIdentity(request.folderPath, (IMFObject) request.domainObject));
		}
		// The second pass writes in queue order. Adds and updates both go through saveObject and
		// differ only in the identity the object carries: cleared at push for an add, present for
		// an update.
		for (Request request : queue.getRequests())
		{
			if (request.kind == RequestKind.DELETE)
				domainRepository.deleteObject(request.identity);
			else
				domainRepository.saveObject(NAMESPACE, request.folderPath, (IMFObject) request.domainObject);
		}
	}

	/**
	 * The identity of the object of the same type and name in the folder, for an object that was
	 * not read from the storage.
	 */
	private String findIdentity(String folderPath, IMFObject object) throws PathNotFoundException
	{
		// A null listing, meaning no such folder, is treated as empty, so the lookup ends in
		// PathNotFoundException and not in NullPointerException.
		List<String> identities = domainRepository.listFolderObjects(NAMESPACE, folderPath);
		for (String identity : identities == null ? new ArrayList<String>() : identities)
		{
			IMFObject stored = domainRepository.fetchObject(identity);
			// A match needs the same type from typeOf and a name that is equal ignoring case. The
			// first match in listing order wins.
			if (typeOf(stored) == typeOf(object) && nameOf(stored).equalsIgnoreCase(nameOf(object)))
				return identity;
		}
		throw new PathNotFoundException(DcsMsg.DOMAIN_OBJECT_NE_name_path_type, nameOf(object), typeOf(object).toString(),
				folderPath);
	}

	/** An object added is a new object: an identity it carries from elsewhere is dropped. */
	private static IMFObject newObject(Object domainObject)
	{
		IMFObject object = (IMFObject) domainObject;
		// This changes the caller's object: after an add or a push, the object passed in no longer
		// carries its old identity.
		object.setObjectIdentity(null);
		return object;
	}

	private static DomainMetadataStorageException folderNotFound(String folderPath)
	{
		return new DomainMetadataStorageException(DcsMsg.FOLDER_PATH_NOT_EXIST_path, folderPath);
	}

	private static String childPath(String parentPath, String name)
	{
		// A parent ending in "/" gets the name appended directly, so "/" and "A" give "/A". Any
		// other parent gets a separator inserted, so "/A" and "B" give "/A/B".
		return parentPath.endsWith(ROOT_PATH) ? parentPath + name : parentPath + ROOT_PATH + name;
	}

	private static DomainObjType typeOf(Object object)
	{
		// Anything that is not a node, grid, service or license is typed FOLDER, so an object of
		// another class is also treated as a folder.
		if (object instanceof DomainNode)
			return DomainObjType.DOMAIN_NODE;
		if (object instanceof Grid)
			return DomainObjType.GRID;
		if (object instanceof Service)
			return DomainObjType.SERVICE;
		if (object instanceof License)
			return DomainObjType.LICENSE;
		return DomainObjType.FOLDER;
	}

	private static String nameOf(Object object)
	{
		switch (typeOf(object))
		{
		case DOMAIN_NODE:
			return ((DomainNode) object).getName();
		case GRID:
			return ((Grid) object).getName();
		case SERVICE:
			return ((Service) object).getName();
		case LICENSE:
			return ((License) object).getName();
		default:
			// Objects of any other class reach this Folder cast and fail with ClassCastException.
			return ((Folder) object).getName();
		}
	}
}
