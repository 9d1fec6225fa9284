/*
 * Converts between the three keywords "all", "none" and "noIndicator" and integer codes through a
 * NameTable. parse returns 0 for any token the table lacks, and format maps a code back to its
 * name.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class IndicatorMode {
    private static final NameTable modes = new NameTable(1, new String[]{"all", "none", "noIndicator"});

    public static int parse(String token) {
        if (!IndicatorMode.modes.contains(token)) {
            return 0;
        }
        return IndicatorMode.modes.indexOf(token);
    }

    public static String format(int token) {
        return IndicatorMode.modes.nameAt(token);
    }
}
