/*
 * Maps a small fixed set of value strings to integer keys and back through one NameTable built
 * once when the class loads.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class ValueKeyMap {
    // Fields
    // Keywords
    private static final NameTable VALUES;

    static {
        VALUES = new NameTable(1, new String[] { "p_ve", "m_ve" });
    }

    public static int indexOfValue(String value) {
        if (VALUES.contains(value)) {
            return VALUES.indexOf(value);
        }
        // Any value not in the table gives 0.
        return 0;
    }

    public static String valueAt(int valueKey) {
        return VALUES.nameAt(valueKey);
    }
}
