/*
 * Stand-in for the platform's log4j appender that sends a service's log events to the log
 * service. Here each event is written plainly to standard output, with the service, node and
 * user it was set up for.
 */
package com.valmeto.isp.logservice.logserviceclient.log4j;

import com.valmeto.isp.metadata.common.NodeRef;
import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.spi.LoggingEvent;

public class LogServiceLog4JAppender extends AppenderSkeleton
{
    private String clientNode;
    private String serviceName;
    private String serviceType;
    private String user;
    private NodeRef nodeInfo;

    /** The text put in front of each event, made by activateOptions. */
    private String prefix = "";

    public void setClientNode(String clientNode)
    {
        this.clientNode = clientNode;
    }

    public void setServiceName(String serviceName)
    {
        this.serviceName = serviceName;
    }

    public void setServiceType(String serviceType)
    {
        this.serviceType = serviceType;
    }

    public void setUser(String user)
    {
        this.user = user;
    }

    /** Sets the node the log service runs on; its name is used when no client node is set. */
    public void setNodeInfo(NodeRef nodeInfo)
    {
        this.nodeInfo = nodeInfo;
    }

    /** Takes the settings into use. */
    @Override
    public void activateOptions()
    {
        String node = clientNode != null ? clientNode : (nodeInfo != null ? nodeInfo.getNodeName() : null);
        prefix = "[" + serviceType + ":" + serviceName + " node=" + node + " user=" + user + "] ";
    }

    @Override
    protected void append(LoggingEvent event)
    {
        StringBuilder line = new StringBuilder(prefix).append(event.getLevel()).append(' ')
                .append(event.getRenderedMessage());
        String[] trace = event.getThrowableStrRep();
        if (trace != null)
        {
            for (String traceLine : trace)
            {
                line.append(System.lineSeparator()).append(traceLine);
            }
        }
        System.out.println(line);
    }

    @Override
    public void close()
    {
        closed = true;
    }

    @Override
    public boolean requiresLayout()
    {
        return false;
    }
}
