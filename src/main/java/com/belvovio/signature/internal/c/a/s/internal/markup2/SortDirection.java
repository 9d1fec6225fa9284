package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

/**
 * Sort Direction Kind
 */
public class SortDirection {
    /**
     * Sort direction names
     */
    private static final NameTable NAMES = new NameTable(1, new String[]{"forward", "reverse",});

    /**
     * Converts string value of sort direction to enum.
     *
     * @param name String value of sort direction.
     * @return Sort direction enum value.
     */
    public static int parseDirection(String name) {
        // A name that is not in the table maps to 0 instead of being looked up.
        return NAMES.contains(name) ? NAMES.indexOf(name) : 0;
    }

    /**
     * Converts enum of sort direction to string.
     *
     * @param type An enum value of sort direction.
     * @return String value of sort direction.
     */
    public static String formatDirection(int type) {
        return NAMES.nameAt(type);
    }

}
