package com.belvovio.signature.internal.c.a.b.internal.codec2;

import com.belvovio.signature.internal.arrayutil.EnumBase;

/**
 * Specifies an image formatting method.
 */
public final class PredictionMode extends EnumBase {
    /**
     * Specifies an image without any prediction.
     */
    public static final int NONE = 0;

    /**
     * Specifies an image data with the line prediction.
     */
    public static final int LINE = 1;

    /**
     * Specifies an image data with the sample prediction.
     */
    public static final int SAMPLE = 2;

    static {
        // Registration ties the names None, Line and Sample to 0, 1 and 2.
        EnumBase.register(new ValueEnumInfo(PredictionMode.class, Integer.class){{
            addValue("None", NONE);
            addValue("Line", LINE);
            addValue("Sample", SAMPLE);
        }});
    }

    /**
     * No instances; the class only holds the constants.
     */
    private PredictionMode() {
    }
}
