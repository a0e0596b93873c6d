/*
 * Each test makes grants as admin through the service and reads them back through its listing
 * calls. The name and object helpers turn results into sorted sets, so these comparisons ignore
 * the service's order and any duplicates. The recipient tests instead keep lists, to check
 * sorting, reversal and limits, and use only to drop any recipients other than those under test.
 * Tests that act as guest grant first and then switch with callAs.
 */
package com.valmeto.isp.domainconfigurationservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.valmeto.isp.corecommon.exceptions.ISPException;
import com.valmeto.isp.corecommon.isputilities.EnumUtility;
import com.valmeto.isp.domainconfigurationservice.exceptions.DomainConfigurationServiceException;
import com.valmeto.isp.interfaces.domainconfigurationservice.DomainObjInfo;
import com.valmeto.isp.interfaces.usermanagement.FetchACEResult;
import com.valmeto.isp.interfaces.usermanagement.RecipientTypeWrapper;
import com.valmeto.isp.interfaces.usermanagement.UMAccessControlEntity;
import com.valmeto.isp.interfaces.usermanagement.UMFilterType;
import com.valmeto.isp.interfaces.usermanagement.UMFilterTypeWrapper;
import com.valmeto.isp.interfaces.usermanagement.UMFilterValue;
import com.valmeto.isp.metadata.common.IdObj;
import com.valmeto.isp.metadata.domainconfigurationservice.DomainNode;
import com.valmeto.isp.runtime.common.broadcast.ChangeEvent;
import com.valmeto.pcsf.servicesframework.CallbackHandler;
import com.valmeto.repository.models.permission.RecipientType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;

/**
 * The permission jobs of the service: giving, setting and taking users' and groups' permission on
 * objects, listing who holds it and on what, the recipients with and without it, the permission
 * check on a service and the change events sent to listeners.
 */
public class PermissionJobsTest extends DomainConfigurationServiceFixture
{
	private static final RecipientTypeWrapper USER = new RecipientTypeWrapper(RecipientType.USER);

	private static final RecipientTypeWrapper GROUP = new RecipientTypeWrapper(RecipientType.GROUP);

	/**
	 * Sort key for the recipient listings, so entries are ordered by name.
	 */
	private static final UMFilterTypeWrapper BY_NAME = new UMFilterTypeWrapper(UMFilterType.NAME);

	@Test
	public void assignsSetsAndRemovesUsersPermissionKeepingGroups() throws Exception
	{
		// NODE sits in the root folder, so "/" is its folder path.
		service.assignUsersPermissionOnObject(users("guest", "operator"), "/", NODE, EnumUtility.DOMAIN_OBJ_DOMAIN_NODE);
		service.assignGroupsPermissionOnObject(groups("Readers"), "/", NODE, EnumUtility.DOMAIN_OBJ_DOMAIN_NODE);
		assertEquals(set("guest", "operator"), names(service.listUsersWithPermissionOnObject("/", NODE, EnumUtility.DOMAIN_OBJ_DOMAIN_NODE)));

		// Setting replaces the user list: guest loses permission, and the group granted separately
		// keeps its own.
		service.setUsersPermissionOnObject(users("operator"), "/", NODE, EnumUtility.DOMAIN_OBJ_DOMAIN_NODE);
		assertEquals(set("operator"), names(service.listUsersWithPermissionOnObject("/", NODE, EnumUtility.DOMAIN_OBJ_DOMAIN_NODE)));
		assertEquals(set("Readers"), names(service.listGroupsWithPermissionOnObject("/", NODE, EnumUtility.DOMAIN_OBJ_DOMAIN_NODE)));

		service.removeUsersPermissionOnObject(users("operator"), "/", NODE, EnumUtility.DOMAIN_OBJ_DOMAIN_NODE);
		assertEquals(set(), names(service.listUsersWithPermissionOnObject("/", NODE, EnumUtility.DOMAIN_OBJ_DOMAIN_NODE)));
		assertEquals(set("Readers"), names(service.listGroupsWithPermissionOnObject("/", NODE, EnumUtility.DOMAIN_OBJ_DOMAIN_NODE)));

		try
		{
			// One known and one unknown user: the whole call is refused and guest does not regain
			// permission, so the names are checked before anything is granted.
			service.assignUsersPermissionOnObject(users("guest", "nobody"), "/", NODE, EnumUtility.DOMAIN_OBJ_DOMAIN_NODE);
			fail("permission given to an unknown user");
		}
		catch (ISPException expected)
		{
		}
		assertEquals(set(), names(service.listUsersWithPermissionOnObject("/", NODE, EnumUtility.DOMAIN_OBJ_DOMAIN_NODE)));
	}

	@Test
	public void assignsSetsAndRemovesGroupsPermissionOnFolderKeepingUsers() throws Exception
	{
		service.addFolder(folder("A"), "/");
		service.assignGroupsPermissionOnObject(groups("Readers", "Staff"), "/", "A", EnumUtility.DOMAIN_OBJ_FOLDER);
		service.assignUsersPermissionOnObject(users("guest"), "/", "A", EnumUtility.DOMAIN_OBJ_FOLDER);
		assertEquals(set("Readers", "Staff"), names(service.listGroupsWithPermissionOnObject("/", "A", EnumUtility.DOMAIN_OBJ_FOLDER)));

		// Setting groups replaces only the group list; guest's user grant on A survives both this
		// and the removal below.
		service.setGroupsPermissionOnObject(groups("Staff"), "/", "A", EnumUtility.DOMAIN_OBJ_FOLDER);
		assertEquals(set("Staff"), names(service.listGroupsWithPermissionOnObject("/", "A", EnumUtility.DOMAIN_OBJ_FOLDER)));
		assertEquals(set("guest"), names(service.listUsersWithPermissionOnObject("/", "A", EnumUtility.DOMAIN_OBJ_FOLDER)));

		service.removeGroupsPermissionOnObject(groups("Staff"), "/", "A", EnumUtility.DOMAIN_OBJ_FOLDER);
		assertEquals(set(), names(service.listGroupsWithPermissionOnObject("/", "A", EnumUtility.DOMAIN_OBJ_FOLDER)));
		assertEquals(set("guest"), names(service.listUsersWithPermissionOnObject("/", "A", EnumUtility.DOMAIN_OBJ_FOLDER)));
	}

	@Test
	public void listsInheritedPermissionFromEnclosingFoldersWithAdministrators() throws Exception
	{
		service.addFolder(folder("A"), "/");
		service.addFolder(folder("B"), "/A");
		service.addDomainNode(node("node02"), "/A/B");
		service.assignUsersPermissionOnObject(users("guest"), "/", "A", EnumUtility.DOMAIN_OBJ_FOLDER);
		service.assignGroupsPermissionOnObject(groups("Readers"), "/A", "B", EnumUtility.DOMAIN_OBJ_FOLDER);
		// node02 sits in /A/B, below guest's grant on A and Readers' grant on B, and also gets
		// direct grants of its own.
		service.assignUsersPermissionOnObject(users("operator"), "/A/B", "node02", EnumUtility.DOMAIN_OBJ_DOMAIN_NODE);
		service.assignGroupsPermissionOnObject(groups("Staff"), "/A/B", "node02", EnumUtility.DOMAIN_OBJ_DOMAIN_NODE);

		// The inherited lists hold the grants from enclosing folders, plus admin, but not the
		// direct grants on the node, which only the direct listings show.
		Set<String> inheritedUsers = names(service.listUsersWithInheritedPermissionOnObject("/A/B", "node02", EnumUtility.DOMAIN_OBJ_DOMAIN_NODE));
		assertTrue(inheritedUsers.contains("guest"));
		assertTrue(inheritedUsers.contains("admin"));
		assertFalse(inheritedUsers.contains("operator"));
		Set<String> inheritedGroups = names(service.listGroupsWithInheritedPermissionOnObject("/A/B", "node02", EnumUtility.DOMAIN_OBJ_DOMAIN_NODE));
		assertTrue(inheritedGroups.contains("Readers"));
		assertFalse(inheritedGroups.contains("Staff"));
		assertEquals(set("operator"), names(service.listUsersWithPermissionOnObject("/A/B", "node02", EnumUtility.DOMAIN_OBJ_DOMAIN_NODE)));
		assertEquals(set("Staff"), names(service.listGroupsWithPermissionOnObject("/A/B", "node02", EnumUtility.DOMAIN_OBJ_DOMAIN_NODE)));
	}

	@Test
	public void listsObjectsWithEffectiveAndDirectPermission() throws Exception
	{
		service.addFolder(folder("A"), "/");
		service.addFolder(folder("B"), "/A");
		service.addDomainNode(node("node02"), "/A/B");
		service.addDomainNode(node("node03"), "/");
		service.assignUsersPermissionOnObject(users("guest"), "/", "A", EnumUtility.DOMAIN_OBJ_FOLDER);
		service.assignGroupsPermissionOnObject(groups("Staff"), "/", "node03", EnumUtility.DOMAIN_OBJ_DOMAIN_NODE);

		Set<String> effective = objects(service.listDomainObjectsWithEffectivePermissionForUser(user("guest")));
		// The grant on A reaches folder B and node02 inside it; node03 appears for guest and for
		// Readers though it was granted only to Staff, while the direct listings show only grants
		// made to that name.
		assertEquals(set("FOLDER /A", "FOLDER /A/B", "DOMAIN_NODE node02", "DOMAIN_NODE node03"), effective);
		assertEquals(set("FOLDER /A"), objects(service.listDomainObjectsWithDirectPermissionForUser(user("guest"))));
		assertEquals(set("DOMAIN_NODE node03"), objects(service.listDomainObjectsWithEffectivePermissionForGroup(group("Readers"))));
		assertEquals(set(), objects(service.listDomainObjectsWithDirectPermissionForGroup(group("Readers"))));
		assertEquals(set("DOMAIN_NODE node03"), objects(service.listDomainObjectsWithDirectPermissionForGroup(group("Staff"))));

		// Admin's effective set reaches the root folder and everything checked below it.
		Set<String> all = objects(service.listDomainObjectsWithEffectivePermissionForUser(user("admin")));
		assertTrue(all.containsAll(set("FOLDER /", "FOLDER /A/B", "DOMAIN_NODE " + NODE, "DOMAIN_NODE node02")));
	}

	@Test
	public void nonAdministratorMayListOnlyHisOwnObjects() throws Exception
	{
		service.assignUsersPermissionOnObject(users("operator"), "/", NODE, EnumUtility.DOMAIN_OBJ_DOMAIN_NODE);
		callAs("guest");
		// As guest, listing his own objects succeeds and is empty, since the only grant went to
		// operator.
		assertEquals(set(), objects(service.listDomainObjectsWithEffectivePermissionForUser(user("guest"))));
		assertEquals(set(), objects(service.listDomainObjectsWithDirectPermissionForUser(user("guest"))));
		try
		{
			// Asking for another user's objects is refused, for the effective and the direct
			// listing alike.
			service.listDomainObjectsWithEffectivePermissionForUser(user("operator"));
			fail("guest listed operator's objects");
		}
		catch (DomainConfigurationServiceException expected)
		{
		}
		try
		{
			service.listDomainObjectsWithDirectPermissionForUser(user("operator"));
			fail("guest listed operator's objects");
		}
		catch (DomainConfigurationServiceException expected)
		{
		}
	}

	@Test
	public void listsRecipientsWithPermissionFilteredSortedReversedAndLimited() throws Exception
	{
		service.assignUsersPermissionOnObject(users("operator", "guest"), "/", NODE, EnumUtility.DOMAIN_OBJ_DOMAIN_NODE);

		// No filter, ascending by name, room for 100: admin, guest, operator in that order, with
		// admin listed though nobody granted it permission here.
		List<String> all = names(service.listRecipientsWithPermissionOnObject(NODE, EnumUtility.DOMAIN_OBJ_DOMAIN_NODE, "/", null, BY_NAME,
				false, 100, USER));
		assertEquals(Arrays.asList("admin", "guest", "operator"), only(all, "admin", "guest", "operator"));

		List<UMFilterValue> nameHasE = Collections.singletonList(new UMFilterValue(UMFilterType.NAME, "e"));
		// The NAME filter "e" keeps operator and guest and drops admin, which has no e; reversed
		// order lists operator first.
		assertEquals(Arrays.asList("operator", "guest"), only(names(service.listRecipientsWithPermissionOnObject(NODE,
				EnumUtility.DOMAIN_OBJ_DOMAIN_NODE, "/", nameHasE, BY_NAME, true, 100, USER)), "admin", "guest", "operator"));

		FetchACEResult firstTwo = service.listRecipientsWithPermissionOnObject(NODE, EnumUtility.DOMAIN_OBJ_DOMAIN_NODE, "/", null, BY_NAME,
				false, 2, USER);
		// With a limit of 2 only the first two entries of the full listing come back, while
		// getMaxResults still reports the full count, 3 or more.
		assertEquals(all.size(), firstTwo.getMaxResults());
		assertEquals(all.subList(0, 2), names(firstTwo));

		// On the root folder itself (empty name, folder type), guest and operator lack permission
		// while admin has it, so only the first two are listed.
		List<String> without = names(service.listRecipientsWithoutPermissionOnObject("", EnumUtility.DOMAIN_OBJ_FOLDER, "/", null, BY_NAME,
				false, 100, USER));
		assertEquals(Arrays.asList("guest", "operator"), only(without, "admin", "guest", "operator"));
	}

	@Test
	public void listsGroupsWithAndWithoutInheritedPermission() throws Exception
	{
		service.addFolder(folder("A"), "/");
		service.addDomainNode(node("node02"), "/A");
		service.assignGroupsPermissionOnObject(groups("Readers"), "/", "A", EnumUtility.DOMAIN_OBJ_FOLDER);

		// Readers' grant on A reaches node02 inside it, so Readers is listed with permission and
		// Staff without.
		List<String> with = names(service.listRecipientsWithPermissionOnObject("node02", EnumUtility.DOMAIN_OBJ_DOMAIN_NODE, "/A", null,
				BY_NAME, false, 100, GROUP));
		assertEquals(Arrays.asList("Readers"), only(with, "Readers", "Staff"));
		List<String> without = names(service.listRecipientsWithoutPermissionOnObject("node02", EnumUtility.DOMAIN_OBJ_DOMAIN_NODE, "/A", null,
				BY_NAME, false, 100, GROUP));
		assertEquals(Arrays.asList("Staff"), only(without, "Readers", "Staff"));
	}

	@Test
	public void checksPermissionOnService() throws Exception
	{
		addService("Repo01", "PowerCenterRepositoryService", NODE);
		callAs("guest");
		// Guest starts without permission on Repo01 while admin has it; a grant to the Staff group
		// then makes the check true for guest.
		assertFalse(service.checkPermissionOnService("Repo01"));
		callAs("admin");
		assertTrue(service.checkPermissionOnService("Repo01"));
		service.assignGroupsPermissionOnObject(groups("Staff"), "/", "Repo01", EnumUtility.DOMAIN_OBJ_SERVICE);
		callAs("guest");
		assertTrue(service.checkPermissionOnService("Repo01"));
	}

	@Test
	public void listenersAndConfigChangeHandlerReceiveChangeEvents() throws Exception
	{
		final List<ChangeEvent> heard = new ArrayList<ChangeEvent>();
		final List<ChangeEvent> handled = new ArrayList<ChangeEvent>();
		// Both receivers are set up before the node is added, so the counts of one cover only that
		// add.
		service.registerListener(new CallbackHandler()
		{
			public void notifyEvent(ChangeEvent event)
			{
				heard.add(event);
			}
		});
		domainService.setConfigServiceChangeEventHandler(event -> handled.add(event));

		service.addDomainNode(node("node02"), "/");

		assertEquals(1, heard.size());
		assertEquals("NODE_ADDED_EVENT_ACTION", heard.get(0).getAction());
		// The event carries the added node itself as its payload.
		assertEquals("node02", ((DomainNode) heard.get(0).getObj()).getName());
		assertEquals(1, handled.size());
		assertEquals("NODE_ADDED_EVENT_ACTION", handled.get(0).getAction());
	}

	private static Set<String> set(String... values)
	{
		// A TreeSet makes comparisons ignore order and duplicates.
		return new TreeSet<String>(Arrays.asList(values));
	}

	private static Set<String> names(List<? extends IdObj> refs)
	{
		// Duplicate names collapse, so a recipient listed twice counts once.
		Set<String> names = new TreeSet<String>();
		for (IdObj ref : refs)
			names.add(ref.getName());
		return names;
	}

	private static List<String> names(FetchACEResult result)
	{
		// Keeps the service's order, which the sorting, reversal and limit checks depend on.
		List<String> names = new ArrayList<String>();
		for (UMAccessControlEntity entity : result.getAceList())
			names.add(entity.getRecipient().getName());
		return names;
	}

	/** @return the names in the list that are among the given ones, in the list's order */
	private static List<String> only(List<String> names, String... kept)
	{
		// Works on a copy; retainAll drops names not kept and leaves the rest in order, e.g.
		// [admin, x, guest] with kept admin, guest gives [admin, guest].
		List<String> result = new ArrayList<String>(names);
		result.retainAll(Arrays.asList(kept));
		return result;
	}

	private static Set<String> objects(List<DomainObjInfo> infos)
	{
		Set<String> objects = new TreeSet<String>();
		for (DomainObjInfo info : infos)
			objects.add(info.getObjType() + " " + info.getObjName());
		return objects;
	}
}
