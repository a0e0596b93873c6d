package com.valmeto.isp.domainconfigurationservice;

import com.valmeto.componentfw.ComponentFramework;
import com.valmeto.isp.corecommon.core.DomainInfo;
import com.valmeto.isp.corecommon.core.NodeInfo;
import com.valmeto.isp.corecommon.privilgeenforcer.PrivilegeCheckerComponent;
import com.valmeto.isp.corecommon.threads.ISPThreadLocal;
import com.valmeto.isp.domainconfigurationservice.domainmetadatastorage.DomainMetadataStorageImpl;
import com.valmeto.isp.domainrepositoryservice.DomainRepositoryService;
import com.valmeto.isp.domainservice.DomainServiceInternal;
import com.valmeto.isp.licensingservice.LicensingServiceInternal;
import com.valmeto.isp.logservice.LogServiceImpl;
import com.valmeto.isp.metadata.common.GroupRef;
import com.valmeto.isp.metadata.common.NodeAddress;
import com.valmeto.isp.metadata.common.OptionGroup;
import com.valmeto.isp.metadata.common.UserRef;
import com.valmeto.isp.metadata.common.impl.GroupRefImpl;
import com.valmeto.isp.metadata.common.impl.UserRefImpl;
import com.valmeto.isp.metadata.domainconfigurationservice.ApplicationService;
import com.valmeto.isp.metadata.domainconfigurationservice.DomainNode;
import com.valmeto.isp.metadata.domainconfigurationservice.Folder;
import com.valmeto.isp.metadata.domainconfigurationservice.Process;
import com.valmeto.isp.metadata.domainservice.NodeConfig;
import com.valmeto.isp.usermanagementservice.UserManagementService;
import com.valmeto.isp.usermanagementservice.domainprivileges.DomainPrivileges;
import com.valmeto.isp.usermanagementservice.ssoclient.Credential;
import com.valmeto.pcsf.authenticationframework.AuthenticationInfo;
import com.valmeto.pcsf.servicesframework.service.DisableServiceMode;
import com.valmeto.pcsf.servicesframework.service.ServiceContext;
import com.valmeto.pcsf.servicesframework.service.SessionContext;
import com.valmeto.repository.models.permission.RecipientType;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.After;
import org.junit.Before;

/**
 * Does the services framework's part for the tests, as the example does: a new domain with its
 * first node "node01" in a fresh repository for each test, the service started through its life
 * cycle handler, and a client calling as the administrator "admin".
 * <p>
 * The users are the same for every test: "admin" holds the administrator role, "operator" holds
 * the three domain privileges and no permission, "guest" holds nothing and belongs to the group
 * "Readers", which belongs to "Staff", and "carol" holds MANAGE_FOLDERS and belongs to the group
 * "FolderWriters". The service instance is created once: it is a singleton.
 */
public abstract class DomainConfigurationServiceFixture
{
	protected static final String DOMAIN = "TestDomain";

	protected static final String NODE = "node01";

	protected static final String NATIVE = "Native";

	protected static final UserManagementService USERS = new UserManagementService();

	private static final DomainConfigurationServiceLifeCycleHandler HANDLER = new DomainConfigurationServiceLifeCycleHandler();

	private static DomainConfigurationServiceImpl impl;

	static
	{
		USERS.addUser("admin", NATIVE);
		USERS.assignAdminRole(RecipientType.USER, "admin", NATIVE);
		USERS.addUser("operator", NATIVE);
		for (DomainPrivileges privilege : DomainPrivileges.values())
			USERS.grantPrivilege("operator", NATIVE, privilege);
		USERS.addUser("guest", NATIVE);
		USERS.addGroup("Readers", NATIVE);
		USERS.addGroup("Staff", NATIVE);
		USERS.addUserToGroup("guest", NATIVE, "Readers", NATIVE);
		USERS.addGroupToGroup("Readers", NATIVE, "Staff", NATIVE);
		USERS.addUser("carol", NATIVE);
		USERS.grantPrivilege("carol", NATIVE, DomainPrivileges.MANAGE_FOLDERS);
		USERS.addGroup("FolderWriters", NATIVE);
		USERS.addUserToGroup("carol", NATIVE, "FolderWriters", NATIVE);
		ComponentFramework.getInstance().registerComponent("PrivilegeCheckerComponent", new PrivilegeCheckerComponent(USERS));
		Credential.nodeCredential = "subject=" + NODE + ";namespace=" + NATIVE + ";active=true;service=true";
	}

	protected DomainConfigurationService service;

	protected DomainRepositoryService repository;

	protected DomainServiceInternal domainService;

	/** The audit records written during the test. */
	protected final List<String> audit = new ArrayList<String>();

	private final AppenderSkeleton auditAppender = new AppenderSkeleton()
	{
		protected void append(LoggingEvent event)
		{
			audit.add(event.getRenderedMessage());
		}

		public void close()
		{
		}

		public boolean requiresLayout()
		{
			return false;
		}
	};

	@Before
	public void startService() throws Exception
	{
		DomainInfo.getInstance().setDomainName(DOMAIN);
		NodeConfig nodeConfig = new NodeConfig();
		nodeConfig.setNodeName(NODE);
		nodeConfig.setDomainName(DOMAIN);
		NodeAddress address = new NodeAddress();
		address.setHost("localhost");
		address.setPort(6005);
		nodeConfig.setAddress(address);
		OptionGroup options = new OptionGroup();
		options.setName("GeneralOptions");
		nodeConfig.getOptions().add(options);
		NodeInfo.getInstance().setNodeName(NODE);
		NodeInfo.getInstance().setNodeConfig(nodeConfig);

		repository = new DomainRepositoryService(USERS);
		new DomainConfigurationServiceDomainBuilder(repository).createPersistenceStructure();
		DomainMetadataStorageImpl storage = new DomainMetadataStorageImpl();
		storage.setDomainRepository(repository);
		storage.addDomainObject("/", node(NODE));

		if (impl == null)
			impl = new DomainConfigurationServiceImpl();
		domainService = new DomainServiceInternal();
		impl.setDomainRepositoryService(repository);
		impl.setUumService(USERS);
		impl.setDomainService(domainService);
		impl.setLogService(LogServiceImpl.getInstance());
		impl.setLicensingService(new LicensingServiceInternal());
		callAs(null);
		HANDLER.initService();
		service = (DomainConfigurationService) HANDLER.getServiceInstance(DomainConfigurationService.class.getName());
		Logger.getLogger("Audit").addAppender(auditAppender);
		callAs("admin");
	}

	@After
	public void stopService() throws Exception
	{
		Logger.getLogger("Audit").removeAppender(auditAppender);
		callAs(null);
		HANDLER.deinitService(DisableServiceMode.STOP);
	}

	/** Makes the calling thread a client with the credential of the user, or of no one. */
	protected static void callAs(String user)
	{
		ISPThreadLocal.setCredential(null);
		ServiceContext.setServiceContext(user == null ? null : new ServiceContext(new SessionContext(
				new AuthenticationInfo(credential(user)))));
	}

	protected static String credential(String user)
	{
		return "subject=" + user + ";namespace=" + NATIVE + ";active=true";
	}

	protected static DomainNode node(String name)
	{
		DomainNode node = new DomainNode();
		node.setName(name);
		return node;
	}

	/** @return a new service of the type with a process on each node, not added yet */
	protected ApplicationService newService(String name, String type, String... nodes)
	{
		ApplicationService created = service.createService(type);
		created.setName(name);
		for (String node : nodes)
		{
			Process process = service.createServiceProcess(type);
			process.setNode(node);
			created.getServiceProcesses().add(process);
		}
		return created;
	}

	/** Adds a new service of the type with a process on each node to the root folder. */
	protected ApplicationService addService(String name, String type, String... nodes)
	{
		service.addService(newService(name, type, nodes), "/");
		return service.getService(name);
	}

	protected static UserRef user(String name)
	{
		UserRef ref = new UserRefImpl();
		ref.setName(name);
		ref.setSecurityDomain(NATIVE);
		return ref;
	}

	protected static GroupRef group(String name)
	{
		GroupRef ref = new GroupRefImpl();
		ref.setName(name);
		ref.setSecurityDomain(NATIVE);
		return ref;
	}

	protected static List<UserRef> users(String... names)
	{
		List<UserRef> refs = new ArrayList<UserRef>();
		for (String name : names)
			refs.add(user(name));
		return refs;
	}

	protected static List<GroupRef> groups(String... names)
	{
		List<GroupRef> refs = new ArrayList<GroupRef>();
		for (String name : names)
			refs.add(group(name));
		return refs;
	}

	protected static Folder folder(String name)
	{
		Folder folder = new Folder();
		folder.setName(name);
		return folder;
	}
}
