/*
 * Stand-in for the services framework's session context: who the session's caller is.
 */
package com.valmeto.pcsf.servicesframework.service;

import com.valmeto.pcsf.authenticationframework.AuthenticationInfo;

public class SessionContext
{
    private final AuthenticationInfo userAuthInfo;

    public SessionContext(AuthenticationInfo userAuthInfo)
    {
        this.userAuthInfo = userAuthInfo;
    }

    /** @return the authenticated caller of the session, or null if none */
    public AuthenticationInfo getUserAuthInfo()
    {
        return userAuthInfo;
    }
}
