/*
 * Exercises the service's folder operations as a client, each test beginning as admin in a fresh
 * domain whose root holds only node01. Folders are addressed by path from the root, and the tests
 * check the tree afterwards mostly through listDomainFolders, which they expect to return every
 * path, the root included, sorted. getObjectFolderPath and listFolderObjectNames are used to check
 * the objects inside folders. Refusals go through assertRefused, which rethrows any exception of
 * another type so the test fails on it. The permission tests grant rights as admin, switch the
 * caller with callAs and read the outcome back as admin, and the audit tests read the records that
 * the fixture's appender collected.
 */
package com.valmeto.isp.domainconfigurationservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.valmeto.core.exception.ValidationException;
import com.valmeto.isp.corecommon.CcmMsg;
import com.valmeto.isp.corecommon.exceptions.ISPException;
import com.valmeto.isp.corecommon.isputilities.EnumUtility;
import com.valmeto.isp.domainconfigurationservice.exceptions.DuplicateEntryException;
import com.valmeto.isp.domainconfigurationservice.exceptions.FolderNotEmptyException;
import com.valmeto.isp.domainconfigurationservice.exceptions.ObjectNotFoundException;
import com.valmeto.isp.metadata.common.UserRef;
import com.valmeto.isp.metadata.common.impl.UserRefImpl;
import com.valmeto.isp.metadata.domainconfigurationservice.DomainObjType;
import com.valmeto.isp.metadata.domainconfigurationservice.DomainObjectLocate;
import com.valmeto.isp.metadata.domainconfigurationservice.Folder;
import com.valmeto.isp.usermanagementservice.UserManagementMsg;
import com.valmeto.messages.MessageCode;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;

/**
 * The folder jobs of the service: adding, reading, listing, updating, removing and moving folders,
 * the objects in them and the folder tree, with their rules, permissions and audit.
 */
public class FolderJobsTest extends DomainConfigurationServiceFixture
{
	/**
	 * A call that may throw checked exceptions, unlike Runnable, so service calls can be passed in
	 * as lambdas.
	 */
	private interface Call
	{
		void run() throws Exception;
	}

	/** Asserts that the call fails with the exception type and, if given, the message code. */
	private static void assertRefused(Class<? extends Exception> type, MessageCode code, Call call) throws Exception
	{
		try
		{
			call.run();
			// fail throws an AssertionError, which is an Error and not an Exception, so the catch
			// below cannot swallow it.
			fail("expected " + type.getSimpleName());
		}
		catch (Exception e)
		{
			// An exception of another type is rethrown, so a wrong refusal fails the test with its
			// own stack trace.
			if (!type.isInstance(e))
				throw e;
			// The cast holds only for ISPException types, so callers pass null as the code when
			// the expected type is not one, as with ValidationException.
			if (code != null)
				assertEquals(code, ((ISPException) e).getInfaMessageEnum());
		}
	}

	private void assertNoFolder(String path) throws Exception
	{
		// The folder must be unknown: reading its path is expected to throw
		// ObjectNotFoundException.
		assertRefused(ObjectNotFoundException.class, null, () -> service.getFolder(path));
	}

	private void grant(String user, String parentPath, String name) throws Exception
	{
		UserRef ref = new UserRefImpl();
		ref.setName(user);
		ref.setSecurityDomain(NATIVE);
		// Grants the user permission on the folder called name under parentPath; with "/" and an
		// empty name it is the root folder itself.
		service.assignUsersPermissionOnObject(Collections.singletonList(ref), parentPath, name, EnumUtility.DOMAIN_OBJ_FOLDER);
	}

	private List<String> nodesIn(String path, boolean recursive) throws Exception
	{
		// Names of the domain nodes in the folder and, when recursive is set, in all its
		// subfolders as well.
		return service.listFolderObjectNames(path, EnumUtility.DOMAIN_OBJ_DOMAIN_NODE, recursive);
	}

	private static DomainObjectLocate child(DomainObjectLocate parent, String name)
	{
		// Looks only at the direct children of the tree entry.
		for (DomainObjectLocate locate : parent.getFolderObjects())
			if (name.equals(locate.getObjName()))
				return locate;
		fail("no " + name + " in " + parent.getObjName());
		// Never reached, as fail throws; it is there only for the compiler.
		return null;
	}

	private static Folder folder(String name, String description)
	{
		Folder folder = folder(name);
		folder.setDescription(description);
		return folder;
	}

	@Test
	public void addedFoldersAreReadAndListed() throws Exception
	{
		service.addFolder(folder("Sales", "sales desc"), "/");
		service.addFolder(folder("East"), "/Sales");

		assertEquals("sales desc", service.getFolder("/Sales").getDescription());
		assertEquals("East", service.getFolder("/Sales/East").getName());
		// listFolders gives bare folder names, checked here only for inclusion, while
		// listDomainFolders gives full paths.
		assertTrue(service.listFolders().containsAll(Arrays.asList("Sales", "East")));
		assertEquals(Arrays.asList("/", "/Sales", "/Sales/East"), service.listDomainFolders());
	}

	@Test
	public void updatedFolderIsReadBack() throws Exception
	{
		service.addFolder(folder("Sales", "old"), "/");
		// The folder to update is found by its name under the given parent path, and the new
		// description replaces the old.
		service.updateFolder(folder("Sales", "new"), "/");
		assertEquals("new", service.getFolder("/Sales").getDescription());
	}

	@Test
	public void removedFolderIsGone() throws Exception
	{
		service.addFolder(folder("Sales"), "/");
		service.addFolder(folder("East"), "/Sales");
		service.removeFolder("/Sales/East");
		assertNoFolder("/Sales/East");
		assertEquals(Arrays.asList("/", "/Sales"), service.listDomainFolders());
	}

	@Test
	public void folderWithSubfolderOrObjectIsNotRemoved() throws Exception
	{
		service.addFolder(folder("A"), "/");
		service.addFolder(folder("B"), "/A");
		service.addFolder(folder("C"), "/");
		// C holds a node and no subfolder, so each kind of content blocks a removal.
		service.addDomainNode(node("n1"), "/C");

		assertRefused(FolderNotEmptyException.class, null, () -> service.removeFolder("/A"));
		assertRefused(FolderNotEmptyException.class, null, () -> service.removeFolder("/C"));
		// Both refusals leave the tree and the node where they were.
		assertEquals(Arrays.asList("/", "/A", "/A/B", "/C"), service.listDomainFolders());
		assertEquals(Arrays.asList("n1"), nodesIn("/C", false));
	}

	@Test
	public void movedFolderTakesItsContent() throws Exception
	{
		service.addFolder(folder("A", "a desc"), "/");
		service.addFolder(folder("B"), "/A");
		service.addFolder(folder("D"), "/A/B");
		service.addFolder(folder("C"), "/");
		service.addFolder(folder("AB"), "/");
		service.addFolder(folder("X"), "/AB");
		// A node at each depth, n1 in A, n2 in B and n3 in D, to show that objects at every level
		// move along with A.
		service.addDomainNode(node("n1"), "/A");
		service.addDomainNode(node("n2"), "/A/B");
		service.addDomainNode(node("n3"), "/A/B/D");
		service.addDomainNode(node("n4"), "/AB");
		service.addDomainNode(node("n5"), "/AB/X");

		// Moving /A into /C turns each path under it into one under /C: /A/B becomes /C/A/B and
		// /A/B/D becomes /C/A/B/D.
		service.moveObj(EnumUtility.DOMAIN_OBJ_FOLDER, "/A", "/C");

		assertNoFolder("/A");
		assertEquals("a desc", service.getFolder("/C/A").getDescription());
		assertEquals("B", service.getFolder("/C/A/B").getName());
		assertEquals("D", service.getFolder("/C/A/B/D").getName());
		assertEquals(Arrays.asList("/", "/AB", "/AB/X", "/C", "/C/A", "/C/A/B", "/C/A/B/D"), service.listDomainFolders());
		assertEquals(Arrays.asList("A"), service.listFolderObjectNames("/C", EnumUtility.DOMAIN_OBJ_FOLDER, false));
		// For a folder, getObjectFolderPath gives the path of its parent folder.
		assertEquals("/C/A", service.getObjectFolderPath("/C/A/B", EnumUtility.DOMAIN_OBJ_FOLDER));
		assertEquals(Arrays.asList("n1"), nodesIn("/C/A", false));
		assertEquals("/C/A", service.getObjectFolderPath("n1", EnumUtility.DOMAIN_OBJ_DOMAIN_NODE));
		assertEquals(Arrays.asList("n2"), nodesIn("/C/A/B", false));
		assertEquals("/C/A/B/D", service.getObjectFolderPath("n3", EnumUtility.DOMAIN_OBJ_DOMAIN_NODE));
		// a folder whose name only begins like the one moved stays where it is, and so does its content
		assertEquals("/AB", service.getObjectFolderPath("n4", EnumUtility.DOMAIN_OBJ_DOMAIN_NODE));
		assertEquals("/AB/X", service.getObjectFolderPath("n5", EnumUtility.DOMAIN_OBJ_DOMAIN_NODE));
	}

	@Test
	public void folderObjectNamesDirectAndRecursive() throws Exception
	{
		service.addFolder(folder("A"), "/");
		service.addFolder(folder("B"), "/A");
		service.addFolder(folder("AB"), "/");
		service.addDomainNode(node("n1"), "/A");
		service.addDomainNode(node("n2"), "/A/B");
		service.addDomainNode(node("n3"), "/AB");

		// Without recursion only the nodes directly in /A are listed, not n2 in /A/B.
		assertEquals(Arrays.asList("n1"), nodesIn("/A", false));
		// Compared as sets because the recursive order is not asserted; n3 in /AB is left out
		// though its path begins with the same letter.
		assertEquals(new HashSet<String>(Arrays.asList("n1", "n2")), new HashSet<String>(nodesIn("/A", true)));
		// From the root the walk reaches node01 and every added node.
		assertEquals(new HashSet<String>(Arrays.asList(NODE, "n1", "n2", "n3")), new HashSet<String>(nodesIn("/", true)));
		// The type argument filters the listing: under /A only the folder B is named, not the
		// nodes.
		assertEquals(Arrays.asList("B"), service.listFolderObjectNames("/A", EnumUtility.DOMAIN_OBJ_FOLDER, true));
		assertRefused(ObjectNotFoundException.class, null, () -> nodesIn("/nothing", false));
	}

	@Test
	public void objectTypeByNameAndParent() throws Exception
	{
		service.addFolder(folder("A"), "/");

		// An empty name with parent "/" stands for the root folder.
		assertEquals(EnumUtility.DOMAIN_OBJ_FOLDER, service.getObjectType("", "/"));
		assertEquals(EnumUtility.DOMAIN_OBJ_FOLDER, service.getObjectType("A", "/"));
		assertEquals(EnumUtility.DOMAIN_OBJ_DOMAIN_NODE, service.getObjectType(NODE, "/"));
		// The lookup is by name within the given parent only: node01 lies in the root, not in /A.
		assertRefused(ObjectNotFoundException.class, null, () -> service.getObjectType(NODE, "/A"));
		assertRefused(ObjectNotFoundException.class, null, () -> service.getObjectType("nothing", "/"));
	}

	@Test
	public void administratorSeesWholeTree() throws Exception
	{
		service.addFolder(folder("A"), "/");
		service.addDomainNode(node("n1"), "/A");

		DomainObjectLocate root = service.listDomainFolderTree();
		// The root has two direct children, folder A and node01.
		assertEquals(2, root.getFolderObjects().size());
		DomainObjectLocate a = child(root, "A");
		assertEquals(DomainObjType.FOLDER, a.getObjType());
		DomainObjectLocate n1 = child(a, "n1");
		assertEquals(DomainObjType.DOMAIN_NODE, n1.getObjType());
		// As admin, every entry in the tree carries permission.
		assertTrue(root.isPermission() && a.isPermission() && n1.isPermission() && child(root, NODE).isPermission());
	}

	@Test
	public void treeMarksObjectsWithoutPermissionForOtherUsers() throws Exception
	{
		service.addFolder(folder("A"), "/");
		service.addFolder(folder("C"), "/");
		service.addDomainNode(node("n1"), "/A");
		// operator gets permission on A only.
		grant("operator", "/", "A");

		callAs("operator");
		DomainObjectLocate root = service.listDomainFolderTree();
		// The root, C and node01 still appear in operator's tree but are marked without
		// permission.
		assertFalse(root.isPermission());
		assertFalse(child(root, "C").isPermission());
		assertFalse(child(root, NODE).isPermission());
		assertTrue(child(root, "A").isPermission());
		// n1 lies in A, and the permission granted on A is expected to cover it.
		assertTrue(child(child(root, "A"), "n1").isPermission());
	}

	@Test
	public void folderPathsIgnoreCase() throws Exception
	{
		service.addFolder(folder("Sales"), "/");
		// East is added under /SALES, an upper-case spelling of the stored /Sales.
		service.addFolder(folder("East"), "/SALES");

		assertEquals("Sales", service.getFolder("/sales").getName());
		assertRefused(DuplicateEntryException.class, null, () -> service.addFolder(folder("SALES"), "/"));
		// Listings keep the case the folders were created with.
		assertEquals(Arrays.asList("/", "/Sales", "/Sales/East"), service.listDomainFolders());
		assertEquals(Arrays.asList("East"), service.listFolderObjectNames("/sales", EnumUtility.DOMAIN_OBJ_FOLDER, false));
		assertEquals(EnumUtility.DOMAIN_OBJ_FOLDER, service.getObjectType("EAST", "/sales"));
		// The folder is found under the lower-case path and by its name in lower case, and the
		// stored name keeps its case.
		service.updateFolder(folder("east", "new"), "/sales");
		assertEquals("new", service.getFolder("/Sales/East").getDescription());
		service.removeFolder("/SALES/EAST");
		assertNoFolder("/Sales/East");
	}

	@Test
	public void folderNameIsUniqueUnderOneParentOnly() throws Exception
	{
		service.addFolder(folder("A"), "/");
		service.addFolder(folder("B"), "/");
		service.addFolder(folder("X", "first"), "/A");
		service.addFolder(folder("X"), "/B");

		// A second X under /A is refused even though a name may repeat under another parent; the
		// refused add leaves the first X's description.
		assertRefused(DuplicateEntryException.class, null, () -> service.addFolder(folder("X", "second"), "/A"));
		assertEquals("first", service.getFolder("/A/X").getDescription());
		assertEquals(Arrays.asList("/", "/A", "/A/X", "/B", "/B/X"), service.listDomainFolders());
	}

	@Test
	public void moveIntoItselfItsSubfolderOrATakenNameAndMoveOfRootRefused() throws Exception
	{
		service.addFolder(folder("A"), "/");
		service.addFolder(folder("B"), "/A");
		service.addFolder(folder("X"), "/A");
		service.addFolder(folder("C"), "/");
		service.addFolder(folder("X"), "/C");
		List<String> before = service.listDomainFolders();

		// Moving A into itself is expected to end in ObjectNotFoundException; no message code is
		// checked here.
		assertRefused(ObjectNotFoundException.class, null, () -> service.moveObj(EnumUtility.DOMAIN_OBJ_FOLDER, "/A", "/A"));
		// The refusals below share one exception type and are told apart by their message codes.
		assertRefused(ObjectNotFoundException.class, DcsMsg.CANNOT_MOVE_TO_SUBFOLDER,
				() -> service.moveObj(EnumUtility.DOMAIN_OBJ_FOLDER, "/A", "/A/B"));
		assertRefused(ObjectNotFoundException.class, DcsMsg.CANNOT_MOVE_ROOT_FOLDER,
				() -> service.moveObj(EnumUtility.DOMAIN_OBJ_FOLDER, "/", "/A"));
		// /C already has an X, so moving /A/X there would take a name that is in use.
		assertRefused(ObjectNotFoundException.class, DcsMsg.CANNOT_MOVE_EXIST_FOLDER_folder,
				() -> service.moveObj(EnumUtility.DOMAIN_OBJ_FOLDER, "/A/X", "/C"));
		// None of the refused moves changed the tree.
		assertEquals(before, service.listDomainFolders());
		assertEquals("/A", service.getObjectFolderPath("/A/B", EnumUtility.DOMAIN_OBJ_FOLDER));
	}

	@Test
	public void moveMatchesFolderBoundariesTakesPathsLiterallyAndKeepsTheStoredCase() throws Exception
	{
		// The names hold parentheses and $, which are special characters in patterns, and some
		// begin like others, so the moves must treat paths as literal text and match whole folder
		// names.
		for (String name : new String[] { "Sales", "SalesArchive", "Ops (EU)", "Budget", "Cost$", "CaseSrc" })
			service.addFolder(folder(name), "/");
		service.addFolder(folder("Sub"), "/Ops (EU)");
		service.addFolder(folder("Sub"), "/CaseSrc");
		service.addDomainNode(node("nOps"), "/Ops (EU)/Sub");
		service.addDomainNode(node("nBudget"), "/Budget");
		service.addDomainNode(node("nCase"), "/CaseSrc");
		service.addDomainNode(node("nCaseSub"), "/CaseSrc/Sub");

		// SalesArchive begins with the name of the folder moved into it; only /Sales and what lies
		// under it may move.
		service.moveObj(EnumUtility.DOMAIN_OBJ_FOLDER, "/Sales", "/SalesArchive");
		service.moveObj(EnumUtility.DOMAIN_OBJ_FOLDER, "/Ops (EU)", "/SalesArchive");
		// The target path ends in $, and the new path must keep it as written.
		service.moveObj(EnumUtility.DOMAIN_OBJ_FOLDER, "/Budget", "/Cost$");
		// Both paths are given in lower case; the moved folders still keep their stored case, as
		// the listing below shows.
		service.moveObj(EnumUtility.DOMAIN_OBJ_FOLDER, "/casesrc", "/salesarchive");

		assertEquals(Arrays.asList("/", "/Cost$", "/Cost$/Budget", "/SalesArchive", "/SalesArchive/CaseSrc",
				"/SalesArchive/CaseSrc/Sub", "/SalesArchive/Ops (EU)", "/SalesArchive/Ops (EU)/Sub", "/SalesArchive/Sales"),
				service.listDomainFolders());
		assertNoFolder("/Budget");
		assertEquals("Sub", service.getFolder("/SalesArchive/CaseSrc/Sub").getName());
		assertEquals("/SalesArchive/Ops (EU)/Sub", service.getObjectFolderPath("nOps", EnumUtility.DOMAIN_OBJ_DOMAIN_NODE));
		assertEquals("/Cost$/Budget", service.getObjectFolderPath("nBudget", EnumUtility.DOMAIN_OBJ_DOMAIN_NODE));
		assertEquals(Arrays.asList("nCase"), nodesIn("/SalesArchive/CaseSrc", false));
		assertEquals("/SalesArchive/CaseSrc/Sub", service.getObjectFolderPath("nCaseSub", EnumUtility.DOMAIN_OBJ_DOMAIN_NODE));
	}

	@Test
	public void invalidFolderNameRefused() throws Exception
	{
		// The * makes the name fail validation before anything is stored, so only the root
		// remains.
		assertRefused(ValidationException.class, null, () -> service.addFolder(folder("bad*name"), "/"));
		assertEquals(Arrays.asList("/"), service.listDomainFolders());
	}

	@Test
	public void userWithoutManageFoldersPrivilegeRefused() throws Exception
	{
		service.addFolder(folder("A", "a"), "/");
		service.addFolder(folder("C"), "/");
		// guest gets permission on the root, so only the missing MANAGE_FOLDERS privilege can
		// refuse it.
		grant("guest", "/", "");

		callAs("guest");
		MessageCode denied = UserManagementMsg.PRIVILEGE_DENIED;
		assertRefused(ISPException.class, denied, () -> service.addFolder(folder("G"), "/"));
		assertRefused(ISPException.class, denied, () -> service.updateFolder(folder("A", "changed"), "/"));
		assertRefused(ISPException.class, denied, () -> service.removeFolder("/C"));
		// Cleared so that only the record of the refused move is checked.
		audit.clear();
		assertRefused(ISPException.class, denied, () -> service.moveObj(EnumUtility.DOMAIN_OBJ_FOLDER, "/A", "/C"));
		// A move refused for want of a privilege is still audited, as FAILED and under guest's
		// name.
		assertAudit("guest", "FAILED", "A");

		callAs("admin");
		assertEquals(Arrays.asList("/", "/A", "/C"), service.listDomainFolders());
		assertEquals("a", service.getFolder("/A").getDescription());
	}

	@Test
	public void userWithoutPermissionOnFolderRefused() throws Exception
	{
		service.addFolder(folder("A"), "/");
		service.addFolder(folder("C", "c"), "/");
		service.addFolder(folder("X"), "/C");
		// operator holds every domain privilege but permission on A only, so refusals here come
		// from the folder permission and carry AUTHOR_FOLDER_DENIED.
		grant("operator", "/", "A");

		callAs("operator");
		MessageCode denied = CcmMsg.AUTHOR_FOLDER_DENIED;
		// Adding to the root needs permission on the root.
		assertRefused(ISPException.class, denied, () -> service.addFolder(folder("G"), "/"));
		assertRefused(ISPException.class, denied, () -> service.updateFolder(folder("C", "changed"), "/"));
		assertRefused(ISPException.class, denied, () -> service.removeFolder("/C/X"));
		// The target A is open to operator, yet the move is refused, as operator has no permission
		// on /C/X.
		assertRefused(ISPException.class, denied, () -> service.moveObj(EnumUtility.DOMAIN_OBJ_FOLDER, "/C/X", "/A"));
		// Adding under A goes through, showing the grant itself works.
		service.addFolder(folder("G"), "/A");

		callAs("admin");
		assertEquals(Arrays.asList("/", "/A", "/A/G", "/C", "/C/X"), service.listDomainFolders());
		assertEquals("c", service.getFolder("/C").getDescription());
	}

	@Test
	public void userWritingOnRootThroughGroupRemovesTopLevelFolder() throws Exception
	{
		// carol holds MANAGE_FOLDERS herself and gets permission on the root only through her
		// group FolderWriters.
		service.assignGroupsPermissionOnObject(groups("FolderWriters"), "/", "", EnumUtility.DOMAIN_OBJ_FOLDER);
		callAs("carol");
		service.addFolder(folder("Top"), "/");
		// Nothing in this test grants carol rights on Top directly, and the removal is still
		// expected to succeed.
		service.removeFolder("/Top");
		assertNoFolder("/Top");
	}

	@Test
	public void auditedFolderOperationWritesOneRecordPerOutcome() throws Exception
	{
		service.addFolder(folder("C"), "/");
		// C is added before the clear, so its record is not counted.
		audit.clear();
		service.addFolder(folder("A"), "/");
		// Add records name the full path of the new folder, update and move records its name, and
		// remove records the full path.
		assertAudit("SUCCEEDED", "/A");
		assertRefused(DuplicateEntryException.class, null, () -> service.addFolder(folder("A"), "/"));
		// A refused duplicate writes one FAILED record and no SUCCEEDED record before it.
		assertAudit("FAILED", "/A");
		service.updateFolder(folder("A", "d"), "/");
		assertAudit("SUCCEEDED", "A");
		assertRefused(ObjectNotFoundException.class, null, () -> service.updateFolder(folder("Z"), "/"));
		assertAudit("FAILED", "Z");
		service.moveObj(EnumUtility.DOMAIN_OBJ_FOLDER, "/A", "/C");
		assertAudit("SUCCEEDED", "A");
		assertRefused(ObjectNotFoundException.class, null, () -> service.moveObj(EnumUtility.DOMAIN_OBJ_FOLDER, "/C", "/C/A"));
		// Moving C into its own subfolder is refused and audited under C's name.
		assertAudit("FAILED", "C");
		service.removeFolder("/C/A");
		assertAudit("SUCCEEDED", "/C/A");
		service.addDomainNode(node("n1"), "/C");
		// The node makes /C not empty; the clear drops any record written for the node add.
		audit.clear();
		assertRefused(FolderNotEmptyException.class, null, () -> service.removeFolder("/C"));
		assertAudit("FAILED", "/C");
	}

	private void assertAudit(String outcome, String object)
	{
		// For calls made as admin, which is the caller in every test unless callAs switches it.
		assertAudit("admin", outcome, object);
	}

	private void assertAudit(String user, String outcome, String object)
	{
		// Exactly one record must be waiting; the whole list serves as the failure message.
		assertEquals(audit.toString(), 1, audit.size());
		// The record is taken off the list, so the next check sees only what follows.
		String record = audit.remove(0);
		// A record starts with the outcome and "user=name: ", and its text must name the object
		// and the FOLDER type.
		assertTrue(record, record.startsWith(outcome + " user=" + user + ": ") && record.contains(object) && record.contains("FOLDER"));
	}
}
