/*
 * Checks that an added licence is refused by validation and leaves no trace, and that argument and
 * privilege checks are made before validation. The helper builds a licence whose only key cannot
 * validate. assertNotStored checks both the whole listing and the lookup by name.
 */
package com.valmeto.isp.domainconfigurationservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.valmeto.core.exception.IllegalArgumentException;
import com.valmeto.core.exception.ValidationException;
import com.valmeto.isp.corecommon.exceptions.ISPException;
import com.valmeto.isp.domainconfigurationservice.exceptions.ObjectNotFoundException;
import com.valmeto.isp.licensingservice.LicMsg;
import com.valmeto.isp.metadata.licensing.License;
import com.valmeto.isp.usermanagementservice.UserManagementMsg;

import org.junit.Test;

/**
 * The licence jobs of the service. The licence server refuses every licence, so a licence is never
 * stored: adding one fails validation and the listing and the lookup stay empty.
 */
public class LicenseJobsTest extends DomainConfigurationServiceFixture
{
	private static License license(String name)
	{
		License license = new License();
		license.setName(name);
		license.getKeys().add("not a key");
		return license;
	}

	/**
	 * Checking the whole listing, not only the name, means a licence stored under any name makes
	 * this fail.
	 */
	private void assertNotStored(String name)
	{
		assertTrue(service.listLicenses().isEmpty());
		try
		{
			service.getLicenseLocate(name);
			fail("licence found: " + name);
		}
		catch (ObjectNotFoundException expected)
		{
		}
	}

	@Test
	public void refusedLicenceIsNotStored()
	{
		assertNotStored("L1");
		try
		{
			service.addLicense(license("L1"), "/");
			fail("licence accepted");
		}
		catch (ValidationException e)
		{
			// The refusal comes as a ValidationException carrying the licensing message code.
			assertEquals(LicMsg.LICENSE_NOT_VALIDATED, e.getInfaMessageEnum());
		}
		assertNotStored("L1");
		// No audit entry is expected for a refused add; the audit's text is the failure message,
		// so a failure shows what was written.
		assertTrue(audit.toString(), audit.isEmpty());
	}

	@Test
	public void licenceArgumentsAndPrivilegeCheckedBeforeValidation()
	{
		try
		{
			// The catches match the IllegalArgumentException imported from the core exception
			// package, which shadows java.lang's in this file.
			service.addLicense(null, "/");
			fail("null licence taken");
		}
		catch (IllegalArgumentException expected)
		{
		}
		try
		{
			service.addLicense(license("L1"), "");
			fail("empty path taken");
		}
		catch (IllegalArgumentException expected)
		{
		}
		try
		{
			service.getLicenseLocate("");
			fail("empty name taken");
		}
		catch (IllegalArgumentException expected)
		{
		}
		// The guest gets PRIVILEGE_DENIED rather than a validation error for the same licence,
		// which shows the privilege check comes first.
		callAs("guest");
		try
		{
			service.addLicense(license("L1"), "/");
			fail("guest allowed");
		}
		catch (ISPException e)
		{
			assertEquals(UserManagementMsg.PRIVILEGE_DENIED, e.getInfaMessageEnum());
		}
		// Back as admin, so that the final check of the listing and the lookup can run.
		callAs("admin");
		assertNotStored("L1");
	}
}
