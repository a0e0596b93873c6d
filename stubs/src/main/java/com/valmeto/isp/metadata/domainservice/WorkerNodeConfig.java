/*
 * Stand-in for the platform's configuration of a worker node (one that is not a gateway).
 */
package com.valmeto.isp.metadata.domainservice;

public class WorkerNodeConfig extends NodeConfig
{
    private static final long serialVersionUID = 1L;

}
