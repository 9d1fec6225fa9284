/*
 * Holds the resize modes 0 to 2 as int constants and registers them by name with EnumBase;
 * ImageResizer treats ADAPTIVE as the mode that skips resampling.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4;

import com.belvovio.signature.internal.c.a.pd.internal.system.EnumBase;

public final class ResizeMode extends EnumBase {

    public static final int ADAPTIVE = 0;
    public static final int LANCZOS3 = 1;
    public static final int WBRF = 2;

    static {
        register(new ModeRegistrar());
    }

    private ResizeMode() {
    }

    /**
     * A new mode needs a matching addConstant line here.
     */
    private static final class ModeRegistrar extends ConstantBinding {
        ModeRegistrar() {
            super(ResizeMode.class, Integer.class);
            addConstant("Adaptive", ADAPTIVE);
            addConstant("Lanczos3", LANCZOS3);
            addConstant("Wbrf", WBRF);
        }
    }
}
