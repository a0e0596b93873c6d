/*
 * Stand-in for the user management service's helpers: merges the administrators (who hold every
 * permission) into, or takes them out of, a list of access control entities.
 */
package com.valmeto.isp.usermanagementservice.common;

import com.valmeto.isp.interfaces.usermanagement.UMAccessControlEntity;
import com.valmeto.isp.interfaces.usermanagement.UMFilterType;
import com.valmeto.isp.metadata.common.IdObj;
import com.valmeto.repository.models.permission.Permission;
import com.valmeto.repository.models.permission.Recipient;
import com.valmeto.repository.models.permission.RecipientType;
import com.valmeto.repository.models.permission.impl.RecipientImpl;

import java.util.ArrayList;
import java.util.List;

public class UserManagementUtilities
{
    private UserManagementUtilities()
    {
    }

    /**
     * @param acl the entities (not changed)
     * @param adminRecipients the administrators, users or groups as the type says
     * @param recipientType the type of the administrators
     * @param sortBy the field to order the result by (null: the name)
     * @param permissions the permissions given to each administrator added
     * @return a new list: the entities, plus an entity for each administrator not among them,
     *         ordered by the sort field
     */
    public static List<UMAccessControlEntity> addAdminRecipientsToACL(List<UMAccessControlEntity> acl, List<? extends IdObj> adminRecipients,
        RecipientType recipientType, UMFilterType sortBy, List<Permission> permissions)
    {
        List<UMAccessControlEntity> result = new ArrayList<UMAccessControlEntity>(acl);
        for (IdObj admin : adminRecipients)
        {
            Recipient recipient = new RecipientImpl(admin.getName(), admin.getSecurityDomain(), recipientType);
            if (result.stream().noneMatch(entity -> recipient.equals(entity.getRecipient())))
            {
                UMAccessControlEntity entity = new UMAccessControlEntity(recipient);
                entity.getPermissions().addAll(permissions);
                result.add(entity);
            }
        }
        UMFilterType order = sortBy == null ? UMFilterType.NAME : sortBy;
        result.sort((first, second) -> order.compare(first.getRecipient().getName(), first.getRecipient().getSecurityDomain(),
            second.getRecipient().getName(), second.getRecipient().getSecurityDomain()));
        return result;
    }

    /**
     * @param acl the entities (not changed)
     * @param adminRecipients the administrators, users or groups as the type says
     * @param recipientType the type of the administrators
     * @return a new list: the entities that are not for one of the administrators, in their order
     */
    public static List<UMAccessControlEntity> removeAdminRecipientsFromACL(List<UMAccessControlEntity> acl, List<? extends IdObj> adminRecipients,
        RecipientType recipientType)
    {
        List<UMAccessControlEntity> result = new ArrayList<UMAccessControlEntity>(acl);
        for (IdObj admin : adminRecipients)
        {
            Recipient recipient = new RecipientImpl(admin.getName(), admin.getSecurityDomain(), recipientType);
            result.removeIf(entity -> recipient.equals(entity.getRecipient()));
        }
        return result;
    }
}
