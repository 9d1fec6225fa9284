/*
 * Maps smoothing-mode names to integer codes and back through one NameTable.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class SmoothingModeMapper {
    private static final NameTable modeNames = new NameTable(1, new String[] { "none", "cubic-spline", "b-spline" });
    public static int parse(String mode) {
        // Names not found in the table map to 0.
        return modeNames.contains(mode) ? modeNames.indexOf(mode) : 0;
    }

    public static String format(int mode) {
        return modeNames.nameAt(mode);
    }

}
