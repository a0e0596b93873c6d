/*
 * Stand-in for the platform's properties handed to an application service plugin at init: the
 * installation home.
 */
package com.valmeto.isp.interfaces.domainconfigurationservice;

import java.io.Serializable;

public class AppServiceInitProperties implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final String infaHome;

    public AppServiceInitProperties(String infaHome)
    {
        this.infaHome = infaHome;
    }

    public String getInfaHome()
    {
        return infaHome;
    }
}
