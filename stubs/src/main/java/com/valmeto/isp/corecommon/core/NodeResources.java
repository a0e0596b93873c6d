/*
 * Stand-in for the platform's node resource helpers.
 */
package com.valmeto.isp.corecommon.core;

import com.valmeto.isp.metadata.domainconfigurationservice.NodeResource;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public final class NodeResources
{
    private NodeResources()
    {
    }

    /**
     * @return true if both lists hold the same resources, compared by type and name ignoring
     *         case and order (a null list counts as empty)
     */
    public static boolean isSameResources(List<NodeResource> first, List<NodeResource> second)
    {
        return keys(first).equals(keys(second));
    }

    private static Set<String> keys(List<NodeResource> resources)
    {
        Set<String> keys = new HashSet<String>();
        if (resources != null)
        {
            for (NodeResource resource : resources)
            {
                keys.add(String.valueOf(resource.getType()).toLowerCase(Locale.ROOT) + "\n"
                        + String.valueOf(resource.getName()).toLowerCase(Locale.ROOT));
            }
        }
        return keys;
    }
}
