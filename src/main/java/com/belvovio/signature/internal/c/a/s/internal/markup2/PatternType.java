/*
 * Converts fill pattern names, from nil and solid through the stripes, crosses and percentages, to
 * integer codes and back through one static NameTable.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class PatternType {
    private static final NameTable NAMES = new NameTable(1, new String[]{"nil", "clear", "solid", "horzStripe", "vertStripe", "reverseDiagStripe", "diagStripe", "horzCross", "diagCross", "thinHorzStripe", "thinVertStripe", "thinReverseDiagStripe", "thinDiagStripe", "thinHorzCross", "thinDiagCross", "pct5", "pct10", "pct12", "pct15", "pct20", "pct25", "pct30", "pct35", "pct37", "pct40", "pct45", "pct50", "pct55", "pct60", "pct62", "pct65", "pct70", "pct75", "pct80", "pct85", "pct87", "pct90", "pct95"});

    public static int fromName(String name) {
        // An unknown pattern name maps to 0 instead of reaching indexOf.
        return NAMES.contains(name) ? NAMES.indexOf(name) : 0;
    }

    public static String toName(int index) {
        // The index goes straight to nameAt, with no range check in this method.
        return NAMES.nameAt(index);
    }
}
