/*
 * Stand-in for the platform's installation environment: the home directory is the system
 * property "isp.home", or the working directory when it is not set.
 */
package com.valmeto.isp.corecommon.core;

public final class ISPEnvironment
{
    public static final String HOME_PROPERTY = "isp.home";

    private ISPEnvironment()
    {
    }

    public static String getInfaHome()
    {
        return System.getProperty(HOME_PROPERTY, System.getProperty("user.dir"));
    }
}
