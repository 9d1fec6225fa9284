/*
 * Stack-style helpers that treat the end of a GenericList as its top.
 */
package com.belvovio.signature.internal.c.a.pd.internal.textutil;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

public class ListUtil {
    private ListUtil() {
    }

    public static <T> T peek(GenericList<T> list) {
        // Gives null on an empty list, so a stored null and an empty list look the same to
        // callers.
        return list.size() == 0 ? null : list.get_Item(list.size() - 1);
    }

    public static <T> T pop(GenericList<T> list) {
        // Reads the last item through peek before removing it.
        T result = peek(list);
        list.removeAt(list.size() - 1);
        return result;
    }

    public static <T> void addAllItems(GenericList<T> list, GenericList<T> items) {
        list.addRange(items);
    }
}
