/*
 * Checks whether the current caller may perform an action on a named domain object, and raises a
 * logged ISPException when it may not. A credential is found for the current call, and the
 * permission decision is delegated to DomainConfigurationService.authorize. Denials and
 * ISPExceptions from the check are logged as warnings under the authorization log context and then
 * rethrown.
 */
package com.valmeto.isp.domainconfigurationservice.injection;

import com.valmeto.isp.corecommon.CcmMsg;
import com.valmeto.isp.corecommon.core.NodeInfo;
import com.valmeto.isp.corecommon.exceptions.ISPException;
import com.valmeto.isp.corecommon.threads.ISPThreadLocal;
import com.valmeto.isp.domainconfigurationservice.DomainConfigurationService;
import com.valmeto.isp.interfaces.common.AccessAction;
import com.valmeto.isp.interfaces.common.AccessActionWrapper;
import com.valmeto.isp.interfaces.common.DomainConfigAccessObject;
import com.valmeto.isp.interfaces.common.DomainConfigAccessObjectWrapper;
import com.valmeto.isp.logservice.logserviceclient.LogServiceLogger;
import com.valmeto.isp.usermanagementservice.ssoclient.Credential;
import com.valmeto.messages.InfaMessage;
import com.valmeto.pcsf.servicesframework.service.ServiceContext;

public class PermissionCheckerComponentImpl implements PermissionCheckerComponent {

	/**
	 * Stays null until setDomainConfigService is called. authorizeUserAccess calls it directly, so
	 * the setter must run first, or the resulting NullPointerException escapes the ISPException
	 * catch.
	 */
	private DomainConfigurationService domainConfigService;

	public PermissionCheckerComponentImpl() {
		this.domainConfigService = null;
	}

	public void setDomainConfigService(DomainConfigurationService dcs) {
		this.domainConfigService = dcs;
	}

	public void authorizeUserAccess(String objectName, DomainConfigAccessObjectWrapper objectTypeWrapper,
		AccessActionWrapper actionWrapper) throws ISPException {

		// Collects either a denial built below or an ISPException thrown during the check, so both
		// reach the caller through the same logging step.
		ISPException exception = null;
		try {
			String credentialString = getCredential();
			DomainConfigAccessObject objectTypeEnum = objectTypeWrapper.getDomainConfigAccessObject();
			AccessAction actionTypeEnum = actionWrapper.getAccessAction();
			boolean hasPermission = domainConfigService.authorize(credentialString, actionWrapper, objectTypeWrapper,
				objectName);
			if (!hasPermission) {

				Credential credential = Credential.credential(credentialString);
				InfaMessage message = null;
				// Folder denials use a message with only the user and the folder name. Every other
				// object type also reports its type and the attempted action, both by enum name.
				if (objectTypeEnum == DomainConfigAccessObject.FOLDER) {
					Object[] args = new Object[] { credential.getSubject(), objectName };
					message = new InfaMessage(CcmMsg.AUTHOR_FOLDER_DENIED, args);
				}
				else {
					String[] args = new String[] { credential.getSubject(), objectTypeEnum.name(), objectName,
						actionTypeEnum.name() };
					message = new InfaMessage(CcmMsg.AUTHOR_OBJECT_DENIED, args);
				}

				exception = new ISPException(message);
			}
		}
		catch (ISPException e) {
			// Caught exceptions are not rethrown here. They fall through to the shared logging
			// block, so they are logged the same way as a denial.
			exception = e;
		}

		if (exception != null) {
			// The logger is registered under this node's name and the authorization context just
			// for this warning, then unregistered before the exception is thrown.
			LogServiceLogger.registerLogger(NodeInfo.getInstance().getNodeName(),
				CcmMsg.AUTHORIZATION_LOG_CONTEXT.getInfaMessage().getMessage());
			LogServiceLogger.warn(exception.getInfaMessage(), exception);
			LogServiceLogger.unregisterLogger();
			throw exception;
		}

	}

	private String getCredential() {
		// The credential comes from the first source that yields one: the thread-local credential,
		// then the session of the current service context, and finally the node's own credential
		// when neither is present.
		String credentialString = ISPThreadLocal.getCredential();

		if (credentialString != null) {
			return credentialString;
		}

		ServiceContext context = ServiceContext.getServiceContext();
		if (context != null && context.getSessionContext() != null) {
			return context.getSessionContext().getUserAuthInfo().getCredential();
		}

		return Credential.nodeCredential;

	}

}
