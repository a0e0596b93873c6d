/*
 * Stand-in for the platform's string helpers.
 */
package com.valmeto.isp.common.utilities;

public final class StringUtility
{
    private StringUtility()
    {
    }

    /** @return true if the string is null or empty */
    public static boolean isEmpty(String value)
    {
        return value == null || value.isEmpty();
    }
}
