package com.valmeto.isp.domainconfigurationservice;

import com.valmeto.core.exception.IllegalArgumentException;
import com.valmeto.core.exception.ValidationException;
import com.valmeto.isp.common.utilities.ClassUtility;
import com.valmeto.isp.common.utilities.DateUtility;
import com.valmeto.isp.common.utilities.ListUtility;
import com.valmeto.isp.common.utilities.StringUtility;
import com.valmeto.isp.corecommon.CcmMsg;
import com.valmeto.isp.corecommon.applicationserviceplugins.ApplicationServiceConstants;
import com.valmeto.isp.corecommon.core.DomainInfo;
import com.valmeto.isp.corecommon.core.NodeInfo;
import com.valmeto.isp.corecommon.core.NodeResources;
import com.valmeto.isp.corecommon.crypto.PcsfCryptographer;
import com.valmeto.isp.corecommon.exceptions.ISPException;
import com.valmeto.isp.corecommon.exceptions.ISPHardException;
import com.valmeto.isp.corecommon.exceptions.ISPInternalException;
import com.valmeto.isp.corecommon.isputilities.CoreServiceClientFactory;
import com.valmeto.isp.corecommon.isputilities.EnumUtility;
import com.valmeto.isp.corecommon.isputilities.IMFUtility;
import com.valmeto.isp.corecommon.pluginloader.PluginException;
import com.valmeto.isp.corecommon.syncronization.Monitor;
import com.valmeto.isp.corecommon.validator.ConfigurationValidatorManager;
import com.valmeto.isp.domainconfigurationservice.broadcast.DomainConfigurationServiceBroadcaster;
import com.valmeto.isp.domainconfigurationservice.domainmetadatamapping.DomainMetadataMapping;
import com.valmeto.isp.domainconfigurationservice.domainmetadatamapping.MappingEntry;
import com.valmeto.isp.domainconfigurationservice.domainmetadatastorage.DomainMetadataRepoRequestQueue;
import com.valmeto.isp.domainconfigurationservice.domainmetadatastorage.DomainMetadataStorage;
import com.valmeto.isp.domainconfigurationservice.domainmetadatastorage.DomainMetadataStorageImpl;
import com.valmeto.isp.domainconfigurationservice.domainmetadatastorage.DomainObjectMappingLocate;
import com.valmeto.isp.domainconfigurationservice.domainmetadatastorage.exceptions.DomainMetadataStorageException;
import com.valmeto.isp.domainconfigurationservice.exceptions.DomainConfigurationServiceException;
import com.valmeto.isp.domainconfigurationservice.exceptions.DuplicateEntryException;
import com.valmeto.isp.domainconfigurationservice.exceptions.FolderNotEmptyException;
import com.valmeto.isp.domainconfigurationservice.exceptions.ObjectNotFoundException;
import com.valmeto.isp.domainconfigurationservice.injection.DCSPrivilegeEnforcementAspect;
import com.valmeto.isp.domainconfigurationservice.injection.DomainConfAuditAspect;
import com.valmeto.isp.domainconfigurationservice.injection.DomainConfigurationTestAspect;
import com.valmeto.isp.domainconfigurationservice.injection.PermissionCheckerComponent;
import com.valmeto.isp.domainconfigurationservice.injection.PermissionCheckerComponentImpl;
import com.valmeto.isp.domainconfigurationservice.plugin.DomainConfigurationPluginLoader;
import com.valmeto.isp.interfaces.common.AccessAction;
import com.valmeto.isp.interfaces.common.AccessActionWrapper;
import com.valmeto.isp.interfaces.common.DomainConfigAccessObject;
import com.valmeto.isp.interfaces.common.DomainConfigAccessObjectWrapper;
import com.valmeto.isp.interfaces.domainconfigurationservice.DomainObjInfo;
import com.valmeto.isp.interfaces.domainconfigurationservice.DomainObjTypeWrapper;
import com.valmeto.isp.interfaces.domainconfigurationservice.ISPApplicationServiceConfigurationPlugin;
import com.valmeto.isp.interfaces.domainconfigurationservice.impl.DomainObjInfoImpl;
import com.valmeto.isp.interfaces.domainservice.ServiceDetails;
import com.valmeto.isp.interfaces.licensing.LicenseLocate;
import com.valmeto.isp.interfaces.usermanagement.FetchACEResult;
import com.valmeto.isp.interfaces.usermanagement.RecipientTypeWrapper;
import com.valmeto.isp.interfaces.usermanagement.UMAccessControlEntity;
import com.valmeto.isp.interfaces.usermanagement.UMFilterTypeWrapper;
import com.valmeto.isp.interfaces.usermanagement.UMFilterValue;
import com.valmeto.isp.interfaces.usermanagement.UnionedPrivilegeOnInstance;
import com.valmeto.isp.interfaces.usermanagement.impl.FetchACEResultImpl;
import com.valmeto.isp.licensingservice.LicenseUtility;
import com.valmeto.isp.logservice.LogServiceImpl;
import com.valmeto.isp.logservice.logserviceclient.LogServiceLogger;
import com.valmeto.isp.logservice.logserviceclient.log4j.LogServiceLog4JAppender;
import com.valmeto.isp.logservice.utilities.RepositoryUtility;
import com.valmeto.isp.metadata.common.GroupRef;
import com.valmeto.isp.metadata.common.IdObj;
import com.valmeto.isp.metadata.common.NodeAddress;
import com.valmeto.isp.metadata.common.NodeRef;
import com.valmeto.isp.metadata.common.OptionGroup;
import com.valmeto.isp.metadata.common.UserRef;
import com.valmeto.isp.metadata.common.impl.GroupRefImpl;
import com.valmeto.isp.metadata.common.impl.UserRefImpl;
import com.valmeto.isp.metadata.domainconfigurationservice.ApplicationService;
import com.valmeto.isp.metadata.domainconfigurationservice.DomainNode;
import com.valmeto.isp.metadata.domainconfigurationservice.DomainObjType;
import com.valmeto.isp.metadata.domainconfigurationservice.DomainObjectLocate;
import com.valmeto.isp.metadata.domainconfigurationservice.Folder;
import com.valmeto.isp.metadata.domainconfigurationservice.Grid;
import com.valmeto.isp.metadata.domainconfigurationservice.NodeResource;
import com.valmeto.isp.metadata.domainconfigurationservice.Service;
import com.valmeto.isp.metadata.domainconfigurationservice.ServiceRef;
import com.valmeto.isp.metadata.domainconfigurationservice.WebAppProcess;
import com.valmeto.isp.metadata.domainservice.HttpsInfo;
import com.valmeto.isp.metadata.domainservice.LinkedDomain;
import com.valmeto.isp.metadata.domainservice.NodeConfig;
import com.valmeto.isp.metadata.domainservice.WorkerNodeConfig;
import com.valmeto.isp.metadata.licensing.License;
import com.valmeto.isp.metadata.logservice.LogServiceProcess;
import com.valmeto.isp.metadata.logservice.impl.LogServiceProcessImpl;
import com.valmeto.isp.usermanagementservice.UserManagementService;
import com.valmeto.isp.usermanagementservice.common.GroupNode;
import com.valmeto.isp.usermanagementservice.common.IdentificationKey;
import com.valmeto.isp.usermanagementservice.common.UserManagementUtilities;
import com.valmeto.isp.usermanagementservice.ssoclient.Credential;
import com.valmeto.messages.InfaMessage;
import com.valmeto.pcsf.authenticationframework.AuthenticationInfo;
import com.valmeto.pcsf.servicesframework.CallbackHandler;
import com.valmeto.pcsf.servicesframework.service.ServiceContext;
import com.valmeto.powercenter.sdk.repository.IFolder;
import com.valmeto.powercenter.sdkint.repository.IClientRepository;
import com.valmeto.repository.models.permission.ACE;
import com.valmeto.repository.models.permission.Permission;
import com.valmeto.repository.models.permission.Recipient;
import com.valmeto.repository.models.permission.RecipientType;
import com.valmeto.repository.models.permission.impl.ACEImpl;
import com.valmeto.repository.models.permission.impl.RecipientImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

public class DomainConfigurationServiceImpl extends DomainConfigurationServiceBase implements DomainConfigurationServiceInternal {

	protected static final String DOMAIN_CONFIGURATION_SERVICE_REPO_NAMESPACE_NAME = "DomainConfigurationService";

	private static DomainConfigurationServiceImpl INSTANCE = null;

	public static Logger DCSLogger = null;

	private static DomainMetadataStorageImpl domainMetadataStorage = null;

	private static DomainMetadataMapping domainMetadataMapping = null;

	private static DomainConfigurationPluginLoader dcsPluginLoader = null;

	private DomainConfigurationServiceBroadcaster broadcaster = null;

	private static DomainNodeConfigurationImpl domainNodeConfig = null;

	private static GridConfigurationImpl gridConfig = null;

	private static ServiceConfigurationImpl serviceConfig = null;

	private static FolderConfigurationImpl folderConfig = null;

	private static LicenseConfigurationImpl licenseConfig = null;

	private static PermissionCheckerComponent dcsPermissionChecker = null;

	public DomainConfigurationServiceImpl() {
		super();
		assert INSTANCE == null;
		INSTANCE = this;
		DCSLogger = createLog4JLogger();
	}

	static DomainConfigurationServiceImpl getInstance() {
		return INSTANCE;
	}

	public void init() throws ISPException {

		// Will log Initialization start.
		System.out.println(CcmMsg.DOMAIN_CONFIG_SERVICE_INIT_CALLED.getInfaMessage(DateUtility.toMillisString(new Date())).getMessage());

		NodeRef nodeRef = domainService.getLocalNodeRef();

		appendLogServiceLogger(nodeRef);

		// Registering the DomainConfigurationService logger to log initializaion related events to repository
		registerDomainConfigServiceLogger(nodeRef.getNodeName());

		LogServiceLogger.info(DcsMsg.LOADING_DOMAIN_CONFIGURATION.getInfaMessage(DomainInfo.getInstance().getDomainName()), null);

		DomainConfigurationPluginLoader pluginLoader = null;
		try {
			pluginLoader = new DomainConfigurationPluginLoader();
		} catch (PluginException e) {
			InfaMessage fatal = DcsMsg.getInfaMessage(DcsMsg.PLUGINS_LOAD_FAILURE);
			LogServiceLogger.fatal(fatal, e);
			throw new ISPHardException(e, DcsMsg.PLUGINS_LOAD_FAILURE);
		}

		PermissionCheckerComponent permissionComponent = new PermissionCheckerComponentImpl();
		permissionComponent.setDomainConfigService(this);
		init(pluginLoader, permissionComponent);

		NodeInfo nodeInfo = NodeInfo.getInstance();
		DomainNode node = null;
		synchronized (Monitor.METADATA) {
			node = domainNodeConfig.getDomainNode(nodeInfo.getNodeName());
		}

		NodeConfig nodeConfig = nodeInfo.getNodeConfig();
		registerDomainNode(node, nodeConfig.getAddress(), "Administrator", "Native", true, nodeConfig.getOptions(), nodeConfig.getResources(),
				nodeConfig.getPredefinedResources(), null, true);
		LogServiceLogger.info(DcsMsg.LOADING_DOMAIN_CONFIGURATION_SUCCESSFUL.getInfaMessage(DomainInfo.getInstance().getDomainName()), null);

		LogServiceLogger.unregisterLogger();
	}

	public void init(DomainConfigurationPluginLoader pluginLoader, PermissionCheckerComponent permissionComponent) {

		//
		// Component level basic initialization
		//

		broadcaster = new DomainConfigurationServiceBroadcaster(this);

		domainMetadataStorage = new DomainMetadataStorageImpl();
		domainMetadataStorage.setDomainRepository(domainRepositoryService);

		domainMetadataMapping = new DomainMetadataMapping(domainMetadataStorage.listDomainFolderTree());
		dcsPluginLoader = pluginLoader;

		domainNodeConfig = new DomainNodeConfigurationImpl();
		gridConfig = new GridConfigurationImpl();
		serviceConfig = new ServiceConfigurationImpl(DomainInfo.getInstance().getDomainName());

		folderConfig = new FolderConfigurationImpl();
		licenseConfig = new LicenseConfigurationImpl();
		dcsPermissionChecker = permissionComponent;
	}

	@Override
	public void disableService() {

		// Will log the Deinitialization start.
		System.out.println(CcmMsg.DOMAIN_CONFIG_SERVICE_DEINIT_CALLED.getInfaMessage(DateUtility.toMillisString(new Date())).getMessage());

		domainMetadataStorage = null;
		domainMetadataMapping = null;
		dcsPluginLoader = null;
		domainNodeConfig = null;
		gridConfig = null;
		serviceConfig = null;
		folderConfig = null;
		licenseConfig = null;

	}

	/*
	 * This function will register DomainConfigurationService logger with the Log Manger. This will help in logging initializaion related events in repository
	 * using DomainConfigurationService logger.
	 */
	private void registerDomainConfigServiceLogger(String nodeName) {
		LogServiceLogger.registerLogger(nodeName, "Domain", CcmMsg.DOMAIN_CONFIG_LOG_CONTEXT.getInfaMessage().getMessage(),
				new ArrayList<>());
	}

	/*
	 * [Static function] return object of domainMetadataStorage for reading/writing data to metadata storage
	 */
	public static DomainMetadataStorage getDomainMetadataStorageInstance() {
		return domainMetadataStorage;
	}

	/*
	 * [Static function] return object of metadataMapping for reading mapping from name to object
	 */
	public static DomainMetadataMapping getDomainMetadataMappingInstance() {
		return domainMetadataMapping;
	}

	public static DomainConfigurationPluginLoader getDCSPluginLoader() {
		return dcsPluginLoader;
	}

	public static void setDCSPluginLoader(DomainConfigurationPluginLoader dcsPluginLoader) {
		DomainConfigurationServiceImpl.dcsPluginLoader = dcsPluginLoader;
	}

	public static void setDCSPermissionChecker(PermissionCheckerComponent permissionComp) {
		DomainConfigurationServiceImpl.dcsPermissionChecker = permissionComp;
	}

	/*
	 * This function will create logger object for DCS.
	 */
	private Logger createLog4JLogger() {
		return Logger.getLogger(DOMAIN_CONFIGURATION_SERVICE_REPO_NAMESPACE_NAME);
	}

	/*
	 * This function will append LogSericeLog4JAppender to DCS logger.This helps in logging to repository using Log Service.
	 */
	private void appendLogServiceLogger(NodeRef nodeRef) {
		LogServiceLog4JAppender logServiceAppender = new LogServiceLog4JAppender();
		logServiceAppender.setClientNode(nodeRef.getNodeName());
		logServiceAppender.setServiceName(DOMAIN_CONFIGURATION_SERVICE_REPO_NAMESPACE_NAME);
		logServiceAppender.setServiceType("Domain");
		logServiceAppender.setUser(DOMAIN_CONFIGURATION_SERVICE_REPO_NAMESPACE_NAME);
		logServiceAppender.setNodeInfo(nodeRef);
		String appenderName = LogServiceLog4JAppender.class.getName();
		logServiceAppender.setName(appenderName);
		logServiceAppender.activateOptions();
		DCSLogger.addAppender(logServiceAppender);
	}

	/**
	 * Add a domain node to domain.
	 * 
	 * @param node
	 *            node to be added
	 * @param destPath
	 *            the path of the folder which node is to be added to
	 * @throws DuplicateEntryException
	 *             If an existing node of same name gets added
	 * @throws ISPException
	 *             If an error occurs in markup
	 * @throws ObjectNotFoundException
	 *             If the specified destination folder does not exist
	 */

	public void addDomainNode(DomainNode node, String destPath) throws DuplicateEntryException, ObjectNotFoundException, ISPException {
		DCSPrivilegeEnforcementAspect.aspectOf().hasNodeAndGridOperationsPrivileges();

		if (node == null || StringUtility.isEmpty(destPath)) {
			throw new ISPException(CcmMsg.INVALID_ARGUMENT);
		}
		dcsPermissionChecker.authorizeUserAccess(destPath, EnumUtility.DC_ACCESS_FOLDER, EnumUtility.ACCESS_ACTION_WRITE);
		try {
			synchronized (Monitor.METADATA) {
				Monitor.METADATA.waitOnUpdates();
				this.domainNodeConfig.addDomainNode(node, destPath);
			}
			this.broadcaster.broadcastEvent("NODE_ADDED_EVENT_ACTION", node);
		} finally {
			Monitor.METADATA.notifyUpdateDone();
		}
	}

	/**
	 * Add one or more resources to node. the given resources will be added to a node.
	 * 
	 * @param domainNodeName
	 *            , assigned to resources
	 * @param nodeResources
	 *            an array of resources to be added
	 * @throws ObjectNotFoundException
	 *             If the specified node does not exist in domain.
	 * @throws DuplicateEntryException
	 *             If the specified resources already exist on the specified node
	 * @throws ISPException
	 *             if other markup errors occur
	 */
	public void addNodeResources(String domainNodeName, List<NodeResource> nodeResources) throws ObjectNotFoundException, DuplicateEntryException,
			ISPException {
		DCSPrivilegeEnforcementAspect.aspectOf().hasNodeAndGridOperationsPrivileges();

		if (nodeResources == null || StringUtility.isEmpty(domainNodeName)) {
			throw new ISPException(CcmMsg.INVALID_ARGUMENT);
		}
		dcsPermissionChecker.authorizeUserAccess(domainNodeName, EnumUtility.DC_ACCESS_DOMAINNODE, EnumUtility.ACCESS_ACTION_WRITE);

		try {
			synchronized (Monitor.METADATA) {
				Monitor.METADATA.waitOnUpdates();
				this.domainNodeConfig.addNodeResources(domainNodeName, nodeResources);
			}
			this.broadcaster.broadcastEvent("NODE_UPDATED_EVENT_ACTION", this.domainNodeConfig
					.getDomainNode(domainNodeName));
		} finally {
			Monitor.METADATA.notifyUpdateDone();
		}
	}

	/**
	 * Obtain domain node by specifying the node name.
	 * 
	 * @param node
	 *            name
	 * @return Domain node of the specified name
	 * @throws ObjectNotFoundException
	 *             If the specified node cannot be found in domain
	 * @throws ISPException
	 *             if any other markup errors occur
	 */
	public DomainNode getDomainNode(String domainNode) throws ObjectNotFoundException, ISPException {
		if (StringUtility.isEmpty(domainNode)) {
			throw new ObjectNotFoundException(CcmMsg.INVALID_ARGUMENT);
		}
		dcsPermissionChecker.authorizeUserAccess(domainNode, EnumUtility.DC_ACCESS_DOMAINNODE, EnumUtility.ACCESS_ACTION_READ);
		DomainNode resultNode = null;
		synchronized (Monitor.METADATA) {
			resultNode = this.domainNodeConfig.getDomainNode(domainNode);
		}
		return resultNode;
	}

	/**
	 * list names of all the nodes in domain.
	 * 
	 * @throws ISPException
	 *             if any other errors occur
	 */
	public List<String> listDomainNodeNames() throws ISPException {
		dcsPermissionChecker.authorizeUserAccess("", EnumUtility.DC_ACCESS_FOLDER, EnumUtility.ACCESS_ACTION_LIST);
		List<String> resultNodes = null;
		synchronized (Monitor.METADATA) {
			resultNodes = domainNodeConfig.listDomainNodeNames();
		}
		return resultNodes;
	}

	/**
	 * list all the nodes in domain.
	 * 
	 * @throws ISPException
	 *             if any other errors occur
	 */
	public List<DomainNode> listDomainNodes() throws ISPException {
		dcsPermissionChecker.authorizeUserAccess("", EnumUtility.DC_ACCESS_FOLDER, EnumUtility.ACCESS_ACTION_LIST);
		List<DomainNode> resultNodes = null;
		synchronized (Monitor.METADATA) {
			resultNodes = domainNodeConfig.listDomainNodes();
		}
		return resultNodes;
	}

	/**
	 * This function will add a node to the domain.If it is a gateway node then additional logService information is set
	 * 
	 * @param domainNode
	 * @param address
	 * @param userName
	 * @param namespace
	 * @param isGateway
	 * @param optionGroups
	 * @param resources
	 * @param predefines
	 * @throws ISPException
	 */
	@Override
	public void registerDomainNode(DomainNode domainNode, NodeAddress address, String userName, String namespace, boolean isGateway,
			List<OptionGroup> optionGroups, List<NodeResource> resources, List<NodeResource> predefines, String logDir, boolean isResetHostPort)
			throws ISPException {

		boolean modified = false;

		if (!domainNode.isAssociated()) {
			if (ListUtility.isEmpty(optionGroups)) {
				Object[] args = { domainNode.getName() };
				registerDomainConfigServiceLogger("");
				InfaMessage err = DcsMsg.getInfaMessage(DcsMsg.DOMAIN_NODE_ASSOCIATE_NO_OPTION_GROUPS, args);
				LogServiceLogger.error(err, null);
				LogServiceLogger.unregisterLogger();
				throw new ISPException(err);
			}
			associateNode(domainNode, address, userName, namespace, isGateway, optionGroups, resources, predefines, logDir);
			modified = true;
		}
		else {

			if (NodeInfo.getInstance().getNodeName().equalsIgnoreCase(domainNode.getName())) {
				if (!domainNode.isPortal()) {
					domainNode.setPortal(true);
					modified = true;
				}
			}

			if (!StringUtility.isEmpty(logDir) && domainNode.isPortal()) {
				setupLogService(domainNode, logDir);
				modified = true;
			}

			if (!predefines.isEmpty()) {
				if (!NodeResources.isSameResources(domainNode.getPredefineResources(), predefines)) {
					domainNode.getPredefineResources().clear();
					domainNode.getPredefineResources().addAll(predefines);
					modified = true;
				}
			}

			if (isResetHostPort) {
				// reset host and ports from the given address
				if (domainNode.getAddress().getHttpPort() != address.getHttpPort()) {
					domainNode.getAddress().setHttpPort(address.getHttpPort());
					modified = true;
				}

				if (domainNode.getAddress().getPort() != address.getPort()) {
					domainNode.getAddress().setPort(address.getPort());
					modified = true;
				}

				if (!domainNode.getAddress().getHost().equals(address.getHost())) {
					domainNode.getAddress().setHost(address.getHost());
					modified = true;
				}
			}
			if (modified) {
				this.updateDomainNodeMetadata(domainNode);
			}
		}
	}

	public void removeDomainNode(String nodeName) throws ObjectNotFoundException, ISPException {
		try {
			DomainConfigurationTestAspect.aspectOf().testRemoveDomainNodeStart();
			DCSPrivilegeEnforcementAspect.aspectOf().hasNodeAndGridOperationsPrivileges();

			if (StringUtility.isEmpty(nodeName)) {
				throw new ISPException(CcmMsg.INVALID_ARGUMENT);
			}
			String parentPath = getObjectFolderPath(nodeName, EnumUtility.DOMAIN_OBJ_DOMAIN_NODE);
			dcsPermissionChecker.authorizeUserAccess(parentPath, EnumUtility.DC_ACCESS_FOLDER, EnumUtility.ACCESS_ACTION_WRITE);
			try {
				List<ApplicationService> modifiedServices;
				synchronized (Monitor.METADATA) {
					Monitor.METADATA.waitOnUpdates();

					DomainMetadataRepoRequestQueue queue = new DomainMetadataRepoRequestQueue();
					domainNodeConfig.pushRemoveNodeRequestToQueue(nodeName, queue);
					this.pushRemoveNodeFromGridRequestsToQueue(nodeName, queue);
					modifiedServices = this.pushRemoveNodeFromServicesRequestsToQueue(nodeName, queue);
					DomainConfigurationServiceImpl.getDomainMetadataStorageInstance().commitQueue(queue);
					this.domainNodeConfig.removeDomainNodeFromCache(nodeName);
				}

				for (ApplicationService service : modifiedServices) {
					this.broadcaster.broadcastEvent("SERVICE_UPDATED_EVENT_ACTION", service);
				}
				this.broadcaster.broadcastEvent("NODE_REMOVED_EVENT_ACTION", nodeName, this.domainNodeConfig
						.listGatewayNodes());
			} catch (DomainMetadataStorageException e) {
				DCSLogger.error(e.getMessage(), e);
				throw new ISPException(e.getInfaMessage());
			} finally {
				Monitor.METADATA.notifyUpdateDone();
			}
		} finally {
			DomainConfigurationTestAspect.aspectOf().testRemoveDomainNodeEnd();
		}
	}

	/**
	 * Remove the given node from grids it is associated with
	 * 
	 * @param nodeName
	 *            name of the node to be removed
	 */

	private void pushRemoveNodeFromGridRequestsToQueue(String nodeName, DomainMetadataRepoRequestQueue queue) throws ObjectNotFoundException, ISPException {
		Grid grid = null;
		Collection<String> gridList = gridConfig.listGridNames();
		// List all grids and their nodes to see whether node to be removed is included
		for (String gridName : gridList) {
			List<String> nodeList = new ArrayList<String>();
			grid = gridConfig.getGrid(gridName);
			nodeList.addAll(grid.getNodes());
			// If nodelist length is 0 continue
			if (nodeList.size() == 0) {
				continue;
			}
			for (String node : nodeList) {
				if (!nodeName.equalsIgnoreCase(node)) {
					continue;
				}
				grid.getNodes().remove(node);
				gridConfig.pushUpdateGridRequestToQueue(grid, queue);
				break;
			}
		}
	}

	/**
	 * Remove the node corresponding to node name from processes of services it is associated with
	 * 
	 * @param nodeName
	 *            name of the node to be removed
	 * @return modifiedServices list of services that have been modified after removing the node
	 */
	private List<ApplicationService> pushRemoveNodeFromServicesRequestsToQueue(String nodeName, DomainMetadataRepoRequestQueue queue) throws ISPException {

		List<ApplicationService> modifiedServices = new ArrayList<ApplicationService>();
		ApplicationService service = null;
		Collection<String> serviceList = serviceConfig.listServiceNames();

		// Find the services which contain process on the removed node
		// and remove those processes
		for (String serviceName : serviceList) {
			service = serviceConfig.getService(serviceName);
			ApplicationService clonedService = (ApplicationService) IMFUtility.clone(service);

			Iterator<com.valmeto.isp.metadata.domainconfigurationservice.Process> processIterator = clonedService.getServiceProcesses().iterator();
			com.valmeto.isp.metadata.domainconfigurationservice.Process process;
			while (processIterator.hasNext()) {
				process = processIterator.next();
				if (!process.getNode().equalsIgnoreCase(nodeName)) {
					continue;
				}
				processIterator.remove();

				serviceConfig.pushServiceRequestToQueue(clonedService, queue, ServiceConfiguration.RequestType.UPDATE, null);
				modifiedServices.add(clonedService);
				break;
			}
		}

		return modifiedServices;
	}

	/**
	 * Remove one or more resources to a node.
	 * 
	 * @param domainNodeName
	 *            , assigned to resources
	 * @param nodeResources
	 *            an array of resources to be removed
	 * @throws ObjectNotFoundException
	 *             If the specified node does not exist in domain.
	 * @throws ISPException
	 *             if other markup errors occur
	 */
	public void removeNodeResources(String domainNodeName, List<NodeResource> nodeResources) throws ObjectNotFoundException, ISPException {
		DCSPrivilegeEnforcementAspect.aspectOf().hasNodeAndGridOperationsPrivileges();

		if (StringUtility.isEmpty(domainNodeName) || nodeResources == null) {
			throw new ISPException(CcmMsg.INVALID_ARGUMENT);
		}
		dcsPermissionChecker.authorizeUserAccess(domainNodeName, EnumUtility.DC_ACCESS_DOMAINNODE, EnumUtility.ACCESS_ACTION_WRITE);
		try {
			synchronized (Monitor.METADATA) {
				Monitor.METADATA.waitOnUpdates();
				this.domainNodeConfig.removeNodeResources(domainNodeName, nodeResources);
			}
			this.broadcaster.broadcastEvent("NODE_UPDATED_EVENT_ACTION", this.domainNodeConfig
					.getDomainNode(domainNodeName));
		} finally {
			Monitor.METADATA.notifyUpdateDone();
		}
	}

	/*
	 * This function will associate a domain node.
	 * 
	 * @param DomainNode domainNode - Domain node object
	 * 
	 * @param NodeAddress address - Node address
	 * 
	 * @param String userName - Username
	 * 
	 * @param String namespace - namespace
	 * 
	 * @param boolean isGateway - Flag specifying whether the node is a gateway node or not
	 * 
	 * @param List<OptionGroup> optionGroups - options for updating node
	 * 
	 * @param List<NodeResource> resources - node resources
	 * 
	 * @param List<NodeResource> predefines - predefined node resources
	 * 
	 * @param String logDir - gateway node's logservice process directory
	 * 
	 * @throws ISPException
	 */
	@Override
	public void associateNode(DomainNode domainNode, NodeAddress address, String userName, String namespace, boolean isGateway,
			List<OptionGroup> optionGroups, List<NodeResource> resources, List<NodeResource> predefines, String logDir) throws ISPException {

		UserRef nodeuserRef = new UserRefImpl();
		nodeuserRef.setName(userName);
		nodeuserRef.setSecurityDomain(namespace);
		domainNode.setUser(nodeuserRef);
		domainNode.setAddress(address);
		domainNode.setPortal(isGateway);
		domainNode.getNodeOptions().clear();
		domainNode.getPredefineResources().clear();
		domainNode.getResource().clear();
		domainNode.getNodeOptions().addAll(optionGroups);
		domainNode.getPredefineResources().addAll(predefines);
		domainNode.getResource().addAll(resources);
		domainNode.setAssociated(true);
		if (Credential.nodeCredential == null) {
			updateDomainNodeMetadata(domainNode);
		} else {
			updateDomainNode(domainNode);
		}

		if (domainNode.isPortal() && !StringUtility.isEmpty(logDir)) {
			setupLogService(domainNode, logDir);
		}
	}

	// Set up the logService directory for the node
	public void setupLogService(DomainNode domainNode, String logDirectory) throws ISPException {
		LogServiceImpl logservice = LogServiceImpl.getInstance();
		LogServiceProcess logServiceProcess = logservice.getLogServiceProcess(domainNode.getName());

		if (logServiceProcess != null) {
			logServiceProcess.setLogServiceDirectory(logDirectory);
		} else {
			logServiceProcess = new LogServiceProcessImpl();
			logServiceProcess.setLogServiceDirectory(logDirectory);
			logServiceProcess.setNode(domainNode.getName());
			logservice.addLogServiceProcess(domainNode.getName());
		}

		logservice.updateLogServiceProcess(domainNode.getName(), logServiceProcess);
	}

	// Unassociate node
	public void unassociateDomainNode(DomainNode domainNode) throws ObjectNotFoundException, ISPException {
		DCSPrivilegeEnforcementAspect.aspectOf().hasNodeAndGridOperationsPrivileges();
		dcsPermissionChecker.authorizeUserAccess(domainNode.getName(), EnumUtility.DC_ACCESS_DOMAINNODE, EnumUtility.ACCESS_ACTION_WRITE);

		domainNode.setAddress(null);
		domainNode.getNodeOptions().clear();
		domainNode.getPredefineResources().clear();
		domainNode.getResource().clear();
		Boolean wasPortal = false;

		try {
			domainNode.setAssociated(false);
			if (domainNode.isPortal()) {
				this.removeLogService(domainNode);
				this.removeAdminConsoleProcess(domainNode.getName());
				wasPortal = true;
			}
			domainNode.setPortal(false);
			this.updateDomainNode(domainNode);
			if (wasPortal) {
				this.broadcaster.broadcastEvent("GATEWAY_UPDATED_EVENT_ACTION", this.domainNodeConfig
						.listGatewayNodes());
			}
		} catch (ISPException e) {
			LogServiceLogger.error(e.getInfaMessage(), e);
			throw e;
		}
	}

	/*
	 * This function will remove Log Service.
	 * 
	 * @param domainNode - Domain node for which Log service needs to be removed
	 * 
	 * @throws ISPException
	 */
	public void removeLogService(DomainNode domainNode) throws ISPException {
		LogServiceImpl logservice = LogServiceImpl.getInstance();
		logservice.removeLogServiceProcess(domainNode.getName());
	}

	/*
	 * This function will remove admin console process.
	 * 
	 * @param domainNode - Domain node for which the admin console process needs to be removed
	 * 
	 * @throws ISPException
	 */
	public void removeAdminConsoleProcess(String domainNode) throws ISPException {
		ApplicationService adminConsoleService = this.getService("_AdminConsole");
		List<com.valmeto.isp.metadata.domainconfigurationservice.Process> processes = adminConsoleService.getServiceProcesses();
		boolean processFound = false;
		for (com.valmeto.isp.metadata.domainconfigurationservice.Process process : processes) {
			if (process.getNode().equalsIgnoreCase(domainNode)) {
				processFound = true;
				break;
			}
		}
		if (processFound) {
			List<String> nodeList = new ArrayList<String>();
			nodeList.add(domainNode);
			this.removeServiceProcesses("_AdminConsole", nodeList);
		}
	}

	public void unassociateDomainNode(String nodeName) throws ObjectNotFoundException, ISPException {
		DCSPrivilegeEnforcementAspect.aspectOf().hasNodeAndGridOperationsPrivileges();
		this.unassociateDomainNode(this.getDomainNode(nodeName));
	}

	/**
	 * If a node already exists, update its entry in domain.
	 * 
	 * @param node
	 *            to be updated
	 * @throws ObjectNotFoundException
	 *             If the specified node does not exist in domain.
	 * @throws ISPException
	 *             If any error other than ObjectNotFound occurs
	 */
	public void updateDomainNode(DomainNode node) throws ObjectNotFoundException, ISPException {
		DCSPrivilegeEnforcementAspect.aspectOf().hasNodeAndGridOperationsPrivileges();

		if (node == null) {
			throw new IllegalArgumentException(CcmMsg.INVALID_ARGUMENT);
		}
		dcsPermissionChecker.authorizeUserAccess(node.getName(), EnumUtility.DC_ACCESS_DOMAINNODE, EnumUtility.ACCESS_ACTION_WRITE);
		updateDomainNodeMetadata(node);
	}

	private void updateDomainNodeMetadata(DomainNode node) throws ISPException {
		try {
			// Use case to know if a gateway node is changed to be worker node
			boolean isGatewayChangedToWorker = false;
			synchronized (Monitor.METADATA) {
				Monitor.METADATA.waitOnUpdates();

				if (this.domainNodeConfig.getDomainNode(node.getName()).isPortal() && !node.isPortal()) {
					isGatewayChangedToWorker = true;
				}

				this.domainNodeConfig.updateDomainNode(node);
			}
			this.broadcaster.broadcastEvent("NODE_UPDATED_EVENT_ACTION", node);
			if (node.isPortal() || isGatewayChangedToWorker) {
				this.broadcaster.broadcastEvent("GATEWAY_UPDATED_EVENT_ACTION",
						this.domainNodeConfig.listGatewayNodes());
			}
		} finally {
			Monitor.METADATA.notifyUpdateDone();
		}

	}

	/**
	 * Add a folder in domain tree structure
	 * 
	 * @param folder
	 *            to be added.
	 * @param destPath
	 *            The path of the parent folder which the given folder is to be added to.
	 * @throws DuplicateEntryException
	 *             If a folder of the same name already exists under the given folder path.
	 * @throws ObjectNotFoundException
	 *             If the given parent folder path does not exist in domain.
	 * @throws ISPException
	 *             If any error other than ObjectNotFound occurs
	 * @throws IllegalArgumentException
	 *             When folder is null or folder name parameter is null, or folder path is an empty string, or null, or other invalid type
	 */
	public void addFolder(Folder folder, String destPath) throws DuplicateEntryException, ObjectNotFoundException, ISPException {
		DCSPrivilegeEnforcementAspect.aspectOf().hasFolderOperationsPrivileges();

		validateFolderInput(folder, destPath);
		dcsPermissionChecker.authorizeUserAccess(destPath, EnumUtility.DC_ACCESS_FOLDER, EnumUtility.ACCESS_ACTION_WRITE);

		try {
			synchronized (Monitor.METADATA) {
				Monitor.METADATA.waitOnUpdates();
				this.folderConfig.addFolder(folder, destPath);
			}
		} finally {
			Monitor.METADATA.notifyUpdateDone();
		}
	}

	/**
	 * Obtain a folder in domain tree by specifying path
	 * 
	 * @param pathName
	 *            , absolute path of the folder
	 * @return the folder found in the path
	 * @throws ObjectNotFoundException
	 *             If the folder does not exist
	 * @throws ISPException
	 *             If any other markup errors occur
	 */
	public Folder getFolder(String pathName) throws ObjectNotFoundException, ISPException {

		if (StringUtility.isEmpty(pathName)) {
			throw IllegalArgumentException.createEmptyStringArgumentException(DcsMsg.FOLDER_PATH.getInfaMessage().getMessage());
		}

		Folder resultFolder = null;
		synchronized (Monitor.METADATA) {
			dcsPermissionChecker.authorizeUserAccess(pathName, EnumUtility.DC_ACCESS_FOLDER, EnumUtility.ACCESS_ACTION_READ);
			resultFolder = this.folderConfig.getFolder(pathName);
		}
		return resultFolder;
	}

	/**
	 * list names of all folders in domain.
	 * 
	 * @throws ISPException
	 *             if any other markup errors occur
	 */
	public List<String> listFolders() throws ISPException {
		dcsPermissionChecker.authorizeUserAccess("", EnumUtility.DC_ACCESS_FOLDER, EnumUtility.ACCESS_ACTION_LIST);
		List<String> resultFolders = null;
		synchronized (Monitor.METADATA) {
			resultFolders = this.folderConfig.listFolders();
		}
		return resultFolders;
	}

	/**
	 * This API helps to move an object from one source folder to another folder
	 * 
	 * @param DomainObjTypeWrapper
	 *            objType : Domain object type . valid values are SERVICE, LICENSE, FOLDER, GRID and DOMAIN_NODE.
	 * @param String
	 *            srcPath : valid source absolute path of object
	 * @param String
	 *            destPath : valid destination folder
	 * @throws ISPException
	 *             : hard from core api / soft for markup or msegQA errors
	 */
	@Override
	public void moveObj(DomainObjTypeWrapper objType, String srcPath, String destPath) throws ObjectNotFoundException, ISPException {

		// Validate input parameters and leave if they are not valid
		if (objType == null || StringUtility.isEmpty(srcPath) || StringUtility.isEmpty(destPath)) {
			throw new ISPException(CcmMsg.INVALID_ARGUMENT);
		}

		// Extract parent folder path and object name from srcPath
		String parentPath = null;
		String objName = null;

		int lastFolderDelimiter = srcPath.lastIndexOf("/");
		if (lastFolderDelimiter == -1) {
			throw new ISPException(CcmMsg.INVALID_ARGUMENT);
		}

		if (lastFolderDelimiter == 0) {
			parentPath = "/";
		} else {
			parentPath = srcPath.substring(0, lastFolderDelimiter);
		}

		if (parentPath.equals(destPath)) {
			return;
		}
		objName = srcPath.substring(lastFolderDelimiter + 1);

		dcsPermissionChecker.authorizeUserAccess(parentPath, EnumUtility.DC_ACCESS_FOLDER, EnumUtility.ACCESS_ACTION_WRITE);
		dcsPermissionChecker.authorizeUserAccess(destPath, EnumUtility.DC_ACCESS_FOLDER, EnumUtility.ACCESS_ACTION_WRITE);

		try {
			// Lock all metadata instances and move the object in a thread safe way.
			synchronized (Monitor.METADATA) {

				// Wait for any updates to be over
				Monitor.METADATA.waitOnUpdates();

				switch (objType.getDomainObjType()) {
				case FOLDER:
					this.folderConfig.moveObj(srcPath, destPath);
					break;
				case DOMAIN_NODE:
					this.domainNodeConfig.moveObj(objName, parentPath, destPath);
					break;
				case SERVICE:
					this.serviceConfig.moveObj(objName, parentPath, destPath);
					break;
				case GRID:
					this.gridConfig.moveObj(objName, parentPath, destPath);
					break;
				case LICENSE:
					this.licenseConfig.moveObj(objName, parentPath, destPath);
					break;
				default:
					throw new IllegalArgumentException(DcsMsg.UNKNOWN_OBJECT_TYPE, objType);
				}
			}
		} finally {
			// notify of updates and unlock monitor
			Monitor.METADATA.notifyUpdateDone();
		}
	}

	/**
	 * This API helps to move an object from one source folder to another folder
	 * 
	 * @param DomainObjTypeWrapper
	 *            objType : Domain object type . valid values are SERVICE, LICENSE, GRID and DOMAIN_NODE.
	 * @param String
	 *            objName : valid name of the object
	 * @param String
	 *            destPath : valid destination folder
	 * @throws ISPException
	 *             : hard from core api / soft for markup or msegQA errors
	 */
	@Override
	public void moveObjWithName(DomainObjTypeWrapper objType, String objName, String destPath) throws ObjectNotFoundException, ISPException {
		try {
			DomainConfAuditAspect.aspectOf().logMoveObjWithNameAuditStart(objType, objName, destPath);

			// Validate input parameters and leave if they are not valid
			if (objType == null || StringUtility.isEmpty(objName) || StringUtility.isEmpty(destPath)) {
				throw new ISPException(CcmMsg.INVALID_ARGUMENT);
			}

			String parentPath = null;
			synchronized (Monitor.METADATA) {
				parentPath = getObjectFolderPath(objName, objType);
			}

			dcsPermissionChecker.authorizeUserAccess(parentPath, EnumUtility.DC_ACCESS_FOLDER, EnumUtility.ACCESS_ACTION_WRITE);
			dcsPermissionChecker.authorizeUserAccess(destPath, EnumUtility.DC_ACCESS_FOLDER, EnumUtility.ACCESS_ACTION_WRITE);

			try {
				// Lock all metadata instances and move the object in a thread safe way.
				synchronized (Monitor.METADATA) {

					// Wait for any updates to be over
					Monitor.METADATA.waitOnUpdates();

					switch (objType.getDomainObjType()) {
					case DOMAIN_NODE:
						this.domainNodeConfig.moveObj(objName, destPath);
						break;
					case SERVICE:
						this.serviceConfig.moveObj(objName, destPath);
						break;
					case GRID:
						this.gridConfig.moveObj(objName, destPath);
						break;
					case LICENSE:
						this.licenseConfig.moveObj(objName, destPath);
						break;
					default:
						throw new IllegalArgumentException(DcsMsg.UNKNOWN_OBJECT_TYPE, objType);
					}
				}
			} finally {
				// notify of updates and unlock monitor
				Monitor.METADATA.notifyUpdateDone();
			}

			DomainConfAuditAspect.aspectOf().logMoveObjWithNameAuditSuccess(objType, objName, destPath);
		} catch (Throwable e) {
			DomainConfAuditAspect.aspectOf().logMoveObjWithNameAuditFailed(objType, objName, destPath);
			throw e;
		}
	}

	/**
	 * Remove a folder specified by path.
	 * 
	 * @param pathName
	 *            , the absolute path of the folder
	 * @throws ObjectNotFoundException
	 *             If the folder specified by the path name does not exist.
	 * @throws FolderNotEmptyException
	 *             If the folder is not empty and has any objects underneath
	 * @throws IllegalArgumentException
	 *             When folder is null or folder name parameter is null, or folder path is an empty string, or null, or other invalid type
	 * @throws ISPException
	 *             If any other markup errors occur
	 */
	public void removeFolder(String pathName) throws ObjectNotFoundException, FolderNotEmptyException, IllegalArgumentException, ISPException {
		DCSPrivilegeEnforcementAspect.aspectOf().hasFolderOperationsPrivileges();

		if (StringUtility.isEmpty(pathName)) {
			throw new ISPException(CcmMsg.INVALID_ARGUMENT);
		}

		try {
			synchronized (Monitor.METADATA) {
				this.folderConfig.getFolder(pathName);

				String parentPath = pathName.substring(0, Math.max(pathName.lastIndexOf("/"), 1));
				dcsPermissionChecker.authorizeUserAccess(parentPath, EnumUtility.DC_ACCESS_FOLDER, EnumUtility.ACCESS_ACTION_WRITE);

				Monitor.METADATA.waitOnUpdates();
				this.folderConfig.removeFolder(pathName);
			}
		} finally {
			Monitor.METADATA.notifyUpdateDone();
		}
	}

	/**
	 * Update a folder located directly under the given parent path.
	 * 
	 * @param folder
	 *            to be updated
	 * @param folderParentPath
	 *            the path of the parent folder
	 * @throws ObjectNotFoundException
	 */
	public void updateFolder(Folder folder, String folderParentPath) throws ObjectNotFoundException, ISPException {
		DCSPrivilegeEnforcementAspect.aspectOf().hasFolderOperationsPrivileges();

		validateFolderInput(folder, folderParentPath);
		String destPath = folderParentPath;
		if (!destPath.endsWith("/")) {
			destPath += "/";
		}
		destPath += folder.getName();
		dcsPermissionChecker.authorizeUserAccess(destPath, EnumUtility.DC_ACCESS_FOLDER, EnumUtility.ACCESS_ACTION_WRITE);

		try {
			synchronized (Monitor.METADATA) {
				Monitor.METADATA.waitOnUpdates();
				this.folderConfig.updateFolder(folder, folderParentPath);
			}
		} finally {
			Monitor.METADATA.notifyUpdateDone();
		}
	}

	/**
	 * Add a grid to domain by specifying the path of the folder which the grid is to be added
	 * 
	 * @param grid
	 * 
	 * @throws DuplicateEntryException
	 *             If a grid of the same name is added to the folder
	 * @throws ISPException
	 * @throws ObjectNotFoundException
	 *             If the specified folder does not exist
	 */
	public void addGrid(Grid grid, String destPath) throws DuplicateEntryException, ObjectNotFoundException, ISPException {
		DCSPrivilegeEnforcementAspect.aspectOf().hasNodeAndGridOperationsPrivileges();

		if (grid == null || StringUtility.isEmpty(destPath)) {
			throw new ISPException(CcmMsg.INVALID_ARGUMENT);
		}
		dcsPermissionChecker.authorizeUserAccess(destPath, EnumUtility.DC_ACCESS_FOLDER, EnumUtility.ACCESS_ACTION_WRITE);

		List<String> nodeArray = grid.getNodes();
		List<String> newNodeList = new ArrayList<String>();

		for (String node : nodeArray) {
			try {
				newNodeList.add(this.domainNodeConfig.getDomainNode(node).getName());
				dcsPermissionChecker.authorizeUserAccess(node, EnumUtility.DC_ACCESS_DOMAINNODE, EnumUtility.ACCESS_ACTION_WRITE);
			} catch (ObjectNotFoundException e) {
				throw new ISPException(CcmMsg.DOMAIN_CONFIG_GRID_NODE_NOT_IN_DOMAIN, grid.getName(), node);
			}
		}

		grid.getNodes().clear();
		grid.getNodes().addAll(newNodeList);

		try {
			synchronized (Monitor.METADATA) {
				Monitor.METADATA.waitOnUpdates();
				this.gridConfig.addGrid(grid, destPath);
			}
		} finally {
			Monitor.METADATA.notifyUpdateDone();
		}
	}

	/**
	 * Obtain a grid by specifying the grid name.
	 * 
	 * @param gridName
	 * @return the grid found
	 * @throws ObjectNotFoundException
	 *             If the grid does not exist.
	 * @throws ISPException
	 *             if other markup errors occur
	 */
	public Grid getGrid(String gridName) throws ObjectNotFoundException, ISPException {
		if (StringUtility.isEmpty(gridName)) {
			throw new IllegalArgumentException(CcmMsg.INVALID_ARGUMENT);
		}
		dcsPermissionChecker.authorizeUserAccess(gridName, EnumUtility.DC_ACCESS_GRID, EnumUtility.ACCESS_ACTION_READ);
		Grid resultGrid = null;
		synchronized (Monitor.METADATA) {
			resultGrid = this.gridConfig.getGrid(gridName);
		}
		return resultGrid;
	}

	/**
	 * list names of all grids in domain.
	 * 
	 * @throws ISPException
	 *             if other markup errors occur
	 */
	public List<String> listGridNames() throws ISPException {
		dcsPermissionChecker.authorizeUserAccess("", EnumUtility.DC_ACCESS_FOLDER, EnumUtility.ACCESS_ACTION_LIST);
		List<String> resultGrids = null;
		synchronized (Monitor.METADATA) {
			resultGrids = gridConfig.listGridNames();
		}
		return resultGrids;
	}

	/**
	 * Remove a grid from domain.
	 * 
	 * @param gridName
	 *            , the name of grid to be removed
	 * @throws ObjectNotFoundException
	 *             If the specified grid does not exist in domain.
	 * @throws ISPException
	 *             if other markup errors occur
	 */
	public void removeGrid(String gridName) throws ObjectNotFoundException, ISPException {
		DCSPrivilegeEnforcementAspect.aspectOf().hasNodeAndGridOperationsPrivileges();

		if (StringUtility.isEmpty(gridName)) {
			throw new ISPException(CcmMsg.INVALID_ARGUMENT);
		}

		String parentPath = getObjectFolderPath(gridName, EnumUtility.DOMAIN_OBJ_GRID);
		dcsPermissionChecker.authorizeUserAccess(parentPath, EnumUtility.DC_ACCESS_FOLDER, EnumUtility.ACCESS_ACTION_WRITE);
		try {
			synchronized (Monitor.METADATA) {
				Monitor.METADATA.waitOnUpdates();
				this.gridConfig.removeGrid(gridName);
			}
		} finally {
			Monitor.METADATA.notifyUpdateDone();
		}
	}

	/**
	 * If the specified grid already exists in domain, update its entry.
	 * 
	 * @param grid
	 *            to be updated
	 * @throws ObjectNotFoundException
	 *             If the specified grid does not exist in domain.
	 * @throws ISPException
	 *             any other markup errors occur, including validation failures of the services using the grid
	 */
	public void updateGrid(Grid grid) throws ObjectNotFoundException, ISPException {
		try {
			DomainConfigurationTestAspect.aspectOf().testUpdateGridStart();
			DCSPrivilegeEnforcementAspect.aspectOf().hasNodeAndGridOperationsPrivileges();

			if (grid == null) {
				throw new ISPException(CcmMsg.INVALID_ARGUMENT);
			}

			Grid oldGrid = null;

			try {
				Collection<ApplicationService> affectedServices;
				synchronized (Monitor.METADATA) {

					Monitor.METADATA.waitOnUpdates();
					oldGrid = this.gridConfig.getGrid(grid.getName());
					dcsPermissionChecker.authorizeUserAccess(grid.getName(), EnumUtility.DC_ACCESS_GRID, EnumUtility.ACCESS_ACTION_WRITE);

					List<String> gridNodes = grid.getNodes(); // requested grid node names
					List<String> newNodeList = new ArrayList<String>(); // updated grid node names

					for (String node : gridNodes) {
						try {
							String nodeName = this.domainNodeConfig.getDomainNode(node).getName(); // attempt to find the nodes in the domain
							newNodeList.add(nodeName); // if found, add to the updated node list

							if (!oldGrid.getNodes().contains(nodeName))
								dcsPermissionChecker.authorizeUserAccess(node, EnumUtility.DC_ACCESS_DOMAINNODE, EnumUtility.ACCESS_ACTION_WRITE);
						} catch (ObjectNotFoundException e) { // if not found, throw an exception
							throw new ISPException(CcmMsg.DOMAIN_CONFIG_GRID_NODE_NOT_IN_DOMAIN, grid.getName(), node);
						}
					}

					grid.getNodes().clear();
					grid.getNodes().addAll(newNodeList);

					/* Updating grid metadata resource to the request queue */
					DomainMetadataRepoRequestQueue queue = new DomainMetadataRepoRequestQueue();
					this.gridConfig.pushUpdateGridRequestToQueue(grid, queue);

					// FYI: commit grid metadata at the end of this function
					affectedServices = this.gridConfig.listServicesWithGrid(grid.getName());

					for (ApplicationService service : affectedServices) {
						List<com.valmeto.isp.metadata.domainconfigurationservice.Process> retainedNodesList = getRetainedNodesList(service, gridNodes);
						service.getServiceProcesses().retainAll(retainedNodesList);

						ISPApplicationServiceConfigurationPlugin plugin = dcsPluginLoader.getPlugin(service.getServiceType()); // Getting the service
																																// plugin
						// Get the nodes in the grid and check if they are already there or not
						for (int j = 0; j < gridNodes.size(); j++) {
							String nodeName = gridNodes.get(j);
							boolean bFound = false;
							for (int k = 0; k < retainedNodesList.size(); k++) {
								com.valmeto.isp.metadata.domainconfigurationservice.Process retainedProcess = retainedNodesList.get(k);
								if (retainedProcess.getNode().equalsIgnoreCase(nodeName))
									bFound = true;
								if (bFound)
									break;
							}

							// If the node aren't already there, add them to the list
							// We also need to run the plugins for process
							if (!bFound) {
								com.valmeto.isp.metadata.domainconfigurationservice.Process process = this
										.createServiceProcess(service.getServiceType());
								process.setNode(nodeName);
								service.getServiceProcesses().add(process);
								try {
									plugin.validateAddProcess(service, process); // fail if process plugin fails
								} catch (ValidationException e) {
									throw new ISPException(e, CcmMsg.COMMON_FAILED_OPERATION, "updateGrid", "DomainConfigurationService", e.getMessage());
								}
							}

						}

						// validate the service and queue its update
						try {
							validateAndUpdateService(service, false, queue);
						} catch (ValidationException e) {
							throw new ISPException(e, CcmMsg.COMMON_FAILED_OPERATION, "updateGrid", "DomainConfigurationService", e.getMessage());
						}
					}

					try {
						DomainConfigurationServiceImpl.getDomainMetadataStorageInstance().commitQueue(queue);
					} catch (DomainMetadataStorageException e) {
						DCSLogger.error(e.getMessage(), e);
						throw new ISPException(e.getInfaMessage());
					}
				}
				for (ApplicationService service : affectedServices) {
					this.broadcaster.broadcastEvent("SERVICE_UPDATED_EVENT_ACTION", service);
				}
			} finally {
				Monitor.METADATA.notifyUpdateDone();
			}
		} finally {
			DomainConfigurationTestAspect.aspectOf().testUpdateGridEnd();
		}
	}

	private List<com.valmeto.isp.metadata.domainconfigurationservice.Process> getRetainedNodesList(ApplicationService service, List<String> newNodesList) {

		List<com.valmeto.isp.metadata.domainconfigurationservice.Process> retainedNodesList = new ArrayList<com.valmeto.isp.metadata.domainconfigurationservice.Process>();

		List<com.valmeto.isp.metadata.domainconfigurationservice.Process> oldProcessesList = service.getServiceProcesses();
		for (int i = 0; i < oldProcessesList.size(); i++) {
			com.valmeto.isp.metadata.domainconfigurationservice.Process process = oldProcessesList.get(i);
			String nodeName = process.getNode();
			if (newNodesList.contains(nodeName))
				retainedNodesList.add(process);
		}
		return retainedNodesList;
	}

	private void validateDependentServices(ApplicationService service) throws ValidationException, ISPException {

		List<ServiceRef> serviceRefs = service.getServiceRefs();
		String domainName = DomainInfo.getInstance().getDomainName();
		for (ServiceRef serviceRef : serviceRefs) {
			try {
				if (domainName.equalsIgnoreCase(serviceRef.getDomainName())) {
					ApplicationService dependantService = getService(serviceRef.getServiceName(), false);
					serviceRef.setServiceName(dependantService.getName());
					String serviceType = ApplicationServiceConstants.getServiceTypeFromServiceRef(serviceRef.getServiceRefType());
					if (!dependantService.getServiceType().equals(serviceType)
							&& !serviceRef.getServiceRefType().equalsIgnoreCase("ReportingServiceRef")) {
						throw new ValidationException(DcsMsg.DEPENDENT_SERVICE_name_type_NOT_FOUND_domain, serviceRef.getServiceName(),
								ApplicationServiceConstants.getDisplayServiceType(serviceType), serviceRef.getDomainName());
					}
				}
			} catch (ObjectNotFoundException e) {
				if (serviceRef.getServiceRefType().equalsIgnoreCase("ReportingServiceRef")) {
					throw new ValidationException(DcsMsg.DEPENDENT_SERVICE_name_NOT_FOUND_domain, serviceRef.getServiceName(), serviceRef.getDomainName());
				}
				String displayServiceType = ApplicationServiceConstants.getDisplayServiceType(ApplicationServiceConstants.getServiceTypeFromServiceRef(serviceRef
						.getServiceRefType()));
				throw new ValidationException(DcsMsg.DEPENDENT_SERVICE_name_type_NOT_FOUND_domain, serviceRef.getServiceName(), displayServiceType,
						serviceRef.getDomainName());
			}
		}
	}

	/**
	 * add a new service to domain
	 * 
	 * @param service
	 *            to be added
	 * @param destPath
	 *            the folder in which service is added
	 * @throws DuplicateEntryException
	 *             if an service of the same name to be added exists
	 * @throws ObjectNotFoundException
	 *             if the specified folder to contain the service is not found
	 * @throws ValidationException
	 *             if the service to be added failed validation
	 * @throws ISPException
	 *             if any error other than ObjectNotFound occurs
	 */
	public void addService(ApplicationService service, String destPath) throws DuplicateEntryException, ObjectNotFoundException, ValidationException,
			ISPException {
		try {
			DomainConfigurationTestAspect.aspectOf().testAddServiceStart();
			DCSPrivilegeEnforcementAspect.aspectOf().hasManageServicePrivileges();

			if (StringUtility.isEmpty(destPath) || service == null) {
				throw new ISPException(CcmMsg.INVALID_ARGUMENT);
			}

			validateDependentServices(service);

			boolean checkPermission = !service.getServiceType().equalsIgnoreCase("AdminConsoleService");
			if (checkPermission) {
				dcsPermissionChecker.authorizeUserAccess(destPath, EnumUtility.DC_ACCESS_FOLDER, EnumUtility.ACCESS_ACTION_WRITE);
			}

			// Get the plugin for the service type from the plugin list
			ISPApplicationServiceConfigurationPlugin plugin = dcsPluginLoader.getPlugin(service.getServiceType());

			// validate the add service operation from plugin
			plugin.validateAddService(service);

			for (com.valmeto.isp.metadata.domainconfigurationservice.Process process : service.getServiceProcesses()) {
				DomainNode node = this.domainNodeConfig.getDomainNode(process.getNode());
				process.setNode(node.getName()); // to make hostName case same as it is in the domain
				if (checkPermission) {
					dcsPermissionChecker.authorizeUserAccess(process.getNode(), EnumUtility.DC_ACCESS_DOMAINNODE, EnumUtility.ACCESS_ACTION_WRITE);
				}
			}
			// update license resource access collection if this service uses a license
			String licenseName = service.getLicenseName();
			if (!StringUtility.isEmpty(licenseName)) {
				LicenseLocate licenseLocate = licenseConfig.getLicenseLocate(licenseName);
				service.setLicenseName(licenseLocate.getLicense().getName());
				if (checkPermission) {
					dcsPermissionChecker.authorizeUserAccess(licenseName, EnumUtility.DC_ACCESS_LICENSE, EnumUtility.ACCESS_ACTION_WRITE);
				}
			}

			try {
				synchronized (Monitor.METADATA) {
					Monitor.METADATA.waitOnUpdates();

					DomainMetadataRepoRequestQueue queue = new DomainMetadataRepoRequestQueue();
					this.serviceConfig.pushServiceRequestToQueue(service, queue, ServiceConfiguration.RequestType.ADD, destPath);
					this.licenseConfig.pushServiceLicenseRequestToQueue(service.getName(), queue, LicenseConfiguration.RequestType.ADD, service
							.getLicenseName());
					DomainConfigurationServiceImpl.getDomainMetadataStorageInstance().commitQueue(queue);
					this.serviceConfig.addServiceInCache(service, destPath);
				}
				// Broadcast add service actions
				this.broadcaster.broadcastEvent("SERVICE_ADDED_EVENT_ACTION", service);
			} catch (DomainMetadataStorageException e) {
				DCSLogger.error(e.getMessage(), e);
				throw new ISPException(e.getInfaMessage());
			} finally {
				// notify of updates and unlock monitor
				Monitor.METADATA.notifyUpdateDone();
			}
		} finally {
			DomainConfigurationTestAspect.aspectOf().testAddServiceEnd();
		}
	}

	/**
	 * add or update a new service to domain
	 * 
	 * @param domainNode
	 *            to be added
	 * @throws DuplicateEntryException
	 *             if an service of the same name to be added exists
	 * @throws ObjectNotFoundException
	 *             if the specified folder to contain the service is not found
	 * @throws ValidationException
	 *             if the service to be added failed validation
	 * @throws ISPException
	 *             if any error other than ObjectNotFound occurs
	 * @return boolean - True if AdminConsoleService was created, false if updated
	 */
	@Override
	public boolean addOrUpdateAdminConsole(NodeConfig domainNode) throws DuplicateEntryException, ObjectNotFoundException, ValidationException, ISPException {
		String acServiceType = "AdminConsoleService";
		String acServiceName = "_AdminConsole";
		ApplicationService adminConsoleService = null;
		boolean serviceExists = true;
		if (domainNode instanceof WorkerNodeConfig) {
			return false;
		}

		try {
			adminConsoleService = this.getService(acServiceName.toLowerCase());
		} catch (ObjectNotFoundException e) {
			serviceExists = false;
		}

		WebAppProcess serviceProcess = null;

		if (serviceExists) {
			List<com.valmeto.isp.metadata.domainconfigurationservice.Process> processes = adminConsoleService.getServiceProcesses();
			for (com.valmeto.isp.metadata.domainconfigurationservice.Process process : processes) {
				if (process.getNode().equalsIgnoreCase(domainNode.getNodeName())) {
					serviceProcess = (WebAppProcess) process;
					break;
				}
			}
		} else {
			adminConsoleService = this.createService(acServiceType);
			adminConsoleService.setName(acServiceName);
			adminConsoleService.setDescription("Administration Console");
		}

		boolean acServiceProcessExists = (serviceProcess != null);
		boolean acServiceProcessInfoChanged = false;

		// check if process does not exist
		if (!acServiceProcessExists) {
			serviceProcess = (WebAppProcess) this.createServiceProcess(acServiceType);
			HttpsInfo httpsInfo = domainNode.getHttpsInfo();
			if (httpsInfo != null) {
				serviceProcess.setKeystoreFile(httpsInfo.getKeystoreFile());
				serviceProcess.setKeystorePassword(PcsfCryptographer.decryptData(httpsInfo.getEncryptedKeystorePass()));
				serviceProcess.setHttpsPort(httpsInfo.getHttpsPort());
			} else {
				serviceProcess.setKeystoreFile(null);
				serviceProcess.setKeystorePassword(null);
				serviceProcess.setHttpsPort(0);
			}
			serviceProcess.setHttpPort(domainNode.getAdminconsolePort());
			serviceProcess.setShutdownPort(domainNode.getAdminconsoleShutdownPort());
			serviceProcess.setNode(domainNode.getNodeName());
		}
		// process exists, thus we need to check if it changed
		else {
			acServiceProcessInfoChanged = this.updateACServiceProcessIfChanged(serviceProcess, domainNode);
		}

		if (!serviceExists) {
			adminConsoleService.getServiceProcesses().add(serviceProcess);
			this.addService(adminConsoleService, "/");
			return true;
		} else if (!acServiceProcessExists) // service does exist, it's just the process that doesn't exist yet
		{
			List<com.valmeto.isp.metadata.domainconfigurationservice.Process> serviceProcessList = new ArrayList<com.valmeto.isp.metadata.domainconfigurationservice.Process>();
			serviceProcessList.add(serviceProcess);
			this.addServiceProcesses(acServiceName, serviceProcessList);
		}
		// service and process exists, simply update process if necessary
		else if (acServiceProcessInfoChanged) {
			this.updateServiceProcess(acServiceName, serviceProcess);
		}

		return false;
	}

	private boolean updateACServiceProcessIfChanged(WebAppProcess acServiceProcess, NodeConfig domainNode) {
		boolean serviceProcessChanged = false;
		HttpsInfo httpsInfo = domainNode.getHttpsInfo();

		// https info is configured for the node
		if (httpsInfo != null) {
			if (acServiceProcess.getKeystoreFile() != null) {
				if (!acServiceProcess.getKeystoreFile().equals(httpsInfo.getKeystoreFile())) {
					acServiceProcess.setKeystoreFile(httpsInfo.getKeystoreFile());
					serviceProcessChanged = true;
				}
			} else {
				acServiceProcess.setKeystoreFile(httpsInfo.getKeystoreFile());
				serviceProcessChanged = true;
			}
			if (acServiceProcess.getKeystorePassword() != null) {
				if (!acServiceProcess.getKeystorePassword().equals(PcsfCryptographer.decryptData(httpsInfo.getEncryptedKeystorePass()))) {
					acServiceProcess.setKeystorePassword(PcsfCryptographer.decryptData(httpsInfo.getEncryptedKeystorePass()));
					serviceProcessChanged = true;
				}
			} else {
				acServiceProcess.setKeystorePassword(PcsfCryptographer.decryptData(httpsInfo.getEncryptedKeystorePass()));
				serviceProcessChanged = true;
			}
			if (acServiceProcess.getHttpsPort() != httpsInfo.getHttpsPort()) {
				acServiceProcess.setHttpsPort(httpsInfo.getHttpsPort());
				serviceProcessChanged = true;
			}
		}
		// default admin info - since no keystore info is setup we will assume http port
		else {
			// only need to do this if there is currently keystore info attached to the process
			if ((acServiceProcess.getHttpsPort() > 0) || (!StringUtility.isEmpty(acServiceProcess.getKeystoreFile()))) {
				acServiceProcess.setKeystoreFile(null);
				acServiceProcess.setKeystorePassword(null);
				acServiceProcess.setHttpsPort(0);
				serviceProcessChanged = true;
			}
		}

		if (acServiceProcess.getHttpPort() != domainNode.getAdminconsolePort()) {
			acServiceProcess.setHttpPort(domainNode.getAdminconsolePort());
			serviceProcessChanged = true;
		}

		if (acServiceProcess.getShutdownPort() != domainNode.getAdminconsoleShutdownPort()) {
			acServiceProcess.setShutdownPort(domainNode.getAdminconsoleShutdownPort());
			serviceProcessChanged = true;
		}

		// just in case the host name changed
		if (!acServiceProcess.getNode().equals(domainNode.getNodeName())) {
			acServiceProcess.setNode(domainNode.getNodeName());
			serviceProcessChanged = true;
		}

		return serviceProcessChanged;
	}

	/**
	 * Add one or more processes to a service.
	 * 
	 * @param serviceName
	 *            the service which the process(es) is to be added to
	 * @param serviceProcesses
	 *            the process(es) to be added to the service
	 * @throws ObjectNotFoundException
	 *             if the specified service of the processes does not exist
	 * @throws DuplicateEntryException
	 *             if an process of the same name to be added exists
	 * @throws ValidationException
	 *             if the process to be added failed validation
	 * @throws ISPException
	 *             if any other error occurs
	 */
	public void addServiceProcesses(String serviceName, List<com.valmeto.isp.metadata.domainconfigurationservice.Process> serviceProcesses)
			throws ObjectNotFoundException, DuplicateEntryException, ValidationException, ISPException {
		// This method will add processes to an existing
		// service.
		if (serviceProcesses == null || StringUtility.isEmpty(serviceName)) {
			throw new IllegalArgumentException(CcmMsg.INVALID_ARGUMENT);
		}

		dcsPermissionChecker.authorizeUserAccess(serviceName, EnumUtility.DC_ACCESS_SERVICE, EnumUtility.ACCESS_ACTION_WRITE);

		// First, get the plugin for this service.
		// Using this plugin, run the preliminary validations.
		ApplicationService oldService = this.getService(serviceName);
		ISPApplicationServiceConfigurationPlugin plugin = dcsPluginLoader.getPlugin(oldService.getServiceType());
		for (com.valmeto.isp.metadata.domainconfigurationservice.Process serviceProcess : serviceProcesses) {
			plugin.validateAddProcess(oldService, serviceProcess);
		}

		for (com.valmeto.isp.metadata.domainconfigurationservice.Process process : serviceProcesses) {
			this.domainNodeConfig.getDomainNode(process.getNode());
		}

		try {
			synchronized (Monitor.METADATA) {
				Monitor.METADATA.waitOnUpdates();
				this.serviceConfig.addServiceProcesses(serviceName, serviceProcesses);
			}
			/*
			 * Broadcast a service update event.
			 */
			this.broadcaster.broadcastEvent("SERVICE_UPDATED_EVENT_ACTION", this.serviceConfig.getService(serviceName));
		} finally {
			Monitor.METADATA.notifyUpdateDone();
		}
	}

	/**
	 * Add services by specifying the from and dependent services
	 * 
	 * @param from
	 *            service
	 * @param serviceRef
	 *            dependent service
	 * @throws DuplicateEntryException
	 *             if the service reference being added already exists
	 * @throws ObjectNotFoundException
	 *             if the specified from service is not found
	 * @throws ISPException
	 *             if any other error occurs
	 */
	public void addServiceReference(String serviceName, ServiceRef serviceRef) throws ObjectNotFoundException, DuplicateEntryException, ISPException {
		if (StringUtility.isEmpty(serviceName)) {
			throw IllegalArgumentException.createEmptyStringArgumentException("serviceName");
		}
		if (serviceRef == null) {
			throw IllegalArgumentException.createNullArgumentException("serviceRef");
		}
		dcsPermissionChecker.authorizeUserAccess(serviceName, EnumUtility.DC_ACCESS_SERVICE, EnumUtility.ACCESS_ACTION_WRITE);
		try {
			synchronized (Monitor.METADATA) {
				Monitor.METADATA.waitOnUpdates();
				this.serviceConfig.addServiceReference(serviceName, serviceRef);
			}
		} finally {
			Monitor.METADATA.notifyUpdateDone();
		}
	}

	/**
	 * Get a service by specifying its service name.
	 * 
	 * @param serviceName
	 *            , the name of the service to be obtained
	 * @return the service of the specified name found
	 * @throws ObjectNotFoundException
	 *             if the specified service does not exist
	 * @throws ISPException
	 *             if other errors occur
	 */
	public ApplicationService getService(String serviceName) throws ObjectNotFoundException, ISPException {
		return getService(serviceName, true);
	}

	private ApplicationService getService(String serviceName, boolean checkPermission) throws ObjectNotFoundException, ISPException {
		if (StringUtility.isEmpty(serviceName)) {
			throw IllegalArgumentException.createEmptyStringArgumentException("serviceName");
		}
		if (checkPermission && !serviceName.equalsIgnoreCase("_AdminConsole")) {
			dcsPermissionChecker.authorizeUserAccess(serviceName, EnumUtility.DC_ACCESS_SERVICE, EnumUtility.ACCESS_ACTION_READ);
		}
		ApplicationService resultService = null;
		synchronized (Monitor.METADATA) {
			resultService = this.serviceConfig.getService(serviceName);
		}
		return resultService;
	}

	/**
	 * Obtain the service references specified by serviceName.
	 * 
	 * @param serviceName
	 *            , reference not specified. only return dependent references
	 * @param lookupServiceRef
	 *            the service reference to look up
	 * @return an array of service references
	 * @throws ObjectNotFoundException
	 *             if no service with the specified name is found
	 * @throws ISPException
	 *             if any other error occurs
	 */
	public List<ServiceRef> getServiceReference(String serviceName, ServiceRef lookupServiceRef) throws ObjectNotFoundException, ISPException {
		if (StringUtility.isEmpty(serviceName)) {
			throw IllegalArgumentException.createEmptyStringArgumentException("serviceName");
		}
		if (lookupServiceRef == null) {
			throw IllegalArgumentException.createNullArgumentException("lookupServiceRef");
		}
		dcsPermissionChecker.authorizeUserAccess(serviceName, EnumUtility.DC_ACCESS_SERVICE, EnumUtility.ACCESS_ACTION_READ);
		List<ServiceRef> resultRefs = null;
		synchronized (Monitor.METADATA) {
			resultRefs = this.serviceConfig.getServiceReference(serviceName, lookupServiceRef);
		}
		return resultRefs;
	}

	/**
	 * List the service names associated with a given service name.
	 * 
	 * @param serviceName
	 * @return a list of service names associated with the given service, empty list when nothing found.
	 */
	public List<String> listServiceNamesAssociated(String serviceName) {
		if (StringUtility.isEmpty(serviceName)) {
			throw IllegalArgumentException.createEmptyStringArgumentException("serviceName");
		}
		List<String> resultServices = null;
		synchronized (Monitor.METADATA) {
			resultServices = this.serviceConfig.listServiceNamesAssociated(serviceName);
		}
		return resultServices;
	}

	/**
	 * list all the processes of a given service name.
	 * 
	 * @param serviceName
	 * @return a list of processes
	 * @throws ObjectNotFoundException
	 *             if no service with the specified name is found
	 * @throws ISPException
	 *             if any other error occurs
	 */
	public List<com.valmeto.isp.metadata.domainconfigurationservice.Process> listServiceProcesses(String serviceName) throws ObjectNotFoundException,
			ISPException {

		if (StringUtility.isEmpty(serviceName)) {
			throw IllegalArgumentException.createEmptyStringArgumentException("serviceName");
		}
		dcsPermissionChecker.authorizeUserAccess(serviceName, EnumUtility.DC_ACCESS_SERVICE, EnumUtility.ACCESS_ACTION_READ);
		List<com.valmeto.isp.metadata.domainconfigurationservice.Process> resultProcesses = null;
		synchronized (Monitor.METADATA) {
			resultProcesses = this.serviceConfig.listServiceProcesses(serviceName);
		}
		return resultProcesses;
	}

	/**
	 * list services dependent upon the given service name.
	 * 
	 * @param serviceName
	 * @return an array of dependent service references
	 * @throws ObjectNotFoundException
	 *             if no service with the specified name is found
	 * @throws ISPException
	 *             if any other error occurs
	 */
	public List<ServiceRef> listServiceReferences(String serviceName) throws ObjectNotFoundException, ISPException {

		if (StringUtility.isEmpty(serviceName)) {
			throw IllegalArgumentException.createEmptyStringArgumentException("serviceName");
		}
		dcsPermissionChecker.authorizeUserAccess(serviceName, EnumUtility.DC_ACCESS_SERVICE, EnumUtility.ACCESS_ACTION_READ);
		List<ServiceRef> resultRefs = null;
		synchronized (Monitor.METADATA) {
			resultRefs = this.serviceConfig.listServiceReferences(serviceName);
		}
		return resultRefs;
	}

	/**
	 * Remove the service specified by the service name from domain.
	 * 
	 * @param serviceName
	 *            , the name of service to be removed
	 * @throws ObjectNotFoundException
	 *             if no service with the specified name is found
	 * @throws ISPException
	 *             if any other error occurs
	 * @throws ValidationException
	 */
	public void removeService(String serviceName) throws ObjectNotFoundException, ISPException, ValidationException {
		try {
			DomainConfigurationTestAspect.aspectOf().testRemoveServiceStart();
			DCSPrivilegeEnforcementAspect.aspectOf().hasManageServicePrivileges();

			if (StringUtility.isEmpty(serviceName)) {
				throw IllegalArgumentException.createEmptyStringArgumentException("serviceName");
			}

			try {
				ApplicationService serviceRemoved = null;
				ServiceDetails serviceDetails = domainService.getServiceDetails(serviceName);

				if (serviceDetails != null) {
					if (serviceDetails.isEnabled()) {
						throw new ISPException(CcmMsg.REMOVE_ACTIVE_SERVICE_servicename, serviceName);
					}
				}
				synchronized (Monitor.METADATA) {

					String parentPath = getObjectFolderPath(serviceName, EnumUtility.DOMAIN_OBJ_SERVICE);
					dcsPermissionChecker.authorizeUserAccess(parentPath, EnumUtility.DC_ACCESS_FOLDER, EnumUtility.ACCESS_ACTION_WRITE);
					serviceRemoved = this.serviceConfig.getService(serviceName);
				}

				// validate the remove service operation from plugin
				// before we actually remove it from the in memory cache
				ISPApplicationServiceConfigurationPlugin plugin = dcsPluginLoader.getPlugin(serviceRemoved.getServiceType());
				try {
					plugin.validateRemoveService(serviceRemoved);
				} catch (ValidationException ve) {
					LogServiceLogger.error(ve.getInfaMessage(), ve);
					throw ve;
				}
				synchronized (Monitor.METADATA) {
					Monitor.METADATA.waitOnUpdates();
					DomainMetadataRepoRequestQueue queue = new DomainMetadataRepoRequestQueue();
					this.serviceConfig.pushServiceRequestToQueue(serviceRemoved, queue, ServiceConfiguration.RequestType.DELETE, null);
					this.licenseConfig.pushServiceLicenseRequestToQueue(serviceName, queue, LicenseConfiguration.RequestType.DELETE, null);
					DomainConfigurationServiceImpl.getDomainMetadataStorageInstance().commitQueue(queue);
					this.serviceConfig.removeServiceInCache(serviceName);

				}
				this.broadcaster.broadcastEvent("SERVICE_REMOVED_EVENT_ACTION", serviceRemoved);

			} catch (DomainMetadataStorageException e) {
				DCSLogger.error(e.getMessage(), e);
				throw new ISPException(e.getInfaMessage());
			} finally {
				Monitor.METADATA.notifyUpdateDone();
			}
		} finally {
			DomainConfigurationTestAspect.aspectOf().testRemoveServiceEnd();
		}
	}

	/**
	 * Remove one or more processes from a specified service.
	 * 
	 * @param serviceName
	 *            , the service that the process(es) is to be removed from
	 * @param processNameList
	 *            , a list of names of the processes to be removed
	 * @throws ObjectNotFoundException
	 *             if no service with the specified name is found
	 * @throws ISPException
	 *             if any other error occurs
	 */
	public void removeServiceProcesses(String serviceName, List<String> processNameList) throws ObjectNotFoundException, ISPException {

		if (StringUtility.isEmpty(serviceName)) {
			throw IllegalArgumentException.createEmptyStringArgumentException("serviceName");
		}
		if (processNameList == null) {
			throw IllegalArgumentException.createNullArgumentException("processNameList");
		}
		dcsPermissionChecker.authorizeUserAccess(serviceName, EnumUtility.DC_ACCESS_SERVICE, EnumUtility.ACCESS_ACTION_WRITE);
		try {
			synchronized (Monitor.METADATA) {
				Monitor.METADATA.waitOnUpdates();
				this.serviceConfig.removeServiceProcesses(serviceName, processNameList);
			}
			this.broadcaster.broadcastEvent("SERVICE_UPDATED_EVENT_ACTION", this.serviceConfig.getService(serviceName));
		} finally {
			Monitor.METADATA.notifyUpdateDone();
		}
	}

	/**
	 * Remove a service reference from specified fromService.
	 * 
	 * @param serviceName
	 * @param serviceRefLookup
	 *            servicename/type of the service ref to be removed
	 * @throws ObjectNotFoundException
	 *             if the specified service does not exist
	 * @throws ISPException
	 *             if any other error occurs
	 */
	public void removeServiceReference(String serviceName, ServiceRef serviceRefLookup) throws ObjectNotFoundException, ISPException {
		if (StringUtility.isEmpty(serviceName)) {
			throw IllegalArgumentException.createEmptyStringArgumentException("serviceName");
		}
		if (serviceRefLookup == null) {
			throw IllegalArgumentException.createNullArgumentException("serviceRefLookup");
		}
		dcsPermissionChecker.authorizeUserAccess(serviceName, EnumUtility.DC_ACCESS_SERVICE, EnumUtility.ACCESS_ACTION_WRITE);
		try {
			synchronized (Monitor.METADATA) {
				Monitor.METADATA.waitOnUpdates();
				this.serviceConfig.removeServiceReference(serviceName, serviceRefLookup);
			}
		} finally {
			Monitor.METADATA.notifyUpdateDone();
		}
	}

	/**
	 * If the specified service exists, update its entry in domain.
	 * 
	 * @param service
	 *            to be updated.
	 * @throws ObjectNotFoundException
	 *             if the service to be added failed validation.
	 * @throws ISPException
	 *             if an error other than ObjectNotFound occurs
	 */
	public void updateService(ApplicationService service) throws ObjectNotFoundException, ValidationException, ISPException {
		DCSPrivilegeEnforcementAspect.aspectOf().hasManageServicePrivilegesForUpdateService(service);

		validateAndUpdateService(service, true, null);
	}

	private void validateAndUpdateService(ApplicationService service, boolean checkPermission, DomainMetadataRepoRequestQueue queue)
			throws ObjectNotFoundException, ValidationException, ISPException {
		if (service == null) {
			throw IllegalArgumentException.createNullArgumentException("service");
		}

		// Check for Service Reference to ensure all dependendent services exist in the domain.
		validateDependentServices(service);

		if (checkPermission) {
			checkPermission = !service.getServiceType().equalsIgnoreCase("AdminConsoleService");
		}
		if (checkPermission) {
			dcsPermissionChecker.authorizeUserAccess(service.getName(), EnumUtility.DC_ACCESS_SERVICE, EnumUtility.ACCESS_ACTION_WRITE);
		}

		// Get the previous instance of this service.
		// This is used to validate "update properties" and "update processes"
		// operations.
		ApplicationService oldService = null;
		synchronized (Monitor.METADATA) {
			oldService = this.serviceConfig.getService(service.getName());
		}

		// Get the plugin for this service.
		// Using this plugin, run the preliminary validations before actually
		// updating the object tree.
		ISPApplicationServiceConfigurationPlugin plugin = dcsPluginLoader.getPlugin(service.getServiceType());
		plugin.validateUpdateService(service, oldService);
		List<String> oldServiceNodes = new ArrayList<String>();
		for (com.valmeto.isp.metadata.domainconfigurationservice.Process process : oldService.getServiceProcesses()) {
			oldServiceNodes.add(process.getNode());
		}
		for (com.valmeto.isp.metadata.domainconfigurationservice.Process process : service.getServiceProcesses()) {
			DomainNode node = null;
			synchronized (Monitor.METADATA) {
				node = this.domainNodeConfig.getDomainNode(process.getNode());
			}
			process.setNode(node.getName()); // in case case does not match the node name
			if (checkPermission && !oldServiceNodes.contains(node.getName())) {
				dcsPermissionChecker.authorizeUserAccess(process.getNode(), EnumUtility.DC_ACCESS_DOMAINNODE, EnumUtility.ACCESS_ACTION_WRITE);
			}
		}

		try {
			if (queue != null) {
				this.serviceConfig.pushServiceRequestToQueue(service, queue, ServiceConfiguration.RequestType.UPDATE, null);
			} else {
				synchronized (Monitor.METADATA) {
					Monitor.METADATA.waitOnUpdates();
					this.serviceConfig.updateService(service);
				}
				this.broadcaster.broadcastEvent("SERVICE_UPDATED_EVENT_ACTION", service);
			}
		} finally {
			Monitor.METADATA.notifyUpdateDone();
		}
	}

	/**
	 * Update a process of the specified service.
	 * 
	 * @param serviceName
	 *            the service which the process belongs to.
	 * @param serviceProcess
	 *            the process to be updated.
	 * @throws ObjectNotFoundException
	 *             if the service or the node of the process is not found.
	 * @throws ISPException
	 *             if an error other than ObjectNotFound occurs.
	 */
	public void updateServiceProcess(String serviceName, com.valmeto.isp.metadata.domainconfigurationservice.Process serviceProcess)
			throws ObjectNotFoundException, ValidationException, ISPException {

		if (StringUtility.isEmpty(serviceName)) {
			throw IllegalArgumentException.createEmptyStringArgumentException("serviceName");
		}
		if (serviceProcess == null) {
			throw IllegalArgumentException.createNullArgumentException("serviceProcess");
		}
		dcsPermissionChecker.authorizeUserAccess(serviceName, EnumUtility.DC_ACCESS_SERVICE, EnumUtility.ACCESS_ACTION_WRITE);
		ApplicationService oldService = this.getService(serviceName);
		ISPApplicationServiceConfigurationPlugin plugin = this.dcsPluginLoader.getPlugin(oldService.getServiceType());
		plugin.validateUpdateProcess(oldService, serviceProcess);

		this.domainNodeConfig.getDomainNode(serviceProcess.getNode());
		try {
			synchronized (Monitor.METADATA) {
				Monitor.METADATA.waitOnUpdates();
				this.serviceConfig.updateServiceProcess(serviceName, serviceProcess);
			}
			this.broadcaster.broadcastEvent("SERVICE_UPDATED_EVENT_ACTION", this.serviceConfig.getService(serviceName));
		} finally {
			Monitor.METADATA.notifyUpdateDone();
		}
	}

	/* Factory functions */

	/**
	 * Create a service object specific to the service type, without allocating an instance in domain.
	 * 
	 * @param serviceType
	 *            the type of the specified service.
	 * @return Service
	 * @throws ObjectNotFoundException
	 *             If no registered supported service with the given Service type found.
	 */
	public ApplicationService createService(String serviceType) throws ObjectNotFoundException {
		return this.serviceConfig.createService(serviceType);
	}

	/**
	 * Create a service process object specific to the service type, without allocating an instance in domain.
	 * 
	 * @param serviceType
	 *            the type of the specified service.
	 * @return Process
	 * @throws ObjectNotFoundException
	 *             If no registered supported service with the given Service type found.
	 */
	public com.valmeto.isp.metadata.domainconfigurationservice.Process createServiceProcess(String serviceType) throws ObjectNotFoundException {
		return this.serviceConfig.createServiceProcess(serviceType);
	}

	/**
	 * Create a service reference object specific to the service type, without allocating an instance in domain.
	 * 
	 * @param serviceType
	 *            the type of the specified service.
	 * @return ServiceRef
	 * @throws ObjectNotFoundException
	 *             If no registered supported service with the given Service type found.
	 */
	public ServiceRef createServiceRef(String serviceType) throws ObjectNotFoundException {
		return this.serviceConfig.createServiceRef(serviceType);
	}

	/* Listings */

	/**
	 * list names of all services in domain.
	 */
	public List<String> listServiceNames() {
		List<String> resultServices = null;
		synchronized (Monitor.METADATA) {
			// Call list service names from the service configuration cache
			resultServices = serviceConfig.listServiceNames();
		}
		return resultServices;
	}

	/**
	 * Obtain the domain folder tree. Objects the logged in user has no permission on are marked as such, unless the user is an admin.
	 * 
	 * @throws ISPException
	 *             if any other error occurs
	 */
	public DomainObjectLocate listDomainFolderTree() throws ISPException {

		dcsPermissionChecker.authorizeUserAccess("", EnumUtility.DC_ACCESS_FOLDER, EnumUtility.ACCESS_ACTION_LIST);
		DomainObjectLocate rootLocate = this.listDomainTree();

		ServiceContext context = ServiceContext.getServiceContext();
		if (context != null && context.getSessionContext() != null) {
			String encryptCred = context.getSessionContext().getUserAuthInfo().getCredential();
			Credential credential = Credential.credential(encryptCred);
			if (!credential.isService()) {
				// get the logged in user details
				UserRef userRef = new UserRefImpl();
				userRef.setName(credential.getSubject());
				userRef.setSecurityDomain(credential.getNamespace());

				UnionedPrivilegeOnInstance unionedUserPrivilege = uumService.getUnionedUserPrivilegeOnInstance(userRef.getName(),
						userRef.getSecurityDomain(), "");

				if (!unionedUserPrivilege.isAdmin())
					this.checkAndUnsetPermission(rootLocate, "", userRef);

			}
		}
		return rootLocate;

	}

	private DomainObjectLocate listDomainTree() throws ISPException {
		synchronized (Monitor.METADATA) {
			DomainObjectMappingLocate internalObjectLocate = this.domainMetadataStorage.listDomainFolderTree();
			return (DomainObjectLocate) internalObjectLocate.cloneIMFObject();
		}

	}

	/**
	 * List all gateway nodes in domain
	 */
	public List<DomainNode> listGatewayDomainNodes() throws ISPException {
		dcsPermissionChecker.authorizeUserAccess("", EnumUtility.DC_ACCESS_DOMAINNODE, EnumUtility.ACCESS_ACTION_LIST);
		return this.domainNodeConfig.listGatewayNodes();
	}

	/**
	 * Register a listener of events generated by the api
	 * 
	 * @param callbackHandler
	 */
	public void registerListener(CallbackHandler callbackHandler) {
		this.broadcaster.registerListener(callbackHandler);
	}

	/* Domain Node specific */

	/**
	 * Update the option group for node
	 * 
	 * @param nodeName
	 * @param optionGroup
	 * @throws ISPException
	 */
	public void updateNodeOptionGroup(String nodeName, OptionGroup optionGroup) throws ISPException {
		try {
			DomainConfAuditAspect.aspectOf().logUpdateNodeOptionGroupAuditStart(nodeName, optionGroup);
			dcsPermissionChecker.authorizeUserAccess(nodeName, EnumUtility.DC_ACCESS_DOMAINNODE, EnumUtility.ACCESS_ACTION_WRITE);
			try {
				DomainNode node = null;
				synchronized (Monitor.METADATA) {
					Monitor.METADATA.waitOnUpdates();
					this.domainNodeConfig.updateNodeOptionGroup(nodeName, optionGroup);
					node = this.domainNodeConfig.getDomainNode(nodeName);
				}
				this.broadcaster.broadcastEvent("NODE_UPDATED_EVENT_ACTION", node);
				// update the log service process on any changes to a gateway node's logservicedirectory
				if (node.isPortal()) {
					this.broadcaster.broadcastEvent("GATEWAY_UPDATED_EVENT_ACTION", this.listGatewayDomainNodes());
				}
			} finally {
				Monitor.METADATA.notifyUpdateDone();
			}
			DomainConfAuditAspect.aspectOf().logUpdateNodeOptionGroupAuditSuccess(nodeName, optionGroup);
		} catch (Throwable e) {
			DomainConfAuditAspect.aspectOf().logUpdateNodeOptionGroupAuditFailed(nodeName, optionGroup);
			throw e;
		}
	}

	/**
	 * Update the description for node
	 * 
	 * @param nodeName
	 * @param description
	 * @throws ISPException
	 */
	public void updateNodeDescription(String nodeName, String description) throws ISPException {
		dcsPermissionChecker.authorizeUserAccess(nodeName, EnumUtility.DC_ACCESS_DOMAINNODE, EnumUtility.ACCESS_ACTION_WRITE);
		try {
			synchronized (Monitor.METADATA) {
				Monitor.METADATA.waitOnUpdates();
				this.domainNodeConfig.updateNodeDescription(nodeName, description);
			}
		} finally {
			Monitor.METADATA.notifyUpdateDone();
		}
	}

	/**
	 * Get service type name for service
	 * 
	 * @param serviceName
	 *            name
	 * @return Service type name
	 * @throws ObjectNotFoundException
	 * @throws ISPException
	 */
	@Override
	public String getServiceType(String serviceName) throws ObjectNotFoundException, ISPException {

		if (StringUtility.isEmpty(serviceName)) {
			throw IllegalArgumentException.createEmptyStringArgumentException("serviceName");
		}

		ApplicationService service = null;
		synchronized (Monitor.METADATA) {
			service = this.serviceConfig.getService(serviceName);
		}

		ISPApplicationServiceConfigurationPlugin plugin = this.dcsPluginLoader.getPlugin(service.getServiceType());

		return plugin.getServiceTypeName();
	}

	public List<String> listFolderObjectNames(String folderPath, DomainObjTypeWrapper type, boolean includesubFolders) throws ObjectNotFoundException,
			IllegalArgumentException, ISPException {

		dcsPermissionChecker.authorizeUserAccess(folderPath, EnumUtility.DC_ACCESS_FOLDER, EnumUtility.ACCESS_ACTION_READ);
		return this.folderConfig.listFolderObjectNames(folderPath, type, includesubFolders);
	}

	private void validateFolderInput(Folder folder, String folderPath) throws ISPException {
		if (folder == null || StringUtility.isEmpty(folder.getName())) {
			throw IllegalArgumentException.createEmptyStringArgumentException(DcsMsg.INFO_NAME.getInfaMessage().getMessage());
		}
		if (StringUtility.isEmpty(folderPath)) {
			throw IllegalArgumentException.createEmptyStringArgumentException(DcsMsg.FOLDER_PATH.getInfaMessage().getMessage());
		}
		List<String> errorList = ConfigurationValidatorManager.validate(folder);
		ConfigurationValidatorManager.checkError(errorList, ClassUtility.shortName(folder), folder.getName());
	}

	/**
	 * get list of all the services
	 * 
	 * @return List<Service>
	 */
	@Override
	public List<ApplicationService> listServices() {
		List<String> serviceNameList = new ArrayList<String>();
		List<ApplicationService> services = new ArrayList<ApplicationService>();

		// acquire lock and obtain stored service names
		synchronized (Monitor.METADATA) {
			serviceNameList.addAll(this.listServiceNames());
			for (String serviceName : serviceNameList) {
				try {
					services.add(this.serviceConfig.getService(serviceName));
				} catch (ObjectNotFoundException e) {
					throw new ISPInternalException(e.getCause());
				}
			}
			return services;
		}
	}

	/**
	 * Get a list of the supported authentication modes for a service
	 * 
	 * @param serviceName
	 * @return List<String>
	 * @throws ObjectNotFoundException
	 */
	@Override
	public List<String> getSupportedAuthenticationModes(String serviceName) throws ObjectNotFoundException {
		if (serviceName == null || StringUtility.isEmpty(serviceName)) {
			throw IllegalArgumentException.createEmptyStringArgumentException("serviceName");
		}
		List<String> authModes = null;
		synchronized (Monitor.METADATA) {
			authModes = this.serviceConfig.getSupportedAuthenticationModes(serviceName);
		}
		return authModes;
	}

	/**
	 * get the folder path which contains the given domain object
	 * 
	 * @param domainObjectName
	 * @param domainObjTypeWrapper
	 * @return the folder path of the object
	 * @throws IllegalArgumentException
	 * @throws ObjectNotFoundException
	 * @throws DomainConfigurationServiceException
	 */
	public String getObjectFolderPath(String domainObjectName, DomainObjTypeWrapper domainObjTypeWrapper) throws IllegalArgumentException,
			ObjectNotFoundException, DomainConfigurationServiceException {

		String parentPath = null;

		switch (domainObjTypeWrapper.getDomainObjType()) {
		case FOLDER:
			parentPath = getDomainMetadataMappingInstance().getFolderMapping(domainObjectName).getObjectFolderPath();
			break;
		case DOMAIN_NODE:
			parentPath = getDomainMetadataMappingInstance().getDomainNodeMapping(domainObjectName).getObjectFolderPath();
			break;
		case SERVICE:
			parentPath = getDomainMetadataMappingInstance().getServiceMapping(domainObjectName).getObjectFolderPath();
			break;
		case GRID:
			parentPath = getDomainMetadataMappingInstance().getGridMapping(domainObjectName).getObjectFolderPath();
			break;
		case LICENSE:
			parentPath = getDomainMetadataMappingInstance().getLicenseMapping(domainObjectName).getObjectFolderPath();
			break;
		default:
			break;
		}

		return parentPath;
	}

	/**
	 * Get the list of the folders in domain
	 *
	 * @return List<String>
	 */

	@Override
	public List<String> listDomainFolders() {
		synchronized (Monitor.METADATA) {
			return this.folderConfig.listDomainFolders();
		}

	}

	/**
	 * This API is used to add licenses
	 * 
	 * @param license
	 * @param destPath
	 * @throws DuplicateEntryException
	 * @throws ObjectNotFoundException
	 * @throws ValidationException
	 * @throws ISPException
	 */
	public void addLicense(License license, String destPath) throws DuplicateEntryException, ObjectNotFoundException, ValidationException, ISPException {

		DCSPrivilegeEnforcementAspect.aspectOf().hasManageServicePrivileges();

		if (StringUtility.isEmpty(destPath)) {
			throw IllegalArgumentException.createEmptyStringArgumentException("destPath");
		}
		if (license == null) {
			throw IllegalArgumentException.createNullArgumentException("license");
		}
		dcsPermissionChecker.authorizeUserAccess(destPath, EnumUtility.DC_ACCESS_FOLDER, EnumUtility.ACCESS_ACTION_WRITE);

		try {
			List<String> keys = license.getKeys();
			keys.set(0, LicenseUtility.recryptKey(keys.get(0)));
			licensingService.handleValidateLicense(license);
		} catch (ISPException e) {
			throw new ValidationException(e.getInfaMessageEnum(), license.getName(), DomainObjType.LICENSE.toString());
		}

		try {
			// Lock all metadata instances and add license in a thread safe way.
			synchronized (Monitor.METADATA) {

				// Wait for any updates to be over
				Monitor.METADATA.waitOnUpdates();

				// Add the license
				licenseConfig.addLicense(license, destPath);
			}
			licensingService.handleLicenseAdded(license);
		} finally {
			// notify of updates and unlock monitor
			Monitor.METADATA.notifyUpdateDone();
		}

	}

	/**
	 * Remove the specified license
	 * 
	 * @param licenseName
	 *            - the name of the license
	 * @throws ISPException
	 */
	public void removeLicense(String licenseName) throws ObjectNotFoundException, ISPException {

		DCSPrivilegeEnforcementAspect.aspectOf().hasManageServicePrivileges();

		if (StringUtility.isEmpty(licenseName)) {
			throw IllegalArgumentException.createEmptyStringArgumentException("licenseName");
		}
		String parentPath = licenseConfig.getLicenseLocate(licenseName).getParentPath();
		dcsPermissionChecker.authorizeUserAccess(parentPath, EnumUtility.DC_ACCESS_FOLDER, EnumUtility.ACCESS_ACTION_WRITE);
		try {
			License licenseRemoved;
			synchronized (Monitor.METADATA) {
				Monitor.METADATA.waitOnUpdates();

				// Get the license before removing it
				licenseRemoved = licenseConfig.getLicenseLocate(licenseName).getLicense();
				licenseConfig.removeLicense(licenseName);
			}
			licensingService.handleLicenseRemoved(licenseRemoved);
		} finally {
			Monitor.METADATA.notifyUpdateDone();
		}
	}

	/**
	 * If the specified license exists, update its entry in domain
	 * 
	 * @param license
	 *            the license to be updated
	 * @throws ObjectNotFoundException
	 *             if the license does not exists
	 * @throws ISPException
	 */
	public void updateLicense(License license) throws ObjectNotFoundException, ISPException {

		if (license == null) {
			throw IllegalArgumentException.createNullArgumentException("license");
		}

		dcsPermissionChecker.authorizeUserAccess(license.getName(), EnumUtility.DC_ACCESS_LICENSE, EnumUtility.ACCESS_ACTION_WRITE);
		try {
			synchronized (Monitor.METADATA) {
				Monitor.METADATA.waitOnUpdates();
				licenseConfig.updateLicense(license);
			}
			licensingService.handleLicenseUpdated(license);
		} finally {
			Monitor.METADATA.notifyUpdateDone();
		}
	}

	/**
	 * List the all licenses stored in domain
	 * 
	 * @return List<LicenseLocate>
	 * @throws ISPException
	 */
	public List<LicenseLocate> listLicenses() throws ISPException {

		dcsPermissionChecker.authorizeUserAccess("", EnumUtility.DC_ACCESS_LICENSE, EnumUtility.ACCESS_ACTION_LIST);
		List<LicenseLocate> resultLicenses = null;
		synchronized (Monitor.METADATA) {
			resultLicenses = licenseConfig.listLicenses();
		}
		return resultLicenses;
	}

	/**
	 * Obtain the specified LicenseLocate which contains the license name and its associated folder path
	 * 
	 * @param licenseName
	 * @return LicenseLocate
	 * @throws ObjectNotFoundException
	 *             if no license with the given name is found
	 * @throws ISPException
	 */
	public LicenseLocate getLicenseLocate(String licenseName) throws ObjectNotFoundException, ISPException {

		if (StringUtility.isEmpty(licenseName)) {
			throw IllegalArgumentException.createEmptyStringArgumentException("licenseName");
		}
		dcsPermissionChecker.authorizeUserAccess(licenseName, EnumUtility.DC_ACCESS_LICENSE, EnumUtility.ACCESS_ACTION_READ);
		LicenseLocate resultLicenseLocate = null;
		synchronized (Monitor.METADATA) {
			resultLicenseLocate = licenseConfig.getLicenseLocate(licenseName);
		}
		return resultLicenseLocate;
	}

	/**
	 * Update the resources of a node.
	 * 
	 * @param domainNodeName
	 *            , assigned to resources
	 * @param nodeResources
	 *            a list of resources to be updated
	 * @throws ObjectNotFoundException
	 *             If the specified node does not exist in domain.
	 * @throws ISPException
	 *             if other error occurs
	 * 
	 */
	public void updateNodeResources(String domainNodeName, List<NodeResource> nodeResources) throws ObjectNotFoundException, ISPException {
		try {
			dcsPermissionChecker.authorizeUserAccess(domainNodeName, EnumUtility.DC_ACCESS_DOMAINNODE, EnumUtility.ACCESS_ACTION_WRITE);
			synchronized (Monitor.METADATA) {
				Monitor.METADATA.waitOnUpdates();
				this.domainNodeConfig.updateNodeResources(domainNodeName, nodeResources);
			}
			this.broadcaster.broadcastEvent("NODE_UPDATED_EVENT_ACTION", this.domainNodeConfig
					.getDomainNode(domainNodeName));
		} finally {
			Monitor.METADATA.notifyUpdateDone();
		}
	}

	/**
	 * Grants permission to groups on an object.
	 * 
	 * @param groups
	 *            list of groups
	 * @param objectParentPath
	 *            parent folderpath
	 * @param objectName
	 *            name of the object
	 * @param objTypeWrapper
	 *            object type
	 * @throws ObjectNotFoundException
	 *             If the specified group is not found
	 * @throws IllegalArgumentException
	 *             the null arguments controller and argument(id-obj)
	 * @throws ISPException
	 *             if any other error occurs
	 */
	public void assignGroupsPermissionOnObject(List<GroupRef> groups, String objectParentPath, String objectName, DomainObjTypeWrapper objTypeWrapper)
			throws ObjectNotFoundException, IllegalArgumentException, ISPException {
		DomainObjType objType = objTypeWrapper.getDomainObjType();
		dcsPermissionChecker.authorizeUserAccess(getObjectIdentifierName(objectParentPath, objectName, objType), EnumUtility
				.getDCAccessObjWrapper(getAccessObjectType(objType)), EnumUtility.ACCESS_ACTION_WRITE);
		for (GroupRef ref : groups) {
			this.getUumService().getGroup(ref.getName(), ref.getSecurityDomain());
		}
		assignPermissionOnObject(groups, objectParentPath, objectName, objType);
	}

	/**
	 * Grants permission to users on an object.
	 * 
	 * @param users
	 *            list of users
	 * @param objectParentPath
	 *            parent folder path
	 * @param objectName
	 *            name of the object
	 * @param objTypeWrapper
	 *            object type
	 * @throws ObjectNotFoundException
	 *             If the specified user is not found
	 * @throws IllegalArgumentException
	 *             different types of arguments sent to controller
	 * @throws ISPException
	 *             if any other error occurs
	 */
	public void assignUsersPermissionOnObject(List<UserRef> users, String objectParentPath, String objectName, DomainObjTypeWrapper objTypeWrapper)
			throws ObjectNotFoundException, IllegalArgumentException, ISPException {
		DomainObjType objType = objTypeWrapper.getDomainObjType();
		dcsPermissionChecker.authorizeUserAccess(getObjectIdentifierName(objectParentPath, objectName, objType), EnumUtility
				.getDCAccessObjWrapper(getAccessObjectType(objType)), EnumUtility.ACCESS_ACTION_WRITE);
		for (UserRef ref : users) {
			this.getUumService().getUser(ref.getName(), ref.getSecurityDomain());
		}
		assignPermissionOnObject(users, objectParentPath, objectName, objType);
	}

	/* Utilities specific to permission assignment functions */
	private String getObjectIdentifierName(String objectParentPath, String objectName, DomainObjType objType) {
		if (objType == DomainObjType.FOLDER) {
			String fullPath = objectParentPath;
			if (!fullPath.endsWith("/")) {
				fullPath += "/";
			}
			fullPath += objectName;
			return fullPath;
		}
		return objectName;
	}

	private void assignPermissionOnObject(List<? extends IdObj> objects, String objectParentPath, String objectName, DomainObjType objType)
			throws ISPException {
		if (objects.isEmpty())
			return;

		RecipientType rType = null;
		IdObj idObj = objects.get(0);
		if (idObj instanceof UserRef)
			rType = RecipientType.USER;
		else if (idObj instanceof GroupRef)
			rType = RecipientType.GROUP;
		else
			throw new ISPException(DcsMsg.ILLEGAL_ARGUMENT);

		synchronized (Monitor.METADATA) {
			MappingEntry domainObjectEntry = this.getMappingEntry(objectParentPath, objectName, objType);
			String objectIdentity = (String) domainObjectEntry.getObjectIdentity();
			String qualifiedName = this.getDomainObjectQualifiedName(objType);

			Set<ACE> aceList = new HashSet<ACE>();
			for (IdObj obj : objects) {
				Recipient recipient = new RecipientImpl();
				recipient.setName(obj.getName());
				recipient.setSecurityDomain(obj.getSecurityDomain());
				recipient.setType(rType);

				ACE ace = new ACEImpl();
				ace.setRecipient(recipient);
				ace.getAllowedPermissions().add(Permission.READ);
				aceList.add(ace);
			}

			this.domainRepositoryService.saveObjectACEs(objectIdentity, qualifiedName, aceList);
		}
	}

	/**
	 * list domain objects having effective permission for a group.
	 * 
	 * @param groupRef
	 *            given group name
	 * @return an array of domain objects for which that group has effective permission
	 * @throws ObjectNotFoundException
	 *             if the given group is not found
	 * @throws ISPException
	 *             if any other error occurs
	 */
	public List<DomainObjInfo> listDomainObjectsWithEffectivePermissionForGroup(GroupRef groupRef) throws ISPException {

		DomainObjectLocate rootLocate = this.listDomainTree();
		boolean rootGroup = this.checkRootPermission(groupRef.getName(), groupRef.getSecurityDomain(), RecipientType.GROUP);
		return this.getObjectsHavingPermission(rootLocate, "", groupRef, rootGroup, false);
	}

	/**
	 * list groups having inherited permission on an object.
	 * 
	 * @param objectName
	 *            name of the domain object for which access control list needs to be obtained. In case of folder, it is an absolute path
	 * @param objectType
	 *            the type of domain service
	 * @return an array of groups having inherited permission
	 * @throws ObjectNotFoundException
	 *             If the specified domain object is not found
	 * @throws IllegalArgumentException
	 *             : the argument(object type) with the MSEG code JAVA_ILLEGALARGUMENTVALUE_SION
	 * @throws ISPException
	 *             if any other error occurs
	 */
	public List<GroupRef> listGroupsWithInheritedPermissionOnObject(String objectParentPath, String objectName, DomainObjTypeWrapper objectTypeWrapper)
			throws ObjectNotFoundException, IllegalArgumentException, ISPException {

		synchronized (Monitor.METADATA) {
			List<Permission> readPermission = new ArrayList<Permission>(1);
			readPermission.add(Permission.READ);

			DomainObjType objectType = objectTypeWrapper.getDomainObjType();
			MappingEntry domainObjectEntry = this.getMappingEntry(objectParentPath, objectName, objectType);
			List<ACE> inheritedACEs = this.domainRepositoryService.listInheritedACEs((String) domainObjectEntry.getObjectIdentity(), this
					.getDomainObjectQualifiedName(objectType), readPermission);

			List<GroupRef> listOfGroupsWithInheritedPermissions = new ArrayList<GroupRef>();

			for (ACE ace : inheritedACEs) {
				Recipient recipient = ace.getRecipient();

				if (recipient.getType().equals(RecipientType.GROUP) && ace.getAllowedPermissions().contains(Permission.READ)) {
					GroupRef group = new GroupRefImpl();
					group.setName(recipient.getName());
					group.setSecurityDomain(recipient.getSecurityDomain());
					listOfGroupsWithInheritedPermissions.add(group);
				}
			}
			// Groups with the admin role get all the permissions, so add them to the list
			this.addGroupsWithAdminRole(listOfGroupsWithInheritedPermissions);
			return listOfGroupsWithInheritedPermissions;
		}
	}

	// adds the passed in list of groups with all the groups which has admin role permission over it
	// returns them back in the 'groups' parameter
	private void addGroupsWithAdminRole(List<GroupRef> groups) throws ISPException {
		// get all the groups which has admin role
		List<IdentificationKey> idKeys = IdentificationKey.toRunTimeId(this.getUumService().listAdminGroups(DomainInfo.getInstance().getDomainName()));

		for (IdentificationKey idKey : idKeys) {
			String groupName = idKey.getName();
			String secDomain = idKey.getSecurityDomain();
			boolean groupFound = false;
			// loop through the groups list and check if we already have these valued pair in the list
			for (GroupRef ref : groups) {
				if (ref.getName().equalsIgnoreCase(groupName) && ref.getSecurityDomain().equalsIgnoreCase(secDomain)) {
					groupFound = true;
					break;
				}
			}
			// need to add the group
			if (!groupFound) {
				GroupRef ref = new GroupRefImpl();
				ref.setName(groupName);
				ref.setSecurityDomain(secDomain);
				groups.add(ref);
			}
		}
	}

	/**
	 * list groups having permission on an object.
	 * 
	 * @param objectName
	 *            name of the domain object for which access control list needs to be obtained. In case of folder, it is an absolute path
	 * @param objectType
	 *            the type of domain service
	 * @return an array of groups having permission
	 * @throws ObjectNotFoundException
	 *             If the specified domain object is not found
	 * @throws IllegalArgumentException
	 *             : the argument(object type) with the MSEG code JAVA_ILLEGALARGUMENTVALUE_SION
	 * @throws ISPException
	 *             if any other error occurs
	 */
	public List<GroupRef> listGroupsWithPermissionOnObject(String objectParentPath, String objectName, DomainObjTypeWrapper objectTypeWrapper)
			throws ObjectNotFoundException, IllegalArgumentException, ISPException {

		synchronized (Monitor.METADATA) {
			DomainObjType objectType = objectTypeWrapper.getDomainObjType();
			MappingEntry domainObjectEntry = this.getMappingEntry(objectParentPath, objectName, objectType);
			Set<ACE> allACEs = this.domainRepositoryService.fetchObjectACEs((String) domainObjectEntry.getObjectIdentity(), this
					.getDomainObjectQualifiedName(objectType));
			List<GroupRef> listOfGroups = new ArrayList<GroupRef>();

			for (ACE ace : allACEs) {
				Recipient recipient = ace.getRecipient();

				if (recipient.getType().equals(RecipientType.GROUP) && ace.getAllowedPermissions().contains(Permission.READ)) {
					GroupRef group = new GroupRefImpl();
					group.setName(recipient.getName());
					group.setSecurityDomain(recipient.getSecurityDomain());
					listOfGroups.add(group);
				}
			}
			return listOfGroups;
		}
	}

	/**
	 * list users having inherited permission on an object.
	 * 
	 * @param objectName
	 *            name of the domain object for which access control list needs to be obtained. In case of folder, it is an absolute path
	 * @param objectType
	 *            the type of domain service
	 * @return an array of users having inherited permission
	 * @throws ObjectNotFoundException
	 *             If the specified domain object is not found
	 * @throws IllegalArgumentException
	 *             : the argument(object type) with the MSEG code JAVA_ILLEGALARGUMENTVALUE_SION
	 * @throws ISPException
	 *             if any other error occurs
	 */
	public List<UserRef> listUsersWithInheritedPermissionOnObject(String objectParentPath, String objectName, DomainObjTypeWrapper objectTypeWrapper)
			throws ObjectNotFoundException, IllegalArgumentException, ISPException {

		List<Permission> readPermission = new ArrayList<Permission>(1);
		readPermission.add(Permission.READ);
		DomainObjType objectType = objectTypeWrapper.getDomainObjType();
		synchronized (Monitor.METADATA) {
			MappingEntry domainObjectEntry = this.getMappingEntry(objectParentPath, objectName, objectType);
			List<ACE> inheritedACEs = this.domainRepositoryService.listInheritedACEs((String) domainObjectEntry.getObjectIdentity(), this
					.getDomainObjectQualifiedName(objectType), readPermission);
			List<UserRef> usersWithInheritedPermission = new ArrayList<UserRef>();

			for (ACE ace : inheritedACEs) {
				Recipient recipient = ace.getRecipient();

				if (recipient.getType().equals(RecipientType.USER) && ace.getAllowedPermissions().contains(Permission.READ)) {
					UserRef user = new UserRefImpl();
					user.setName(recipient.getName());
					user.setSecurityDomain(recipient.getSecurityDomain());
					usersWithInheritedPermission.add(user);

				}
			}
			// add users with admin role
			this.addUsersWithAdminRole(usersWithInheritedPermission);
			return usersWithInheritedPermission;
		}
	}

	// it will add users who has admin role to the user list passed in
	private void addUsersWithAdminRole(List<UserRef> users) throws ISPException {

		// get all the users with admin role
		List<IdentificationKey> idKeys = IdentificationKey.toRunTimeId(this.getUumService().listAdminUsers(DomainInfo.getInstance().getDomainName()));

		for (IdentificationKey idKey : idKeys) {
			String userName = idKey.getName();
			String secDomain = idKey.getSecurityDomain();
			boolean userFound = false;
			// see if we already have this user in our names list
			for (UserRef ref : users) {
				if (ref.getName().equalsIgnoreCase(userName) && ref.getSecurityDomain().equalsIgnoreCase(secDomain)) {
					userFound = true;
					break;
				}
			}
			// need to add the user
			if (!userFound) {
				UserRef ref = new UserRefImpl();
				ref.setName(userName);
				ref.setSecurityDomain(secDomain);
				users.add(ref);
			}
		}
	}

	/**
	 * list users having permission on an object.
	 * 
	 * @param objectName
	 *            name of the domain object for which access control list needs to be obtained. In case of folder, it is an absolute path
	 * @param objectType
	 *            the type of domain service
	 * @return an array of users having permission
	 * @throws ObjectNotFoundException
	 *             If the specified domain object is not found
	 * @throws IllegalArgumentException
	 *             : the argument(object type) with the MSEG code JAVA_ILLEGALARGUMENTVALUE_SION
	 * @throws ISPException
	 *             if any other error occurs
	 */
	public List<UserRef> listUsersWithPermissionOnObject(String objectParentPath, String objectName, DomainObjTypeWrapper objectTypeWrapper)
			throws ObjectNotFoundException, IllegalArgumentException, ISPException {

		synchronized (Monitor.METADATA) {
			DomainObjType objectType = objectTypeWrapper.getDomainObjType();
			MappingEntry domainObjectEntry = this.getMappingEntry(objectParentPath, objectName, objectType);
			Set<ACE> allACEs = this.domainRepositoryService.fetchObjectACEs((String) domainObjectEntry.getObjectIdentity(), this
					.getDomainObjectQualifiedName(objectType));
			List<UserRef> listOfUsers = new ArrayList<UserRef>();

			for (ACE ace : allACEs) {
				Recipient recipient = ace.getRecipient();

				if (recipient.getType().equals(RecipientType.USER) && ace.getAllowedPermissions().contains(Permission.READ)) {
					UserRef user = new UserRefImpl();
					user.setName(recipient.getName());
					user.setSecurityDomain(recipient.getSecurityDomain());
					listOfUsers.add(user);
				}
			}
			return listOfUsers;
		}
	}

	/**
	 * Removes permission for groups on an object.
	 * 
	 * @param groups
	 *            list of groups
	 * @param objectParentPath
	 *            parentFolderPath
	 * @param objectName
	 *            name of the object
	 * @param objTypeWrapper
	 *            object type
	 * @throws ObjectNotFoundException
	 *             If the specified groups or domain object is not found
	 * @throws IllegalArgumentException
	 *             : the argument(object type) with the MSEG code JAVA_ILLEGALARGUMENTVALUE_SION
	 * @throws ISPException
	 *             if any other error occurs
	 */
	public void removeGroupsPermissionOnObject(List<GroupRef> groups, String objectParentPath, String objectName, DomainObjTypeWrapper objTypeWrapper)
			throws ObjectNotFoundException, IllegalArgumentException, ISPException {
		DomainObjType objType = objTypeWrapper.getDomainObjType();
		dcsPermissionChecker.authorizeUserAccess(getObjectIdentifierName(objectParentPath, objectName, objType), EnumUtility
				.getDCAccessObjWrapper(getAccessObjectType(objType)), EnumUtility.ACCESS_ACTION_WRITE);
		synchronized (Monitor.METADATA) {
			MappingEntry domainObjectEntry = this.getMappingEntry(objectParentPath, objectName, objType);
			String objectIdentity = (String) domainObjectEntry.getObjectIdentity();
			String qualifiedName = this.getDomainObjectQualifiedName(objType);
			Set<Recipient> recipients = new HashSet<Recipient>(groups.size());

			for (GroupRef group : groups) {
				Recipient recipient = new RecipientImpl();
				recipient.setName(group.getName());
				recipient.setSecurityDomain(group.getSecurityDomain());
				recipient.setType(RecipientType.GROUP);
				recipients.add(recipient);
			}
			this.domainRepositoryService.deleteObjectACEs(objectIdentity, qualifiedName, recipients);
		}
	}

	/**
	 * Retracts permission for users on an object.
	 * 
	 * @param users
	 *            list of users
	 * @param objectParentPath
	 *            parent Folder Path
	 * @param objectName
	 *            name of the object
	 * @param objTypeWrapper
	 *            object type
	 * @throws ObjectNotFoundException
	 *             If the specified users or domain object is not found
	 * @throws IllegalArgumentException
	 *             : the argument(object type) with the MSEG code JAVA_ILLEGALARGUMENTVALUE_SION
	 * @throws ISPException
	 *             if any other errors occur
	 */
	public void removeUsersPermissionOnObject(List<UserRef> users, String objectParentPath, String objectName, DomainObjTypeWrapper objTypeWrapper)
			throws ObjectNotFoundException, IllegalArgumentException, ISPException {
		DomainObjType objType = objTypeWrapper.getDomainObjType();
		dcsPermissionChecker.authorizeUserAccess(getObjectIdentifierName(objectParentPath, objectName, objType), EnumUtility
				.getDCAccessObjWrapper(getAccessObjectType(objType)), EnumUtility.ACCESS_ACTION_WRITE);
		synchronized (Monitor.METADATA) {
			MappingEntry domainObjectEntry = this.getMappingEntry(objectParentPath, objectName, objType);
			String objectIdentity = (String) domainObjectEntry.getObjectIdentity();
			String qualifiedName = this.getDomainObjectQualifiedName(objType);
			Set<Recipient> recipients = new HashSet<Recipient>(users.size());

			for (UserRef user : users) {
				Recipient recipient = new RecipientImpl();
				recipient.setName(user.getName());
				recipient.setSecurityDomain(user.getSecurityDomain());
				recipient.setType(RecipientType.USER);
				recipients.add(recipient);
			}
			this.domainRepositoryService.deleteObjectACEs(objectIdentity, qualifiedName, recipients);
		}
	}

	public void setGroupsPermissionOnObject(List<GroupRef> groups, String objectParentPath, String objectName, DomainObjTypeWrapper objTypeWrapper)
			throws ObjectNotFoundException, IllegalArgumentException, ISPException {
		DomainObjType objType = objTypeWrapper.getDomainObjType();
		dcsPermissionChecker.authorizeUserAccess(getObjectIdentifierName(objectParentPath, objectName, objType), EnumUtility
				.getDCAccessObjWrapper(getAccessObjectType(objType)), EnumUtility.ACCESS_ACTION_WRITE);
		for (GroupRef ref : groups) {
			this.getUumService().getGroup(ref.getName(), ref.getSecurityDomain());
		}
		synchronized (Monitor.METADATA) {
			MappingEntry domainObjectEntry = this.getMappingEntry(objectParentPath, objectName, objType);
			String objectIdentity = (String) domainObjectEntry.getObjectIdentity();
			String qName = getDomainObjectQualifiedName(objType);

			Set<ACE> aceList = this.domainRepositoryService.fetchObjectACEs(objectIdentity, qName);
			Set<Recipient> recpList = new HashSet<Recipient>();
			for (ACE ace : aceList) {
				if (ace.getRecipient().getType().equals(RecipientType.GROUP)) {
					// it is to be deleted
					recpList.add(ace.getRecipient());
				}
			}

			if (!recpList.isEmpty())
				this.domainRepositoryService.deleteObjectACEs(objectIdentity, qName, recpList);

			this.assignPermissionOnObject(groups, objectParentPath, objectName, objType);
		}
	}

	public void setUsersPermissionOnObject(List<UserRef> users, String objectParentPath, String objectName, DomainObjTypeWrapper objTypeWrapper)
			throws ObjectNotFoundException, IllegalArgumentException, ISPException {
		DomainObjType objType = objTypeWrapper.getDomainObjType();
		dcsPermissionChecker.authorizeUserAccess(getObjectIdentifierName(objectParentPath, objectName, objType), EnumUtility
				.getDCAccessObjWrapper(getAccessObjectType(objType)), EnumUtility.ACCESS_ACTION_WRITE);
		for (UserRef ref : users) {
			this.getUumService().getUser(ref.getName(), ref.getSecurityDomain());
		}
		synchronized (Monitor.METADATA) {
			MappingEntry domainObjectEntry = this.getMappingEntry(objectParentPath, objectName, objType);
			String objectIdentity = (String) domainObjectEntry.getObjectIdentity();
			String qName = getDomainObjectQualifiedName(objType);

			Set<ACE> aceList = this.domainRepositoryService.fetchObjectACEs(objectIdentity, qName);
			Set<Recipient> recpList = new HashSet<Recipient>();
			for (ACE ace : aceList) {
				if (ace.getRecipient().getType().equals(RecipientType.USER)) {
					// it is to be deleted
					recpList.add(ace.getRecipient());
				}
			}

			if (!recpList.isEmpty())
				this.domainRepositoryService.deleteObjectACEs(objectIdentity, qName, recpList);

			this.assignPermissionOnObject(users, objectParentPath, objectName, objType);
		}
	}

	// Utilities specific to permission functions

	private MappingEntry getMappingEntry(String objectParentPath, String objectName, DomainObjType objType) throws ObjectNotFoundException,
			IllegalArgumentException {
		MappingEntry domainObjectEntry = null;

		switch (objType) {
		case FOLDER:
			String fullFolderPath = null;
			if (objectParentPath.endsWith("/")) {
				fullFolderPath = objectParentPath + objectName;
			} else {
				fullFolderPath = objectParentPath + "/" + objectName; // accessing mapping entry. Path has always to start with '/'
			}
			fullFolderPath = fullFolderPath.replaceAll("//", "/");
			domainObjectEntry = this.domainMetadataMapping.getFolderMapping(fullFolderPath);
			break;
		case DOMAIN_NODE:
			domainObjectEntry = this.domainMetadataMapping.getDomainNodeMapping(objectName);
			break;
		case SERVICE:
			domainObjectEntry = this.domainMetadataMapping.getServiceMapping(objectName);
			break;
		case GRID:
			domainObjectEntry = this.domainMetadataMapping.getGridMapping(objectName);
			break;
		case LICENSE:
			domainObjectEntry = this.domainMetadataMapping.getLicenseMapping(objectName);
			break;
		default:
			throw IllegalArgumentException.createUnexpectedArgumentValueException(objectName, DomainObjType.class, objType.getClass());
		}
		return domainObjectEntry;
	}

	private DomainConfigAccessObject getAccessObjectType(DomainObjType objType) {
		DomainConfigAccessObject accessObjType = null;
		switch (objType) {
		case FOLDER:
			accessObjType = DomainConfigAccessObject.FOLDER;
			break;
		case DOMAIN_NODE:
			accessObjType = DomainConfigAccessObject.DOMAINNODE;
			break;
		case SERVICE:
			accessObjType = DomainConfigAccessObject.SERVICE;
			break;
		case GRID:
			accessObjType = DomainConfigAccessObject.GRID;
			break;
		case LICENSE:
			accessObjType = DomainConfigAccessObject.LICENSE;
			break;
		default:
			break;
		}
		return accessObjType;
	}

	private String getDomainObjectQualifiedName(DomainObjType objType) {
		String qualifiedName = null;
		switch (objType) {
		case FOLDER:
			qualifiedName = com.valmeto.metadata.common.folder.Folder.ICLASS.getQualifiedName();
			break;
		case DOMAIN_NODE:
			qualifiedName = DomainNode.ICLASS.getQualifiedName();
			break;
		case SERVICE:
			qualifiedName = Service.ICLASS.getQualifiedName();
			break;
		case GRID:
			qualifiedName = Grid.ICLASS.getQualifiedName();
			break;
		case LICENSE:
			qualifiedName = License.ICLASS.getQualifiedName();
			break;
		default:
			throw IllegalArgumentException.createUnexpectedArgumentValueException(null, DomainObjType.class, objType.getClass());
		}
		return qualifiedName;
	}

	/**
	 * list domain objects having effective permission for a user.
	 * 
	 * @param userRef
	 *            given user name
	 * @return an array of domain objects on which listed user has effective permission
	 * @throws ObjectNotFoundException
	 *             if the given user is not found
	 * @throws ISPException
	 *             if any other error occurs
	 */

	public List<DomainObjInfo> listDomainObjectsWithEffectivePermissionForUser(UserRef userRef) throws ISPException {
		/*
		 * Get the subject from session context and check if that user is root. If not, this function should only allow him to check for himself.
		 */

		ServiceContext context = ServiceContext.getServiceContext();
		AuthenticationInfo authInfo = context.getSessionContext().getUserAuthInfo();
		if (authInfo == null) {
			throw new ISPException(CcmMsg.AUTHEN_INVALID_CREDENTIAL);
		}
		Credential cred = Credential.credential(authInfo.getCredential());
		String askingUser = cred.getSubject();
		String namespace = cred.getNamespace();
		boolean rootUser = this.checkRootPermission(askingUser, namespace, RecipientType.USER);
		if (!rootUser) {
			if (!askingUser.equalsIgnoreCase(userRef.getName()) || !namespace.equalsIgnoreCase(userRef.getSecurityDomain()))
				throw new DomainConfigurationServiceException(DcsMsg.AUTHOR_NO_PERMISSION_TO_ACCESS_USER, askingUser);
		}

		DomainObjectLocate rootLocate = this.listDomainTree();
		rootUser = this.checkRootPermission(userRef.getName(), userRef.getSecurityDomain(), RecipientType.USER);

		return getObjectsHavingPermission(rootLocate, "", userRef, rootUser, false);
	}

	/**
	 * list domain objects having direct permission for a group.
	 * 
	 * @param groupRef
	 *            given group name
	 * @return an array of domain objects for which that group has direct permission
	 * @throws ObjectNotFoundException
	 *             if the given group is not found
	 * @throws ISPException
	 *             if any other error occurs
	 */
	public List<DomainObjInfo> listDomainObjectsWithDirectPermissionForGroup(GroupRef groupRef) throws ISPException {

		DomainObjectLocate rootLocate = this.listDomainTree();
		return this.getObjectsHavingPermission(rootLocate, "", groupRef, false, true);
	}

	/**
	 * list domain objects having direct permission for a user.
	 * 
	 * @param userRef
	 *            given user name
	 * @return an array of domain objects for which that user has direct permission
	 * @throws ObjectNotFoundException
	 *             if the given user is not found
	 * @throws ISPException
	 *             if any other error occurs
	 */
	public List<DomainObjInfo> listDomainObjectsWithDirectPermissionForUser(UserRef userRef) throws ISPException {

		ServiceContext context = ServiceContext.getServiceContext();
		AuthenticationInfo authInfo = context.getSessionContext().getUserAuthInfo();
		if (authInfo == null) {
			throw new ISPException(CcmMsg.AUTHEN_INVALID_CREDENTIAL);
		}
		Credential cred = Credential.credential(authInfo.getCredential());
		String askingUser = cred.getSubject();
		String namespace = cred.getNamespace();
		boolean rootUser = this.checkRootPermission(askingUser, namespace, RecipientType.USER);
		if (!rootUser) {
			if (!askingUser.equalsIgnoreCase(userRef.getName()) || !namespace.equalsIgnoreCase(userRef.getSecurityDomain()))
				throw new DomainConfigurationServiceException(DcsMsg.AUTHOR_NO_PERMISSION_TO_ACCESS_USER, askingUser);
		}

		DomainObjectLocate rootLocate = this.listDomainTree();
		return this.getObjectsHavingPermission(rootLocate, "", userRef, false, true);
	}

	private void checkAndUnsetPermission(DomainObjectLocate locate, String parentPath, IdObj userRef) throws ISPException {

		String objectName = locate.getObjName();
		DomainObjType objectType = locate.getObjType();
		if (objectType == DomainObjType.FOLDER) {
			if (StringUtility.isEmpty(parentPath) && StringUtility.isEmpty(objectName)) {
				objectName = "/";
				parentPath = ""; // this is to ensure parentPath shall not be null
			} else {
				objectName = parentPath + "/" + objectName;
				objectName = objectName.replaceAll("//", "/");
			}
		}
		if (!this.hasPermissionOnObject(userRef, objectName, objectType, false))
			locate.setPermission(false);
		else if (objectType == DomainObjType.FOLDER)
			return;

		if (!locate.hasFolderObjects())
			return;

		// check permission on the children
		for (DomainObjectLocate child : locate.getFolderObjects()) {
			this.checkAndUnsetPermission(child, objectName, userRef);
		}
	}

	private List<DomainObjInfo> getObjectsHavingPermission(DomainObjectLocate locate, String parentPath, IdObj userRef, boolean hasPermissionOnParent,
			boolean onlyDirectPermission) throws ISPException {

		List<DomainObjInfo> objectWithPermission = new ArrayList<DomainObjInfo>();

		String objectName = locate.getObjName();
		DomainObjType objectType = locate.getObjType();
		if (objectType == DomainObjType.FOLDER) {
			if (StringUtility.isEmpty(parentPath) && StringUtility.isEmpty(objectName)) {
				objectName = "/";
				parentPath = ""; // this is to ensure parentPath shall not be null
			} else {
				objectName = parentPath + "/" + objectName;
				objectName = objectName.replaceAll("//", "/");
			}
		}
		// permission on a parent folder is inherited unless only direct permission is requested
		if ((!onlyDirectPermission && hasPermissionOnParent) || this.hasPermissionOnObject(userRef, objectName, objectType, onlyDirectPermission)) {
			if (objectType == DomainObjType.FOLDER)
				hasPermissionOnParent = true;

			DomainObjInfo info = new DomainObjInfoImpl();
			info.setObjName(objectName);
			info.setObjType(objectType);
			objectWithPermission.add(info);
		}

		if (!locate.hasFolderObjects())
			return objectWithPermission;

		// check permission on the children
		for (DomainObjectLocate child : locate.getFolderObjects()) {
			List<DomainObjInfo> objectsWithPermissionList = this.getObjectsHavingPermission(child, objectName, userRef, hasPermissionOnParent,
					onlyDirectPermission);
			objectWithPermission.addAll(objectsWithPermissionList);
		}
		return objectWithPermission;
	}

	private boolean hasPermissionOnObject(IdObj user, String objectName, DomainObjType objType, boolean onlyDirectPermission)
			throws IllegalArgumentException, ISPException {
		Recipient recipient = new RecipientImpl();
		if (user instanceof UserRef) {
			recipient.setType(RecipientType.USER);
		} else if (user instanceof GroupRef) {
			recipient.setType(RecipientType.GROUP);
		}

		List<Permission> permissions;

		synchronized (Monitor.METADATA) {
			MappingEntry currentMappingEntry = null;
			if (objType != DomainObjType.FOLDER)
				currentMappingEntry = this.getMappingEntry("", objectName, objType);
			else {
				// pass the path until the parent to the first arg while passing the folder name to the second arg
				String folderParentPath = objectName.substring(0, objectName.lastIndexOf("/"));
				String folderName = objectName.substring(objectName.lastIndexOf("/"));
				currentMappingEntry = this.getMappingEntry(folderParentPath, folderName, objType);
			}

			recipient.setName(user.getName());
			recipient.setSecurityDomain(user.getSecurityDomain());
			if (onlyDirectPermission) {
				ACE directPermission = this.domainRepositoryService.fetchObjectACE((String) currentMappingEntry.getObjectIdentity(), this
						.getDomainObjectQualifiedName(objType), recipient);
				if ((directPermission != null) && (directPermission.getAllowedPermissions().contains(Permission.READ)))
					return true;
				else
					return false;

			}
			List<Recipient> groups = new ArrayList<Recipient>();

			// Groups may be nested, so the parent groups are added to the list as well
			List<GroupNode> groupsForUser = null;
			if (user instanceof UserRef) {
				// get all groups this user is member of
				groupsForUser = GroupNode.toRunTime(this.getUumService().listGroupsForUser(user.getName(), user.getSecurityDomain()));
			} else
				groupsForUser = GroupNode.toRunTime(this.getUumService().listParentGroupsForGroup(user.getName(), user.getSecurityDomain()));

			for (int index = 0; groupsForUser != null && index < groupsForUser.size(); index++) {
				GroupNode node = groupsForUser.get(index);
				Recipient groupRecp = new RecipientImpl();
				groupRecp.setName(node.getName());
				groupRecp.setSecurityDomain(node.getSecurityDomain());
				groupRecp.setType(RecipientType.GROUP);
				groups.add(groupRecp);

				// Also recursively add the parents.
				if (!node.getParents().isEmpty())
					groupsForUser.addAll(node.getParents());
			}

			permissions = this.domainRepositoryService.computeEffectivePermissions((String) currentMappingEntry.getObjectIdentity(), this
					.getDomainObjectQualifiedName(objType), recipient, false, groups);
		}
		if ((permissions != null) && (permissions.contains(Permission.READ)))
			return true;
		else
			return false;
	}

	/* checkPermissionOnService */
	public boolean checkPermissionOnService(String serviceName) throws ISPException {
		ServiceContext context = ServiceContext.getServiceContext();
		AuthenticationInfo authInfo = context.getSessionContext().getUserAuthInfo();
		if (authInfo == null) {
			throw new ISPException(CcmMsg.AUTHEN_INVALID_CREDENTIAL);
		}
		Credential cred = Credential.credential(authInfo.getCredential());
		UserRef userRef = new UserRefImpl();
		userRef.setName(cred.getSubject());
		userRef.setSecurityDomain(cred.getNamespace());

		return this.checkPermission(userRef, serviceName, DomainObjType.SERVICE);
	}

	public boolean authorize(String encryptCred, AccessActionWrapper accessActionWrapper, DomainConfigAccessObjectWrapper accessObjTypeWrapper,
			String accessObjName) throws ISPException {

		Credential cred = Credential.credential(encryptCred);
		DomainConfigAccessObject accessObjType = accessObjTypeWrapper.getDomainConfigAccessObject();
		AccessAction accessAction = accessActionWrapper.getAccessAction();

		// check if credential is active?
		if ((cred != null) && cred.isActive()) {
			if (cred.isService()) {
				return true;
			}
			if (accessAction == null) {
				throw new ISPException(CcmMsg.AUTHOR_UNKNOWN_ACTIVITY_TYPE, "NULL");
			}

			if (accessObjType == null) {
				throw new ISPException(CcmMsg.AUTHOR_UNKNOWN_ACCESS_TYPE, "NULL");
			}

			accessObjName = accessObjName.toLowerCase();

			if (accessObjType == DomainConfigAccessObject.INTERNAL) {
				throw new ISPException(CcmMsg.AUTHOR_INTERNAL, cred.getSubject());
			}

			if (accessAction == AccessAction.LIST) {
				return true;
			}

			// for all read only user address only activity type = read access
			if (cred.isReadOnly() && (accessAction != AccessAction.READ)) {
				throw new ISPException(CcmMsg.AUTHOR_READ_ONLY, cred.getSubject(), accessObjType.toString(), accessObjName);
			}

			if (cred.isRepoUser()) {
				// allow repo user to access service only
				if (accessObjType != DomainConfigAccessObject.SERVICE) {
					throw new ISPException(CcmMsg.AUTHOR_REPO_USER, cred.getSubject(), accessObjType.toString(), accessObjName);
				}
				return authorizeRepoUser(cred, accessObjName);
			}

			if (checkRootPermission(cred.getSubject(), cred.getNamespace(), RecipientType.USER))
				return true;

			boolean granted = false;

			DomainObjType objType = null;

			synchronized (Monitor.METADATA) {
				if (accessObjType == DomainConfigAccessObject.DOMAIN) {
					String domainName = DomainInfo.getInstance().getDomainName();
					if (!accessObjName.equalsIgnoreCase(domainName)) {
						throw new ISPException(DcsMsg.AUTHOR_WRONG_DOMAIN, new Object[] { domainName, accessObjName });
					}
					accessObjName = "/";
					objType = DomainObjType.FOLDER;
				} else if (accessObjType == DomainConfigAccessObject.FOLDER) {
					this.domainMetadataMapping.getFolderMapping(accessObjName);
					objType = DomainObjType.FOLDER;
				} else if (accessObjType == DomainConfigAccessObject.GRID) {
					this.domainMetadataMapping.getGridMapping(accessObjName);
					objType = DomainObjType.GRID;
				} else if (accessObjType == DomainConfigAccessObject.LICENSE) {
					this.domainMetadataMapping.getLicenseMapping(accessObjName);
					objType = DomainObjType.LICENSE;
				} else if (accessObjType == DomainConfigAccessObject.DOMAINNODE) {
					this.domainMetadataMapping.getDomainNodeMapping(accessObjName);
					objType = DomainObjType.DOMAIN_NODE;
				} else if (accessObjType == DomainConfigAccessObject.SERVICE) {
					this.domainMetadataMapping.getServiceMapping(accessObjName);
					objType = DomainObjType.SERVICE;
				}

				UserRef authorizerId = new UserRefImpl();
				authorizerId.setName(cred.getSubject());
				authorizerId.setSecurityDomain(cred.getNamespace());

				granted = this.checkPermission(authorizerId, accessObjName.toLowerCase(), objType);
			}

			return granted;
		}
		throw new ISPException(CcmMsg.AUTHOR_NO_CREDENTIAL);
	}

	private boolean authorizeRepoUser(Credential cred, String objName) throws ISPException {
		StringTokenizer tokens = new StringTokenizer(cred.getSubject(), "\\");
		String domainName = tokens.nextToken();
		String repoName = tokens.nextToken();
		String userName = tokens.nextToken();
		boolean granted = false;

		if (cred.getUserType() == 'L') {
			LinkedDomain linkDomain = domainService.getLinkedDomain(domainName);
			DomainConfigurationService dcsClient = null;
			try {
				dcsClient = CoreServiceClientFactory.getServiceClientUsingNS("DomainConfigurationService",
						linkDomain.getGateways(), DomainConfigurationService.class, cred.getExtra());
				return dcsClient.authorize(cred.getExtra(), EnumUtility.ACCESS_ACTION_READ, EnumUtility.DC_ACCESS_SERVICE, objName);
			} finally {
				CoreServiceClientFactory.disconnectClient(dcsClient);
			}
		}

		int index = objName.indexOf('\\');
		if (index == -1) {
			throw new ISPException(DcsMsg.AUTHOR_NO_SERVICE_AND_FOLDER, userName, objName);
		}

		String serviceName = objName.substring(0, index);
		ApplicationService service = null;
		synchronized (Monitor.METADATA) {
			service = this.serviceConfig.getService(serviceName);
		}

		if (service.getServiceType().equalsIgnoreCase("PowerCenterIntegrationService")) {
			if (!service.getServiceRefs().isEmpty()) {
				ServiceRef ref = service.getServiceRefs().get(0);
				if (!ref.getDomainName().equalsIgnoreCase(DomainInfo.getInstance().getDomainName())) {
					throw new ISPException(DcsMsg.AUTHOR_WRONG_SERVICE_DOMAIN, userName, serviceName, ref.getDomainName());
				}
				repoName = ref.getServiceName();
			}
		} else if (!service.getServiceType().equalsIgnoreCase("PowerCenterRepositoryService")) {
			throw new ISPException(DcsMsg.AUTHOR_WRONG_SERVICE_TYPE, userName, service.getServiceType());
		}

		IClientRepository icr = null;
		try {
			String password = PcsfCryptographer.decryptNetwork(cred.getExtra());
			icr = RepositoryUtility.connect(repoName, domainName, userName, cred.getNamespace(), password, "PcsfRepositoryUtility");
			String folderName = objName.substring(index + 1);
			IFolder folder = icr.getFolderByName(folderName);
			granted = folder != null && folder.hasPermission(userName, 0);
			icr.freeIObject(folder);
		} catch (Exception e) {
			granted = false;
		} finally {
			RepositoryUtility.disconnectAndDestroy(icr, true);
			icr = null;
		}

		if (!granted) {
			throw new ISPException(DcsMsg.AUTHOR_PERMISSION_DENIED, objName);
		}
		return true;
	}

	private boolean checkPermission(IdObj authorizerId, String objectName, DomainObjType objType) throws ISPException {
		if (authorizerId == null || objectName == null)
			return false;

		RecipientType rType = null;
		if (authorizerId instanceof UserRef) {
			rType = RecipientType.USER;
		} else if (authorizerId instanceof GroupRef) {
			rType = RecipientType.GROUP;
		} else
			throw new ISPException(DcsMsg.ILLEGAL_ARGUMENT);

		if (this.checkRootPermission(authorizerId.getName(), authorizerId.getSecurityDomain(), rType)) {
			return true;
		}

		return this.hasPermissionOnObject(authorizerId, objectName, objType, false);
	}

	public boolean checkRootPermission(String authorizeName, String securityDomain, RecipientType rType) throws ISPException {
		if (authorizeName == null || securityDomain == null)
			return false;

		if (rType == RecipientType.USER) {
			// check for the built-in Admin user
			if (authorizeName.equalsIgnoreCase("Administrator") && securityDomain.equalsIgnoreCase("Native")) {
				return true;
			}

			UserManagementService uumService = this.getUumService();
			UnionedPrivilegeOnInstance privileges = uumService.getUnionedUserPrivilegeOnInstance(authorizeName, securityDomain, DomainInfo.getInstance()
					.getDomainName());
			if (privileges.isAdmin())
				return true;
		}

		// to check permission for a group assigned to root of the domain, we need to check for UUMS granted roles
		if (rType == RecipientType.GROUP) {
			UserManagementService uumService = this.getUumService();
			UnionedPrivilegeOnInstance privileges = uumService.getUnionedGroupPrivilegeOnInstance(authorizeName, securityDomain, DomainInfo.getInstance()
					.getDomainName());
			if (privileges.isAdmin())
				return true;
		}

		// check for an ACE on the root folder
		MappingEntry currentMappingEntry = this.getMappingEntry("/", "", DomainObjType.FOLDER);

		String objectIdentity = (String) currentMappingEntry.getObjectIdentity();

		Set<ACE> accessControlList = this.domainRepositoryService.fetchObjectACEs(objectIdentity, this.getDomainObjectQualifiedName(DomainObjType.FOLDER));

		for (ACE ace : accessControlList) {
			Recipient recp = ace.getRecipient();
			if (recp.getName().equalsIgnoreCase(authorizeName) && recp.getSecurityDomain().equalsIgnoreCase(securityDomain) && recp.getType().equals(rType))
				return true;
		}
		return false;
	}

	/**
	 * This method find the object type from name and path
	 * 
	 * @param objectName
	 * @param parentPath
	 * @return DomainObjTypeWrapper
	 * @throws ISPException
	 * @throws ObjectNotFoundException
	 */
	public DomainObjTypeWrapper getObjectType(String objectName, String parentPath) throws ISPException, ObjectNotFoundException {
		MappingEntry mappingEntry = null;
		DomainObjType objType = null;

		if (objectName.equals("") && parentPath.equals("/")) {
			return EnumUtility.DOMAIN_OBJ_FOLDER;
		}

		synchronized (Monitor.METADATA) {
			try {
				mappingEntry = this.domainMetadataMapping.getDomainNodeMapping(objectName);

				if (parentPath.equalsIgnoreCase(mappingEntry.getObjectFolderPath())) {
					objType = DomainObjType.DOMAIN_NODE;
				} // else it is not located in the given folder -- fall into the next
			} catch (ObjectNotFoundException e) {
				// no mapping of this type; check for other object mappings to see if the object exists
			}

			try {
				mappingEntry = this.domainMetadataMapping.getLicenseMapping(objectName);
				if (objType != null) { // if this object was found earlier then we have a name conflict in what appears to be the same folder
					throw new ISPException(DcsMsg.NOT_A_UNIQUE_KEY, objectName, parentPath);
				}

				if (parentPath.equalsIgnoreCase(mappingEntry.getObjectFolderPath())) {
					objType = DomainObjType.LICENSE;
				} // else it is not located in the given folder -- fall into the next
			} catch (ObjectNotFoundException e) {
				// no mapping of this type; check for other object mappings to see if the object exists
			}

			try {
				mappingEntry = this.domainMetadataMapping.getServiceMapping(objectName);
				if (objType != null) { // if this object was found earlier then we have a name conflict in what appears to be the same folder
					throw new ISPException(DcsMsg.NOT_A_UNIQUE_KEY, objectName, parentPath);
				}

				if (parentPath.equalsIgnoreCase(mappingEntry.getObjectFolderPath())) {
					objType = DomainObjType.SERVICE;
				} // else it is not located in the given folder -- fall into the next
			} catch (ObjectNotFoundException e) {
				// no mapping of this type; check for other object mappings to see if the object exists
			}

			try {
				mappingEntry = this.domainMetadataMapping.getGridMapping(objectName);
				if (objType != null) { // if this object was found earlier then we have a name conflict in what appears to be the same folder
					throw new ISPException(DcsMsg.NOT_A_UNIQUE_KEY, objectName, parentPath);
				}

				if (parentPath.equalsIgnoreCase(mappingEntry.getObjectFolderPath())) {
					objType = DomainObjType.GRID;
				} // else it is not located in the given folder -- fall into the next
			} catch (ObjectNotFoundException e) {
				// no mapping of this type; check for other object mappings to see if the object exists
			}

			try {
				String fullFolderPath = null;
				if (parentPath.equals("/")) {
					fullFolderPath = parentPath + objectName;
				} else {
					fullFolderPath = parentPath + "/" + objectName; // accessing mapping entry. Path has always to start with '/'
				}
				mappingEntry = this.domainMetadataMapping.getFolderMapping(fullFolderPath);
				if (objType != null) { // if this object was found earlier then we have a name conflict in what appears to be the same folder
					throw new ISPException(DcsMsg.NOT_A_UNIQUE_KEY, objectName, parentPath);
				}
				objType = DomainObjType.FOLDER;
			} catch (ObjectNotFoundException e) {
			}
		}

		if (objType == null) {
			throw new ObjectNotFoundException(DcsMsg.DOMAIN_OBJECT_NE, objectName, parentPath);
		}

		return EnumUtility.getDomainObjTypeWrapper(objType);
	}

	public FetchACEResult listRecipientsWithPermissionOnObject(String objectName, DomainObjTypeWrapper objectType, String objectParentPath,
			List<UMFilterValue> filterList, UMFilterTypeWrapper sortByType, boolean isReverseOrder, int maxResultsToFetch, RecipientTypeWrapper recipientType)
			throws ISPException {
		return getRecipientsForPermissionOnObject(objectName, objectType, objectParentPath, filterList, sortByType, isReverseOrder, maxResultsToFetch,
				recipientType, true);
	}

	public FetchACEResult listRecipientsWithoutPermissionOnObject(String objectName, DomainObjTypeWrapper objectType, String objectParentPath,
			List<UMFilterValue> filterList, UMFilterTypeWrapper sortByType, boolean isReverseOrder, int maxResultsToFetch, RecipientTypeWrapper recipientType)
			throws ISPException {
		return getRecipientsForPermissionOnObject(objectName, objectType, objectParentPath, filterList, sortByType, isReverseOrder, maxResultsToFetch,
				recipientType, false);
	}

	private FetchACEResult getRecipientsForPermissionOnObject(String objectName, DomainObjTypeWrapper objectTypeWrapper, String objectParentPath,
			List<UMFilterValue> filterList, UMFilterTypeWrapper sortByType, boolean isReverseOrder, int maxResultsToFetch, RecipientTypeWrapper recipientType,
			boolean withPermissions) throws ISPException {

		List<UMAccessControlEntity> umAceList = null;
		List<Permission> readPermission = new ArrayList<Permission>(1);
		readPermission.add(Permission.READ);
		DomainObjType objectType = objectTypeWrapper.getDomainObjType();

		MappingEntry domainObjectEntry = null;
		synchronized (Monitor.METADATA) {
			domainObjectEntry = this.getMappingEntry(objectParentPath, objectName, objectType);
			String objectIdentity = (String) domainObjectEntry.getObjectIdentity();

			String objectQualifiedType = this.getDomainObjectQualifiedName(objectType);
			if (withPermissions) {
				umAceList = this.domainRepositoryService.listMergedACEs(objectIdentity, objectQualifiedType, readPermission, filterList, sortByType,
						recipientType, false);
			} else {
				umAceList = this.domainRepositoryService.listMergedACEsWithNoPermission(objectIdentity, objectQualifiedType, readPermission, filterList,
						sortByType, recipientType);
			}
		}

		umAceList = updateACLWithAdminRecipients(umAceList, filterList, sortByType, withPermissions, recipientType.getRecipientType());
		FetchACEResult fetchACEResult = new FetchACEResultImpl();
		fetchACEResult.setMaxResults(umAceList.size());
		if (isReverseOrder) {
			Collections.reverse(umAceList);
		}

		if (maxResultsToFetch >= umAceList.size()) {
			fetchACEResult.getAceList().addAll(umAceList);
		} else {
			fetchACEResult.getAceList().addAll(umAceList.subList(0, maxResultsToFetch));
		}
		return fetchACEResult;
	}

	private List<UMAccessControlEntity> updateACLWithAdminRecipients(List<UMAccessControlEntity> umAcl, List<UMFilterValue> filterList,
			UMFilterTypeWrapper sortByType, boolean withPermissions, RecipientType recipientType) throws ISPException {
		List<? extends IdObj> adminRecipients = null;
		List<UMAccessControlEntity> updatedACL = null;

		if (recipientType.equals(RecipientType.USER)) {
			adminRecipients = this.uumService.listAdminUsers(DomainInfo.getInstance().getDomainName(), filterList, sortByType);
		} else
			adminRecipients = this.uumService.listAdminGroups(DomainInfo.getInstance().getDomainName(), filterList, sortByType);

		if (withPermissions) {
			List<Permission> readPermission = new ArrayList<Permission>(1);
			readPermission.add(Permission.READ);
			updatedACL = UserManagementUtilities.addAdminRecipientsToACL(umAcl, adminRecipients, recipientType, sortByType.getFilterType(), readPermission);
		} else {
			updatedACL = UserManagementUtilities.removeAdminRecipientsFromACL(umAcl, adminRecipients, recipientType);
		}

		return updatedACL;
	}

	/**
	 * This will list all the service names of the requested service type
	 * 
	 * @param serviceType
	 * @return List<String>
	 * @throws DomainConfigurationServiceException
	 */

	public List<String> listServiceNames(String serviceType) throws DomainConfigurationServiceException {
		List<String> serviceNameList = new ArrayList<String>();
		synchronized (Monitor.METADATA) {

			ApplicationService service = null;

			for (String serviceName : this.serviceConfig.listServiceNames()) {
				try {
					service = this.serviceConfig.getService(serviceName);

					if (service.getServiceType().equalsIgnoreCase(serviceType)) {
						serviceNameList.add(service.getName());
					}

				} catch (ObjectNotFoundException e) {
					throw new ISPInternalException(e.getCause());
				}
			}

		}
		if (!serviceNameList.isEmpty()) {
			return serviceNameList;

		} else {
			throw new DomainConfigurationServiceException(DcsMsg.NO_SERVICE_OF_type_FOUND, serviceType);
		}

	}

}
