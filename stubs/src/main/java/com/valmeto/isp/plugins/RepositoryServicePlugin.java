/*
 * Stand-in for the plugin of the repository service type.
 */
package com.valmeto.isp.plugins;

public class RepositoryServicePlugin extends ServiceTypePlugin
{
    public RepositoryServicePlugin()
    {
        super("PowerCenterRepositoryService");
    }
}
