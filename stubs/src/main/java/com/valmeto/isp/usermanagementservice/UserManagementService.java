/*
 * Stand-in for the platform's user management service: the users, groups, group nesting,
 * administrator roles and domain privileges of one domain, held in memory and filled by whoever
 * starts the service.
 */
package com.valmeto.isp.usermanagementservice;

import com.valmeto.isp.corecommon.exceptions.UserException;
import com.valmeto.isp.interfaces.usermanagement.UMFilterType;
import com.valmeto.isp.interfaces.usermanagement.UMFilterTypeWrapper;
import com.valmeto.isp.interfaces.usermanagement.UMFilterValue;
import com.valmeto.isp.interfaces.usermanagement.UnionedPrivilegeOnInstance;
import com.valmeto.isp.metadata.common.GroupRef;
import com.valmeto.isp.metadata.common.UserRef;
import com.valmeto.isp.metadata.common.impl.GroupRefImpl;
import com.valmeto.isp.metadata.common.impl.UserRefImpl;
import com.valmeto.isp.usermanagementservice.common.GroupNode;
import com.valmeto.isp.usermanagementservice.common.IdentificationKey;
import com.valmeto.isp.usermanagementservice.domainprivileges.DomainPrivileges;
import com.valmeto.repository.models.permission.RecipientType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Names and security domains are matched ignoring case and reported as they were added. The
 * service holds the roles of a single domain, so the domain or instance name that the queries take
 * is not consulted. A group that is a member of another group (directly or through further groups)
 * has the roles of that group, and so do its users.
 */
public class UserManagementService
{
    /** key to name and security domain as added */
    private final Map<String, IdentificationKey> users = new LinkedHashMap<String, IdentificationKey>();
    private final Map<String, IdentificationKey> groups = new LinkedHashMap<String, IdentificationKey>();
    /** user key to the keys of the groups it is a direct member of */
    private final Map<String, Set<String>> userGroups = new HashMap<String, Set<String>>();
    /** group key to the keys of the groups it is a direct member of */
    private final Map<String, Set<String>> groupParents = new HashMap<String, Set<String>>();
    private final Set<String> adminUsers = new HashSet<String>();
    private final Set<String> adminGroups = new HashSet<String>();
    /** user key to the privilege keys granted */
    private final Map<String, Set<String>> userPrivileges = new HashMap<String, Set<String>>();

    // ---- setup ----

    /** Adds a user; an existing user of that name and security domain is kept. */
    public synchronized void addUser(String name, String securityDomain)
    {
        users.putIfAbsent(key(name, securityDomain), new IdentificationKey(name, securityDomain));
    }

    /** Adds a group; an existing group of that name and security domain is kept. */
    public synchronized void addGroup(String name, String securityDomain)
    {
        groups.putIfAbsent(key(name, securityDomain), new IdentificationKey(name, securityDomain));
    }

    /**
     * Makes a user a direct member of a group.
     *
     * @throws UserException if the user or the group does not exist
     */
    public synchronized void addUserToGroup(String user, String userDomain, String group, String groupDomain)
    {
        String userKey = existingUser(user, userDomain);
        String groupKey = existingGroup(group, groupDomain);
        userGroups.computeIfAbsent(userKey, k -> new LinkedHashSet<String>()).add(groupKey);
    }

    /**
     * Makes a group a direct member of another group.
     *
     * @throws UserException if either group does not exist, or if the parent group is the group or
     *             already one of its members (the groups would contain each other)
     */
    public synchronized void addGroupToGroup(String group, String groupDomain, String parentGroup, String parentDomain)
    {
        String groupKey = existingGroup(group, groupDomain);
        String parentKey = existingGroup(parentGroup, parentDomain);
        if (ancestorsOf(Collections.singleton(parentKey)).contains(groupKey))
        {
            throw new UserException(UserManagementMsg.GROUP_NESTING_CYCLE, group, groupDomain, parentGroup, parentDomain);
        }
        groupParents.computeIfAbsent(groupKey, k -> new LinkedHashSet<String>()).add(parentKey);
    }

    /**
     * Gives a user or a group the administrator role of the domain.
     *
     * @throws UserException if the user or group does not exist
     */
    public synchronized void assignAdminRole(RecipientType type, String name, String securityDomain)
    {
        if (type == RecipientType.USER)
        {
            adminUsers.add(existingUser(name, securityDomain));
        }
        else
        {
            adminGroups.add(existingGroup(name, securityDomain));
        }
    }

    /**
     * Grants a user a domain privilege.
     *
     * @throws UserException if the user does not exist
     */
    public synchronized void grantPrivilege(String user, String securityDomain, DomainPrivileges privilege)
    {
        String userKey = existingUser(user, securityDomain);
        userPrivileges.computeIfAbsent(userKey, k -> new HashSet<String>()).add(privilege.toPrivilege());
    }

    // ---- queries ----

    /**
     * @throws UserException if the user does not exist
     */
    public synchronized UserRef getUser(String name, String securityDomain)
    {
        return toUserRef(users.get(existingUser(name, securityDomain)));
    }

    /**
     * @throws UserException if the group does not exist
     */
    public synchronized GroupRef getGroup(String name, String securityDomain)
    {
        return toGroupRef(groups.get(existingGroup(name, securityDomain)));
    }

    /** @return all users, ordered by name */
    public synchronized List<UserRef> listUsers()
    {
        return listUsers(users.keySet(), null, null);
    }

    /** @return all groups, ordered by name */
    public synchronized List<GroupRef> listGroups()
    {
        return listGroups(groups.keySet(), null, null);
    }

    /**
     * @return the user's roles and privileges, united with those of the groups it belongs to
     *         directly or through nesting; none for an unknown user
     */
    public synchronized UnionedPrivilegeOnInstance getUnionedUserPrivilegeOnInstance(String name, String securityDomain, String instanceName)
    {
        String userKey = key(name, securityDomain);
        if (!users.containsKey(userKey))
        {
            return new UnionedPrivilegeOnInstance(false, Collections.<String>emptySet());
        }
        Set<String> privileges = userPrivileges.getOrDefault(userKey, Collections.<String>emptySet());
        return new UnionedPrivilegeOnInstance(isAdminUser(userKey), privileges);
    }

    /**
     * @return the group's roles, united with those of the groups it belongs to directly or through
     *         nesting; none for an unknown group
     */
    public synchronized UnionedPrivilegeOnInstance getUnionedGroupPrivilegeOnInstance(String name, String securityDomain, String instanceName)
    {
        String groupKey = key(name, securityDomain);
        boolean admin = groups.containsKey(groupKey) && isAdminGroup(groupKey);
        return new UnionedPrivilegeOnInstance(admin, Collections.<String>emptySet());
    }

    /**
     * @return the groups the user is a direct member of, each with its parent groups filled in
     *         (recursively); empty for an unknown user
     */
    public synchronized List<GroupNode> listGroupsForUser(String name, String securityDomain)
    {
        return toGroupNodes(userGroups.get(key(name, securityDomain)));
    }

    /**
     * @return the groups the group is a direct member of, each with its parent groups filled in
     *         (recursively); empty for an unknown group
     */
    public synchronized List<GroupNode> listParentGroupsForGroup(String name, String securityDomain)
    {
        return toGroupNodes(groupParents.get(key(name, securityDomain)));
    }

    /** @return the users holding the administrator role (directly or through a group), ordered by name */
    public synchronized List<UserRef> listAdminUsers(String domainName)
    {
        return listAdminUsers(domainName, null, null);
    }

    /** @return the groups holding the administrator role (directly or through a parent group), ordered by name */
    public synchronized List<GroupRef> listAdminGroups(String domainName)
    {
        return listAdminGroups(domainName, null, null);
    }

    /**
     * @param filters kept are the users that match every filter (null: all)
     * @param sortBy the field to order by (null: the name)
     * @return the users holding the administrator role (directly or through a group)
     */
    public synchronized List<UserRef> listAdminUsers(String domainName, List<UMFilterValue> filters, UMFilterTypeWrapper sortBy)
    {
        List<String> keys = new ArrayList<String>();
        for (String userKey : users.keySet())
        {
            if (isAdminUser(userKey))
            {
                keys.add(userKey);
            }
        }
        return listUsers(keys, filters, sortBy);
    }

    /**
     * @param filters kept are the groups that match every filter (null: all)
     * @param sortBy the field to order by (null: the name)
     * @return the groups holding the administrator role (directly or through a parent group)
     */
    public synchronized List<GroupRef> listAdminGroups(String domainName, List<UMFilterValue> filters, UMFilterTypeWrapper sortBy)
    {
        List<String> keys = new ArrayList<String>();
        for (String groupKey : groups.keySet())
        {
            if (isAdminGroup(groupKey))
            {
                keys.add(groupKey);
            }
        }
        return listGroups(keys, filters, sortBy);
    }

    // ---- internals ----

    private static String key(String name, String securityDomain)
    {
        return lower(name) + "\u0000" + lower(securityDomain);
    }

    private static String lower(String value)
    {
        return value == null ? "" : value.toLowerCase(Locale.ROOT);
    }

    private String existingUser(String name, String securityDomain)
    {
        String userKey = key(name, securityDomain);
        if (!users.containsKey(userKey))
        {
            throw new UserException(UserManagementMsg.USER_NOT_FOUND, name, securityDomain);
        }
        return userKey;
    }

    private String existingGroup(String name, String securityDomain)
    {
        String groupKey = key(name, securityDomain);
        if (!groups.containsKey(groupKey))
        {
            throw new UserException(UserManagementMsg.GROUP_NOT_FOUND, name, securityDomain);
        }
        return groupKey;
    }

    /** @return the given groups and every group they are members of, directly or through nesting */
    private Set<String> ancestorsOf(Set<String> groupKeys)
    {
        Set<String> found = new LinkedHashSet<String>();
        List<String> pending = new ArrayList<String>(groupKeys);
        while (!pending.isEmpty())
        {
            String groupKey = pending.remove(pending.size() - 1);
            if (found.add(groupKey))
            {
                pending.addAll(groupParents.getOrDefault(groupKey, Collections.<String>emptySet()));
            }
        }
        return found;
    }

    private boolean isAdminUser(String userKey)
    {
        if (adminUsers.contains(userKey))
        {
            return true;
        }
        Set<String> direct = userGroups.getOrDefault(userKey, Collections.<String>emptySet());
        return !Collections.disjoint(ancestorsOf(direct), adminGroups);
    }

    private boolean isAdminGroup(String groupKey)
    {
        return !Collections.disjoint(ancestorsOf(Collections.singleton(groupKey)), adminGroups);
    }

    private List<GroupNode> toGroupNodes(Set<String> groupKeys)
    {
        List<GroupNode> nodes = new ArrayList<GroupNode>();
        if (groupKeys != null)
        {
            for (String groupKey : groupKeys)
            {
                IdentificationKey group = groups.get(groupKey);
                GroupNode node = new GroupNode(group.getName(), group.getSecurityDomain());
                node.getParents().addAll(toGroupNodes(groupParents.get(groupKey)));
                nodes.add(node);
            }
        }
        return nodes;
    }

    private List<UserRef> listUsers(Iterable<String> keys, List<UMFilterValue> filters, UMFilterTypeWrapper sortBy)
    {
        List<UserRef> result = new ArrayList<UserRef>();
        for (IdentificationKey user : select(users, keys, filters, sortBy))
        {
            result.add(toUserRef(user));
        }
        return result;
    }

    private List<GroupRef> listGroups(Iterable<String> keys, List<UMFilterValue> filters, UMFilterTypeWrapper sortBy)
    {
        List<GroupRef> result = new ArrayList<GroupRef>();
        for (IdentificationKey group : select(groups, keys, filters, sortBy))
        {
            result.add(toGroupRef(group));
        }
        return result;
    }

    /** @return the principals of the keys that match every filter, ordered by the sort field */
    private static List<IdentificationKey> select(Map<String, IdentificationKey> principals, Iterable<String> keys,
        List<UMFilterValue> filters, UMFilterTypeWrapper sortBy)
    {
        List<IdentificationKey> selected = new ArrayList<IdentificationKey>();
        for (String principalKey : keys)
        {
            IdentificationKey principal = principals.get(principalKey);
            if (UMFilterValue.matchesAll(filters, principal.getName(), principal.getSecurityDomain()))
            {
                selected.add(principal);
            }
        }
        UMFilterType order = sortBy == null || sortBy.getFilterType() == null ? UMFilterType.NAME : sortBy.getFilterType();
        selected.sort((first, second) -> order.compare(first.getName(), first.getSecurityDomain(), second.getName(), second.getSecurityDomain()));
        return selected;
    }

    private static UserRef toUserRef(IdentificationKey user)
    {
        UserRef ref = new UserRefImpl();
        ref.setName(user.getName());
        ref.setSecurityDomain(user.getSecurityDomain());
        return ref;
    }

    private static GroupRef toGroupRef(IdentificationKey group)
    {
        GroupRef ref = new GroupRefImpl();
        ref.setName(group.getName());
        ref.setSecurityDomain(group.getSecurityDomain());
        return ref;
    }
}
