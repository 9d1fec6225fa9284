/*
 * Holds twelve hatch style values, numbered 0 to 11 without gaps, as int fields. On class
 * initialization it registers a binding that repeats each one under its HS_ name. The fields and
 * the binding are kept in step by hand, in the same order and with the same numbers.
 */
package com.belvovio.signature.internal.c.a.pd.internal.gdiconstants;

import com.belvovio.signature.internal.c.a.pd.internal.enums.EnumBase;

/**
 * The Hatch Styles enum
 */
public final class HatchStyles extends EnumBase {
    public static final int HORIZONTAL = 0; /*HS_HORIZONTAL*/
    public static final int VERTICAL = 1; /*HS_VERTICAL*/
    public static final int FDIAGONAL = 2; /*HS_FDIAGONAL*/
    public static final int BDIAGONAL = 3; /*HS_BDIAGONAL*/
    public static final int CROSS = 4; /*HS_CROSS*/
    public static final int DIAGCROSS = 5; /*HS_DIAGCROSS*/
    /**
     * The six values after DIAGCROSS continue the same run, from 6 to 11, rather than starting a
     * separate range.
     */
    public static final int SOLIDCLR = 6; /*HS_SOLIDCLR*/
    public static final int DITHEREDCLR = 7; /*HS_DITHEREDCLR*/
    public static final int SOLIDTEXTCLR = 8; /*HS_SOLIDTEXTCLR*/
    public static final int DITHEREDTEXTCLR = 9; /*HS_DITHEREDTEXTCLR*/
    public static final int SOLIDBKCLR = 10; /*HS_SOLIDBKCLR*/
    public static final int DITHEREDBKCLR = 11; /*HS_DITHEREDBKCLR*/

    static {
        // Runs once, when the class is initialized; reading a field from elsewhere uses the
        // inlined constant and does not by itself run this.
        register(new HatchStyleConstants());
    }

    private HatchStyles() {
    }

    private static final class HatchStyleConstants extends ConstantBinding {
        HatchStyleConstants() {
            // The values are long literals under the Integer.class value type; the largest, 11,
            // fits easily.
            super(HatchStyles.class, Integer.class);
            addConstant("HS_HORIZONTAL", 0L);
            addConstant("HS_VERTICAL", 1L);
            addConstant("HS_FDIAGONAL", 2L);
            addConstant("HS_BDIAGONAL", 3L);
            addConstant("HS_CROSS", 4L);
            addConstant("HS_DIAGCROSS", 5L);
            addConstant("HS_SOLIDCLR", 6L);
            addConstant("HS_DITHEREDCLR", 7L);
            addConstant("HS_SOLIDTEXTCLR", 8L);
            addConstant("HS_DITHEREDTEXTCLR", 9L);
            addConstant("HS_SOLIDBKCLR", 10L);
            addConstant("HS_DITHEREDBKCLR", 11L);
        }
    }
}
