package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.consts;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Enum;

/**
 * Specifies the mid-line proportions of glyphs.
 */
public final class EmfMidLine extends Enum {
    /**
     * Matches any value.
     */
    public static final byte PAN_ANY = 0x0;
    /**
     * No fit.
     */
    public static final byte PAN_NO_FIT = 0x1;
    /**
     * Standard midline with trimmed apexes.
     */
    public static final byte PAN_MIDLINE_STANDARD_TRIMMED = 0x2;
    /**
     * Standard midline with pointed apexes.
     */
    public static final byte PAN_MIDLINE_STANDARD_POINTED = 0x3;
    /**
     * Standard midline with serifed apexes.
     */
    public static final byte PAN_MIDLINE_STANDARD_SERIFED = 0x4;
    /**
     * High midline with trimmed apexes.
     */
    public static final byte PAN_MIDLINE_HIGH_TRIMMED = 0x5;
    /**
     * High midline with pointed apexes.
     */
    public static final byte PAN_MIDLINE_HIGH_POINTED = 0x6;
    /**
     * High midline with serifed apexes.
     */
    public static final byte PAN_MIDLINE_HIGH_SERIFED = 0x7;
    /**
     * Constant midline with trimmed apexes.
     */
    public static final byte PAN_MIDLINE_CONSTANT_TRIMMED = 0x8;
    /**
     * Constant midline with pointed apexes.
     */
    public static final byte PAN_MIDLINE_CONSTANT_POINTED = 0x9;
    /**
     * Constant midline with serifed apexes.
     */
    public static final byte PAN_MIDLINE_CONSTANT_SERIFED = 0xA;
    /**
     * Low midline with trimmed apexes.
     */
    public static final byte PAN_MIDLINE_LOW_TRIMMED = 0xB;
    /**
     * Low midline with pointed apexes.
     */
    public static final byte PAN_MIDLINE_LOW_POINTED = 0xC;
    /**
     * Low midline with serifed apexes.
     */
    public static final byte PAN_MIDLINE_LOW_SERIFED = 0xD;

    static {
        Enum.register(new MidLineValues());
    }

    private EmfMidLine() {
    }


    private static final class MidLineValues extends SimpleEnum {
        MidLineValues() {
            // Registered with Byte.class to match the byte fields; 0x0 to 0xD fit without
            // wrapping.
            super(EmfMidLine.class, Byte.class);

            lf("PAN_ANY", (long) 0x0);
            lf("PAN_NO_FIT", (long) 0x1);
            // From 0x2 on, the values come in groups of three (standard, high, constant, low),
            // each ordered trimmed, pointed, serifed. So (value - 2) / 3 gives the height group
            // and (value - 2) % 3 the apex. For 0x9: 7 / 3 = 2 is constant, and 7 % 3 = 1 is
            // pointed, giving PAN_MIDLINE_CONSTANT_POINTED.
            lf("PAN_MIDLINE_STANDARD_TRIMMED", (long) 0x2);
            lf("PAN_MIDLINE_STANDARD_POINTED", (long) 0x3);
            lf("PAN_MIDLINE_STANDARD_SERIFED", (long) 0x4);
            lf("PAN_MIDLINE_HIGH_TRIMMED", (long) 0x5);
            lf("PAN_MIDLINE_HIGH_POINTED", (long) 0x6);
            lf("PAN_MIDLINE_HIGH_SERIFED", (long) 0x7);
            lf("PAN_MIDLINE_CONSTANT_TRIMMED", (long) 0x8);
            lf("PAN_MIDLINE_CONSTANT_POINTED", (long) 0x9);
            lf("PAN_MIDLINE_CONSTANT_SERIFED", (long) 0xA);
            lf("PAN_MIDLINE_LOW_TRIMMED", (long) 0xB);
            lf("PAN_MIDLINE_LOW_POINTED", (long) 0xC);
            lf("PAN_MIDLINE_LOW_SERIFED", (long) 0xD);
        }
    }

}
