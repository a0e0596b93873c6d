/*
 * Tests DomainConfigurationService.authorize with credential strings of key=value pairs separated
 * by semicolons. The subject, namespace, active, service, readonly, repouser, usertype and extra
 * keys choose how a request is judged. A missing permission is expected to yield false, while an
 * ineligible credential or object is expected to throw ISPException with a specific message code.
 * Permissions are granted and revoked through the service's assign and remove methods, and callAs
 * chooses the user for calls other than authorize. The service, domainService, NODE, DOMAIN and
 * NATIVE fields and the credential, users, groups, folder, node, newService and addService helpers
 * come from the fixture class.
 */
package com.valmeto.isp.domainconfigurationservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.valmeto.isp.corecommon.CcmMsg;
import com.valmeto.isp.corecommon.exceptions.ISPException;
import com.valmeto.isp.corecommon.isputilities.CoreServiceClientFactory;
import com.valmeto.isp.corecommon.isputilities.EnumUtility;
import com.valmeto.isp.interfaces.common.AccessActionWrapper;
import com.valmeto.isp.interfaces.common.DomainConfigAccessObjectWrapper;
import com.valmeto.isp.logservice.utilities.RepositoryUtility;
import com.valmeto.isp.metadata.common.NodeAddress;
import com.valmeto.isp.metadata.domainconfigurationservice.ApplicationService;
import com.valmeto.isp.metadata.domainconfigurationservice.ServiceRef;
import com.valmeto.isp.metadata.domainservice.LinkedDomain;
import com.valmeto.messages.MessageCode;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

/**
 * Who may take which action on which object: the authorize operation with its kinds of credential,
 * and the refusal of the service's operations to a caller without permission.
 */
public class AuthorizeTest extends DomainConfigurationServiceFixture
{
	/**
	 * Shorthands for the access actions passed to authorize.
	 */
	private static final AccessActionWrapper LIST = EnumUtility.ACCESS_ACTION_LIST;

	private static final AccessActionWrapper READ = EnumUtility.ACCESS_ACTION_READ;

	private static final AccessActionWrapper WRITE = EnumUtility.ACCESS_ACTION_WRITE;

	@Test
	public void authorizesByCredentialAndPermission() throws Exception
	{
		String guest = credential("guest");
		// A credential marked service=true is granted write on the node with no permission
		// assigned in this test.
		assertTrue(service.authorize("subject=svc;namespace=Native;active=true;service=true", WRITE, EnumUtility.DC_ACCESS_DOMAINNODE, NODE));
		// Guest may list the root folder without any grant, yet may not read the node.
		assertTrue(service.authorize(guest, LIST, EnumUtility.DC_ACCESS_FOLDER, "/"));
		assertTrue(service.authorize(credential("admin"), WRITE, EnumUtility.DC_ACCESS_DOMAINNODE, NODE));
		assertDenied(guest, READ, EnumUtility.DC_ACCESS_DOMAINNODE, NODE);
		assertDenied(credential("operator"), WRITE, EnumUtility.DC_ACCESS_DOMAINNODE, NODE);

		// One assignment on the node lets guest write to it, and it names only guest, so operator
		// stays denied.
		service.assignUsersPermissionOnObject(users("guest"), "/", NODE, EnumUtility.DOMAIN_OBJ_DOMAIN_NODE);
		assertTrue(service.authorize(guest, WRITE, EnumUtility.DC_ACCESS_DOMAINNODE, NODE));
		assertDenied(credential("operator"), WRITE, EnumUtility.DC_ACCESS_DOMAINNODE, NODE);
	}

	@Test
	public void refusesInternalInactiveAndOtherDomain() throws Exception
	{
		// These cases throw instead of returning false, and the message code tells which rule
		// refused: internal objects are refused even to admin, an inactive credential is refused,
		// and a domain name other than this one is refused.
		assertRefused(CcmMsg.AUTHOR_INTERNAL, credential("admin"), READ, EnumUtility.DC_ACCESS_INTERNAL, "anything");
		assertRefused(CcmMsg.AUTHOR_NO_CREDENTIAL, "subject=admin;namespace=Native;active=false", READ, EnumUtility.DC_ACCESS_FOLDER, "/");
		assertRefused(DcsMsg.AUTHOR_WRONG_DOMAIN, credential("guest"), READ, EnumUtility.DC_ACCESS_DOMAIN, "OtherDomain");

		// Read on the domain follows permission on the root folder, which the empty object name
		// under "/" denotes. The upper-cased domain name still passes.
		assertDenied(credential("guest"), READ, EnumUtility.DC_ACCESS_DOMAIN, DOMAIN);
		service.assignUsersPermissionOnObject(users("guest"), "/", "", EnumUtility.DOMAIN_OBJ_FOLDER);
		assertTrue(service.authorize(credential("guest"), READ, EnumUtility.DC_ACCESS_DOMAIN, DOMAIN.toUpperCase()));
	}

	@Test
	public void readOnlyUserMayReadButNotWrite() throws Exception
	{
		// Adding readonly=true allows reads but makes a write throw AUTHOR_READ_ONLY, even for
		// admin.
		String readOnly = credential("guest") + ";readonly=true";
		service.assignUsersPermissionOnObject(users("guest"), "/", NODE, EnumUtility.DOMAIN_OBJ_DOMAIN_NODE);
		assertTrue(service.authorize(readOnly, READ, EnumUtility.DC_ACCESS_DOMAINNODE, NODE));
		assertRefused(CcmMsg.AUTHOR_READ_ONLY, readOnly, WRITE, EnumUtility.DC_ACCESS_DOMAINNODE, NODE);
		assertRefused(CcmMsg.AUTHOR_READ_ONLY, credential("admin") + ";readonly=true", WRITE, EnumUtility.DC_ACCESS_DOMAINNODE, NODE);
	}

	@Test
	public void repositoryUserAccessDependsOnRepositoryFolder() throws Exception
	{
		// TdRepo is registered with a single folder, Sales, that lists alice.
		RepositoryUtility.registerRepository("TdRepo", Collections.singletonMap("Sales", Arrays.asList("alice")));
		addService("TdRepo", "PowerCenterRepositoryService", NODE);
		ServiceRef ref = service.createServiceRef("PowerCenterRepositoryService");
		ref.setServiceName("TdRepo");
		ref.setDomainName(DOMAIN);
		ApplicationService integration = newService("TdInt", "PowerCenterIntegrationService", NODE);
		integration.getServiceRefs().add(ref);
		service.addService(integration, "/");

		// Object names take the form service\folder. Alice in Sales passes, while bob or folder
		// Other gets permission denied, a name without a folder throws NO_SERVICE_AND_FOLDER, and
		// a repository user acting on a node throws REPO_USER.
		assertTrue(service.authorize(repoUser("TdRepo", "alice"), READ, EnumUtility.DC_ACCESS_SERVICE, "TdRepo\\Sales"));
		// The credential names an unregistered repository, yet the read passes because TdInt's
		// reference leads to TdRepo, where alice is listed.
		assertTrue(service.authorize(repoUser("Unregistered", "alice"), READ, EnumUtility.DC_ACCESS_SERVICE, "TdInt\\Sales"));
		assertRefused(DcsMsg.AUTHOR_PERMISSION_DENIED, repoUser("TdRepo", "bob"), READ, EnumUtility.DC_ACCESS_SERVICE, "TdRepo\\Sales");
		assertRefused(DcsMsg.AUTHOR_PERMISSION_DENIED, repoUser("TdRepo", "alice"), READ, EnumUtility.DC_ACCESS_SERVICE, "TdRepo\\Other");
		assertRefused(DcsMsg.AUTHOR_NO_SERVICE_AND_FOLDER, repoUser("TdRepo", "alice"), READ, EnumUtility.DC_ACCESS_SERVICE, "TdRepo");
		assertRefused(CcmMsg.AUTHOR_REPO_USER, repoUser("TdRepo", "alice"), READ, EnumUtility.DC_ACCESS_DOMAINNODE, NODE);
	}

	@Test
	public void guestPassesOnlyWithPermissionOnObjectFolderOrNestedGroup() throws Exception
	{
		service.addFolder(folder("A"), "/");
		service.addDomainNode(node("node02"), "/A");
		// Three grants are tried in turn, and each must open node02 while it holds: a user grant
		// on folder A, a grant on the node to group Staff, and a user grant on the node itself.
		assertGuestReadsNodeOnlyWhile(() -> service.assignUsersPermissionOnObject(users("guest"), "/", "A", EnumUtility.DOMAIN_OBJ_FOLDER),
				() -> service.removeUsersPermissionOnObject(users("guest"), "/", "A", EnumUtility.DOMAIN_OBJ_FOLDER));
		assertGuestReadsNodeOnlyWhile(
				() -> service.assignGroupsPermissionOnObject(groups("Staff"), "/A", "node02", EnumUtility.DOMAIN_OBJ_DOMAIN_NODE),
				() -> service.removeGroupsPermissionOnObject(groups("Staff"), "/A", "node02", EnumUtility.DOMAIN_OBJ_DOMAIN_NODE));
		assertGuestReadsNodeOnlyWhile(
				() -> service.assignUsersPermissionOnObject(users("guest"), "/A", "node02", EnumUtility.DOMAIN_OBJ_DOMAIN_NODE),
				() -> service.removeUsersPermissionOnObject(users("guest"), "/A", "node02", EnumUtility.DOMAIN_OBJ_DOMAIN_NODE));
	}

	/** Guest is refused node02, reads it once the administrator grants, and is refused again once he revokes. */
	private void assertGuestReadsNodeOnlyWhile(Runnable grant, Runnable revoke)
	{
		// The node is checked as refused before the grant, so the later read proves it was the
		// grant that opened it.
		callAs("guest");
		assertObjectDenied(() -> service.getDomainNode("node02"));
		callAs("admin");
		grant.run();
		callAs("guest");
		assertEquals("node02", service.getDomainNode("node02").getName());
		callAs("admin");
		revoke.run();
		callAs("guest");
		assertObjectDenied(() -> service.getDomainNode("node02"));
		// Ends as admin, so the caller's next grant or revoke is made with the administrator's
		// rights.
		callAs("admin");
	}

	@Test
	public void userOfLinkedDomainIsAuthorizedByThatDomainsService() throws Exception
	{
		// The linked domain is given one gateway at localhost:7005, the address under which this
		// domain's service is registered below.
		NodeAddress gateway = new NodeAddress();
		gateway.setHost("localhost");
		gateway.setPort(7005);
		LinkedDomain linked = new LinkedDomain();
		linked.setName("Linked");
		linked.getGateways().add(gateway);
		domainService.addLinkedDomain(linked);
		// the service of this domain answers for the linked domain here
		CoreServiceClientFactory.registerServiceClient("DomainConfigurationService", linked.getGateways(), service);
		addService("Repo01", "PowerCenterRepositoryService", NODE);

		// The credential in the extra field decides: admin there is granted, while guest gets
		// false instead of an exception.
		assertTrue(service.authorize(linkedUser(credential("admin")), READ, EnumUtility.DC_ACCESS_SERVICE, "Repo01"));
		assertDenied(linkedUser(credential("guest")), READ, EnumUtility.DC_ACCESS_SERVICE, "Repo01");
	}

	@Test
	public void guestMayNotReadServiceOrGiveHimselfPermission() throws Exception
	{
		addService("Repo01", "PowerCenterRepositoryService", NODE);
		callAs("guest");
		// The self-grant is refused with the same code as the read, and the listing afterwards
		// shows that the refused call assigned nothing.
		assertObjectDenied(() -> service.getService("Repo01"));
		assertObjectDenied(() -> service.assignUsersPermissionOnObject(users("guest"), "/", "Repo01", EnumUtility.DOMAIN_OBJ_SERVICE));
		callAs("admin");
		assertTrue(service.listUsersWithPermissionOnObject("/", "Repo01", EnumUtility.DOMAIN_OBJ_SERVICE).isEmpty());
	}

	private static void assertObjectDenied(Runnable call)
	{
		try
		{
			// Runnable works here because ISPException is unchecked; otherwise neither the lambdas
			// nor this catch would compile.
			call.run();
			// fail throws AssertionError, which this catch does not take, so a call that goes
			// through fails the test.
			fail("a call without permission went through");
		}
		catch (ISPException expected)
		{
			// An ISPException with any other code fails here; exceptions of other types propagate
			// out of the test.
			assertEquals(CcmMsg.AUTHOR_OBJECT_DENIED, expected.getInfaMessageEnum());
		}
	}

	/** A user without permission on the object is denied by a false answer. */
	private void assertDenied(String credential, AccessActionWrapper action, DomainConfigAccessObjectWrapper type, String name)
	{
		// A false answer marks a missing permission, unlike assertRefused, where the call must
		// throw.
		assertFalse(service.authorize(credential, action, type, name));
	}

	private void assertRefused(MessageCode code, String credential, AccessActionWrapper action, DomainConfigAccessObjectWrapper type,
			String name)
	{
		try
		{
			// Returning any value, true or false, reaches fail; only an ISPException with the
			// expected code passes.
			service.authorize(credential, action, type, name);
			fail("authorized " + credential + " on " + name);
		}
		catch (ISPException expected)
		{
			assertEquals(code, expected.getInfaMessageEnum());
		}
	}

	/** The repository user's credential; for an integration service the repository is the one it refers to. */
	private static String repoUser(String repository, String user)
	{
		// Example: repoUser("TdRepo", "alice") gives a subject of DOMAIN\TdRepo\alice, since each
		// "\\" literal is one backslash, followed by namespace, active=true and repouser=true.
		return "subject=" + DOMAIN + "\\" + repository + "\\" + user + ";namespace=" + NATIVE + ";active=true;repouser=true";
	}

	/** A repository user of the linked domain, who acts there with the given credential. */
	private static String linkedUser(String credentialInLinkedDomain)
	{
		// The subject names the linked domain, a repository and a user, and usertype=L marks the
		// user as one of the linked domain. The credential used there goes last, under extra.
		return "subject=Linked\\Repository01\\user;namespace=" + NATIVE + ";active=true;repouser=true;usertype=L;extra="
				+ credentialInLinkedDomain;
	}
}
