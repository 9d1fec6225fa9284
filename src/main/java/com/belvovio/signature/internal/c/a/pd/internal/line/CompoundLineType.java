/*
 * Declares the integer codes 0 to 4 for single, double and triple compound lines and registers
 * each one with a name through EnumBase. The codes match the cases LineFormat2.applyDashPattern
 * switches on when it picks a compound offset set.
 */
package com.belvovio.signature.internal.c.a.pd.internal.line;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

public final class CompoundLineType extends EnumBase {
    public static final int SINGLE_LINE = 0;
    public static final int DOUBLE_LINES = 1;
    public static final int THICK_THIN_DOUBLE_LINES = 2;
    public static final int THIN_THICK_DOUBLE_LINES = 3;
    public static final int THIN_THICK_THIN_TRIPLE_LINES = 4;

    static {
        register(new EnumDefinition(CompoundLineType.class, Integer.class) {
            {
                addValue("SingleLine", SINGLE_LINE);
                addValue("DoubleLines", DOUBLE_LINES);
                addValue("ThickThinDoubleLines", THICK_THIN_DOUBLE_LINES);
                addValue("ThinThickDoubleLines", THIN_THICK_DOUBLE_LINES);
                addValue("ThinThickThinTripleLines", THIN_THICK_THIN_TRIPLE_LINES);
            }
        });
    }

    /**
     * Private, so no instances exist; callers use only the int constants.
     */
    private CompoundLineType() {
    }
}
