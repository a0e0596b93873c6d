/*
 * Stand-in for the platform's serializable wrapper of an AccessAction value, as it crosses the
 * service boundary.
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
}
