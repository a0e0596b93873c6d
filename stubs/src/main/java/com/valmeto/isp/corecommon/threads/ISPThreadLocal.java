/*
 * Stand-in for the platform's per-thread values: the credential string the calling thread acts
 * with (format: see ssoclient.Credential).
 */
package com.valmeto.isp.corecommon.threads;

public class ISPThreadLocal
{
    private static final ThreadLocal<String> CREDENTIAL = new ThreadLocal<String>();

    private ISPThreadLocal()
    {
    }

    /** @return the credential of the calling thread, or null if none is set */
    public static String getCredential()
    {
        return CREDENTIAL.get();
    }

    /**
     * Sets the credential of the calling thread.
     *
     * @param credential the credential string, or null to clear it
     */
    public static void setCredential(String credential)
    {
        if (credential == null)
        {
            CREDENTIAL.remove();
        }
        else
        {
            CREDENTIAL.set(credential);
        }
    }
}
