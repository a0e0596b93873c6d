/*
 * Stand-in for the platform's log service: the log service processes of the nodes, kept in
 * memory by node name (ignoring case).
 */
package com.valmeto.isp.logservice;

import com.valmeto.isp.corecommon.CcmMsg;
import com.valmeto.isp.corecommon.exceptions.ISPException;
import com.valmeto.isp.metadata.logservice.LogServiceProcess;
import com.valmeto.isp.metadata.logservice.impl.LogServiceProcessImpl;
import java.util.Map;
import java.util.TreeMap;

public final class LogServiceImpl implements LogService
{
    private static final LogServiceImpl INSTANCE = new LogServiceImpl();

    private final Map<String, LogServiceProcess> processes = new TreeMap<String, LogServiceProcess>(String.CASE_INSENSITIVE_ORDER);

    private LogServiceImpl()
    {
    }

    public static LogServiceImpl getInstance()
    {
        return INSTANCE;
    }

    @Override
    public synchronized LogServiceProcess getLogServiceProcess(String node)
    {
        return processes.get(node);
    }

    @Override
    public synchronized void addLogServiceProcess(String node)
    {
        if (!processes.containsKey(node))
        {
            LogServiceProcess process = new LogServiceProcessImpl();
            process.setNode(node);
            processes.put(node, process);
        }
    }

    @Override
    public synchronized void updateLogServiceProcess(String node, LogServiceProcess process) throws ISPException
    {
        if (!processes.containsKey(node))
        {
            throw new ISPException(CcmMsg.COMMON_FAILED_OPERATION, "updateLogServiceProcess", "LogService",
                    "node " + node + " has no log service process");
        }
        processes.put(node, process);
    }

    @Override
    public synchronized void removeLogServiceProcess(String node)
    {
        processes.remove(node);
    }
}
