/*
 * Stand-in for the platform's licensing service. No license server is available here: every
 * license is refused at validation, and no key is ever read, made or accepted.
 */
package com.valmeto.isp.licensingservice;

import com.valmeto.isp.corecommon.exceptions.ISPException;
import com.valmeto.isp.metadata.licensing.License;

public class LicensingServiceInternal
{
    /**
     * @throws ISPException always (LicMsg.LICENSE_NOT_VALIDATED): the license is refused
     */
    public void handleValidateLicense(License license) throws ISPException
    {
        throw new ISPException(LicMsg.LICENSE_NOT_VALIDATED, license == null ? null : license.getName());
    }

    /** Told of a license added to the domain; nothing to do here. */
    public void handleLicenseAdded(License license)
    {
    }

    /** Told of a license removed from the domain; nothing to do here. */
    public void handleLicenseRemoved(License license)
    {
    }

    /** Told of a license updated in the domain; nothing to do here. */
    public void handleLicenseUpdated(License license)
    {
    }
}
