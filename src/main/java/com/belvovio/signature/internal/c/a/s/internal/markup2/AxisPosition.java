/*
 * Converts between axis-position keywords and integer codes using one shared NameTable.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class AxisPosition {
    private static final NameTable AXIS_POSITIONS = new NameTable(1, new String[]{"axisRow", "axisCol", "axisPage", "axisValues"});

    /**
     * A string the table does not contain maps to 0 rather than to an indexOf result.
     */
    public static int parseAxisPosition(String value) {
        return AXIS_POSITIONS.contains(value)?AXIS_POSITIONS.indexOf(value):0;
    }

    public static String formatAxisPosition(int value) {
        return AXIS_POSITIONS.nameAt(value);
    }
}
