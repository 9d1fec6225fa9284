/*
 * Converts between enabled-state names and their table indices; parsing falls back to 0 for any
 * string the table does not contain.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class EnabledState {
    private static final NameTable stateNames = new NameTable(1,new String[] { "enabled", "disabled" });

    public static int parseEnabledState(String s) {
        return stateNames.contains(s) ? stateNames.indexOf(s) : 0;
    }

    public static String formatEnabledState(int i) {
        return stateNames.nameAt(i);
    }
}
