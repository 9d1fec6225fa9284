/*
 * Declares integer codes 0 to 7 for the eight destination kinds and registers each name with its
 * code in an EnumBase definition, so the constants and the registered names describe the same set.
 */
package com.belvovio.signature.internal.c.a.pd.internal.destination;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

public final class DestinationType extends EnumBase {
    /**
     * 0
     */
    public static final int XYZ = 0;

    /**
     * 1
     */
    public static final int Fit = 1;

    /**
     * 2
     */
    public static final int FitH = 2;

    /**
     * 3
     */
    public static final int FitV = 3;

    /**
     * 4
     */
    public static final int FitR = 4;

    /**
     * 5
     */
    public static final int FitB = 5;

    /**
     * 6
     */
    public static final int FitBH = 6;

    /**
     * 7
     */
    public static final int FitBV = 7;

    static {
        // Each addValue name must match a constant above, and its long value must equal that
        // constant's int, e.g. "FitR" with 4.
        register(new EnumDefinition(DestinationType.class, Integer.class) {
            {
                addValue("XYZ", 0L);
                addValue("Fit", 1L);
                addValue("FitH", 2L);
                addValue("FitV", 3L);
                addValue("FitR", 4L);
                addValue("FitB", 5L);
                addValue("FitBH", 6L);
                addValue("FitBV", 7L);
            }
        });
    }

    private DestinationType()
    {

    }
}
