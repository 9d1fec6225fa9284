/*
 * Holds sixteen PANOSE serif values, 0 to 15, and on class initialization registers a binding that
 * repeats each under its PAN_ name. Unlike the letterform, midline and x-height classes here, the
 * fields are int and the binding uses Integer.class. Callers therefore get int values from this
 * class and byte values from the others.
 */
package com.belvovio.signature.internal.c.a.pd.internal.gdiconstants;

import com.belvovio.signature.internal.c.a.pd.internal.enums.EnumBase;

/**
 * The Panose Serifs enum.
 */
public final class PanoseSerifs extends EnumBase {
    /**
     * Declared int, not byte, in line with Integer.class below; all values 0 to 15 would fit
     * either way.
     */
    public static final int ANY = 0; /*PAN_ANY*/
    public static final int NO_FIT = 1; /*PAN_NO_FIT*/
    /**
     * COVE through ROUNDED run from 2 to 15 without gaps after the shared ANY and NO_FIT.
     */
    public static final int COVE = 2; /*PAN_SERIF_COVE*/
    public static final int OBTUSE_COVE = 3; /*PAN_SERIF_OBTUSE_COVE*/
    public static final int SQUARE_COVE = 4; /*PAN_SERIF_SQUARE_COVE*/
    public static final int OBTUSE_SQUARE_COVE = 5; /*PAN_SERIF_OBTUSE_SQUARE_COVE*/
    public static final int SQUARE = 6; /*PAN_SERIF_SQUARE*/
    public static final int THIN = 7; /*PAN_SERIF_THIN*/
    public static final int BONE = 8; /*PAN_SERIF_BONE*/
    public static final int EXAGGERATED = 9; /*PAN_SERIF_EXAGGERATED*/
    public static final int TRIANGLE = 10; /*PAN_SERIF_TRIANGLE*/
    public static final int NORMAL_SANS = 11; /*PAN_SERIF_NORMAL_SANS*/
    public static final int OBTUSE_SANS = 12; /*PAN_SERIF_OBTUSE_SANS*/
    public static final int PERP_SANS = 13; /*PAN_SERIF_PERP_SANS*/
    public static final int FLARED = 14; /*PAN_SERIF_FLARED*/
    public static final int ROUNDED = 15; /*PAN_SERIF_ROUNDED*/

    static {
        // Runs once, when the class is initialized.
        register(new PanoseSerifConstants());
    }

    private PanoseSerifs() {
    }

    private static final class PanoseSerifConstants extends ConstantBinding {
        PanoseSerifConstants() {
            // Integer.class is the value type here, so a caller mixing these with the byte-typed
            // Panose fields gets different types for the same shared names.
            super(PanoseSerifs.class, Integer.class);
            // PAN_ANY and PAN_NO_FIT carry the same 0 and 1 as in the other Panose classes.
            addConstant("PAN_ANY", 0L);
            addConstant("PAN_NO_FIT", 1L);
            addConstant("PAN_SERIF_COVE", 2L);
            addConstant("PAN_SERIF_OBTUSE_COVE", 3L);
            addConstant("PAN_SERIF_SQUARE_COVE", 4L);
            addConstant("PAN_SERIF_OBTUSE_SQUARE_COVE", 5L);
            addConstant("PAN_SERIF_SQUARE", 6L);
            addConstant("PAN_SERIF_THIN", 7L);
            addConstant("PAN_SERIF_BONE", 8L);
            addConstant("PAN_SERIF_EXAGGERATED", 9L);
            addConstant("PAN_SERIF_TRIANGLE", 10L);
            addConstant("PAN_SERIF_NORMAL_SANS", 11L);
            addConstant("PAN_SERIF_OBTUSE_SANS", 12L);
            addConstant("PAN_SERIF_PERP_SANS", 13L);
            addConstant("PAN_SERIF_FLARED", 14L);
            addConstant("PAN_SERIF_ROUNDED", 15L);
        }
    }
}
