/*
 * Stand-in for the platform's log service: it keeps the log service process of each node.
 */
package com.valmeto.isp.logservice;

import com.valmeto.isp.corecommon.exceptions.ISPException;
import com.valmeto.isp.metadata.logservice.LogServiceProcess;

public interface LogService
{
    /** @return the log service process of the node, or null if it has none */
    LogServiceProcess getLogServiceProcess(String node);

    /** Gives the node a new log service process (kept if it has one already). */
    void addLogServiceProcess(String node) throws ISPException;

    /** Replaces the log service process of a node that has one. */
    void updateLogServiceProcess(String node, LogServiceProcess process) throws ISPException;

    /** Removes the log service process of the node, if any. */
    void removeLogServiceProcess(String node) throws ISPException;
}
