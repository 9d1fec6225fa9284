/*
 * Converts between trendline type names and int codes through a fixed NameTable.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

/**
 Trendline type
*/
public class TrendlineType
{
    /**
     * A type's code depends on its position in this array, so reordering changes the stored codes.
     */
    private static final NameTable TYPE_NAMES = new NameTable(new String[]
    {
        /// Exponential
        "exp",
        /// Linear
        "linear",
        /// Logarithmic
        "log",
        /// Moving average
        "movingAvg",
        /// Polynomial
        "poly",
        /// Power
        "power"
    });
    
    public static int parseType(String type)
    {
        // There is no contains check here, so an unknown name gets whatever NameTable.indexOf
        // gives for a miss.
        return TYPE_NAMES.indexOf(type);
    }

    public static String typeName(int type)
    {
        return TYPE_NAMES.nameAt(type);
    }

}
