/*
 * Converts worksheet visibility between the names visible, hidden and veryHidden and the integer
 * codes held in one name table.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class WorksheetVisibility {
    private static final NameTable visibilityNames =
            new NameTable(1, new String[]
            {
                "visible",
                "hidden",
                "veryHidden",
            });

    /**
     * Names not in the table fall back to 0 instead of failing.
     */
    public static int parseVisibility(String value) {
        return visibilityNames.contains(value) ? visibilityNames.indexOf(value) : 0;
    }

    public static String formatVisibility(int value) {
        return visibilityNames.nameAt(value);
    }
}
