package com.valmeto.isp.domainconfigurationservice.utilities;

import com.valmeto.isp.metadata.licensing.License;

/**
 * The repository keeps at most MAX_DESCRIPTION_LENGTH characters of a license description in
 * its description field. A longer description is stored in its persistence form, the rest of the
 * text in the overflow field, and is joined again when the license is read.
 */
public class LicenseDataOverflowUtility
{
	public static final int MAX_DESCRIPTION_LENGTH = 765;

	public static boolean isLicenseDescriptionExceededMaxLength(License license)
	{
		return license.getDescription() != null && license.getDescription().length() > MAX_DESCRIPTION_LENGTH;
	}

	/**
	 * @param truncate
	 *            true drops the text beyond the limit instead of keeping it in the overflow field
	 */
	public static void convertLicenseToPersistenceFormat(License license, boolean truncate)
	{
		String description = license.getDescription();
		license.setDescription(description.substring(0, MAX_DESCRIPTION_LENGTH));
		license.setDescriptionOverflow(truncate ? null : description.substring(MAX_DESCRIPTION_LENGTH));
	}

	public static boolean isLicenseDescriptionHasOverflown(License license)
	{
		return license.getDescriptionOverflow() != null;
	}

	public static void convertLicenseToReadableFormat(License license)
	{
		license.setDescription(license.getDescription() + license.getDescriptionOverflow());
		license.setDescriptionOverflow(null);
	}
}
