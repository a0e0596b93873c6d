/*
 * Stand-in for the platform's log service process bean.
 */
package com.valmeto.isp.metadata.logservice.impl;

import com.valmeto.imf.IMFObject;
import com.valmeto.isp.metadata.logservice.LogServiceProcess;

public class LogServiceProcessImpl extends IMFObject implements LogServiceProcess
{
    private static final long serialVersionUID = 1L;

    private String node;
    private String logServiceDirectory;

    public String getNode()
    {
        return node;
    }

    public void setNode(String node)
    {
        this.node = node;
    }

    public String getLogServiceDirectory()
    {
        return logServiceDirectory;
    }

    public void setLogServiceDirectory(String logServiceDirectory)
    {
        this.logServiceDirectory = logServiceDirectory;
    }
}
