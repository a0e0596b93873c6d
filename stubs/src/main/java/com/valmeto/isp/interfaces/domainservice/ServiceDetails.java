/*
 * Stand-in for the platform's run-time details of a service: its name and whether it is enabled.
 */
package com.valmeto.isp.interfaces.domainservice;

public class ServiceDetails
{
    private final String name;
    private final boolean enabled;

    public ServiceDetails(String name, boolean enabled)
    {
        this.name = name;
        this.enabled = enabled;
    }

    public String getName()
    {
        return name;
    }

    public boolean isEnabled()
    {
        return enabled;
    }
}
