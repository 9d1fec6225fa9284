/*
 * Maps chart type names to integer codes through a shared NameTable and back, with parseChartType
 * returning 0 for any name the table does not contain.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class ChartType {
    private static final NameTable CHART_TYPES = new NameTable(1,
            new String[]{"pie", "bar"});

    public static int parseChartType(String name) {
        return (CHART_TYPES.contains(name)) ? CHART_TYPES.indexOf(name) : 0;
    }

    public static String formatChartType(int type) {
        return CHART_TYPES.nameAt(type);
    }
}
