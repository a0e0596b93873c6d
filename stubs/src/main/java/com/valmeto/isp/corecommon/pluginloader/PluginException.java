/*
 * Stand-in for the platform's failure to load plugins.
 */
package com.valmeto.isp.corecommon.pluginloader;

public class PluginException extends Exception
{
    private static final long serialVersionUID = 1L;

    public PluginException(String message)
    {
        super(message);
    }

    public PluginException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
