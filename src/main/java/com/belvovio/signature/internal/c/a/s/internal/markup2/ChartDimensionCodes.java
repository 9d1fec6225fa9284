package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

/**
 * 图表维度代码。
 */
public class ChartDimensionCodes {
    private static final NameTable DIMENSION_NAMES = new NameTable(new String[]{"gridLegend", "series", "category", "ptInSeries", "ptInCategory"});

    /**
     * Encodes the specified value.
     *
     * @param value
     * 	The value.
     * @return The byte.
     */
    public static byte encode(String value) {
        // The code is the name's table position, e.g. "gridLegend" gives 0 and "ptInCategory"
        // gives 4.
        return (byte) DIMENSION_NAMES.indexOf(value);
    }

    /**
     * Decodes the specified code.
     *
     * @param code
     * 	The code.
     * @return The decoded value.
     */
    public static String decode(byte code) {
        // Reverses encode: code 1 gives "series".
        return DIMENSION_NAMES.nameAt(code);
    }
}
