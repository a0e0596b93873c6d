/*
 * Stand-in for the platform's license together with the path of the folder that holds it.
 */
package com.valmeto.isp.interfaces.licensing;

import com.valmeto.isp.metadata.licensing.License;

public interface LicenseLocate extends java.io.Serializable
{
    License getLicense();

    void setLicense(License license);

    String getParentPath();

    void setParentPath(String parentPath);
}
