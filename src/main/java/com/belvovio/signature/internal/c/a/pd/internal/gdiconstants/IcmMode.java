/*
 * Holds three ICM mode codes, 1 to 3, as int fields and registers them under CS_-prefixed names
 * when the class loads.
 */
package com.belvovio.signature.internal.c.a.pd.internal.gdiconstants;

import com.belvovio.signature.internal.c.a.pd.internal.enums.EnumBase;

public final class IcmMode extends EnumBase {
    public static final int ENABLE = 1;
    public static final int DISABLE = 2;
    public static final int DELETE_TRANSFORM = 3;

    private IcmMode () {
    }

    static {
        register(new IcmModeConstants());
    }

    private static final class IcmModeConstants extends ConstantBinding {
        IcmModeConstants() {
            super(IcmMode.class, Integer.class);
            // The registered names use a CS_ prefix that is not derived from the field names, so
            // lookups by name must use CS_ENABLE and not ENABLE.
            addConstant("CS_ENABLE", 0x00000001L);
            addConstant("CS_DISABLE", 0x00000002L);
            addConstant("CS_DELETE_TRANSFORM", 0x00000003L);
        }
    }
};
