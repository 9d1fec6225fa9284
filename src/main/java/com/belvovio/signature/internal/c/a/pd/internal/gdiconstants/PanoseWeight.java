/*
 * Declares the weight classification values 0 to 11 as byte constants, with 0 for any and 1 for no
 * fit. When the class initializes, it passes register a binding that repeats them under
 * PAN_-prefixed names, with Byte as the value type.
 */
package com.belvovio.signature.internal.c.a.pd.internal.gdiconstants;

import com.belvovio.signature.internal.c.a.pd.internal.enums.EnumBase;

public final class PanoseWeight extends EnumBase {
    public static final byte ANY = 0;
    public static final byte NO_FIT = 1;
    public static final byte WEIGHT_VERY_LIGHT = 2;
    public static final byte WEIGHT_LIGHT = 3;
    public static final byte WEIGHT_THIN = 4;
    public static final byte WEIGHT_BOOK = 5;
    public static final byte WEIGHT_MEDIUM = 6;
    public static final byte WEIGHT_DEMI = 7;
    public static final byte WEIGHT_BOLD = 8;
    public static final byte WEIGHT_HEAVY = 9;
    public static final byte WEIGHT_BLACK = 10;
    /**
     * WEIGHT_NORD is the highest value at 11; a new weight would take 12 and need a matching
     * addConstant call below.
     */
    public static final byte WEIGHT_NORD = 11;

    private PanoseWeight() {
    }

    static {
        register(new PanoseWeightRegistry());
    }

    private static final class PanoseWeightRegistry extends com.belvovio.signature.internal.c.a.pd.internal.enums.EnumBase.ConstantBinding {
        PanoseWeightRegistry() {
            // Byte matches the field type; PAN_WEIGHT_BOLD 8L, for example, must stay equal to
            // WEIGHT_BOLD 8.
            super(PanoseWeight.class, Byte.class);
            addConstant("PAN_ANY", 0L);
            addConstant("PAN_NO_FIT", 1L);
            addConstant("PAN_WEIGHT_VERY_LIGHT", 2L);
            addConstant("PAN_WEIGHT_LIGHT", 3L);
            addConstant("PAN_WEIGHT_THIN", 4L);
            addConstant("PAN_WEIGHT_BOOK", 5L);
            addConstant("PAN_WEIGHT_MEDIUM", 6L);
            addConstant("PAN_WEIGHT_DEMI", 7L);
            addConstant("PAN_WEIGHT_BOLD", 8L);
            addConstant("PAN_WEIGHT_HEAVY", 9L);
            addConstant("PAN_WEIGHT_BLACK", 10L);
            addConstant("PAN_WEIGHT_NORD", 11L);
        }
    }
}
