/*
 * Stand-in for the platform's identity of a user or group: a name within a security domain.
 */
package com.valmeto.isp.metadata.common;

public interface IdObj extends java.io.Serializable
{
    String getName();

    void setName(String name);

    String getSecurityDomain();

    void setSecurityDomain(String securityDomain);
}
