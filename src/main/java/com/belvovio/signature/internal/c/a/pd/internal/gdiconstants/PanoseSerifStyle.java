/*
 * Declares the serif style classification values 0 to 15 as byte constants, with 0 for any and 1
 * for no fit. When the class initializes, it passes register a binding that repeats each value
 * under its PAN_-prefixed name, with Byte as the value type, so fields and registered entries must
 * keep the same numbers.
 */
package com.belvovio.signature.internal.c.a.pd.internal.gdiconstants;

import com.belvovio.signature.internal.c.a.pd.internal.enums.EnumBase;

public final class PanoseSerifStyle extends EnumBase {
    /**
     * ANY 0 and NO_FIT 1 repeat with the same values in each Panose class shown; they are separate
     * fields of separate classes, so PanoseSerifStyle.NO_FIT and PanoseWeight.NO_FIT are distinct
     * names for the same number.
     */
    public static final byte ANY = 0;
    public static final byte NO_FIT = 1;
    public static final byte SERIF_COVE = 2;
    public static final byte SERIF_OBTUSE_COVE = 3;
    public static final byte SERIF_SQUARE_COVE = 4;
    public static final byte SERIF_OBTUSE_SQUARE_COVE = 5;
    public static final byte SERIF_SQUARE = 6;
    public static final byte SERIF_THIN = 7;
    public static final byte SERIF_BONE = 8;
    public static final byte SERIF_EXAGGERATED = 9;
    public static final byte SERIF_TRIANGLE = 10;
    public static final byte SERIF_NORMAL_SANS = 11;
    public static final byte SERIF_OBTUSE_SANS = 12;
    public static final byte SERIF_PERP_SANS = 13;
    public static final byte SERIF_FLARED = 14;
    public static final byte SERIF_ROUNDED = 15;

    private PanoseSerifStyle() {
    }

    static {
        register(new PanoseSerifStyleRegistry());
    }

    private static final class PanoseSerifStyleRegistry extends com.belvovio.signature.internal.c.a.pd.internal.enums.EnumBase.ConstantBinding {
        PanoseSerifStyleRegistry() {
            // Byte is given as the value type; the largest entry, 15, is well within a byte's
            // range of -128 to 127.
            super(PanoseSerifStyle.class, Byte.class);
            addConstant("PAN_ANY", 0L);
            addConstant("PAN_NO_FIT", 1L);
            addConstant("PAN_SERIF_COVE", 2L);
            addConstant("PAN_SERIF_OBTUSE_COVE", 3L);
            addConstant("PAN_SERIF_SQUARE_COVE", 4L);
            addConstant("PAN_SERIF_OBTUSE_SQUARE_COVE", 5L);
            addConstant("PAN_SERIF_SQUARE", 6L);
            addConstant("PAN_SERIF_THIN", 7L);
            addConstant("PAN_SERIF_BONE", 8L);
            addConstant("PAN_SERIF_EXAGGERATED", 9L);
            addConstant("PAN_SERIF_TRIANGLE", 10L);
            addConstant("PAN_SERIF_NORMAL_SANS", 11L);
            addConstant("PAN_SERIF_OBTUSE_SANS", 12L);
            addConstant("PAN_SERIF_PERP_SANS", 13L);
            addConstant("PAN_SERIF_FLARED", 14L);
            // The last entry, 15, matches SERIF_ROUNDED above; a new style would take 16 in both
            // lists.
            addConstant("PAN_SERIF_ROUNDED", 15L);
        }
    }
}
