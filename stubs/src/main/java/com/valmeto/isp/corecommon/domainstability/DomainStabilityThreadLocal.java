/*
 * Stand-in for the platform's per-thread flags used by stability tests.
 */
package com.valmeto.isp.corecommon.domainstability;

import java.util.HashMap;
import java.util.Map;

public final class DomainStabilityThreadLocal
{
    private static final ThreadLocal<Map<String, Boolean>> FLAGS = ThreadLocal.withInitial(HashMap::new);

    private DomainStabilityThreadLocal()
    {
    }

    public static void set(String name, boolean value)
    {
        FLAGS.get().put(name, value);
    }

    /** @return true if the flag is set to true on the calling thread */
    public static boolean isSet(String name)
    {
        return Boolean.TRUE.equals(FLAGS.get().get(name));
    }

    public static void remove(String name)
    {
        FLAGS.get().remove(name);
    }
}
