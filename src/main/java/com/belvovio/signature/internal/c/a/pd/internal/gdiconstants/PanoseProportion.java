/*
 * Declares the proportion classification values 0 to 9 as byte constants, where 0 means any and 1
 * means no fit. At class initialization it passes register a binding that repeats them under
 * PAN_-prefixed names, with Byte as the value type.
 */
package com.belvovio.signature.internal.c.a.pd.internal.gdiconstants;

import com.belvovio.signature.internal.c.a.pd.internal.enums.EnumBase;

public final class PanoseProportion extends EnumBase {
    /**
     * ANY 0 and NO_FIT 1 carry the same values in each Panose class shown, but each is a separate
     * field of its own class.
     */
    public static final byte ANY = 0;
    public static final byte NO_FIT = 1;
    public static final byte PROP_OLD_STYLE = 2;
    public static final byte PROP_MODERN = 3;
    public static final byte PROP_EVEN_WIDTH = 4;
    public static final byte PROP_EXPANDED = 5;
    public static final byte PROP_CONDENSED = 6;
    public static final byte PROP_VERY_EXPANDED = 7;
    public static final byte PROP_VERY_CONDENSED = 8;
    public static final byte PROP_MONOSPACED = 9;

    private PanoseProportion() {
    }

    static {
        register(new PanoseProportionRegistry());
    }

    private static final class PanoseProportionRegistry extends com.belvovio.signature.internal.c.a.pd.internal.enums.EnumBase.ConstantBinding {
        PanoseProportionRegistry() {
            // The binding declares Byte, matching the field type, while addConstant receives every
            // value as a long literal such as 9L; the largest value, 9, fits easily in a byte.
            super(PanoseProportion.class, Byte.class);
            addConstant("PAN_ANY", 0L);
            addConstant("PAN_NO_FIT", 1L);
            addConstant("PAN_PROP_OLD_STYLE", 2L);
            addConstant("PAN_PROP_MODERN", 3L);
            addConstant("PAN_PROP_EVEN_WIDTH", 4L);
            addConstant("PAN_PROP_EXPANDED", 5L);
            addConstant("PAN_PROP_CONDENSED", 6L);
            addConstant("PAN_PROP_VERY_EXPANDED", 7L);
            addConstant("PAN_PROP_VERY_CONDENSED", 8L);
            addConstant("PAN_PROP_MONOSPACED", 9L);
        }
    }
}
