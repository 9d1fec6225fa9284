/*
 * Converts trendline-type keywords to integer codes and back through one shared NameTable; parsing
 * gives 0 for any string the table does not contain, and formatting returns the name the table
 * stores for the code.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class TrendlineTypes
{
    private static final NameTable TRENDLINE_NAMES;

    public static int parseTrendlineType(final String value) {
        return TrendlineTypes.TRENDLINE_NAMES.contains(value) ? TrendlineTypes.TRENDLINE_NAMES.indexOf(value) : 0;
    }

    public static String formatTrendlineType(final int type) {
        return TrendlineTypes.TRENDLINE_NAMES.nameAt(type);
    }

    static {
        TRENDLINE_NAMES = new NameTable(1, new String[] { "none", "linear", "logarithmic", "exponential", "power" });
    }
}
