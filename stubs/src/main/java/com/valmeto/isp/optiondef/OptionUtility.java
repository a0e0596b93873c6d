/*
 * Stand-in for the platform's helpers on option groups.
 */
package com.valmeto.isp.optiondef;

import com.valmeto.isp.metadata.common.OptionGroup;
import java.util.List;

public final class OptionUtility
{
    private OptionUtility()
    {
    }

    /**
     * @return the index of the first group whose name equals the given one ignoring case, or -1
     *         when none does (or when the list or the name is null)
     */
    public static int findOptionGroup(List<OptionGroup> optionGroups, String name)
    {
        if (optionGroups == null || name == null)
        {
            return -1;
        }
        for (int i = 0; i < optionGroups.size(); i++)
        {
            OptionGroup group = optionGroups.get(i);
            if (group != null && name.equalsIgnoreCase(group.getName()))
            {
                return i;
            }
        }
        return -1;
    }
}
