/*
 * Declares integer codes for text capitalisation: 0 none, 1 small caps, 2 all caps. When the class
 * is initialized it registers a SimpleEnum naming each code through Enum.register.
 */
package com.belvovio.signature.internal.psd;

import com.belvovio.signature.internal.core.api.imaging.system.Enum;

public final class CapsMode
        extends Enum {
    public static final int NONE = 0;
    public static final int SMALL_CAPS = 1;
    public static final int ALL_CAPS = 2;

    private CapsMode() {
    }

    static {
        Enum.register(new CapsModeEnum());
    }

    private static final class CapsModeEnum
            extends Enum.SimpleEnum {
        CapsModeEnum() {
            super(CapsMode.class, Integer.class);
            // Keep these values equal to the int constants above.
            this.addConstant("None", 0L);
            this.addConstant("SmallCaps", 1L);
            this.addConstant("AllCaps", 2L);
        }
    }
}
