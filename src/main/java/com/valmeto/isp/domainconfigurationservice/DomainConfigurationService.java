/*
 * Declares the client-facing contract of the domain configuration service, grouped by kind of
 * object. Folder paths serve as the common addressing scheme: objects are added under a
 * destination path such as "/" or "/Sales" and are otherwise mostly looked up by name. The example
 * main shows the usual order, a folder before anything placed in it, and a caller without
 * privileges getting an ISPException from addFolder.
 */
package com.valmeto.isp.domainconfigurationservice;

import com.valmeto.core.exception.ValidationException;
import com.valmeto.isp.corecommon.exceptions.ISPException;
import com.valmeto.isp.domainconfigurationservice.exceptions.DomainConfigurationServiceException;
import com.valmeto.isp.domainconfigurationservice.exceptions.DuplicateEntryException;
import com.valmeto.isp.domainconfigurationservice.exceptions.FolderNotEmptyException;
import com.valmeto.isp.domainconfigurationservice.exceptions.ObjectNotFoundException;
import com.valmeto.isp.interfaces.common.AccessActionWrapper;
import com.valmeto.isp.interfaces.common.DomainConfigAccessObjectWrapper;
import com.valmeto.isp.interfaces.domainconfigurationservice.DomainObjInfo;
import com.valmeto.isp.interfaces.domainconfigurationservice.DomainObjTypeWrapper;
import com.valmeto.isp.interfaces.licensing.LicenseLocate;
import com.valmeto.isp.interfaces.usermanagement.FetchACEResult;
import com.valmeto.isp.interfaces.usermanagement.RecipientTypeWrapper;
import com.valmeto.isp.interfaces.usermanagement.UMFilterTypeWrapper;
import com.valmeto.isp.interfaces.usermanagement.UMFilterValue;
import com.valmeto.isp.metadata.common.GroupRef;
import com.valmeto.isp.metadata.common.OptionGroup;
import com.valmeto.isp.metadata.common.UserRef;
import com.valmeto.isp.metadata.domainconfigurationservice.ApplicationService;
import com.valmeto.isp.metadata.domainconfigurationservice.DomainNode;
import com.valmeto.isp.metadata.domainconfigurationservice.DomainObjectLocate;
import com.valmeto.isp.metadata.domainconfigurationservice.Folder;
import com.valmeto.isp.metadata.domainconfigurationservice.Grid;
import com.valmeto.isp.metadata.domainconfigurationservice.NodeResource;
import com.valmeto.isp.metadata.domainconfigurationservice.Process;
import com.valmeto.isp.metadata.domainconfigurationservice.ServiceRef;
import com.valmeto.isp.metadata.licensing.License;
import com.valmeto.pcsf.servicesframework.CallbackHandler;

import java.util.List;

/**
 * The domain configuration service as its clients call it: the domain's folders, nodes, grids,
 * application services and licenses, the permissions of users and groups on them, and the
 * authorization of a caller's access. DomainConfigurationServiceImpl documents each operation.
 */
public interface DomainConfigurationService
{
	/* Domain nodes */

	void addDomainNode(DomainNode node, String destPath) throws DuplicateEntryException, ObjectNotFoundException, ISPException;

	/**
	 * Looks a node up by name alone, although addDomainNode places it under a folder path.
	 */
	DomainNode getDomainNode(String domainNode) throws ObjectNotFoundException, ISPException;

	/**
	 * Returns names only; listDomainNodes returns the node objects, whose getName, isAssociated
	 * and isPortal the example reads.
	 */
	List<String> listDomainNodeNames() throws ISPException;

	List<DomainNode> listDomainNodes() throws ISPException;

	/**
	 * The example prints a node's gateway flag through isPortal.
	 */
	List<DomainNode> listGatewayDomainNodes() throws ISPException;

	void updateDomainNode(DomainNode node) throws ObjectNotFoundException, ISPException;

	/**
	 * These narrow updates take the node's name and a single field, beside updateDomainNode, which
	 * takes a whole node object.
	 */
	void updateNodeDescription(String nodeName, String description) throws ISPException;

	void updateNodeOptionGroup(String nodeName, OptionGroup optionGroup) throws ISPException;

	/**
	 * The three resource calls take the node's name and a list, so a batch is handled in one call;
	 * only the add declares DuplicateEntryException.
	 */
	void addNodeResources(String domainNodeName, List<NodeResource> nodeResources) throws ObjectNotFoundException,
			DuplicateEntryException, ISPException;

	void removeNodeResources(String domainNodeName, List<NodeResource> nodeResources) throws ObjectNotFoundException, ISPException;

	void updateNodeResources(String domainNodeName, List<NodeResource> nodeResources) throws ObjectNotFoundException, ISPException;

	/**
	 * There are two overloads, one taking the node object and one taking its name.
	 */
	void unassociateDomainNode(DomainNode domainNode) throws ObjectNotFoundException, ISPException;

	void unassociateDomainNode(String nodeName) throws ObjectNotFoundException, ISPException;

	void removeDomainNode(String nodeName) throws ObjectNotFoundException, ISPException;

	/* Folders and objects in folders */

	void addFolder(Folder folder, String destPath) throws DuplicateEntryException, ObjectNotFoundException, ISPException;

	/**
	 * Folders are addressed by full path, for example "/Sales", where nodes, grids and services
	 * are looked up by name.
	 */
	Folder getFolder(String pathName) throws ObjectNotFoundException, ISPException;

	/**
	 * listFolders declares ISPException and listDomainFolders declares nothing; the example prints
	 * the latter after adding /Sales.
	 */
	List<String> listFolders() throws ISPException;

	List<String> listDomainFolders();

	/**
	 * Takes the folder and the path of its parent, not the folder's own full path.
	 */
	void updateFolder(Folder folder, String folderParentPath) throws ObjectNotFoundException, ISPException;

	/**
	 * The throws clause separates a missing folder (ObjectNotFoundException) from one that still
	 * holds objects (FolderNotEmptyException).
	 */
	void removeFolder(String pathName) throws ObjectNotFoundException, FolderNotEmptyException, ISPException;

	/**
	 * moveObj names the object by its source path, and moveObjWithName names it by its name alone;
	 * both take the object type and a destination folder path.
	 */
	void moveObj(DomainObjTypeWrapper objType, String srcPath, String destPath) throws ObjectNotFoundException, ISPException;

	void moveObjWithName(DomainObjTypeWrapper objType, String objName, String destPath) throws ObjectNotFoundException, ISPException;

	/**
	 * includesubFolders widens the listing of names of one type beyond the given folder itself.
	 */
	List<String> listFolderObjectNames(String folderPath, DomainObjTypeWrapper type, boolean includesubFolders)
			throws ObjectNotFoundException, ISPException;

	/**
	 * The example passes a node's name with EnumUtility.DOMAIN_OBJ_DOMAIN_NODE and prints the path
	 * returned.
	 */
	String getObjectFolderPath(String domainObjectName, DomainObjTypeWrapper domainObjTypeWrapper)
			throws ObjectNotFoundException, DomainConfigurationServiceException;

	/**
	 * Takes the name and then the parent path, the reverse of the permission calls below, which
	 * take the parent path and then the name.
	 */
	DomainObjTypeWrapper getObjectType(String objectName, String parentPath) throws ISPException, ObjectNotFoundException;

	/**
	 * Returns the whole folder tree as one DomainObjectLocate rather than a list of paths.
	 */
	DomainObjectLocate listDomainFolderTree() throws ISPException;

	/* Grids */

	void addGrid(Grid grid, String destPath) throws DuplicateEntryException, ObjectNotFoundException, ISPException;

	Grid getGrid(String gridName) throws ObjectNotFoundException, ISPException;

	List<String> listGridNames() throws ISPException;

	void updateGrid(Grid grid) throws ObjectNotFoundException, ISPException;

	void removeGrid(String gridName) throws ObjectNotFoundException, ISPException;

	/* Application services */

	ApplicationService createService(String serviceType) throws ObjectNotFoundException;

	Process createServiceProcess(String serviceType) throws ObjectNotFoundException;

	ServiceRef createServiceRef(String serviceType) throws ObjectNotFoundException;

	/**
	 * addService, updateService, removeService, addServiceProcesses, updateServiceProcess and
	 * addLicense are the only calls here that also declare ValidationException.
	 */
	void addService(ApplicationService service, String destPath) throws DuplicateEntryException, ObjectNotFoundException,
			ValidationException, ISPException;

	ApplicationService getService(String serviceName) throws ObjectNotFoundException, ISPException;

	/**
	 * The overload with no argument declares no checked exception, while the one filtering by type
	 * declares DomainConfigurationServiceException.
	 */
	List<String> listServiceNames();

	List<String> listServiceNames(String serviceType) throws DomainConfigurationServiceException;

	List<ApplicationService> listServices();

	String getServiceType(String serviceName) throws ObjectNotFoundException, ISPException;

	List<String> getSupportedAuthenticationModes(String serviceName) throws ObjectNotFoundException;

	void updateService(ApplicationService service) throws ObjectNotFoundException, ValidationException, ISPException;

	void removeService(String serviceName) throws ObjectNotFoundException, ISPException, ValidationException;

	void addServiceProcesses(String serviceName, List<Process> serviceProcesses) throws ObjectNotFoundException,
			DuplicateEntryException, ValidationException, ISPException;

	List<Process> listServiceProcesses(String serviceName) throws ObjectNotFoundException, ISPException;

	void updateServiceProcess(String serviceName, Process serviceProcess) throws ObjectNotFoundException, ValidationException,
			ISPException;

	/**
	 * Processes are removed by a list of names in one call, while updateServiceProcess takes one
	 * Process at a time.
	 */
	void removeServiceProcesses(String serviceName, List<String> processNameList) throws ObjectNotFoundException, ISPException;

	void addServiceReference(String serviceName, ServiceRef serviceRef) throws ObjectNotFoundException, DuplicateEntryException,
			ISPException;

	/**
	 * Takes a ServiceRef as the lookup key and returns a list, so one lookup can yield several
	 * references.
	 */
	List<ServiceRef> getServiceReference(String serviceName, ServiceRef lookupServiceRef) throws ObjectNotFoundException,
			ISPException;

	List<ServiceRef> listServiceReferences(String serviceName) throws ObjectNotFoundException, ISPException;

	void removeServiceReference(String serviceName, ServiceRef serviceRefLookup) throws ObjectNotFoundException, ISPException;

	List<String> listServiceNamesAssociated(String serviceName);

	/* Licenses */

	void addLicense(License license, String destPath) throws DuplicateEntryException, ObjectNotFoundException,
			ValidationException, ISPException;

	void updateLicense(License license) throws ObjectNotFoundException, ISPException;

	void removeLicense(String licenseName) throws ObjectNotFoundException, ISPException;

	/**
	 * listLicenses and getLicenseLocate return LicenseLocate values, not the License objects that
	 * addLicense and updateLicense take.
	 */
	List<LicenseLocate> listLicenses() throws ISPException;

	LicenseLocate getLicenseLocate(String licenseName) throws ObjectNotFoundException, ISPException;

	/* Permissions of users and groups on the domain's objects */

	void assignUsersPermissionOnObject(List<UserRef> users, String objectParentPath, String objectName,
			DomainObjTypeWrapper objTypeWrapper) throws ObjectNotFoundException, ISPException;

	/**
	 * The assign, set and remove calls come in user and group pairs with one parameter order: the
	 * recipients, the object's parent path, its name and its type.
	 */
	void assignGroupsPermissionOnObject(List<GroupRef> groups, String objectParentPath, String objectName,
			DomainObjTypeWrapper objTypeWrapper) throws ObjectNotFoundException, ISPException;

	void setUsersPermissionOnObject(List<UserRef> users, String objectParentPath, String objectName,
			DomainObjTypeWrapper objTypeWrapper) throws ObjectNotFoundException, ISPException;

	void setGroupsPermissionOnObject(List<GroupRef> groups, String objectParentPath, String objectName,
			DomainObjTypeWrapper objTypeWrapper) throws ObjectNotFoundException, ISPException;

	void removeUsersPermissionOnObject(List<UserRef> users, String objectParentPath, String objectName,
			DomainObjTypeWrapper objTypeWrapper) throws ObjectNotFoundException, ISPException;

	void removeGroupsPermissionOnObject(List<GroupRef> groups, String objectParentPath, String objectName,
			DomainObjTypeWrapper objTypeWrapper) throws ObjectNotFoundException, ISPException;

	/**
	 * Recipients with permission and those with inherited permission are listed separately, each
	 * for users and for groups.
	 */
	List<UserRef> listUsersWithPermissionOnObject(String objectParentPath, String objectName,
			DomainObjTypeWrapper objectTypeWrapper) throws ObjectNotFoundException, ISPException;

	List<GroupRef> listGroupsWithPermissionOnObject(String objectParentPath, String objectName,
			DomainObjTypeWrapper objectTypeWrapper) throws ObjectNotFoundException, ISPException;

	List<UserRef> listUsersWithInheritedPermissionOnObject(String objectParentPath, String objectName,
			DomainObjTypeWrapper objectTypeWrapper) throws ObjectNotFoundException, ISPException;

	List<GroupRef> listGroupsWithInheritedPermissionOnObject(String objectParentPath, String objectName,
			DomainObjTypeWrapper objectTypeWrapper) throws ObjectNotFoundException, ISPException;

	/**
	 * These calls work the other way round: for one user or group they list the objects with
	 * effective or direct permission.
	 */
	List<DomainObjInfo> listDomainObjectsWithEffectivePermissionForUser(UserRef userRef) throws ISPException;

	List<DomainObjInfo> listDomainObjectsWithEffectivePermissionForGroup(GroupRef groupRef) throws ISPException;

	List<DomainObjInfo> listDomainObjectsWithDirectPermissionForUser(UserRef userRef) throws ISPException;

	List<DomainObjInfo> listDomainObjectsWithDirectPermissionForGroup(GroupRef groupRef) throws ISPException;

	/**
	 * Takes the object's name, type and parent path in that order, unlike the calls above. The
	 * filters, sort type, reverse flag, result limit and recipient type shape the FetchACEResult,
	 * and listRecipientsWithoutPermissionOnObject takes the same parameters.
	 */
	FetchACEResult listRecipientsWithPermissionOnObject(String objectName, DomainObjTypeWrapper objectType,
			String objectParentPath, List<UMFilterValue> filterList, UMFilterTypeWrapper sortByType, boolean isReverseOrder,
			int maxResultsToFetch, RecipientTypeWrapper recipientType) throws ISPException;

	FetchACEResult listRecipientsWithoutPermissionOnObject(String objectName, DomainObjTypeWrapper objectType,
			String objectParentPath, List<UMFilterValue> filterList, UMFilterTypeWrapper sortByType, boolean isReverseOrder,
			int maxResultsToFetch, RecipientTypeWrapper recipientType) throws ISPException;

	/**
	 * Answers with a boolean for a named service rather than through an exception.
	 */
	boolean checkPermissionOnService(String serviceName) throws ISPException;

	/**
	 * @return true when the credential may take the action on the named object, false when its
	 *         user holds no permission on it; the other refusals are ISPExceptions
	 */
	boolean authorize(String encryptCred, AccessActionWrapper accessActionWrapper,
			DomainConfigAccessObjectWrapper accessObjTypeWrapper, String accessObjName) throws ISPException;

	/** Registers a listener of the change events that the service broadcasts. */
	void registerListener(CallbackHandler callbackHandler);
}
