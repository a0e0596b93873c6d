/*
 * Stand-in for the platform's license locate bean.
 */
package com.valmeto.isp.interfaces.licensing.impl;

import com.valmeto.imf.IMFObject;
import com.valmeto.isp.interfaces.licensing.LicenseLocate;
import com.valmeto.isp.metadata.licensing.License;

public class LicenseLocateImpl extends IMFObject implements LicenseLocate
{
    private static final long serialVersionUID = 1L;

    private License license;
    private String parentPath;

    public License getLicense()
    {
        return license;
    }

    public void setLicense(License license)
    {
        this.license = license;
    }

    public String getParentPath()
    {
        return parentPath;
    }

    public void setParentPath(String parentPath)
    {
        this.parentPath = parentPath;
    }
}
