/*
 * Drives the grid operations of the service through its client interface, then checks what later
 * reads, listings and a restart show. Each test first gets node02 from the @Before step, so grids
 * and the processes of grid-bound services can span two nodes. The helpers build an unsaved grid
 * from a name and node names, store an integration service bound to a grid, and reduce a service's
 * processes to sorted node names. Refused calls are each followed by reads showing the stored grid
 * is unchanged, and the privilege test goes back to admin before those reads.
 */
package com.valmeto.isp.domainconfigurationservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.valmeto.isp.corecommon.CcmMsg;
import com.valmeto.isp.corecommon.exceptions.ISPException;
import com.valmeto.isp.corecommon.exceptions.UserException;
import com.valmeto.isp.corecommon.isputilities.EnumUtility;
import com.valmeto.isp.domainconfigurationservice.exceptions.DuplicateEntryException;
import com.valmeto.isp.domainconfigurationservice.exceptions.ObjectNotFoundException;
import com.valmeto.isp.metadata.common.UserRef;
import com.valmeto.isp.metadata.common.impl.UserRefImpl;
import com.valmeto.isp.metadata.domainconfigurationservice.ApplicationService;
import com.valmeto.isp.metadata.domainconfigurationservice.Grid;
import com.valmeto.isp.metadata.domainconfigurationservice.Process;
import com.valmeto.isp.usermanagementservice.UserManagementMsg;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/** The grid jobs of the service as a client sees them; each test starts with the nodes node01 and node02. */
public class GridJobsTest extends DomainConfigurationServiceFixture
{
	/**
	 * Node names are kept exactly as given, in any letter case; the service matches them to its
	 * own nodes when the grid is stored, as addGetAndListGrids shows.
	 */
	private static Grid grid(String name, String... nodes)
	{
		Grid grid = new Grid();
		grid.setName(name);
		grid.getNodes().addAll(Arrays.asList(nodes));
		return grid;
	}

	/**
	 * Adds node02 at the root folder, so every test has a second real node; any other name, such
	 * as node09, is a node the domain does not know.
	 */
	@Before
	public void addSecondNode() throws Exception
	{
		service.addDomainNode(node("node02"), "/");
	}

	/**
	 * Sorting lets the assertions compare lists without depending on the order in which the
	 * service returns processes.
	 */
	private List<String> processNodes(String serviceName) throws Exception
	{
		List<String> nodes = new ArrayList<String>();
		for (Process process : service.listServiceProcesses(serviceName))
			nodes.add(process.getNode());
		Collections.sort(nodes);
		return nodes;
	}

	/**
	 * The grid name is stored as given, so a caller may pass it in another case;
	 * removeGridInUseRefused binds the service to "GRID1" for a grid stored as Grid1.
	 */
	private void addServiceOnGrid(String name, String gridName, String... nodes) throws Exception
	{
		ApplicationService applicationService = newService(name, "PowerCenterIntegrationService", nodes);
		applicationService.setGridName(gridName);
		service.addService(applicationService, "/");
	}

	@Test
	public void addGetAndListGrids() throws Exception
	{
		service.addFolder(folder("Sales"), "/");
		// The nodes are given as NODE01 and Node02 but come back as NODE and node02, so the grid
		// holds the domain's spelling of each node.
		service.addGrid(grid("Grid1", "NODE01", "Node02"), "/Sales");

		Grid read = service.getGrid("Grid1");
		assertEquals("Grid1", read.getName());
		assertEquals(Arrays.asList(NODE, "node02"), read.getNodes());
		assertEquals("/Sales", service.getObjectFolderPath("Grid1", EnumUtility.DOMAIN_OBJ_GRID));
		assertEquals(Arrays.asList("Grid1"), service.listGridNames());
	}

	@Test
	public void updateGridGivesItsServicesProcessesOnItsNodes() throws Exception
	{
		service.addGrid(grid("Grid1", NODE), "/");
		addServiceOnGrid("Integration01", "Grid1", NODE);

		// Adding NODE02 to the grid also gives Integration01 a process on node02.
		service.updateGrid(grid("Grid1", NODE, "NODE02"));
		assertEquals(Arrays.asList(NODE, "node02"), service.getGrid("Grid1").getNodes());
		assertEquals(Arrays.asList(NODE, "node02"), processNodes("Integration01"));

		// Dropping NODE from the grid also removes the service's process there, leaving only
		// node02.
		service.updateGrid(grid("Grid1", "node02"));
		assertEquals(Arrays.asList("node02"), service.getGrid("Grid1").getNodes());
		assertEquals(Arrays.asList("node02"), processNodes("Integration01"));
	}

	@Test
	public void removeGrid() throws Exception
	{
		service.addGrid(grid("Grid1", NODE), "/");
		// The lookup for removal ignores case: "GRID1" removes Grid1.
		service.removeGrid("GRID1");
		assertTrue(service.listGridNames().isEmpty());
		try
		{
			service.getGrid("Grid1");
			fail("a removed grid was found");
		}
		catch (ObjectNotFoundException expected)
		{
		}
		// the name is free again
		service.addGrid(grid("Grid1", NODE), "/");
	}

	@Test
	public void removeGridInUseRefused() throws Exception
	{
		service.addGrid(grid("Grid1", NODE), "/");
		// The binding uses "GRID1", and the removal below still counts it as a use of Grid1, so
		// grid references are matched without case.
		addServiceOnGrid("Integration01", "GRID1", NODE);
		try
		{
			service.removeGrid("Grid1");
			fail("a grid in use was removed");
		}
		catch (ISPException expected)
		{
			assertEquals(DcsMsg.DOMAIN_CONFIG_CANNOT_REMOVE_GRID_IN_USE, expected.getInfaMessageEnum());
		}
		// The refused removal leaves the grid with its node; once the only service on it is gone,
		// the same removal succeeds.
		assertEquals(Arrays.asList(NODE), service.getGrid("Grid1").getNodes());
		service.removeService("Integration01");
		service.removeGrid("Grid1");
		assertTrue(service.listGridNames().isEmpty());
	}

	@Test
	public void gridNamesAreCaseInsensitiveAndUnique() throws Exception
	{
		service.addGrid(grid("Grid1", NODE), "/");
		// Lookup ignores case, but the name comes back as it was stored.
		assertEquals("Grid1", service.getGrid("gRID1").getName());
		for (String name : new String[] { "Grid1", "GRID1" })
		{
			try
			{
				// The exact name and an upper-case form are both refused as duplicates, even with
				// a different node list.
				service.addGrid(grid(name, "node02"), "/");
				fail("a second grid " + name + " was added");
			}
			catch (DuplicateEntryException expected)
			{
			}
		}
		// a refused duplicate leaves nothing behind that a restart would read
		stopService();
		// A new lifecycle handler re-initialises the service between the two callAs calls; the
		// reads after it expect only the first Grid1, still on NODE alone.
		callAs(null);
		new DomainConfigurationServiceLifeCycleHandler().initService();
		callAs("admin");
		assertEquals(Arrays.asList("Grid1"), service.listGridNames());
		assertEquals(Arrays.asList(NODE), service.getGrid("Grid1").getNodes());
	}

	@Test
	public void gridWithUnknownNodeRefused() throws Exception
	{
		try
		{
			// NODE is valid but node09 was never added, so the whole grid is refused with the
			// not-in-domain code and no grid is stored.
			service.addGrid(grid("Grid1", NODE, "node09"), "/");
			fail("a grid with an unknown node was added");
		}
		catch (ISPException expected)
		{
			assertEquals(CcmMsg.DOMAIN_CONFIG_GRID_NODE_NOT_IN_DOMAIN, expected.getInfaMessageEnum());
		}
		assertTrue(service.listGridNames().isEmpty());

		service.addGrid(grid("Grid2", NODE), "/");
		try
		{
			// The update is refused as a whole: Grid2 keeps NODE and does not gain node02 either.
			service.updateGrid(grid("Grid2", "node02", "node09"));
			fail("a grid was given an unknown node");
		}
		catch (ISPException expected)
		{
			assertEquals(CcmMsg.DOMAIN_CONFIG_GRID_NODE_NOT_IN_DOMAIN, expected.getInfaMessageEnum());
		}
		assertEquals(Arrays.asList(NODE), service.getGrid("Grid2").getNodes());
	}

	@Test
	public void moveGridIntoItsOwnFolderRefused() throws Exception
	{
		service.addFolder(folder("Sales"), "/");
		service.addGrid(grid("Grid1", NODE), "/Sales");
		// The exact path and a lower-case form both count as the grid's own folder, so folder
		// paths are compared without case.
		for (String path : new String[] { "/Sales", "/sales" })
		{
			try
			{
				service.moveObjWithName(EnumUtility.DOMAIN_OBJ_GRID, "Grid1", path);
				fail("the grid was moved into the folder it is in: " + path);
			}
			catch (ISPException expected)
			{
				assertEquals(DcsMsg.MOVE_FOLDER_PATH_SAME, expected.getInfaMessageEnum());
			}
		}
		// Moving to a different folder, the root, succeeds and updates the stored path.
		service.moveObjWithName(EnumUtility.DOMAIN_OBJ_GRID, "Grid1", "/");
		assertEquals("/", service.getObjectFolderPath("Grid1", EnumUtility.DOMAIN_OBJ_GRID));
	}

	/** The guest is given permission on the whole domain, so only the missing privilege refuses it. */
	@Test
	public void userWithoutGridPrivilegeRefused() throws Exception
	{
		service.addFolder(folder("Sales"), "/");
		service.addGrid(grid("Grid1", NODE), "/");
		UserRef guest = new UserRefImpl();
		guest.setName("guest");
		guest.setSecurityDomain(NATIVE);
		// An empty object name with the folder type gives the guest permission on the root folder
		// itself.
		service.assignUsersPermissionOnObject(Arrays.asList(guest), "/", "", EnumUtility.DOMAIN_OBJ_FOLDER);
		callAs("guest");

		// Reading still works for the guest; only the changing calls below are refused.
		assertEquals(Arrays.asList(NODE), service.getGrid("Grid1").getNodes());
		// The service calls can be wrapped as Runnables because they throw no checked exceptions,
		// so a UserException raised in run() reaches the catch below.
		List<Runnable> calls = Arrays.<Runnable>asList(
				() -> service.addGrid(grid("Grid2", NODE), "/"),
				() -> service.updateGrid(grid("Grid1", NODE, "node02")),
				() -> service.moveObjWithName(EnumUtility.DOMAIN_OBJ_GRID, "Grid1", "/Sales"),
				() -> service.removeGrid("Grid1"));
		for (int i = 0; i < calls.size(); i++)
		{
			try
			{
				calls.get(i).run();
				// The index in the message shows which of the four calls got through.
				fail("call " + i + " was let through");
			}
			catch (UserException expected)
			{
				assertEquals("call " + i, UserManagementMsg.PRIVILEGE_DENIED, expected.getInfaMessageEnum());
			}
		}
		// As admin, the grid is still listed, still on NODE alone and still at the root rather
		// than /Sales, so none of the refused calls changed anything.
		callAs("admin");
		assertEquals(Arrays.asList("Grid1"), service.listGridNames());
		assertEquals(Arrays.asList(NODE), service.getGrid("Grid1").getNodes());
		assertEquals("/", service.getObjectFolderPath("Grid1", EnumUtility.DOMAIN_OBJ_GRID));
	}
}
