/*
 * Stand-in for the platform's process of a web application service (such as the Administration Console).
 */
package com.valmeto.isp.metadata.domainconfigurationservice;

import com.valmeto.isp.metadata.domainconfigurationservice.impl.ProcessImpl;

public class WebAppProcess extends ProcessImpl
{
    private static final long serialVersionUID = 1L;

    private int httpPort;
    private int httpsPort;
    private int shutdownPort;
    private String keystoreFile;
    private String keystorePassword;

    public int getHttpPort()
    {
        return httpPort;
    }

    public void setHttpPort(int httpPort)
    {
        this.httpPort = httpPort;
    }

    public int getHttpsPort()
    {
        return httpsPort;
    }

    public void setHttpsPort(int httpsPort)
    {
        this.httpsPort = httpsPort;
    }

    public int getShutdownPort()
    {
        return shutdownPort;
    }

    public void setShutdownPort(int shutdownPort)
    {
        this.shutdownPort = shutdownPort;
    }

    public String getKeystoreFile()
    {
        return keystoreFile;
    }

    public void setKeystoreFile(String keystoreFile)
    {
        this.keystoreFile = keystoreFile;
    }

    public String getKeystorePassword()
    {
        return keystorePassword;
    }

    public void setKeystorePassword(String keystorePassword)
    {
        this.keystorePassword = keystorePassword;
    }
}
