/*
 * Stand-in for the user management interface's wrapper of a recipient type (how it travels in
 * calls).
 */
package com.valmeto.isp.interfaces.usermanagement;

import com.valmeto.repository.models.permission.RecipientType;

public class RecipientTypeWrapper
{
    private final RecipientType recipientType;

    public RecipientTypeWrapper(RecipientType recipientType)
    {
        this.recipientType = recipientType;
    }

    public RecipientType getRecipientType()
    {
        return recipientType;
    }
}
