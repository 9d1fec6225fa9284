/*
 * Declares integer codes for four units of measure and registers each code under a display name
 * through EnumBase, so a code can be looked up by its name.
 */
package com.belvovio.signature.internal.printing;

import com.belvovio.signature.internal.arrayutil.EnumBase;

/**
 * Specifies the unit of measure for the given data.
 */

public final class GraphicsUnit2 extends EnumBase {
    public static final int DISPLAY = 0;
    public static final int HUNDREDTHS_OF_A_MILLIMETER = 2;
    public static final int TENTHS_OF_A_MILLIMETER = 3;
    /**
     * Its value is 1 even though it is declared last, so the codes are matched by value and not by
     * declaration order.
     */
    public static final int THOUSANDTHS_OF_AN_INCH = 1;

    static {
        register(new ValueEnumInfo(GraphicsUnit2.class, Integer.class) {
            {
                addValue("Display", DISPLAY);
                addValue("HundredthsOfAMillimeter", HUNDREDTHS_OF_A_MILLIMETER);
                addValue("TenthsOfAMillimeter", TENTHS_OF_A_MILLIMETER);
                addValue("ThousandthsOfAnInch", THOUSANDTHS_OF_AN_INCH);
            }
        });
    }

    
}
