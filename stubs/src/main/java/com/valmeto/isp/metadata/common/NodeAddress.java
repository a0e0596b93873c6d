/*
 * Stand-in for the platform's network address of a node: host, port and HTTP port.
 */
package com.valmeto.isp.metadata.common;

import com.valmeto.imf.IMFObject;

public class NodeAddress extends IMFObject
{
    private static final long serialVersionUID = 1L;

    private String host;
    private int port;
    private int httpPort;

    public String getHost()
    {
        return host;
    }

    public void setHost(String host)
    {
        this.host = host;
    }

    public int getPort()
    {
        return port;
    }

    public void setPort(int port)
    {
        this.port = port;
    }

    public int getHttpPort()
    {
        return httpPort;
    }

    public void setHttpPort(int httpPort)
    {
        this.httpPort = httpPort;
    }
}
