/*
 * Maps between five algorithm-type names and their integer codes through one shared NameTable,
 * parsing names to codes and formatting codes back to names.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class AlgorithmTypeConverter {
    private static final NameTable algorithmTypeTable;

    static {
        algorithmTypeTable = new NameTable(new String[]{"cycle", "withinLinear", "acrossLinear", "withinLinearReversed", "acrossLinearReversed"});
    }

    /**
     * Passes the name straight to indexOf with no contains check, so the result for an unknown
     * name depends on NameTable alone.
     */
    public static int parseAlgorithmType(String value) {
        return algorithmTypeTable.indexOf(value);
    }

    public static String formatAlgorithmType(int value) {
        return algorithmTypeTable.nameAt(value);
    }
}
