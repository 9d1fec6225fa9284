/*
 * Converts pen-state names to int codes and back through a name table built with the argument 1
 * and three names. A name missing from the table maps to 0 instead of to whatever indexOf would
 * return.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class PenStateMapper {
    private static final NameTable PEN_STATES = new NameTable(1, new String[] {
        "penDown", "penUp", "indeterminate"
    });

    public static int parsePenState(String penStateName) {
        // The contains check comes first, so an unknown name or null yields 0 and indexOf is
        // called only for listed names.
        return PEN_STATES.contains(penStateName) ? PEN_STATES.indexOf(penStateName) : 0;
    }

    /**
     * The reverse lookup; the name returned for a code depends on NameTable.nameAt.
     */
    public static String formatPenState(int penState) {
        return PEN_STATES.nameAt(penState);
    }

}
