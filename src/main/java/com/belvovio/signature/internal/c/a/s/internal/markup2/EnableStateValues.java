/*
 * Maps the two state names to integer codes and back through one shared NameTable; text not in the
 * table parses to 0 instead of failing, so bad input goes unreported.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class EnableStateValues {
    public static int parseEnableState(String value) {
        return values.contains(value) ? values.indexOf(value) : 0;
    }

    public static String formatEnableState(int idx) {
        return values.nameAt(idx);
    }

    private static final NameTable values = new NameTable(1, new String[]{"enable", "disable"});
}
