/*
 * Maps sort order names such as sort-ascending to int codes and back; parseSortOrder falls back to
 * 0 for any name the table does not contain.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class SortOrderMapper
{
    private static final NameTable sortOrders = new NameTable(1, new String[]
    {
            "none", "unsorted", "sort-ascending"
    });

    public static int parseSortOrder(String value)
    {
        return sortOrders.contains(value) ? sortOrders.indexOf(value) : 0;
    }

    public static String formatSortOrder(int value)
    {
        return sortOrders.nameAt(value);
    }
}
