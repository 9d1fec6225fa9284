package com.belvovio.signature.internal.imaging.transform;

import com.belvovio.signature.internal.core.engine.rendering.system.Enum;

/**
 * The prediction algorithm used.
 */
public final class PredictorType extends Enum {
    private PredictorType() {
    }

    /**
     * No prediction scheme is used before coding.
     */
    public static final int No = 0;
    /**
     * Horizontal differencing on bytes.
     */
    public static final int Byte = 1;
    /**
     * Horizontal differencing on 16-bit words.
     */
    public static final int Word = 2;

    static {
        register(new PredictorType.Values());
    }

    private static final class Values extends Enum.SimpleEnum {
        Values() {
            super(PredictorType.class, Integer.class);
            addConstant("No", No);
            addConstant("Byte", Byte);
            addConstant("Word", Word);
        }
    }
}
