/*
 * Stand-in for the repository's permission model: the user or group an access control entry is
 * for.
 */
package com.valmeto.repository.models.permission;

public interface Recipient
{
    String getName();

    void setName(String name);

    String getSecurityDomain();

    void setSecurityDomain(String securityDomain);

    RecipientType getType();

    void setType(RecipientType type);
}
