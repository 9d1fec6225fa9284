package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

/**
 * Describes the sort order of a piece of data.
 */
public class SortOrder {

    /**
     * Parses a sort order name.
     *
     * @param sortOrder The sort order name.
     * @return The value corresponding to {@code sortOrder}, or 0 if
     *     {@code sortOrder} is unknown.
     */
    public static int parse(String sortOrder) {
        // An unknown name maps to 0 instead of failing, so formatting the result may not give back
        // the input name.
        return names.contains(sortOrder) ? names.indexOf(sortOrder) : 0;
    }

    /**
     * Formats a sort order value.
     *
     * @param sortOrder A sort order value.
     * @return The name for {@code sortOrder}.
     */
    public static String format(int sortOrder) {
        return names.nameAt(sortOrder);
    }

    /**
     * The order of the names determines their values. Adding one in the middle changes the values
     * after it.
     */
    private static final NameTable names = new NameTable(1,
            new String[] {
                    "ascending",
                    "descending" });

}
