/*
 * Declares thirteen pen data flag bits, 0x1 through 0x1000, and registers them through FlaggedEnum
 * at class initialization, with FlagEnumMarker on the class. Each constant is a single, distinct
 * bit, so a set of these flags can be held in one int and tested with a bitwise AND.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emfplus.consts;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.annotations.FlagEnumMarker;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Enum;

@FlagEnumMarker
public final class EmfPlusPenDataFlags extends Enum {

    /**
     * Bits run from bit 0 to bit 12 with none skipped; for example PenDataStartCap plus
     * PenDataJoin is 0x2 | 0x8 = 0x0A, and ANDing that with PenDataJoin gives a nonzero result.
     */
    public static final int PenDataTransform = 0x00000001;
    public static final int PenDataStartCap = 0x00000002;
    public static final int PenDataEndCap = 0x00000004;
    public static final int PenDataJoin = 0x00000008;
    public static final int PenDataMiterLimit = 0x00000010;
    public static final int PenDataLineStyle = 0x00000020;
    public static final int PenDataDashedLineCap = 0x00000040;
    public static final int PenDataDashedLineOffset = 0x00000080;
    public static final int PenDataDashedLine = 0x00000100;
    public static final int PenDataNonCenter = 0x00000200;
    public static final int PenDataCompoundLine = 0x00000400;
    public static final int PenDataCustomStartCap = 0x00000800;
    /**
     * 0x1000 is the highest bit used, so every combination of these flags stays below 0x2000, and
     * all thirteen together make 0x1FFF.
     */
    public static final int PenDataCustomEndCap = 0x00001000;

    static {
        register(new PenDataFlagsRegistration());
    }

    private EmfPlusPenDataFlags() {
    }

    private static final class PenDataFlagsRegistration extends FlaggedEnum {
        PenDataFlagsRegistration() {
            super(EmfPlusPenDataFlags.class, Integer.class);
            addConstant("PenDataTransform", 0x00000001);
            addConstant("PenDataStartCap", 0x00000002);
            addConstant("PenDataEndCap", 0x00000004);
            addConstant("PenDataJoin", 0x00000008);
            addConstant("PenDataMiterLimit", 0x00000010);
            addConstant("PenDataLineStyle", 0x00000020);
            addConstant("PenDataDashedLineCap", 0x00000040);
            addConstant("PenDataDashedLineOffset", 0x00000080);
            addConstant("PenDataDashedLine", 0x00000100);
            addConstant("PenDataNonCenter", 0x00000200);
            addConstant("PenDataCompoundLine", 0x00000400);
            addConstant("PenDataCustomStartCap", 0x00000800);
            addConstant("PenDataCustomEndCap", 0x00001000);
        }
    }
}
