/*
 * Stand-in for the platform's service process: the part of a service that runs on one node.
 */
package com.valmeto.isp.metadata.domainconfigurationservice;

public interface Process extends java.io.Serializable
{
    String getNode();

    void setNode(String node);
}
