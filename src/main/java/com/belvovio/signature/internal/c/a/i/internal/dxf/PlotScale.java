/*
 * Enumerates 33 short plot scale codes, consecutive from ScaledToFit 0 to Scale1000To1 32, and
 * registers each name with the Enum registry as a simple enumeration when the class is
 * initialized. The codes fall in three runs: 1 to 15 hold the names ending in Sec or Min, 16 to 26
 * the 1ToN names, and 27 to 32 the NTo1 names.
 */
package com.belvovio.signature.internal.c.a.i.internal.dxf;

import com.belvovio.signature.internal.vendor.cad.core.system.Enum;

/**
 * PlotScale list values
 */
public final class PlotScale extends com.belvovio.signature.internal.vendor.cad.core.system.Enum {
    /**
     * Code 0 stands apart from the rest, because it is the only name not built from Scale followed
     * by numbers.
     */
    public static final short ScaledToFit = 0;
    /**
     * The Sec names take codes 1 to 14, each one above the previous, from Scale1To128Sec at 1 to
     * Scale6Sec at 14, and Scale1Min follows at 15.
     */
    public static final short Scale1To128Sec = 1;
    public static final short Scale1To64Sec = 2;
    public static final short Scale1To32Sec = 3;
    public static final short Scale1To16Sec = 4;
    public static final short Scale3To32Sec = 5;
    public static final short Scale1To8Sec = 6;
    public static final short Scale3To16Sec = 7;
    public static final short Scale1To4Sec = 8;
    public static final short Scale3To8Sec = 9;
    public static final short Scale1To2Sec = 10;
    public static final short Scale3To4Sec = 11;
    public static final short Scale1Sec = 12;
    public static final short Scale3Sec = 13;
    public static final short Scale6Sec = 14;
    public static final short Scale1Min = 15;
    /**
     * Scale1To1 sits at 16, and the 1ToN names follow up to Scale1To100 at 26, with N growing at
     * each step.
     */
    public static final short Scale1To1 = 16;
    public static final short Scale1To2 = 17;
    public static final short Scale1To4 = 18;
    public static final short Scale1To8 = 19;
    public static final short Scale1To10 = 20;
    public static final short Scale1To16 = 21;
    public static final short Scale1To20 = 22;
    public static final short Scale1To30 = 23;
    public static final short Scale1To40 = 24;
    public static final short Scale1To50 = 25;
    public static final short Scale1To100 = 26;
    /**
     * The NTo1 names take 27 to 32, with N growing from 2 to 1000.
     */
    public static final short Scale2To1 = 27;
    public static final short Scale4To1 = 28;
    public static final short Scale8To1 = 29;
    public static final short Scale10To1 = 30;
    public static final short Scale100To1 = 31;
    /**
     * 32 is the highest code, so every value fits easily in a short.
     */
    public static final short Scale1000To1 = 32;

    /**
     * Enum constructor
     */
    private PlotScale() {
    }

    static {
        // Reading a scale constant does not run this block, since compile-time constants are
        // inlined at the point of use.
        Enum.register(new PlotScaleValues());
    }

    /**
     * Registration order follows numeric order, with one addConstant per field and 33 in all. A
     * field added without a matching addConstant line here has no registered name.
     */
    private static final class PlotScaleValues extends Enum.SimpleEnum {
        public PlotScaleValues() {
            super(PlotScale.class, Short.class);
            addConstant("ScaledToFit", PlotScale.ScaledToFit);
            addConstant("Scale1To128Sec", PlotScale.Scale1To128Sec);
            addConstant("Scale1To64Sec", PlotScale.Scale1To64Sec);
            addConstant("Scale1To32Sec", PlotScale.Scale1To32Sec);
            addConstant("Scale1To16Sec", PlotScale.Scale1To16Sec);
            addConstant("Scale3To32Sec", PlotScale.Scale3To32Sec);
            addConstant("Scale1To8Sec", PlotScale.Scale1To8Sec);
            addConstant("Scale3To16Sec", PlotScale.Scale3To16Sec);
            addConstant("Scale1To4Sec", PlotScale.Scale1To4Sec);
            addConstant("Scale3To8Sec", PlotScale.Scale3To8Sec);
            addConstant("Scale1To2Sec", PlotScale.Scale1To2Sec);
            addConstant("Scale3To4Sec", PlotScale.Scale3To4Sec);
            addConstant("Scale1Sec", PlotScale.Scale1Sec);
            addConstant("Scale3Sec", PlotScale.Scale3Sec);
            addConstant("Scale6Sec", PlotScale.Scale6Sec);
            addConstant("Scale1Min", PlotScale.Scale1Min);
            addConstant("Scale1To1", PlotScale.Scale1To1);
            addConstant("Scale1To2", PlotScale.Scale1To2);
            addConstant("Scale1To4", PlotScale.Scale1To4);
            addConstant("Scale1To8", PlotScale.Scale1To8);
            addConstant("Scale1To10", PlotScale.Scale1To10);
            addConstant("Scale1To16", PlotScale.Scale1To16);
            addConstant("Scale1To20", PlotScale.Scale1To20);
            addConstant("Scale1To30", PlotScale.Scale1To30);
            addConstant("Scale1To40", PlotScale.Scale1To40);
            addConstant("Scale1To50", PlotScale.Scale1To50);
            addConstant("Scale1To100", PlotScale.Scale1To100);
            addConstant("Scale2To1", PlotScale.Scale2To1);
            addConstant("Scale4To1", PlotScale.Scale4To1);
            addConstant("Scale8To1", PlotScale.Scale8To1);
            addConstant("Scale10To1", PlotScale.Scale10To1);
            addConstant("Scale100To1", PlotScale.Scale100To1);
            addConstant("Scale1000To1", PlotScale.Scale1000To1);
        }
    }
}
