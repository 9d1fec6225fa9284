/*
 * Converts chart type keywords to integer codes and back through one NameTable. Parsing returns
 * the keyword's index, or 0 when the keyword is not in the table, and formatting reads the name
 * back by its index.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class ChartTypeNames {
    public static int parseChartType(String name) {
        return CHART_TYPE_NAMES.contains(name) ? CHART_TYPE_NAMES.indexOf(name) : 0;
    }

    public static String formatChartType(int value) {
        return CHART_TYPE_NAMES.nameAt(value);
    }

    private static final NameTable CHART_TYPE_NAMES = new NameTable(1,
            new String[]{"boxWhisker", "clusteredColumn", "funnel", "paretoLine", "regionMap", "sunburst", "treemap",
                    "waterfall"});
}
