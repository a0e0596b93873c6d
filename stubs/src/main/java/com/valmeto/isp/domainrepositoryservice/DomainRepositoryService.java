/*
 * Stand-in for the platform's domain repository: an in-memory store of service namespaces, their
 * folder trees and the objects in the folders, and of the access control entries set on objects.
 */
package com.valmeto.isp.domainrepositoryservice;

import com.valmeto.imf.IMFObject;
import com.valmeto.isp.interfaces.usermanagement.RecipientTypeWrapper;
import com.valmeto.isp.interfaces.usermanagement.UMAccessControlEntity;
import com.valmeto.isp.interfaces.usermanagement.UMFilterType;
import com.valmeto.isp.interfaces.usermanagement.UMFilterTypeWrapper;
import com.valmeto.isp.interfaces.usermanagement.UMFilterValue;
import com.valmeto.isp.metadata.common.IdObj;
import com.valmeto.isp.usermanagementservice.UserManagementService;
import com.valmeto.repository.models.permission.ACE;
import com.valmeto.repository.models.permission.Permission;
import com.valmeto.repository.models.permission.Recipient;
import com.valmeto.repository.models.permission.RecipientType;
import com.valmeto.repository.models.permission.impl.ACEImpl;
import com.valmeto.repository.models.permission.impl.RecipientImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Objects. Each namespace holds a tree of folders, starting at the root folder "/" (which is
 * created like any other folder, by createFolder). Folder paths are full paths such as "/A/B",
 * looked up ignoring case. Every folder and every object in a folder has an identity, a String
 * made by the store, which stays the same when it is moved. The store keeps deep copies of the
 * objects it is given and hands out fresh deep copies. Failures are reported by a null or false
 * result.
 * <p>
 * Access control. An access control entry (ACE) gives one recipient (a user or group) permissions
 * on an object; the ACEs of an object are kept under its identity and qualified type name, at most
 * one per recipient. An object inherits the ACEs of every folder that encloses it, up to "/".
 * Removing a folder or an object removes its ACEs.
 */
public class DomainRepositoryService
{
    /** A folder, or an object in a folder. */
    private static final class Entry
    {
        private final String identity;
        private final String namespace;
        private final boolean folder;
        private IMFObject object;
        /** the folder's name (folders only) */
        private String name;
        /** the enclosing folder; null for a root folder */
        private Entry parent;
        /** lower-case name to subfolder (folders only) */
        private final Map<String, Entry> subfolders = new LinkedHashMap<String, Entry>();
        /** identities of the objects directly in the folder (folders only) */
        private final Set<String> objects = new LinkedHashSet<String>();

        private Entry(String identity, String namespace, boolean folder)
        {
            this.identity = identity;
            this.namespace = namespace;
            this.folder = folder;
        }
    }

    private final UserManagementService userManagementService;
    private final Set<String> namespaces = new HashSet<String>();
    /** namespace to its root folder, once created */
    private final Map<String, Entry> roots = new HashMap<String, Entry>();
    /** identity to folder or object */
    private final Map<String, Entry> entries = new HashMap<String, Entry>();
    /** identity to qualified type name to the ACEs by recipient */
    private final Map<String, Map<String, Map<Recipient, ACE>>> aces = new HashMap<String, Map<String, Map<Recipient, ACE>>>();
    private long lastIdentity;

    /**
     * @param userManagementService the users and groups that may be given permissions
     */
    public DomainRepositoryService(UserManagementService userManagementService)
    {
        this.userManagementService = userManagementService;
    }

    // ---- namespaces ----

    /** Creates an empty namespace; an existing one is kept as it is. */
    public synchronized void createServiceNamespace(String namespace)
    {
        namespaces.add(namespace);
    }

    // ---- folders ----

    /**
     * Creates a folder. Its parent must exist, except for "/"; the path must not exist yet.
     *
     * @param folder the folder object; a copy is stored and the new identity is set on it
     * @return the folder's identity, or null if the namespace or parent is missing or the path
     *         exists
     */
    public synchronized String createFolder(String namespace, String folderPath, IMFObject folder)
    {
        List<String> segments = segments(folderPath);
        if (folder == null || segments == null || !namespaces.contains(namespace))
        {
            return null;
        }
        Entry parent = null;
        String name = "";
        if (segments.isEmpty())
        {
            if (roots.containsKey(namespace))
            {
                return null;
            }
        }
        else
        {
            parent = resolve(namespace, segments.subList(0, segments.size() - 1));
            name = segments.get(segments.size() - 1);
            if (parent == null || parent.subfolders.containsKey(lower(name)))
            {
                return null;
            }
        }
        Entry entry = newEntry(namespace, true, folder);
        entry.name = name;
        entry.parent = parent;
        if (parent == null)
        {
            roots.put(namespace, entry);
        }
        else
        {
            parent.subfolders.put(lower(name), entry);
        }
        return entry.identity;
    }

    /** @return a copy of the folder object, or null if the folder is missing */
    public synchronized IMFObject fetchFolder(String namespace, String folderPath)
    {
        Entry entry = resolve(namespace, folderPath);
        return entry == null ? null : entry.object.cloneIMFObject();
    }

    /**
     * Replaces the stored folder object by a copy of the given one, keeping the folder's identity.
     *
     * @return false if the folder is missing
     */
    public synchronized boolean updateFolder(String namespace, String folderPath, IMFObject folder)
    {
        Entry entry = resolve(namespace, folderPath);
        if (entry == null || folder == null)
        {
            return false;
        }
        entry.object = folder.cloneIMFObject();
        entry.object.setObjectIdentity(entry.identity);
        return true;
    }

    /**
     * Deletes an empty folder other than "/", with its ACEs.
     *
     * @return false if the folder is missing, is "/" or is not empty
     */
    public synchronized boolean deleteFolder(String namespace, String folderPath)
    {
        Entry entry = resolve(namespace, folderPath);
        if (entry == null || entry.parent == null || !entry.subfolders.isEmpty() || !entry.objects.isEmpty())
        {
            return false;
        }
        entry.parent.subfolders.remove(lower(entry.name));
        remove(entry);
        return true;
    }

    /**
     * Moves a folder with all its content into another folder, keeping every identity.
     *
     * @return false if either folder is missing, the source is "/", the destination is the source
     *         or inside it, or the destination already holds a folder of the source's name
     */
    public synchronized boolean moveFolder(String namespace, String srcPath, String destParentPath)
    {
        Entry source = resolve(namespace, srcPath);
        Entry destination = resolve(namespace, destParentPath);
        if (source == null || destination == null || source.parent == null || destination.subfolders.containsKey(lower(source.name)))
        {
            return false;
        }
        for (Entry ancestor = destination; ancestor != null; ancestor = ancestor.parent)
        {
            if (ancestor == source)
            {
                return false;
            }
        }
        source.parent.subfolders.remove(lower(source.name));
        destination.subfolders.put(lower(source.name), source);
        source.parent = destination;
        return true;
    }

    /** @return the full paths of the folder's direct subfolders, or null if the folder is missing */
    public synchronized List<String> listChildFolderPaths(String namespace, String folderPath)
    {
        Entry entry = resolve(namespace, folderPath);
        if (entry == null)
        {
            return null;
        }
        List<String> paths = new ArrayList<String>();
        for (Entry subfolder : entry.subfolders.values())
        {
            paths.add(fullPath(subfolder));
        }
        return paths;
    }

    /** @return the identities of the objects directly in the folder, or null if the folder is missing */
    public synchronized List<String> listFolderObjects(String namespace, String folderPath)
    {
        Entry entry = resolve(namespace, folderPath);
        return entry == null ? null : new ArrayList<String>(entry.objects);
    }

    // ---- objects ----

    /**
     * Saves an object. If it carries an identity the store holds, the stored copy is replaced
     * (the object stays where it is); otherwise a copy is added to the folder under a new
     * identity, which is set on the given object.
     *
     * @return the object's identity, or null if the folder is missing
     */
    public synchronized String saveObject(String namespace, String folderPath, IMFObject object)
    {
        if (object == null)
        {
            return null;
        }
        Object identity = object.getObjectIdentity();
        Entry existing = identity instanceof String ? entries.get(identity) : null;
        if (existing != null)
        {
            existing.object = object.cloneIMFObject();
            return existing.identity;
        }
        Entry folder = resolve(namespace, folderPath);
        if (folder == null)
        {
            return null;
        }
        Entry entry = newEntry(namespace, false, object);
        entry.parent = folder;
        folder.objects.add(entry.identity);
        return entry.identity;
    }

    /** @return a copy of the object or folder object of the identity, or null if unknown */
    public synchronized IMFObject fetchObject(String identity)
    {
        Entry entry = identity == null ? null : entries.get(identity);
        return entry == null ? null : entry.object.cloneIMFObject();
    }

    /**
     * Deletes an object (not a folder: see deleteFolder) with its ACEs.
     *
     * @return false if the identity is unknown or is a folder's
     */
    public synchronized boolean deleteObject(String identity)
    {
        Entry entry = identity == null ? null : entries.get(identity);
        if (entry == null || entry.folder)
        {
            return false;
        }
        entry.parent.objects.remove(identity);
        remove(entry);
        return true;
    }

    /**
     * Moves an object (not a folder: see moveFolder) into another folder of its namespace.
     *
     * @return false if the identity is unknown or is a folder's, or the folder is missing
     */
    public synchronized boolean moveObject(String identity, String destFolderPath)
    {
        Entry entry = identity == null ? null : entries.get(identity);
        if (entry == null || entry.folder)
        {
            return false;
        }
        Entry destination = resolve(entry.namespace, destFolderPath);
        if (destination == null)
        {
            return false;
        }
        entry.parent.objects.remove(identity);
        destination.objects.add(identity);
        entry.parent = destination;
        return true;
    }

    /**
     * @return the full path of the folder holding the object, or of the folder itself for a
     *         folder's identity; null if the identity is unknown
     */
    public synchronized String getFolderPath(String identity)
    {
        Entry entry = identity == null ? null : entries.get(identity);
        if (entry == null)
        {
            return null;
        }
        return fullPath(entry.folder ? entry : entry.parent);
    }

    // ---- access control ----

    /** Adds the ACEs to the object, each replacing an existing ACE of the same recipient. */
    public synchronized void saveObjectACEs(String identity, String qualifiedName, Set<ACE> objectACEs)
    {
        Map<Recipient, ACE> stored = aces.computeIfAbsent(identity, k -> new HashMap<String, Map<Recipient, ACE>>())
            .computeIfAbsent(qualifiedName, k -> new LinkedHashMap<Recipient, ACE>());
        for (ACE ace : objectACEs)
        {
            ACE copy = copy(ace);
            stored.remove(copy.getRecipient());
            stored.put(copy.getRecipient(), copy);
        }
    }

    /** @return copies of the ACEs set on the object itself; empty if none */
    public synchronized Set<ACE> fetchObjectACEs(String identity, String qualifiedName)
    {
        Set<ACE> result = new LinkedHashSet<ACE>();
        for (ACE ace : storedACEs(identity, qualifiedName).values())
        {
            result.add(copy(ace));
        }
        return result;
    }

    /** @return a copy of the recipient's ACE set on the object itself, or null if none */
    public synchronized ACE fetchObjectACE(String identity, String qualifiedName, Recipient recipient)
    {
        ACE ace = storedACEs(identity, qualifiedName).get(key(recipient));
        return ace == null ? null : copy(ace);
    }

    /** Removes the ACEs of the recipients set on the object. */
    public synchronized void deleteObjectACEs(String identity, String qualifiedName, Set<Recipient> recipients)
    {
        Map<Recipient, ACE> stored = storedACEs(identity, qualifiedName);
        for (Recipient recipient : recipients)
        {
            stored.remove(key(recipient));
        }
    }

    /**
     * @param permissions kept are the ACEs holding any of these (null or empty: all)
     * @return the ACEs set on the folders that enclose the object, up to "/" (not those on the
     *         object itself), one per recipient with the permissions of all those folders united
     */
    public synchronized List<ACE> listInheritedACEs(String identity, String qualifiedName, List<Permission> permissions)
    {
        Map<Recipient, ACE> merged = new LinkedHashMap<Recipient, ACE>();
        for (ACE ace : inheritedACEs(identity))
        {
            if (holdsAny(ace, permissions))
            {
                merged.computeIfAbsent(ace.getRecipient(), k -> copy(ace)).getAllowedPermissions().addAll(ace.getAllowedPermissions());
            }
        }
        return new ArrayList<ACE>(merged.values());
    }

    /**
     * @param recipient the user or group asked about
     * @param directOnly true to count only the ACEs set on the object itself, false to count also
     *            those of the enclosing folders
     * @param groups groups whose permissions the recipient also holds (e.g. the groups a user
     *            belongs to)
     * @return the permissions the recipient or any of the groups holds on the object
     */
    public synchronized List<Permission> computeEffectivePermissions(String identity, String qualifiedName, Recipient recipient,
        boolean directOnly, List<Recipient> groups)
    {
        Set<Recipient> principals = new HashSet<Recipient>();
        principals.add(key(recipient));
        if (groups != null)
        {
            for (Recipient group : groups)
            {
                principals.add(key(group));
            }
        }
        Set<Permission> result = EnumSet.noneOf(Permission.class);
        for (ACE ace : applicableACEs(identity, qualifiedName, directOnly))
        {
            if (principals.contains(ace.getRecipient()))
            {
                result.addAll(ace.getAllowedPermissions());
            }
        }
        return new ArrayList<Permission>(result);
    }

    /**
     * @param permissions kept are the recipients holding any of these (null or empty: all)
     * @param filters kept are the recipients matching every filter (null: all)
     * @param sortBy the field to order by (null: the name)
     * @param recipientType the type of recipients to list
     * @param directOnly true to count only the ACEs set on the object itself, false to count also
     *            those of the enclosing folders
     * @return the recipients holding the permissions on the object, each with the permissions of
     *         all its ACEs united
     */
    public synchronized List<UMAccessControlEntity> listMergedACEs(String identity, String qualifiedName, List<Permission> permissions,
        List<UMFilterValue> filters, UMFilterTypeWrapper sortBy, RecipientTypeWrapper recipientType, boolean directOnly)
    {
        Map<Recipient, UMAccessControlEntity> merged = mergedEntities(identity, qualifiedName, permissions, recipientType.getRecipientType(),
            directOnly);
        return filterAndSort(merged.values(), filters, sortBy);
    }

    /**
     * @param permissions the permissions asked about (null or empty: any)
     * @param filters kept are the recipients matching every filter (null: all)
     * @param sortBy the field to order by (null: the name)
     * @param recipientType the type of recipients to list
     * @return the users or groups known to the user management service that hold none of the
     *         permissions on the object, directly or through an enclosing folder; each with no
     *         permissions
     */
    public synchronized List<UMAccessControlEntity> listMergedACEsWithNoPermission(String identity, String qualifiedName,
        List<Permission> permissions, List<UMFilterValue> filters, UMFilterTypeWrapper sortBy, RecipientTypeWrapper recipientType)
    {
        RecipientType type = recipientType.getRecipientType();
        Map<Recipient, UMAccessControlEntity> holders = mergedEntities(identity, qualifiedName, permissions, type, false);
        List<? extends IdObj> principals = type == RecipientType.USER ? userManagementService.listUsers() : userManagementService.listGroups();
        List<UMAccessControlEntity> without = new ArrayList<UMAccessControlEntity>();
        for (IdObj principal : principals)
        {
            Recipient recipient = new RecipientImpl(principal.getName(), principal.getSecurityDomain(), type);
            if (!holders.containsKey(recipient))
            {
                without.add(new UMAccessControlEntity(recipient));
            }
        }
        return filterAndSort(without, filters, sortBy);
    }

    // ---- internals ----

    private static String lower(String value)
    {
        return value.toLowerCase(Locale.ROOT);
    }

    /** @return the names of the path, or null if it is not a full path */
    private static List<String> segments(String path)
    {
        if (path == null || !path.startsWith("/"))
        {
            return null;
        }
        List<String> segments = new ArrayList<String>(Arrays.asList(path.split("/")));
        segments.removeIf(String::isEmpty);
        return segments;
    }

    private Entry resolve(String namespace, String path)
    {
        List<String> segments = segments(path);
        return segments == null ? null : resolve(namespace, segments);
    }

    private Entry resolve(String namespace, List<String> segments)
    {
        Entry current = roots.get(namespace);
        for (String segment : segments)
        {
            if (current == null)
            {
                return null;
            }
            current = current.subfolders.get(lower(segment));
        }
        return current;
    }

    private static String fullPath(Entry folder)
    {
        if (folder.parent == null)
        {
            return "/";
        }
        String parentPath = fullPath(folder.parent);
        return (parentPath.equals("/") ? "" : parentPath) + "/" + folder.name;
    }

    /** Makes an entry under a new identity for a copy of the object, and sets the identity on the object. */
    private Entry newEntry(String namespace, boolean folder, IMFObject object)
    {
        Entry entry = new Entry(Long.toString(++lastIdentity), namespace, folder);
        object.setObjectIdentity(entry.identity);
        entry.object = object.cloneIMFObject();
        entries.put(entry.identity, entry);
        return entry;
    }

    private void remove(Entry entry)
    {
        entries.remove(entry.identity);
        aces.remove(entry.identity);
    }

    private static Recipient key(Recipient recipient)
    {
        return new RecipientImpl(recipient.getName(), recipient.getSecurityDomain(), recipient.getType());
    }

    private static ACE copy(ACE ace)
    {
        ACE copy = new ACEImpl();
        copy.setRecipient(key(ace.getRecipient()));
        copy.getAllowedPermissions().addAll(ace.getAllowedPermissions());
        return copy;
    }

    private Map<Recipient, ACE> storedACEs(String identity, String qualifiedName)
    {
        Map<String, Map<Recipient, ACE>> byType = aces.get(identity);
        Map<Recipient, ACE> stored = byType == null ? null : byType.get(qualifiedName);
        return stored == null ? new HashMap<Recipient, ACE>() : stored;
    }

    /** @return the ACEs set on the folders enclosing the object, nearest first */
    private List<ACE> inheritedACEs(String identity)
    {
        List<ACE> result = new ArrayList<ACE>();
        Entry entry = identity == null ? null : entries.get(identity);
        for (Entry folder = entry == null ? null : entry.parent; folder != null; folder = folder.parent)
        {
            for (Map<Recipient, ACE> stored : aces.getOrDefault(folder.identity, Collections.<String, Map<Recipient, ACE>>emptyMap()).values())
            {
                result.addAll(stored.values());
            }
        }
        return result;
    }

    /** @return the ACEs set on the object and, unless directOnly, on its enclosing folders */
    private List<ACE> applicableACEs(String identity, String qualifiedName, boolean directOnly)
    {
        List<ACE> result = new ArrayList<ACE>(storedACEs(identity, qualifiedName).values());
        if (!directOnly)
        {
            result.addAll(inheritedACEs(identity));
        }
        return result;
    }

    private static boolean holdsAny(ACE ace, List<Permission> permissions)
    {
        return permissions == null || permissions.isEmpty() || !Collections.disjoint(ace.getAllowedPermissions(), permissions);
    }

    /** @return the recipients of the type holding any of the permissions, with their permissions united */
    private Map<Recipient, UMAccessControlEntity> mergedEntities(String identity, String qualifiedName, List<Permission> permissions,
        RecipientType type, boolean directOnly)
    {
        Map<Recipient, UMAccessControlEntity> merged = new LinkedHashMap<Recipient, UMAccessControlEntity>();
        for (ACE ace : applicableACEs(identity, qualifiedName, directOnly))
        {
            if (ace.getRecipient().getType() == type && holdsAny(ace, permissions))
            {
                merged.computeIfAbsent(ace.getRecipient(), recipient -> new UMAccessControlEntity(key(recipient))).getPermissions()
                    .addAll(ace.getAllowedPermissions());
            }
        }
        return merged;
    }

    private static List<UMAccessControlEntity> filterAndSort(Collection<UMAccessControlEntity> entities, List<UMFilterValue> filters,
        UMFilterTypeWrapper sortBy)
    {
        List<UMAccessControlEntity> result = new ArrayList<UMAccessControlEntity>();
        for (UMAccessControlEntity entity : entities)
        {
            if (UMFilterValue.matchesAll(filters, entity.getRecipient().getName(), entity.getRecipient().getSecurityDomain()))
            {
                result.add(entity);
            }
        }
        UMFilterType order = sortBy == null || sortBy.getFilterType() == null ? UMFilterType.NAME : sortBy.getFilterType();
        result.sort((first, second) -> order.compare(first.getRecipient().getName(), first.getRecipient().getSecurityDomain(),
            second.getRecipient().getName(), second.getRecipient().getSecurityDomain()));
        return result;
    }
}
