/*
 * Exercises the service's application service operations through its client interface and checks
 * that each refused change leaves the stored state as it was. The helpers make processes and
 * references through the service's own factory methods, so each has the class registered for its
 * type. They also reduce lists to sorted names, build node configurations for the administration
 * console, and read the folder tree to see which services a folder holds. Tests run as admin
 * unless they call callAs, and domainService is used to switch a service's enabled flag.
 */
package com.valmeto.isp.domainconfigurationservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.valmeto.core.exception.ValidationException;
import com.valmeto.isp.corecommon.CcmMsg;
import com.valmeto.isp.corecommon.exceptions.ISPException;
import com.valmeto.isp.corecommon.exceptions.UserException;
import com.valmeto.isp.corecommon.isputilities.EnumUtility;
import com.valmeto.isp.domainconfigurationservice.exceptions.DomainConfigurationServiceException;
import com.valmeto.isp.domainconfigurationservice.exceptions.DuplicateEntryException;
import com.valmeto.isp.domainconfigurationservice.exceptions.ObjectNotFoundException;
import com.valmeto.isp.metadata.domainconfigurationservice.ApplicationService;
import com.valmeto.isp.metadata.domainconfigurationservice.DomainObjType;
import com.valmeto.isp.metadata.domainconfigurationservice.DomainObjectLocate;
import com.valmeto.isp.metadata.domainconfigurationservice.Process;
import com.valmeto.isp.metadata.domainconfigurationservice.ServiceRef;
import com.valmeto.isp.metadata.domainconfigurationservice.WebAppProcess;
import com.valmeto.isp.metadata.domainservice.HttpsInfo;
import com.valmeto.isp.metadata.domainservice.NodeConfig;
import com.valmeto.isp.metadata.domainservice.WorkerNodeConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/**
 * The application service jobs of the service: services, their processes and references, the
 * administration console, moves, and the rules and refusals they rest on.
 */
public class ServiceJobsTest extends DomainConfigurationServiceFixture
{
	/**
	 * Type names the service has registered; processes of the CONSOLE type are WebAppProcess
	 * instances.
	 */
	private static final String REPO = "PowerCenterRepositoryService";

	private static final String INTEGRATION = "PowerCenterIntegrationService";

	private static final String CONSOLE = "AdminConsoleService";

	private Process process(String type, String node)
	{
		// The factory picks the process class from the type, so a CONSOLE process can be cast to
		// WebAppProcess later.
		Process process = service.createServiceProcess(type);
		process.setNode(node);
		return process;
	}

	private ServiceRef ref(String type, String serviceName, String domainName)
	{
		ServiceRef ref = service.createServiceRef(type);
		ref.setServiceName(serviceName);
		ref.setDomainName(domainName);
		return ref;
	}

	private static List<String> nodesOf(List<Process> processes)
	{
		List<String> nodes = new ArrayList<String>();
		for (Process process : processes)
			nodes.add(process.getNode());
		Collections.sort(nodes);
		return nodes;
	}

	private static List<String> sorted(List<String> names)
	{
		List<String> copy = new ArrayList<String>(names);
		Collections.sort(copy);
		return copy;
	}

	/**
	 * Only the name, domain and the two console ports are set; addsOrUpdatesAdminConsole reads
	 * these back from the console's process.
	 */
	private static NodeConfig nodeConfig(String name, int port, int shutdownPort)
	{
		NodeConfig config = new NodeConfig();
		config.setNodeName(name);
		config.setDomainName(DOMAIN);
		config.setAdminconsolePort(port);
		config.setAdminconsoleShutdownPort(shutdownPort);
		return config;
	}

	/** The names of the services in the stored folder: the root ("") or a top-level folder. */
	private List<String> storedServices(String folderName)
	{
		DomainObjectLocate root = service.listDomainFolderTree();
		// An empty name means the root itself; otherwise only the root's direct children are
		// searched, by exact name and case.
		DomainObjectLocate folder = folderName.isEmpty() ? root : null;
		for (DomainObjectLocate each : root.getFolderObjects())
			if (each.getObjType() == DomainObjType.FOLDER && each.getObjName().equals(folderName))
				folder = each;
		List<String> names = new ArrayList<String>();
		for (DomainObjectLocate object : folder.getFolderObjects())
			if (object.getObjType() == DomainObjType.SERVICE)
				names.add(object.getObjName());
		return names;
	}

	private static void assertCode(Enum<?> code, ISPException e)
	{
		// The exception message is the assertion message, so a wrong code shows what was raised.
		assertEquals(e.getMessage(), code, e.getInfaMessageEnum());
	}

	@Test
	public void createsObjectsOfRegisteredTypesOnly()
	{
		assertEquals(REPO, service.createService(REPO).getServiceType());
		assertTrue(service.createServiceProcess(CONSOLE) instanceof WebAppProcess);
		// A reference type is the service type with "Ref" appended.
		assertEquals(INTEGRATION + "Ref", service.createServiceRef(INTEGRATION).getServiceRefType());
		try
		{
			// Each factory refuses an unregistered type with ObjectNotFoundException.
			service.createService("NoSuchService");
			fail("service of an unregistered type");
		}
		catch (ObjectNotFoundException expected)
		{
		}
		try
		{
			service.createServiceProcess("NoSuchService");
			fail("process of an unregistered type");
		}
		catch (ObjectNotFoundException expected)
		{
		}
		try
		{
			service.createServiceRef("NoSuchService");
			fail("reference of an unregistered type");
		}
		catch (ObjectNotFoundException expected)
		{
		}
	}

	@Test
	public void addsAndGetsService()
	{
		// The process node is given as NODE01 but is read back as NODE.
		service.addService(newService("Repo1", REPO, "NODE01"), "/");

		ApplicationService read = service.getService("Repo1");
		assertEquals("Repo1", read.getName());
		assertEquals(REPO, read.getServiceType());
		assertEquals(Arrays.asList(NODE), nodesOf(read.getServiceProcesses()));
		assertEquals("/", service.getObjectFolderPath("Repo1", EnumUtility.DOMAIN_OBJ_SERVICE));
		assertEquals(Arrays.asList("Repo1"), storedServices(""));
	}

	@Test
	public void listsServicesAndTheirTypes()
	{
		addService("Repo1", REPO);
		addService("Int1", INTEGRATION);
		addService("Int2", INTEGRATION);

		// Listings come back unsorted, so they are sorted before comparing.
		assertEquals(Arrays.asList("Int1", "Int2", "Repo1"), sorted(service.listServiceNames()));
		assertEquals(Arrays.asList("Int1", "Int2"), sorted(service.listServiceNames(INTEGRATION)));
		List<String> listed = new ArrayList<String>();
		for (ApplicationService each : service.listServices())
			listed.add(each.getName());
		assertEquals(Arrays.asList("Int1", "Int2", "Repo1"), sorted(listed));
		assertEquals(INTEGRATION, service.getServiceType("Int1"));
		assertEquals(Arrays.asList("Native"), service.getSupportedAuthenticationModes("Repo1"));
		try
		{
			// A type with no services is an error rather than an empty list.
			service.listServiceNames(CONSOLE);
			fail("no service of the type");
		}
		catch (DomainConfigurationServiceException e)
		{
			assertCode(DcsMsg.NO_SERVICE_OF_type_FOUND, e);
		}
	}

	@Test
	public void updatesService()
	{
		ApplicationService stored = addService("Repo1", REPO, NODE);
		stored.setDescription("changed");
		// Updating the description leaves the processes as they were.
		service.updateService(stored);

		assertEquals("changed", service.getService("Repo1").getDescription());
		assertEquals(Arrays.asList(NODE), nodesOf(service.getService("Repo1").getServiceProcesses()));
	}

	@Test
	public void addsUpdatesAndRemovesProcesses()
	{
		service.addDomainNode(node("node02"), "/");
		addService("Web1", CONSOLE, NODE);

		// Adding a process keeps the existing one on NODE.
		service.addServiceProcesses("Web1", Arrays.asList(process(CONSOLE, "node02")));
		assertEquals(Arrays.asList(NODE, "node02"), nodesOf(service.listServiceProcesses("Web1")));

		WebAppProcess changed = (WebAppProcess) process(CONSOLE, "node02");
		changed.setHttpPort(8080);
		// The update finds the process by its node: node02's gets port 8080, while NODE's keeps 0.
		service.updateServiceProcess("Web1", changed);
		List<Process> processes = service.getService("Web1").getServiceProcesses();
		assertEquals(Arrays.asList(NODE, "node02"), nodesOf(processes));
		for (Process each : processes)
			assertEquals(each.getNode().equals("node02") ? 8080 : 0, ((WebAppProcess) each).getHttpPort());

		// Processes are removed by node name without regard to case.
		service.removeServiceProcesses("Web1", Arrays.asList("NODE02"));
		assertEquals(Arrays.asList(NODE), nodesOf(service.getService("Web1").getServiceProcesses()));
	}

	@Test
	public void refusesProcessChangesOnNodesWithoutProcess()
	{
		service.addDomainNode(node("node02"), "/");
		addService("Repo1", REPO, NODE);
		try
		{
			// node02 is in the domain but Repo1 has no process there, so the update is refused.
			service.updateServiceProcess("Repo1", process(REPO, "node02"));
			fail("update of a process the service does not have");
		}
		catch (ObjectNotFoundException e)
		{
			assertCode(DcsMsg.SERVICE_PROCESS_NE, e);
		}
		try
		{
			// NODE has a process but node02 has none; the whole removal fails and NODE's process
			// stays, so the list is checked before anything is removed.
			service.removeServiceProcesses("Repo1", Arrays.asList(NODE, "node02"));
			fail("removal of a process the service does not have");
		}
		catch (ObjectNotFoundException e)
		{
			assertCode(DcsMsg.SERVICE_PROCESS_NE, e);
		}
		assertEquals(Arrays.asList(NODE), nodesOf(service.getService("Repo1").getServiceProcesses()));
	}

	@Test
	public void addsGetsListsAndRemovesReferences()
	{
		addService("Repo1", REPO);
		addService("Int1", INTEGRATION);
		service.addServiceReference("Int1", ref(REPO, "Repo1", DOMAIN));
		// Two references to the same service name in different domains are both accepted.
		service.addServiceReference("Int1", ref(REPO, "Repo1", "OtherDomain"));

		// Lookup ignores the name's case but matches type and domain: one of the two references is
		// found, and a type mismatch finds none.
		List<ServiceRef> found = service.getServiceReference("Int1", ref(REPO, "REPO1", DOMAIN));
		assertEquals(1, found.size());
		assertEquals("Repo1", found.get(0).getServiceName());
		assertTrue(service.getServiceReference("Int1", ref(INTEGRATION, "Repo1", DOMAIN)).isEmpty());
		assertEquals(2, service.listServiceReferences("Int1").size());
		// The associated list holds the services that refer to the named one, not those it refers
		// to.
		assertEquals(Arrays.asList("Int1"), service.listServiceNamesAssociated("Repo1"));
		assertTrue(service.listServiceNamesAssociated("Int1").isEmpty());

		// Only the reference in DOMAIN goes; the OtherDomain one remains, and removing the same
		// reference again fails.
		service.removeServiceReference("Int1", ref(REPO, "Repo1", DOMAIN));
		List<ServiceRef> left = service.getService("Int1").getServiceRefs();
		assertEquals(1, left.size());
		assertEquals("OtherDomain", left.get(0).getDomainName());
		assertTrue(service.listServiceNamesAssociated("Repo1").isEmpty());
		try
		{
			service.removeServiceReference("Int1", ref(REPO, "Repo1", DOMAIN));
			fail("removal of a reference that is gone");
		}
		catch (ObjectNotFoundException e)
		{
			assertCode(DcsMsg.SERVICE_REFERENCE_NE, e);
		}
	}

	@Test
	public void removesServiceUnlessEnabled()
	{
		addService("Repo1", REPO, NODE);
		// An enabled service cannot be removed; after it is disabled, removal succeeds and the
		// name can be used again.
		domainService.setServiceEnabled("Repo1", true);
		try
		{
			service.removeService("Repo1");
			fail("removal of an enabled service");
		}
		catch (ISPException e)
		{
			assertCode(CcmMsg.REMOVE_ACTIVE_SERVICE_servicename, e);
		}
		assertEquals("Repo1", service.getService("Repo1").getName());

		domainService.setServiceEnabled("Repo1", false);
		service.removeService("Repo1");
		assertTrue(service.listServiceNames().isEmpty());
		try
		{
			service.getService("Repo1");
			fail("removed service still there");
		}
		catch (ObjectNotFoundException expected)
		{
		}
		addService("Repo1", REPO);
	}

	@Test
	public void addsOrUpdatesAdminConsole()
	{
		DomainConfigurationServiceInternal internal = (DomainConfigurationServiceInternal) service;
		// The first call creates _AdminConsole with one process on the node and returns true;
		// later calls that change it return false.
		assertTrue(internal.addOrUpdateAdminConsole(nodeConfig(NODE, 8080, 8005)));
		ApplicationService console = service.getService("_AdminConsole");
		assertEquals(CONSOLE, console.getServiceType());
		assertEquals(1, console.getServiceProcesses().size());
		WebAppProcess process = (WebAppProcess) console.getServiceProcesses().get(0);
		assertEquals(NODE, process.getNode());
		assertEquals(8080, process.getHttpPort());
		assertEquals(8005, process.getShutdownPort());

		NodeConfig changed = nodeConfig(NODE, 9090, 9005);
		HttpsInfo https = new HttpsInfo();
		https.setHttpsPort(8443);
		https.setKeystoreFile("keystore");
		https.setEncryptedKeystorePass("secret");
		changed.setHttpsInfo(https);
		// The second config for the same node changes that one process in place: new ports plus
		// the HTTPS port and keystore.
		assertFalse(internal.addOrUpdateAdminConsole(changed));
		console = service.getService("_AdminConsole");
		assertEquals(1, console.getServiceProcesses().size());
		process = (WebAppProcess) console.getServiceProcesses().get(0);
		assertEquals(9090, process.getHttpPort());
		assertEquals(9005, process.getShutdownPort());
		assertEquals(8443, process.getHttpsPort());
		assertEquals("keystore", process.getKeystoreFile());

		service.addDomainNode(node("node02"), "/");
		WorkerNodeConfig worker = new WorkerNodeConfig();
		worker.setNodeName("node02");
		// A worker node config adds no process; a full node config for node02 adds the console's
		// second process.
		assertFalse(internal.addOrUpdateAdminConsole(worker));
		assertEquals(1, service.getService("_AdminConsole").getServiceProcesses().size());
		assertFalse(internal.addOrUpdateAdminConsole(nodeConfig("node02", 7070, 7005)));
		assertEquals(Arrays.asList(NODE, "node02"), nodesOf(service.getService("_AdminConsole").getServiceProcesses()));
	}

	@Test
	public void movesServiceByPathAndByName()
	{
		service.addFolder(folder("F"), "/");
		addService("Repo1", REPO);

		// moveObj takes the object's full path, folder and name, while moveObjWithName takes the
		// name alone.
		service.moveObj(EnumUtility.DOMAIN_OBJ_SERVICE, "/Repo1", "/F");
		assertEquals("/F", service.getObjectFolderPath("Repo1", EnumUtility.DOMAIN_OBJ_SERVICE));
		assertEquals(Arrays.asList("Repo1"), storedServices("F"));
		assertEquals("Repo1", service.getService("Repo1").getName());

		service.moveObjWithName(EnumUtility.DOMAIN_OBJ_SERVICE, "Repo1", "/");
		assertEquals("/", service.getObjectFolderPath("Repo1", EnumUtility.DOMAIN_OBJ_SERVICE));
		assertTrue(storedServices("F").isEmpty());
		assertEquals(Arrays.asList("Repo1"), storedServices(""));
	}

	@Test
	public void refusesMovesFromWrongOrIntoSameFolder()
	{
		service.addFolder(folder("F"), "/");
		addService("Repo1", REPO);
		try
		{
			// A source path naming the wrong folder is not found; a target equal to the current
			// folder is refused with its own code.
			service.moveObj(EnumUtility.DOMAIN_OBJ_SERVICE, "/F/Repo1", "/");
			fail("move from a folder the service is not in");
		}
		catch (ObjectNotFoundException expected)
		{
		}
		try
		{
			service.moveObjWithName(EnumUtility.DOMAIN_OBJ_SERVICE, "Repo1", "/");
			fail("move into the folder the service is in");
		}
		catch (ISPException e)
		{
			assertCode(DcsMsg.MOVE_FOLDER_PATH_SAME, e);
		}
		assertEquals("/", service.getObjectFolderPath("Repo1", EnumUtility.DOMAIN_OBJ_SERVICE));
	}

	@Test
	public void serviceNamesIgnoreCaseAndAreUnique()
	{
		addService("Repo1", REPO);
		// Lookups ignore case; the stored spelling comes back.
		assertEquals("Repo1", service.getService("REPO1").getName());
		assertEquals(REPO, service.getServiceType("repo1"));
		try
		{
			// The duplicate is refused even with another type, and the stored service keeps its
			// type.
			service.addService(newService("REPO1", INTEGRATION), "/");
			fail("duplicate service name");
		}
		catch (DuplicateEntryException expected)
		{
		}
		assertEquals(Arrays.asList("Repo1"), service.listServiceNames());
		assertEquals(REPO, service.getService("Repo1").getServiceType());
	}

	@Test
	public void refusesServiceNamedLikeDomain()
	{
		try
		{
			// The domain name in lower case is still refused, so the comparison ignores case.
			service.addService(newService(DOMAIN.toLowerCase(), REPO), "/");
			fail("service named like the domain");
		}
		catch (ISPException e)
		{
			assertCode(DcsMsg.SERVICE_NAME_EQUALS_DOMAIN_NAME, e);
		}
		assertTrue(service.listServiceNames().isEmpty());
	}

	@Test
	public void refusesProcessesOnUnknownNodes()
	{
		try
		{
			service.addService(newService("Repo1", REPO, "nodeX"), "/");
			fail("service with a process on an unknown node");
		}
		catch (ObjectNotFoundException expected)
		{
		}
		assertTrue(service.listServiceNames().isEmpty());

		ApplicationService stored = addService("Repo1", REPO, NODE);
		try
		{
			service.addServiceProcesses("Repo1", Arrays.asList(process(REPO, "nodeX")));
			fail("process on an unknown node");
		}
		catch (ObjectNotFoundException expected)
		{
		}
		// The change goes to the object returned by addService and reaches the service only
		// through updateService, which refuses it.
		stored.getServiceProcesses().add(process(REPO, "nodeX"));
		try
		{
			service.updateService(stored);
			fail("update with a process on an unknown node");
		}
		catch (ObjectNotFoundException expected)
		{
		}
		assertEquals(Arrays.asList(NODE), nodesOf(service.getService("Repo1").getServiceProcesses()));
	}

	@Test
	public void refusesDuplicateProcessOnNode()
	{
		service.addDomainNode(node("node02"), "/");
		addService("Repo1", REPO, NODE);
		try
		{
			// node02 is new but NODE01 names NODE again; the whole batch is refused, so node02
			// gets no process either.
			service.addServiceProcesses("Repo1", Arrays.asList(process(REPO, "node02"), process(REPO, "NODE01")));
			fail("second process on a node");
		}
		catch (DuplicateEntryException expected)
		{
		}
		assertEquals(Arrays.asList(NODE), nodesOf(service.getService("Repo1").getServiceProcesses()));
	}

	@Test
	public void refusesReferencesToUnknownOrAlreadyReferencedServices()
	{
		addService("Repo1", REPO);
		addService("Int1", INTEGRATION);
		try
		{
			service.addServiceReference("Int1", ref(REPO, "Nope", DOMAIN));
			fail("reference to an unknown service");
		}
		catch (ObjectNotFoundException expected)
		{
		}
		assertTrue(service.listServiceReferences("Int1").isEmpty());

		service.addServiceReference("Int1", ref(REPO, "Repo1", DOMAIN));
		try
		{
			// The same service in another case counts as the same reference.
			service.addServiceReference("Int1", ref(REPO, "REPO1", DOMAIN));
			fail("second reference to the same service");
		}
		catch (DuplicateEntryException expected)
		{
		}
		assertEquals(1, service.listServiceReferences("Int1").size());
	}

	@Test
	public void refusesServiceWhoseDependentServiceIsMissing()
	{
		ApplicationService dependent = newService("Int1", INTEGRATION);
		dependent.getServiceRefs().add(ref(REPO, "Nope", DOMAIN));
		try
		{
			service.addService(dependent, "/");
			fail("dependent service missing");
		}
		catch (ValidationException e)
		{
			// Validation refuses the add when a referenced service in DOMAIN is missing.
			assertCode(DcsMsg.DEPENDENT_SERVICE_name_type_NOT_FOUND_domain, e);
		}
		assertTrue(service.listServiceNames().isEmpty());

		addService("Int2", INTEGRATION);
		dependent.getServiceRefs().set(0, ref(REPO, "Int2", DOMAIN));
		try
		{
			// Int2 exists but is an integration service, so a repository-type reference to it
			// counts as missing: both name and type must match.
			service.addService(dependent, "/");
			fail("dependent service of another type");
		}
		catch (ValidationException e)
		{
			assertCode(DcsMsg.DEPENDENT_SERVICE_name_type_NOT_FOUND_domain, e);
		}

		addService("Repo1", REPO);
		// Int1 can be added fresh because the refused adds stored nothing.
		ApplicationService stored = addService("Int1", INTEGRATION);
		stored.getServiceRefs().add(ref(REPO, "Nope", DOMAIN));
		try
		{
			service.updateService(stored);
			fail("update with a missing dependent service");
		}
		catch (ValidationException expected)
		{
		}
		assertTrue(service.getService("Int1").getServiceRefs().isEmpty());

		// repo1 in lower case matches Repo1; the reference to OtherDomain is stored without any
		// local service of that name, as in addsGetsListsAndRemovesReferences.
		stored.getServiceRefs().set(0, ref(REPO, "repo1", DOMAIN));
		stored.getServiceRefs().add(ref(REPO, "Elsewhere", "OtherDomain"));
		service.updateService(stored);
		assertEquals(2, service.getService("Int1").getServiceRefs().size());
	}

	@Test
	public void refusesServiceChangesWithoutManageServicePrivilege()
	{
		ApplicationService stored = addService("Repo1", REPO);
		// The description is changed only on the local copy; after the three refusals as guest,
		// admin still reads null, so the refused update wrote nothing.
		stored.setDescription("changed");
		callAs("guest");
		try
		{
			service.addService(newService("Repo2", REPO), "/");
			fail("add by guest");
		}
		catch (UserException expected)
		{
		}
		try
		{
			service.updateService(stored);
			fail("update by guest");
		}
		catch (UserException expected)
		{
		}
		try
		{
			service.removeService("Repo1");
			fail("removal by guest");
		}
		catch (UserException expected)
		{
		}
		callAs("admin");
		assertEquals(Arrays.asList("Repo1"), service.listServiceNames());
		assertEquals(null, service.getService("Repo1").getDescription());
	}
}
