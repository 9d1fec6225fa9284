/*
 * Holds eight PANOSE x-height values, 0 to 7, as byte fields, and on class initialization
 * registers a binding that repeats them under their PAN_ names. The first two are the shared
 * PAN_ANY and PAN_NO_FIT names.
 */
package com.belvovio.signature.internal.c.a.pd.internal.gdiconstants;

import com.belvovio.signature.internal.c.a.pd.internal.enums.EnumBase;

/**
 * The Panose X Heights enum.
 */
public final class PanoseXHeights extends EnumBase {
    public static final byte ANY = 0; /*PAN_ANY*/
    public static final byte NO_FIT = 1; /*PAN_NO_FIT*/
    /**
     * CONSTANT_ values are 2 to 4 and DUCKING_ values 5 to 7, each ordered SMALL, STD, LARGE, so
     * DUCKING_ equals CONSTANT_ plus 3; for example, DUCKING_STD 6 pairs with CONSTANT_STD 3.
     */
    public static final byte CONSTANT_SMALL = 2; /*PAN_XHEIGHT_CONSTANT_SMALL*/
    public static final byte CONSTANT_STD = 3; /*PAN_XHEIGHT_CONSTANT_STD*/
    public static final byte CONSTANT_LARGE = 4; /*PAN_XHEIGHT_CONSTANT_LARGE*/
    public static final byte DUCKING_SMALL = 5; /*PAN_XHEIGHT_DUCKING_SMALL*/
    public static final byte DUCKING_STD = 6; /*PAN_XHEIGHT_DUCKING_STD*/
    public static final byte DUCKING_LARGE = 7; /*PAN_XHEIGHT_DUCKING_LARGE*/

    static {
        // Runs once, on class initialization.
        register(new PanoseXHeightConstants());
    }

    private PanoseXHeights() {
    }

    private static final class PanoseXHeightConstants extends ConstantBinding {
        PanoseXHeightConstants() {
            // Byte.class is the value type for the long literals 0L to 7L.
            super(PanoseXHeights.class, Byte.class);
            addConstant("PAN_ANY", 0L);
            addConstant("PAN_NO_FIT", 1L);
            addConstant("PAN_XHEIGHT_CONSTANT_SMALL", 2L);
            addConstant("PAN_XHEIGHT_CONSTANT_STD", 3L);
            addConstant("PAN_XHEIGHT_CONSTANT_LARGE", 4L);
            addConstant("PAN_XHEIGHT_DUCKING_SMALL", 5L);
            addConstant("PAN_XHEIGHT_DUCKING_STD", 6L);
            addConstant("PAN_XHEIGHT_DUCKING_LARGE", 7L);
        }
    }
}
