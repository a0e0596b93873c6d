/*
 * Stand-in for the platform's HTTPS settings of a node: keystore file, encrypted keystore password, HTTPS port.
 */
package com.valmeto.isp.metadata.domainservice;

import com.valmeto.imf.IMFObject;

public class HttpsInfo extends IMFObject
{
    private static final long serialVersionUID = 1L;

    private String keystoreFile;
    private String encryptedKeystorePass;
    private int httpsPort;

    public String getKeystoreFile()
    {
        return keystoreFile;
    }

    public void setKeystoreFile(String keystoreFile)
    {
        this.keystoreFile = keystoreFile;
    }

    public String getEncryptedKeystorePass()
    {
        return encryptedKeystorePass;
    }

    public void setEncryptedKeystorePass(String encryptedKeystorePass)
    {
        this.encryptedKeystorePass = encryptedKeystorePass;
    }

    public int getHttpsPort()
    {
        return httpsPort;
    }

    public void setHttpsPort(int httpsPort)
    {
        this.httpsPort = httpsPort;
    }
}
