/*
 * Exercises the service's node operations as a client, each test starting as admin in a fresh
 * domain that holds only the local node01. The tests add, read, update, move, unassociate and
 * remove nodes and their resources, then read the result back through getDomainNode and the list
 * calls to see what was stored. Two tests stop the service with the fixture's stopService and
 * bring it back with start, which runs a new life cycle handler over the same repository, so they
 * check what survives a restart. The last test switches to guest and checks that every changing
 * call is refused for lack of a privilege and leaves the domain as it was.
 */
package com.valmeto.isp.domainconfigurationservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.valmeto.isp.corecommon.core.NodeInfo;
import com.valmeto.isp.corecommon.exceptions.ISPException;
import com.valmeto.isp.corecommon.exceptions.UserException;
import com.valmeto.isp.corecommon.isputilities.EnumUtility;
import com.valmeto.isp.domainconfigurationservice.exceptions.DuplicateEntryException;
import com.valmeto.isp.domainconfigurationservice.exceptions.ObjectNotFoundException;
import com.valmeto.isp.metadata.common.NodeAddress;
import com.valmeto.isp.metadata.common.OptionGroup;
import com.valmeto.isp.metadata.common.UserRef;
import com.valmeto.isp.metadata.common.impl.UserRefImpl;
import com.valmeto.isp.metadata.domainconfigurationservice.DomainNode;
import com.valmeto.isp.metadata.domainconfigurationservice.Grid;
import com.valmeto.isp.metadata.domainconfigurationservice.NodeResource;
import com.valmeto.isp.metadata.domainconfigurationservice.Process;
import com.valmeto.isp.usermanagementservice.UserManagementMsg;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/** The node jobs of the service, and its start and stop, as a client sees them. */
public class DomainNodeJobsTest extends DomainConfigurationServiceFixture
{
	/**
	 * Builds a resource for the add, update and remove calls; the tests below expect resources to
	 * be matched by name and type without regard to case, so "ORACLE"/"connection" stands for the
	 * stored "Oracle"/"Connection".
	 */
	private static NodeResource resource(String name, String type, boolean available)
	{
		NodeResource resource = new NodeResource();
		resource.setName(name);
		resource.setType(type);
		resource.setAvailable(available);
		return resource;
	}

	/**
	 * Collects the node names and sorts them, so the assertions do not depend on the order in
	 * which the service lists nodes.
	 */
	private static List<String> names(List<DomainNode> nodes)
	{
		List<String> names = new ArrayList<String>();
		for (DomainNode node : nodes)
			names.add(node.getName());
		Collections.sort(names);
		return names;
	}

	/**
	 * Returns the node of each process, sorted, so a service's processes can be compared as a
	 * plain list of node names whatever order they come in.
	 */
	private static List<String> processNodes(List<Process> processes)
	{
		List<String> nodes = new ArrayList<String>();
		for (Process process : processes)
			nodes.add(process.getNode());
		Collections.sort(nodes);
		return nodes;
	}

	/** Starts the stopped service again, as the framework does, on the same repository. */
	private static void start() throws Exception
	{
		// The credential is cleared before initService, as the fixture does in startService, so
		// the start runs with no client on the thread; admin is set again afterwards so the test's
		// later calls are let through.
		callAs(null);
		// A new handler is made here because the fixture's is private; the service field is not
		// fetched again, and the tests go on calling the same instance after the restart.
		new DomainConfigurationServiceLifeCycleHandler().initService();
		callAs("admin");
	}

	@Test
	public void startRegistersLocalNodeAsAssociatedGateway() throws Exception
	{
		// Start registers the local node from NodeInfo: associated, a gateway, with the fixture's
		// address localhost:6005 and its one GeneralOptions group.
		DomainNode local = service.getDomainNode(NODE);
		assertTrue(local.isAssociated());
		assertTrue(local.isPortal());
		assertEquals("localhost", local.getAddress().getHost());
		assertEquals(6005, local.getAddress().getPort());
		assertEquals(1, local.getNodeOptions().size());
		assertEquals("GeneralOptions", local.getNodeOptions().get(0).getName());
		// In a fresh domain node01 is the only gateway.
		assertEquals(Arrays.asList(NODE), names(service.listGatewayDomainNodes()));
	}

	@Test
	public void stopAndStartKeepsTheDomainAndTakesTheNewAddress() throws Exception
	{
		service.addDomainNode(node("node02"), "/");
		stopService();
		try
		{
			// Once stopped, any call is expected to fail; the empty catch accepts every
			// RuntimeException subtype.
			service.listDomainNodeNames();
			fail("the stopped service answered");
		}
		catch (RuntimeException expected)
		{
		}
		NodeAddress address = new NodeAddress();
		address.setHost("otherhost");
		address.setPort(7005);
		// Changes the address in the NodeInfo config that the start reads, so the restart has to
		// write the new address onto the node already stored.
		NodeInfo.getInstance().getNodeConfig().setAddress(address);
		start();

		// node02, added before the stop, is still there, so the domain is kept in the repository
		// across the restart and only the local node's address is refreshed.
		assertEquals(Arrays.asList(NODE, "node02"), names(service.listDomainNodes()));
		DomainNode local = service.getDomainNode(NODE);
		assertEquals("otherhost", local.getAddress().getHost());
		assertEquals(7005, local.getAddress().getPort());
	}

	@Test
	public void addGetAndListNodes() throws Exception
	{
		service.addFolder(folder("Sales"), "/");
		service.addDomainNode(node("node02"), "/Sales");

		assertEquals("node02", service.getDomainNode("node02").getName());
		// The folder path reported is the one the node was added to, /Sales rather than the root.
		assertEquals("/Sales", service.getObjectFolderPath("node02", EnumUtility.DOMAIN_OBJ_DOMAIN_NODE));
		List<String> nodeNames = service.listDomainNodeNames();
		// Sorted here because the order of listDomainNodeNames is not asserted.
		Collections.sort(nodeNames);
		assertEquals(Arrays.asList(NODE, "node02"), nodeNames);
		assertEquals(Arrays.asList(NODE, "node02"), names(service.listDomainNodes()));
		// node02 is added as a plain node, so it does not count as a gateway.
		assertEquals(Arrays.asList(NODE), names(service.listGatewayDomainNodes()));
	}

	@Test
	public void updateNodeMakesItAGateway() throws Exception
	{
		service.addDomainNode(node("node02"), "/");
		DomainNode node = service.getDomainNode("node02");
		// Changes made on the copy read back count only once passed to updateDomainNode; reading
		// again shows both were stored.
		node.setPortal(true);
		node.setDescription("second");
		service.updateDomainNode(node);

		DomainNode read = service.getDomainNode("node02");
		assertTrue(read.isPortal());
		assertEquals("second", read.getDescription());
		assertEquals(Arrays.asList(NODE, "node02"), names(service.listGatewayDomainNodes()));
	}

	@Test
	public void updateNodeDescription() throws Exception
	{
		service.updateNodeDescription(NODE, "first node");
		DomainNode read = service.getDomainNode(NODE);
		assertEquals("first node", read.getDescription());
		// Only the description changes: the gateway flag that the start set is still true, so
		// updateNodeDescription does not replace the rest of the node.
		assertTrue(read.isPortal());
	}

	@Test
	public void updateNodeOptionGroupReplacesTheGroupOfThatName() throws Exception
	{
		OptionGroup group = new OptionGroup();
		// The name differs from the stored GeneralOptions only in case; the update replaces that
		// group instead of adding a second, so one entry remains, with the new spelling.
		group.setName("GENERALOPTIONS");
		service.updateNodeOptionGroup(NODE, group);

		List<OptionGroup> options = service.getDomainNode(NODE).getNodeOptions();
		assertEquals(1, options.size());
		assertEquals("GENERALOPTIONS", options.get(0).getName());
	}

	@Test
	public void addUpdateAndRemoveNodeResources() throws Exception
	{
		// Oracle starts unavailable and bin available.
		service.addNodeResources(NODE, Arrays.asList(resource("Oracle", "Connection", false), resource("bin", "File", true)));
		List<NodeResource> read = service.getDomainNode(NODE).getResource();
		assertEquals(2, read.size());

		// Names Oracle in other case; afterwards both resources are available, so the update
		// matched Oracle and left bin as it was.
		service.updateNodeResources(NODE, Arrays.asList(resource("ORACLE", "connection", true)));
		for (NodeResource each : service.getDomainNode(NODE).getResource())
			assertTrue(each.getName(), each.isAvailable());

		// The availability given differs from the stored one and bin is still removed: only name
		// and type take part in the match.
		service.removeNodeResources(NODE, Arrays.asList(resource("BIN", "file", false)));
		read = service.getDomainNode(NODE).getResource();
		assertEquals(1, read.size());
		assertEquals("Oracle", read.get(0).getName());
	}

	@Test
	public void resourceErrorsLeaveTheNodeUnchanged() throws Exception
	{
		// One resource on the node; each failing call below mixes a good entry with a bad one, and
		// the final checks show that the good entry was not applied either.
		service.addNodeResources(NODE, Arrays.asList(resource("Oracle", "Connection", false)));
		try
		{
			// bin is new but ORACLE repeats Oracle in other case, so the whole add is refused and
			// bin is not added.
			service.addNodeResources(NODE, Arrays.asList(resource("bin", "File", true), resource("ORACLE", "connection", true)));
			fail("a resource already on the node was added again");
		}
		catch (DuplicateEntryException expected)
		{
		}
		try
		{
			// Oracle is on the node but bin is not, so the removal is refused and Oracle stays.
			service.removeNodeResources(NODE, Arrays.asList(resource("Oracle", "Connection", false), resource("bin", "File", true)));
			fail("an unknown resource was removed");
		}
		catch (ObjectNotFoundException expected)
		{
		}
		try
		{
			// bin is unknown, so the update is refused and Oracle keeps its availability of false.
			service.updateNodeResources(NODE, Arrays.asList(resource("Oracle", "Connection", true), resource("bin", "File", true)));
			fail("an unknown resource was updated");
		}
		catch (UserException expected)
		{
		}
		List<NodeResource> read = service.getDomainNode(NODE).getResource();
		assertEquals(1, read.size());
		assertEquals("Oracle", read.get(0).getName());
		assertFalse(read.get(0).isAvailable());
	}

	@Test
	public void unassociateWorkerNodeByDomainNode() throws Exception
	{
		service.addDomainNode(node("node02"), "/");
		DomainNode node = service.getDomainNode("node02");
		node.setAssociated(true);
		// Gives node02 an association, an address, an option group and a resource, so the
		// unassociate has something to clear.
		node.setAddress(new NodeAddress());
		node.getNodeOptions().add(new OptionGroup());
		node.getResource().add(resource("bin", "File", true));
		service.updateDomainNode(node);

		service.unassociateDomainNode(service.getDomainNode("node02"));
		// Unassociating a worker clears its association, address, options and resources, while the
		// node itself stays in the domain.
		DomainNode read = service.getDomainNode("node02");
		assertFalse(read.isAssociated());
		assertNull(read.getAddress());
		assertTrue(read.getNodeOptions().isEmpty());
		assertTrue(read.getResource().isEmpty());
	}

	@Test
	public void unassociateGatewayNodeByName() throws Exception
	{
		service.addDomainNode(node("node02"), "/");
		DomainNode node = service.getDomainNode("node02");
		node.setAssociated(true);
		node.setPortal(true);
		service.updateDomainNode(node);
		// A service with a process on each gateway, to check that unassociating node02 also drops
		// its process.
		addService("_AdminConsole", "AdminConsoleService", NODE, "node02");

		// Upper case on purpose: the lookup by name ignores case.
		service.unassociateDomainNode("NODE02");
		DomainNode read = service.getDomainNode("node02");
		assertFalse(read.isAssociated());
		assertFalse(read.isPortal());
		assertEquals(Arrays.asList(NODE), names(service.listGatewayDomainNodes()));
		// Only the process on node01 is left.
		assertEquals(Arrays.asList(NODE), processNodes(service.listServiceProcesses("_AdminConsole")));
	}

	@Test
	public void removeNodeTakesItOutOfGridsAndServices() throws Exception
	{
		service.addDomainNode(node("node02"), "/");
		Grid grid = new Grid();
		grid.setName("Grid1");
		// node02 is put in a grid and given a service process, so the removal has references to
		// clear.
		grid.getNodes().addAll(Arrays.asList(NODE, "node02"));
		service.addGrid(grid, "/");
		addService("Integration01", "PowerCenterIntegrationService", NODE, "node02");

		// Removed by its name in upper case.
		service.removeDomainNode("NODE02");
		assertEquals(Arrays.asList(NODE), service.listDomainNodeNames());
		try
		{
			service.getDomainNode("node02");
			fail("a removed node was found");
		}
		catch (ObjectNotFoundException expected)
		{
		}
		assertEquals(Arrays.asList(NODE), service.getGrid("Grid1").getNodes());
		assertEquals(Arrays.asList(NODE), processNodes(service.listServiceProcesses("Integration01")));
		// the name is free again
		service.addDomainNode(node("node02"), "/");
	}

	@Test
	public void nodeNamesAreCaseInsensitiveAndUnique() throws Exception
	{
		// A lookup in other case returns the name as it was stored.
		assertEquals(NODE, service.getDomainNode("NODE01").getName());
		// The exact name and a spelling that differs only in case are both refused.
		for (String name : new String[] { NODE, "Node01" })
		{
			try
			{
				service.addDomainNode(node(name), "/");
				fail("a second node " + name + " was added");
			}
			catch (DuplicateEntryException expected)
			{
			}
		}
		// a refused duplicate leaves nothing behind that a restart would read
		stopService();
		start();
		assertEquals(Arrays.asList(NODE), service.listDomainNodeNames());
		// The restarted service still has node01 as the gateway it registered.
		assertTrue(service.getDomainNode(NODE).isPortal());
	}

	@Test
	public void moveNodeIntoItsOwnFolderRefused() throws Exception
	{
		service.addFolder(folder("Sales"), "/");
		// Moves node01 out of the root into Sales by name.
		service.moveObjWithName(EnumUtility.DOMAIN_OBJ_DOMAIN_NODE, NODE, "/Sales");
		assertEquals("/Sales", service.getObjectFolderPath(NODE, EnumUtility.DOMAIN_OBJ_DOMAIN_NODE));
		// The folder node01 is now in, spelt as stored and in upper case; both must be refused
		// with MOVE_FOLDER_PATH_SAME, so the path comparison ignores case.
		for (String path : new String[] { "/Sales", "/SALES" })
		{
			try
			{
				service.moveObjWithName(EnumUtility.DOMAIN_OBJ_DOMAIN_NODE, NODE, path);
				fail("the node was moved into the folder it is in: " + path);
			}
			catch (ISPException expected)
			{
				assertEquals(DcsMsg.MOVE_FOLDER_PATH_SAME, expected.getInfaMessageEnum());
			}
		}
		assertEquals("/Sales", service.getObjectFolderPath(NODE, EnumUtility.DOMAIN_OBJ_DOMAIN_NODE));
	}

	/** The guest is given permission on the whole domain, so only the missing privilege refuses it. */
	@Test
	public void userWithoutNodePrivilegeRefused() throws Exception
	{
		service.addDomainNode(node("node02"), "/");
		service.addFolder(folder("Sales"), "/");
		UserRef guest = new UserRefImpl();
		guest.setName("guest");
		guest.setSecurityDomain(NATIVE);
		service.assignUsersPermissionOnObject(Arrays.asList(guest), "/", "", EnumUtility.DOMAIN_OBJ_FOLDER);
		// These arguments are built as admin before the switch, and the lambdas below capture
		// them.
		final DomainNode changed = service.getDomainNode("node02");
		changed.setPortal(true);
		final OptionGroup group = new OptionGroup();
		group.setName("generaloptions");
		final List<NodeResource> resources = Arrays.asList(resource("bin", "File", true));
		callAs("guest");

		// Reading is still allowed for guest; only the changing calls need the privilege.
		assertEquals("node02", service.getDomainNode("node02").getName());
		// As Runnable lambdas, these calls compile only because the service methods declare no
		// checked exceptions.
		List<Runnable> calls = Arrays.<Runnable>asList(
				() -> service.addDomainNode(node("node03"), "/"),
				() -> service.updateDomainNode(changed),
				() -> service.updateNodeOptionGroup(NODE, group),
				() -> service.addNodeResources(NODE, resources),
				() -> service.removeNodeResources(NODE, resources),
				() -> service.updateNodeResources(NODE, resources),
				() -> service.unassociateDomainNode("node02"),
				() -> service.moveObjWithName(EnumUtility.DOMAIN_OBJ_DOMAIN_NODE, "node02", "/Sales"),
				() -> service.removeDomainNode("node02"));
		// Each call runs on its own, so one that is let through fails with its index, and each
		// refusal must carry PRIVILEGE_DENIED, not some other user error.
		for (int i = 0; i < calls.size(); i++)
		{
			try
			{
				calls.get(i).run();
				fail("call " + i + " was let through");
			}
			catch (UserException expected)
			{
				assertEquals("call " + i, UserManagementMsg.PRIVILEGE_DENIED, expected.getInfaMessageEnum());
			}
		}
		// Back as admin, the checks show that no refused call changed anything: no node03, node02
		// still in the root and not a gateway, node01 with its options and no resources.
		callAs("admin");
		assertEquals(Arrays.asList(NODE, "node02"), names(service.listDomainNodes()));
		DomainNode read = service.getDomainNode("node02");
		assertFalse(read.isPortal());
		assertEquals("/", service.getObjectFolderPath("node02", EnumUtility.DOMAIN_OBJ_DOMAIN_NODE));
		assertEquals("GeneralOptions", service.getDomainNode(NODE).getNodeOptions().get(0).getName());
		assertTrue(service.getDomainNode(NODE).getResource().isEmpty());
	}
}
