package com.valmeto.isp.domainconfigurationservice.injection;

import com.valmeto.isp.corecommon.exceptions.ISPException;
import com.valmeto.isp.domainconfigurationservice.DomainConfigurationService;
import com.valmeto.isp.interfaces.common.AccessActionWrapper;
import com.valmeto.isp.interfaces.common.DomainConfigAccessObjectWrapper;

/**
 * Checks the calling user's permission on a domain configuration object.
 */
public interface PermissionCheckerComponent
{
	void setDomainConfigService(DomainConfigurationService dcs);

	/**
	 * @throws ISPException when the caller may not take the action on the object
	 */
	void authorizeUserAccess(String objectName, DomainConfigAccessObjectWrapper objectTypeWrapper,
		AccessActionWrapper actionWrapper) throws ISPException;
}
