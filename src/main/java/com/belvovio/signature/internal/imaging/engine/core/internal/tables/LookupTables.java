/*
 * Builds one shared table at class load that holds the Grouper table followed by the
 * ExtensionTables table.
 */
package com.belvovio.signature.internal.imaging.engine.core.internal.tables;

import com.belvovio.signature.internal.imaging.engine.core.internal.system.ArrayWrapper;

/**
 * Concatenation of two lookup tables.
 */
class LookupTables {
    private static final int[] combined;

    static {
        int[] lut1 = Grouper.getTable();
        int[] lut2 = ExtensionTables.getTable();
        combined = new int[lut1.length + lut2.length];
        ArrayWrapper.wrap(lut1).copyTo(ArrayWrapper.wrap(combined), 0);
        // The second table starts right after the first one, at index lut1.length.
        ArrayWrapper.wrap(lut2).copyTo(ArrayWrapper.wrap(combined), lut1.length);
    }

    public static int[] getCombined() {
        // Callers get the shared array itself, so any write to it changes the table for every
        // user.
        return combined;
    }
}
