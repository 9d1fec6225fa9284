/*
 * Holds fourteen PANOSE midline values, 0 to 13, as byte fields, and on class initialization
 * registers a binding that repeats each under its PAN_ name. The first two reuse the shared
 * PAN_ANY and PAN_NO_FIT names. The rest carry the PAN_MIDLINE_ prefix, which the field names
 * leave out.
 */
package com.belvovio.signature.internal.c.a.pd.internal.gdiconstants;

import com.belvovio.signature.internal.c.a.pd.internal.enums.EnumBase;

/**
 * The Panose Midlines enum.
 */
public final class PanoseMidlines extends EnumBase {
    /**
     * Byte fields, matching the Byte.class value type given to the binding; 13 is the largest and
     * fits.
     */
    public static final byte ANY = 0; /*PAN_ANY*/
    public static final byte NO_FIT = 1; /*PAN_NO_FIT*/
    /**
     * The twelve named values come in four groups of three, STANDARD, HIGH, CONSTANT and LOW, each
     * ordered TRIMMED, POINTED, SERIFED. That makes HIGH_SERIFED 2 + 3·1 + 2 = 7.
     */
    public static final byte STANDARD_TRIMMED = 2; /*PAN_MIDLINE_STANDARD_TRIMMED*/
    public static final byte STANDARD_POINTED = 3; /*PAN_MIDLINE_STANDARD_POINTED*/
    public static final byte STANDARD_SERIFED = 4; /*PAN_MIDLINE_STANDARD_SERIFED*/
    public static final byte HIGH_TRIMMED = 5; /*PAN_MIDLINE_HIGH_TRIMMED*/
    public static final byte HIGH_POINTED = 6; /*PAN_MIDLINE_HIGH_POINTED*/
    public static final byte HIGH_SERIFED = 7; /*PAN_MIDLINE_HIGH_SERIFED*/
    public static final byte CONSTANT_TRIMMED = 8; /*PAN_MIDLINE_CONSTANT_TRIMMED*/
    public static final byte CONSTANT_POINTED = 9; /*PAN_MIDLINE_CONSTANT_POINTED*/
    public static final byte CONSTANT_SERIFED = 10; /*PAN_MIDLINE_CONSTANT_SERIFED*/
    public static final byte LOW_TRIMMED = 11; /*PAN_MIDLINE_LOW_TRIMMED*/
    public static final byte LOW_POINTED = 12; /*PAN_MIDLINE_LOW_POINTED*/
    public static final byte LOW_SERIFED = 13; /*PAN_MIDLINE_LOW_SERIFED*/

    static {
        // Runs once, on class initialization.
        register(new PanoseMidlineConstants());
    }

    private PanoseMidlines() {
    }

    private static final class PanoseMidlineConstants extends ConstantBinding {
        PanoseMidlineConstants() {
            // The long literals below are bound under Byte.class; values 0 to 13 fit in a byte.
            super(PanoseMidlines.class, Byte.class);
            // These two names and values are the same ones the other Panose classes register.
            addConstant("PAN_ANY", 0L);
            addConstant("PAN_NO_FIT", 1L);
            addConstant("PAN_MIDLINE_STANDARD_TRIMMED", 2L);
            addConstant("PAN_MIDLINE_STANDARD_POINTED", 3L);
            addConstant("PAN_MIDLINE_STANDARD_SERIFED", 4L);
            addConstant("PAN_MIDLINE_HIGH_TRIMMED", 5L);
            addConstant("PAN_MIDLINE_HIGH_POINTED", 6L);
            addConstant("PAN_MIDLINE_HIGH_SERIFED", 7L);
            addConstant("PAN_MIDLINE_CONSTANT_TRIMMED", 8L);
            addConstant("PAN_MIDLINE_CONSTANT_POINTED", 9L);
            addConstant("PAN_MIDLINE_CONSTANT_SERIFED", 10L);
            addConstant("PAN_MIDLINE_LOW_TRIMMED", 11L);
            addConstant("PAN_MIDLINE_LOW_POINTED", 12L);
            addConstant("PAN_MIDLINE_LOW_SERIFED", 13L);
        }
    }
}
