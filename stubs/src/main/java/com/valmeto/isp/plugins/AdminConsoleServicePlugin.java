/*
 * Stand-in for the Administration Console's plugin: its processes are web application processes.
 */
package com.valmeto.isp.plugins;

import com.valmeto.isp.metadata.domainconfigurationservice.Process;
import com.valmeto.isp.metadata.domainconfigurationservice.WebAppProcess;

public class AdminConsoleServicePlugin extends ServiceTypePlugin
{
    public AdminConsoleServicePlugin()
    {
        super("AdminConsoleService");
    }

    @Override
    public Process getProcessClass()
    {
        return new WebAppProcess();
    }
}
