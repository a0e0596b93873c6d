/*
 * Stand-in for the repository's permission model: a recipient bean. Two recipients are equal when
 * their type, name and security domain match, names and domains ignoring case.
 */
package com.valmeto.repository.models.permission.impl;

import com.valmeto.repository.models.permission.Recipient;
import com.valmeto.repository.models.permission.RecipientType;

import java.util.Locale;
import java.util.Objects;

public class RecipientImpl implements Recipient
{
    private String name;
    private String securityDomain;
    private RecipientType type;

    public RecipientImpl()
    {
    }

    public RecipientImpl(String name, String securityDomain, RecipientType type)
    {
        this.name = name;
        this.securityDomain = securityDomain;
        this.type = type;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getSecurityDomain()
    {
        return securityDomain;
    }

    public void setSecurityDomain(String securityDomain)
    {
        this.securityDomain = securityDomain;
    }

    public RecipientType getType()
    {
        return type;
    }

    public void setType(RecipientType type)
    {
        this.type = type;
    }

    private static boolean equalsIgnoreCase(String first, String second)
    {
        return first == null ? second == null : first.equalsIgnoreCase(second);
    }

    private static String lower(String value)
    {
        return value == null ? null : value.toLowerCase(Locale.ROOT);
    }

    @Override
    public boolean equals(Object other)
    {
        if (!(other instanceof Recipient))
        {
            return false;
        }
        Recipient recipient = (Recipient) other;
        return type == recipient.getType()
            && equalsIgnoreCase(name, recipient.getName())
            && equalsIgnoreCase(securityDomain, recipient.getSecurityDomain());
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(type, lower(name), lower(securityDomain));
    }
}
