/*
 * Declares the stroke variation classification values 0 to 8 as byte constants, with 0 for any and
 * 1 for no fit. At class initialization it passes register a binding that repeats them under
 * PAN_-prefixed names, with Byte as the value type.
 */
package com.belvovio.signature.internal.c.a.pd.internal.gdiconstants;

import com.belvovio.signature.internal.c.a.pd.internal.enums.EnumBase;

public final class PanoseStroke extends EnumBase {
    public static final byte ANY = 0;
    public static final byte NO_FIT = 1;
    public static final byte STROKE_GRADUAL_DIAG = 2;
    public static final byte STROKE_GRADUAL_TRAN = 3;
    public static final byte STROKE_GRADUAL_VERT = 4;
    public static final byte STROKE_GRADUAL_HORZ = 5;
    public static final byte STROKE_RAPID_VERT = 6;
    public static final byte STROKE_RAPID_HORZ = 7;
    public static final byte STROKE_INSTANT_VERT = 8;

    private PanoseStroke() {
    }

    static {
        register(new PanoseStrokeRegistry());
    }

    private static final class PanoseStrokeRegistry extends com.belvovio.signature.internal.c.a.pd.internal.enums.EnumBase.ConstantBinding {
        PanoseStrokeRegistry() {
            // Byte matches the field type; each value is given as a long literal and must equal
            // its field, e.g. PAN_STROKE_INSTANT_VERT 8L for STROKE_INSTANT_VERT 8.
            super(PanoseStroke.class, Byte.class);
            addConstant("PAN_ANY", 0L);
            addConstant("PAN_NO_FIT", 1L);
            addConstant("PAN_STROKE_GRADUAL_DIAG", 2L);
            addConstant("PAN_STROKE_GRADUAL_TRAN", 3L);
            addConstant("PAN_STROKE_GRADUAL_VERT", 4L);
            addConstant("PAN_STROKE_GRADUAL_HORZ", 5L);
            addConstant("PAN_STROKE_RAPID_VERT", 6L);
            addConstant("PAN_STROKE_RAPID_HORZ", 7L);
            addConstant("PAN_STROKE_INSTANT_VERT", 8L);
        }
    }
}
