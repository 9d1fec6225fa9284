/*
 * Converts between chart scope keywords and byte codes: parse returns the NameTable index of the
 * keyword cast to byte, and format looks the name up at that index.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class ChartElementScope {
    private static final NameTable scopeNames = new NameTable(new String[]{"gridLegend", "series", "category", "ptInSeries", "ptInCategory", "allPts"});

    public static byte parseChartElementScope(String value) {
        return (byte)scopeNames.indexOf(value);
    }

    public static String formatChartElementScope(byte value) {
        return scopeNames.nameAt(value);
    }
}
