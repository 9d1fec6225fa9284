/*
 * Integer codes for line joins, Miter 0, Bevel 1, Round 2 and MiterClipped 3, registered by name
 * with EnumBase when the class loads.
 */
package com.belvovio.signature.internal.c.a.b.internal.gradient;

import com.belvovio.signature.internal.arrayutil.EnumBase;

public final class LineJoin extends EnumBase {

    public static final int MITER = 0;
    public static final int BEVEL = 1;
    public static final int ROUND = 2;
    public static final int MITER_CLIPPED = 3;

    static {
        EnumBase.register(new ValueEnumInfo(LineJoin.class, Integer.class) {
            {
                addValue("Miter", 0L);
                addValue("Bevel", 1L);
                addValue("Round", 2L);
                addValue("MiterClipped", 3L);
            }
        });
    }

    /**
     * Maps Bevel (1) to Round (2) and Round to Bevel; any other input, including Miter,
     * MiterClipped or an unregistered value, yields Miter (0).
     */
    public static int swapBevelAndRound(int value) {
        switch(value)
        {
            case 1:
                return 2;
            case 2:
                return 1;
            default:
                return 0;
        }
    }
}
