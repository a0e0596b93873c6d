/*
 * Stand-in for the platform's class-name helpers.
 */
package com.valmeto.isp.common.utilities;

public final class ClassUtility
{
    private ClassUtility()
    {
    }

    /** @return the simple name of the class */
    public static String shortName(Class<?> type)
    {
        return type.getSimpleName();
    }

    /** @return the simple name of the object's class */
    public static String shortName(Object object)
    {
        return shortName(object.getClass());
    }
}
