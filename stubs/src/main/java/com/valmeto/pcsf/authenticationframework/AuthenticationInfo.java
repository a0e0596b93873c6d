/*
 * Stand-in for the authentication framework's record of an authenticated caller: holds the
 * caller's credential string (format: see ssoclient.Credential).
 */
package com.valmeto.pcsf.authenticationframework;

public class AuthenticationInfo
{
    private final String credential;

    public AuthenticationInfo(String credential)
    {
        this.credential = credential;
    }

    public String getCredential()
    {
        return credential;
    }
}
