/*
 * Maps chart label keywords to their NameTable positions and back. Parsing an unknown keyword
 * yields 0, and formatting looks the position up directly.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class ChartLabelEnum {
    private static final NameTable names = new NameTable(1,
            new String[] { "text", "category-and-value", "caption" });

    public static int parseChartLabel(String name) {
        return names.contains(name) ? names.indexOf(name) : 0;
    }

    public static String formatChartLabel(int value) {
        return names.nameAt(value);
    }
}
