/*
 * Defines four ICM mode values, 1 to 4, as int fields, and on class initialization registers a
 * binding that repeats them under their ICM_ names.
 */
package com.belvovio.signature.internal.c.a.pd.internal.gdiconstants;

import com.belvovio.signature.internal.c.a.pd.internal.enums.EnumBase;

/**
 * The ICM Modes enum
 */
public final class IcmModes extends EnumBase {
    /**
     * Numbering starts at 1, so 0 is not one of the listed modes.
     */
    public static final int OFF = 1; /*ICM_OFF*/
    public static final int ON = 2; /*ICM_ON*/
    public static final int QUERY = 3; /*ICM_QUERY*/
    public static final int DONE_OUTSIDEDC = 4; /*ICM_DONE_OUTSIDEDC*/

    static {
        register(new IcmModeConstants());
    }

    private IcmModes() {
    }

    private static final class IcmModeConstants extends ConstantBinding {
        IcmModeConstants() {
            // Integer.class is the value type for the long literals that follow.
            super(IcmModes.class, Integer.class);
            addConstant("ICM_OFF", 1L);
            addConstant("ICM_ON", 2L);
            addConstant("ICM_QUERY", 3L);
            addConstant("ICM_DONE_OUTSIDEDC", 4L);
        }
    }
}
