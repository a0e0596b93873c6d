/*
 * Stand-in for the plugin of the integration service type.
 */
package com.valmeto.isp.plugins;

public class IntegrationServicePlugin extends ServiceTypePlugin
{
    public IntegrationServicePlugin()
    {
        super("PowerCenterIntegrationService");
    }
}
