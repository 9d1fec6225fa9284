/*
 * Declares thirteen byte constants numbered 0 through 12. When the class is initialized, it
 * registers a table with the shared Enum base that pairs each constant's name with that same
 * number, so values can be matched to names.
 */
package com.belvovio.signature.internal.imaging.internal.tiffconstants;

public final class CcittModeCode extends com.belvovio.signature.internal.imaging.system.Enum {
    static {
        register(new CcittModeTable());
    }

    private CcittModeCode() {
    }

    public static final byte Null = 0;
    public static final byte Pass = 1;
    public static final byte Horiz = 2;
    public static final byte V0 = 3;
    public static final byte VR = 4;
    public static final byte VL = 5;
    public static final byte Ext = 6;
    public static final byte TermW = 7;
    public static final byte TermB = 8;
    public static final byte MakeUpW = 9;
    public static final byte MakeUpB = 10;
    public static final byte MakeUp = 11;
    public static final byte EOL = 12;

    /**
     * Each name and number here must equal the matching field above. A constant added in only one
     * of the two places leaves the lookup table and the fields out of step.
     */
    private static final class CcittModeTable extends com.belvovio.signature.internal.imaging.system.Enum.SimpleEnum {
        CcittModeTable() {
            super(CcittModeCode.class, Byte.class);

            addConstant("Null", 0x0);
            addConstant("Pass", 0x1);
            addConstant("Horiz", 0x2);
            addConstant("V0", 0x3);
            addConstant("VR", 0x4);
            addConstant("VL", 0x5);
            addConstant("Ext", 0x6);
            addConstant("TermW", 0x7);
            addConstant("TermB", 0x8);
            addConstant("MakeUpW", 0x9);
            addConstant("MakeUpB", 0xA);
            addConstant("MakeUp", 0xB);
            addConstant("EOL", 0xC);
        }
    }
}
