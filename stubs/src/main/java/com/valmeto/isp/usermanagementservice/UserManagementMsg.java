/*
 * Stand-in for the user management service's message catalogue.
 */
package com.valmeto.isp.usermanagementservice;

import com.valmeto.messages.MessageCode;

public enum UserManagementMsg implements MessageCode
{
    USER_NOT_FOUND("User {0} of security domain {1} does not exist."),
    GROUP_NOT_FOUND("Group {0} of security domain {1} does not exist."),
    GROUP_NESTING_CYCLE("Group {0} of security domain {1} cannot become a member of group {2} of security domain {3}, because the groups would contain each other."),
    NOT_AUTHENTICATED("The caller has no active credential."),
    PRIVILEGE_DENIED("User {0} of security domain {1} does not have the privilege {2}.");

    private final String text;

    UserManagementMsg(String text)
    {
        this.text = text;
    }

    public String getText()
    {
        return text;
    }
}
