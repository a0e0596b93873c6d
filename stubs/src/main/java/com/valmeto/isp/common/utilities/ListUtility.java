/*
 * Stand-in for the platform's list helpers: emptiness, lookups with a comparator, joining.
 */
package com.valmeto.isp.common.utilities;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

public final class ListUtility
{
    private ListUtility()
    {
    }

    /** @return true if the list is null or empty */
    public static boolean isEmpty(List<?> list)
    {
        return list == null || list.isEmpty();
    }

    /** @return true if an element of the collection compares equal to the given one */
    public static <T> boolean contains(Collection<? extends T> collection, T element, Comparator<? super T> comparator)
    {
        return !containedElements(collection, element, comparator).isEmpty();
    }

    /** @return the stored elements that compare equal to the given one, in collection order */
    public static <T> List<T> containedElements(Collection<? extends T> collection, T element,
            Comparator<? super T> comparator)
    {
        List<T> found = new ArrayList<T>();
        if (collection != null)
        {
            for (T stored : collection)
            {
                if (comparator.compare(stored, element) == 0)
                {
                    found.add(stored);
                }
            }
        }
        return found;
    }

    /**
     * Joins the elements with ", ".
     *
     * @param quoted whether each element is put in double quotes
     */
    public static String toString(List<?> list, boolean quoted)
    {
        StringBuilder text = new StringBuilder();
        if (list != null)
        {
            for (Object element : list)
            {
                if (text.length() > 0)
                {
                    text.append(", ");
                }
                text.append(quoted ? "\"" + element + "\"" : String.valueOf(element));
            }
        }
        return text.toString();
    }
}
