/*
 * Runs one node of a new domain end to end in a single main method. It fills the DomainInfo and
 * NodeInfo singletons, builds the user, repository and privilege services, and writes the
 * persistence structure and the first node straight into storage. It then starts the configuration
 * service through its life cycle handler. After that it acts as two clients in turn, calling
 * callAs before each block of calls: an administrator who adds a folder, a second node and an
 * application service, then a user without privileges whose call is refused. The shared state is
 * those singletons, the component registry and the current ServiceContext.
 */
package com.valmeto.isp.domainconfigurationservice.example;

import com.valmeto.componentfw.ComponentFramework;
import com.valmeto.isp.corecommon.core.DomainInfo;
import com.valmeto.isp.corecommon.core.NodeInfo;
import com.valmeto.isp.corecommon.exceptions.ISPException;
import com.valmeto.isp.corecommon.privilgeenforcer.PrivilegeCheckerComponent;
import com.valmeto.isp.domainconfigurationservice.DomainConfigurationService;
import com.valmeto.isp.domainconfigurationservice.DomainConfigurationServiceDomainBuilder;
import com.valmeto.isp.domainconfigurationservice.DomainConfigurationServiceImpl;
import com.valmeto.isp.domainconfigurationservice.DomainConfigurationServiceLifeCycleHandler;
import com.valmeto.isp.domainconfigurationservice.domainmetadatastorage.DomainMetadataStorageImpl;
import com.valmeto.isp.domainrepositoryservice.DomainRepositoryService;
import com.valmeto.isp.domainservice.DomainServiceInternal;
import com.valmeto.isp.licensingservice.LicensingServiceInternal;
import com.valmeto.isp.logservice.LogServiceImpl;
import com.valmeto.isp.metadata.common.NodeAddress;
import com.valmeto.isp.metadata.common.OptionGroup;
import com.valmeto.isp.metadata.domainconfigurationservice.ApplicationService;
import com.valmeto.isp.metadata.domainconfigurationservice.DomainNode;
import com.valmeto.isp.metadata.domainconfigurationservice.Folder;
import com.valmeto.isp.metadata.domainconfigurationservice.Process;
import com.valmeto.isp.metadata.domainservice.NodeConfig;
import com.valmeto.isp.usermanagementservice.UserManagementService;
import com.valmeto.isp.usermanagementservice.ssoclient.Credential;
import com.valmeto.pcsf.authenticationframework.AuthenticationInfo;
import com.valmeto.pcsf.servicesframework.service.DisableServiceMode;
import com.valmeto.pcsf.servicesframework.service.ServiceContext;
import com.valmeto.pcsf.servicesframework.service.SessionContext;
import com.valmeto.repository.models.permission.RecipientType;

import org.apache.log4j.BasicConfigurator;

/**
 * Does the services framework's part for one node of a new domain: sets up the platform's
 * stand-ins, prepares the domain, starts the service through its life cycle handler, calls it as
 * a client would and stops it.
 */
public class DomainConfigurationServiceExample
{
	private static final String DOMAIN = "ExampleDomain";

	private static final String NODE = "node01";

	public static void main(String[] args) throws Exception
	{
		// the platform's log and audit records go to the console
		BasicConfigurator.configure();

		// the domain and this node
		DomainInfo.getInstance().setDomainName(DOMAIN);
		// The node's configuration carries its name, its domain, an address with separate service
		// and HTTP ports (6005 and 6008), and one option group named GeneralOptions. The group is
		// appended to the list that getOptions returns, so that list must already exist on a fresh
		// NodeConfig.
		NodeConfig nodeConfig = new NodeConfig();
		nodeConfig.setNodeName(NODE);
		nodeConfig.setDomainName(DOMAIN);
		NodeAddress address = new NodeAddress();
		address.setHost("localhost");
		address.setPort(6005);
		address.setHttpPort(6008);
		nodeConfig.setAddress(address);
		OptionGroup options = new OptionGroup();
		options.setName("GeneralOptions");
		nodeConfig.getOptions().add(options);
		NodeInfo.getInstance().setNodeName(NODE);
		NodeInfo.getInstance().setNodeConfig(nodeConfig);
		// The node's own credential has the same key=value; layout that callAs builds for users,
		// with service=true added, and it is assigned to a static field of Credential.
		Credential.nodeCredential = "subject=" + NODE + ";namespace=Native;active=true;service=true";

		// the platform's services
		UserManagementService users = new UserManagementService();
		// alice gets the administrator role and bob gets none; the refusal near the end of main
		// relies on bob having no role.
		users.addUser("alice", "Native");
		users.assignAdminRole(RecipientType.USER, "alice", "Native");
		users.addUser("bob", "Native");
		// The repository, the privilege checker and the configuration service all receive this one
		// users instance, so they all work from the roles set just above.
		DomainRepositoryService repository = new DomainRepositoryService(users);
		ComponentFramework.getInstance().registerComponent("PrivilegeCheckerComponent", new PrivilegeCheckerComponent(users));

		// a new domain, as the domain's setup leaves it: the persistence structure and its first node
		new DomainConfigurationServiceDomainBuilder(repository).createPersistenceStructure();
		// The storage is wired to the same repository whose persistence structure was just
		// created. The first node goes into the root folder "/" under the NODE name, so the node
		// that NodeInfo describes exists in the domain before the service starts.
		DomainMetadataStorageImpl storage = new DomainMetadataStorageImpl();
		storage.setDomainRepository(repository);
		DomainNode firstNode = new DomainNode();
		firstNode.setName(NODE);
		storage.addDomainObject("/", firstNode);

		// the services framework creates the service, hands it its collaborators and starts it
		DomainConfigurationServiceImpl impl = new DomainConfigurationServiceImpl();
		impl.setDomainRepositoryService(repository);
		impl.setUumService(users);
		impl.setDomainService(new DomainServiceInternal());
		impl.setLogService(LogServiceImpl.getInstance());
		impl.setLicensingService(new LicensingServiceInternal());
		DomainConfigurationServiceLifeCycleHandler handler = new DomainConfigurationServiceLifeCycleHandler();
		handler.initService();
		// The handler is asked for the instance by the interface's fully qualified name, and the
		// cast limits the calls below to the client interface.
		DomainConfigurationService service = (DomainConfigurationService) handler
				.getServiceInstance(DomainConfigurationService.class.getName());

		// a client, the administrator alice
		callAs("alice");
		// Sales is added at the root, which gives the path /Sales; the node and the service below
		// are placed there, so this call has to come first.
		Folder sales = new Folder();
		sales.setName("Sales");
		service.addFolder(sales, "/");
		System.out.println("Folders: " + service.listDomainFolders());

		DomainNode secondNode = new DomainNode();
		secondNode.setName("node02");
		service.addDomainNode(secondNode, "/Sales");
		// For each listed node this prints its name, the folder path looked up by name and the
		// domain-node object type, and its associated and gateway flags.
		for (DomainNode node : service.listDomainNodes())
			System.out.println("Node " + node.getName() + " in " + service.getObjectFolderPath(node.getName(),
					com.valmeto.isp.corecommon.isputilities.EnumUtility.DOMAIN_OBJ_DOMAIN_NODE) + ": associated "
					+ node.isAssociated() + ", gateway " + node.isPortal());

		// The service and its process are both created from the same type string. The name is set
		// afterwards, and the process is put on the service's process list before addService, so
		// the service is stored together with its process.
		ApplicationService repositoryService = service.createService("PowerCenterRepositoryService");
		repositoryService.setName("Repository01");
		Process process = service.createServiceProcess("PowerCenterRepositoryService");
		process.setNode("NODE02");
		repositoryService.getServiceProcesses().add(process);
		service.addService(repositoryService, "/Sales");
		// get(0) reads the first process of each listed service; a listed service with an empty
		// process list would throw IndexOutOfBoundsException here.
		for (ApplicationService each : service.listServices())
			System.out.println("Service " + each.getName() + " of type " + each.getServiceType() + " with a process on "
					+ each.getServiceProcesses().get(0).getNode());

		// bob holds no privilege
		callAs("bob");
		Folder finance = new Folder();
		finance.setName("Finance");
		try
		{
			// This is the same call as for Sales, but under bob's context. The ISPException is
			// caught and its message printed, so main still reaches the shutdown below.
			service.addFolder(finance, "/");
		}
		catch (ISPException e)
		{
			System.out.println("Refused: " + e.getMessage());
		}

		// Any exception other than the caught ISPException leaves main before this line, and the
		// service is then not stopped.
		handler.deinitService(DisableServiceMode.STOP);
	}

	/**
	 * Replaces the current ServiceContext with one built from a credential for the given user in
	 * the Native namespace. For example, callAs("bob") builds
	 * "subject=bob;namespace=Native;active=true". The service calls after it use that context
	 * until the next callAs.
	 */
	private static void callAs(String user)
	{
		String credential = "subject=" + user + ";namespace=Native;active=true";
		ServiceContext.setServiceContext(new ServiceContext(new SessionContext(new AuthenticationInfo(credential))));
	}
}
