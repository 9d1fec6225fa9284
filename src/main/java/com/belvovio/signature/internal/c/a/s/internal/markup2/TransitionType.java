/*
 * Converts transition names to integers and back using one name table. parseTransition returns 0
 * for any name not in the table, while formatTransition looks up the name by index.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class TransitionType {
    private static final NameTable TRANSITION_VALUES = new NameTable(1,
            new String[]{"none", "scroll", "alternate", "slide"});

    public static int parseTransition(String value) {
        return TRANSITION_VALUES.contains(value) ? TRANSITION_VALUES.indexOf(value)
                : 0;
    }

    public static String formatTransition(int value) {
        return TRANSITION_VALUES.nameAt(value);
    }
}
