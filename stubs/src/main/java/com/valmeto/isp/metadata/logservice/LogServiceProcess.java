/*
 * Stand-in for the platform's log service process of a node.
 */
package com.valmeto.isp.metadata.logservice;

public interface LogServiceProcess extends java.io.Serializable
{
    String getNode();

    void setNode(String node);

    String getLogServiceDirectory();

    void setLogServiceDirectory(String logServiceDirectory);
}
