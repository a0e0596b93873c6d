/*
 * Stand-in for the platform's privilege checker: lets the calling credential through when it is a
 * service's, or an active user's who is an administrator or holds the privilege asked for.
 */
package com.valmeto.isp.corecommon.privilgeenforcer;

import com.valmeto.isp.corecommon.exceptions.UserException;
import com.valmeto.isp.corecommon.threads.ISPThreadLocal;
import com.valmeto.isp.interfaces.usermanagement.UnionedPrivilegeOnInstance;
import com.valmeto.isp.usermanagementservice.UserManagementMsg;
import com.valmeto.isp.usermanagementservice.UserManagementService;
import com.valmeto.isp.usermanagementservice.ssoclient.Credential;
import com.valmeto.pcsf.authenticationframework.AuthenticationInfo;
import com.valmeto.pcsf.servicesframework.service.ServiceContext;

public class PrivilegeCheckerComponent
{
    private final UserManagementService userManagementService;

    public PrivilegeCheckerComponent(UserManagementService userManagementService)
    {
        this.userManagementService = userManagementService;
    }

    /**
     * @param privilege the privilege key (see DomainPrivileges.toPrivilege())
     * @throws UserException if the caller has no active credential, or is a user who is neither an
     *             administrator nor holds the privilege
     */
    public void checkAuthenticationAndEnforcePrivilege(String privilege) throws UserException
    {
        Credential credential = Credential.credential(getCredential());
        if (!credential.isActive())
        {
            throw new UserException(UserManagementMsg.NOT_AUTHENTICATED);
        }
        if (credential.isService())
        {
            return;
        }
        UnionedPrivilegeOnInstance privileges = userManagementService.getUnionedUserPrivilegeOnInstance(credential.getSubject(),
            credential.getNamespace(), "");
        if (!privileges.isAdmin() && !privileges.hasPrivilege(privilege))
        {
            throw new UserException(UserManagementMsg.PRIVILEGE_DENIED, credential.getSubject(), credential.getNamespace(), privilege);
        }
    }

    /**
     * @return the thread's credential, else the calling session's, else the node's own
     */
    private static String getCredential()
    {
        String credential = ISPThreadLocal.getCredential();
        if (credential != null)
        {
            return credential;
        }
        ServiceContext context = ServiceContext.getServiceContext();
        if (context != null && context.getSessionContext() != null)
        {
            AuthenticationInfo authInfo = context.getSessionContext().getUserAuthInfo();
            return authInfo == null ? null : authInfo.getCredential();
        }
        return Credential.nodeCredential;
    }
}
