/*
 * Stand-in for the licensing service's key utility. No key is made or decoded here.
 */
package com.valmeto.isp.licensingservice;

public class LicenseUtility
{
    private LicenseUtility()
    {
    }

    /** @return the key unchanged: no key is re-encrypted here */
    public static String recryptKey(String key)
    {
        return key;
    }
}
