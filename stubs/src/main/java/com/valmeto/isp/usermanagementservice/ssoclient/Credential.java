/*
 * Stand-in for the single sign-on client's credential: parses a plain, readable credential
 * string. Nothing is signed or encrypted.
 */
package com.valmeto.isp.usermanagementservice.ssoclient;

import java.util.HashMap;
import java.util.Map;

/**
 * A caller's credential, read from a string of {@code key=value} entries separated by {@code ;},
 * for example {@code subject=Administrator;namespace=Native;active=true}. Keys (lower case):
 * <ul>
 * <li>{@code subject}: the user name (required);</li>
 * <li>{@code namespace}: the user's security domain;</li>
 * <li>{@code active}, {@code service}, {@code readonly}, {@code repouser}: flags, {@code true} or
 * {@code false};</li>
 * <li>{@code usertype}: one character ({@code L} for a user of a linked domain);</li>
 * <li>{@code extra}: any text; it must be the last entry and runs to the end of the string, so
 * it may hold {@code ;} (e.g. another credential string).</li>
 * </ul>
 * Each key may appear once; an absent flag is false, an absent user type is {@code '\0'}, other
 * absent values are null. A value runs from the first {@code =} of its entry to the next
 * {@code ;} (for {@code extra}, to the end). A null, empty or malformed string (an entry without {@code =}, an unknown or
 * repeated key, a flag other than true/false, a user type longer than one character, no subject)
 * gives an inactive credential with no values.
 */
public class Credential
{
    /** The node's own credential string, set by the host; null until then. */
    public static String nodeCredential;

    private String subject;
    private String namespace;
    private boolean service;
    private boolean active;
    private boolean readOnly;
    private boolean repoUser;
    private char userType;
    private String extra;

    private Credential()
    {
    }

    /**
     * Parses a credential string.
     *
     * @param credentialString the string, in the format described on this class
     * @return the credential; an inactive one with no values if the string is null or malformed
     */
    public static Credential credential(String credentialString)
    {
        Map<String, String> values = parse(credentialString);
        Credential credential = new Credential();
        if (values == null)
        {
            return credential;
        }
        credential.subject = values.get("subject");
        credential.namespace = values.get("namespace");
        credential.active = "true".equals(values.get("active"));
        credential.service = "true".equals(values.get("service"));
        credential.readOnly = "true".equals(values.get("readonly"));
        credential.repoUser = "true".equals(values.get("repouser"));
        String type = values.get("usertype");
        credential.userType = type == null ? '\0' : type.charAt(0);
        credential.extra = values.get("extra");
        return credential;
    }

    /** @return the entries of a well-formed string, or null */
    private static Map<String, String> parse(String credentialString)
    {
        if (credentialString == null || credentialString.isEmpty())
        {
            return null;
        }
        Map<String, String> values = new HashMap<String, String>();
        int start = 0;
        while (start < credentialString.length())
        {
            int end = credentialString.indexOf(';', start);
            if (end < 0)
            {
                end = credentialString.length();
            }
            if (end > start)
            {
                int equals = credentialString.indexOf('=', start);
                if (equals < 0 || equals > end)
                {
                    return null;
                }
                String key = credentialString.substring(start, equals).trim();
                if (key.equals("extra"))
                {
                    end = credentialString.length();
                }
                String value = credentialString.substring(equals + 1, end);
                if (!isValid(key, value) || values.containsKey(key))
                {
                    return null;
                }
                values.put(key, value);
            }
            start = end + 1;
        }
        String subject = values.get("subject");
        return subject == null || subject.isEmpty() ? null : values;
    }

    private static boolean isValid(String key, String value)
    {
        switch (key)
        {
            case "subject":
            case "namespace":
            case "extra":
                return true;
            case "active":
            case "service":
            case "readonly":
            case "repouser":
                return "true".equals(value) || "false".equals(value);
            case "usertype":
                return value.length() == 1;
            default:
                return false;
        }
    }

    /** @return the user name, or null */
    public String getSubject()
    {
        return subject;
    }

    /** @return the user's security domain, or null */
    public String getNamespace()
    {
        return namespace;
    }

    /** @return whether the credential is a service's own */
    public boolean isService()
    {
        return service;
    }

    /** @return whether the credential is valid for use */
    public boolean isActive()
    {
        return active;
    }

    /** @return whether the user may only read */
    public boolean isReadOnly()
    {
        return readOnly;
    }

    /** @return whether the user is a repository user */
    public boolean isRepoUser()
    {
        return repoUser;
    }

    /** @return the user type character ('L' for a user of a linked domain), '\0' if absent */
    public char getUserType()
    {
        return userType;
    }

    /** @return the extra value, or null */
    public String getExtra()
    {
        return extra;
    }
}
