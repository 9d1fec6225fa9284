/*
 * Holds the TIFF predictor codes as int constants and, when the class is initialised, registers a
 * binding of their capitalised names to those values with EnumBase.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tiff2;

public final class Predictor extends com.belvovio.signature.internal.bundled.lib.pd.internal.enums.EnumBase {
    public static final int none = 1;
    public static final int horizontal = 2;

    static {
        com.belvovio.signature.internal.bundled.lib.pd.internal.enums.EnumBase.register(new PredictorInfo());
    }

    private Predictor() {
    }

    private static final class PredictorInfo extends com.belvovio.signature.internal.bundled.lib.pd.internal.enums.EnumBase.ConstantBinding {
        PredictorInfo() {
            super(Predictor.class, Integer.class);
            // These values must stay equal to the int fields none and horizontal.
            addConstant("None", 1L);
            addConstant("Horizontal", 2L);
        }
    }
}
