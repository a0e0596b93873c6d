/*
 * Stand-in for the platform's serializable wrapper of a AccessAction value, as it crosses the
 * service boundary. Two wrappers of the same value are equal.
 */
package com.valmeto.isp.interfaces.common;

import java.io.Serializable;

public class AccessActionWrapper implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final AccessAction accessAction;

    public AccessActionWrapper(AccessAction accessAction)
    {
        this.accessAction = accessAction;
    }

    public AccessAction getAccessAction()
    {
        return accessAction;
    }

    @Override
    public boolean equals(Object other)
    {
        return other instanceof AccessActionWrapper && ((AccessActionWrapper) other).accessAction == accessAction;
    }

    @Override
    public int hashCode()
    {
        return accessAction == null ? 0 : accessAction.hashCode();
    }

    @Override
    public String toString()
    {
        return String.valueOf(accessAction);
    }
}
