/*
 * Declares integer codes for a text baseline shift: 0 none, 1 superscript, 2 subscript. When the
 * class is initialized it passes a SimpleEnum that maps each code to its name to Enum.register.
 */
package com.belvovio.signature.internal.psd;

import com.belvovio.signature.internal.core.api.imaging.system.Enum;

public final class BaselineShift
        extends Enum {
    public static final int NONE = 0;
    public static final int SUPERSCRIPT = 1;
    public static final int SUBSCRIPT = 2;

    private BaselineShift() {
    }

    static {
        Enum.register(new BaselineShiftEnum());
    }

    private static final class BaselineShiftEnum
            extends Enum.SimpleEnum {
        BaselineShiftEnum() {
            super(BaselineShift.class, Integer.class);
            // Each name and long value must stay in step with the int constant above it.
            this.addConstant("None", 0L);
            this.addConstant("Superscript", 1L);
            this.addConstant("Subscript", 2L);
        }
    }
}
