/*
 * Declares five gain control codes, 0 through 4, as int constants and registers them with EnumBase
 * through a binding built in the static initializer. Each code is given a name: 0 "None", 1
 * "LowGainUp", 2 "HighGainUp", 3 "LowGainDown" and 4 "HighGainDown".
 */
package com.belvovio.signature.internal.c.a.pd.internal.exif2;

import com.belvovio.signature.internal.c.a.pd.internal.enums.EnumBase;

/**
 * Gain control.
 */
public final class GainControl extends EnumBase {
    /**
     * None.
     */
    public static final int NONE = 0;

    /**
     * Low gain up.
     */
    public static final int LOW_GAIN_UP = 1;

    /**
     * High gain up.
     */
    public static final int HIGH_GAIN_UP = 2;

    /**
     * Low gain down.
     */
    public static final int LOW_GAIN_DOWN = 3;

    /**
     * High gain down.
     */
    public static final int HIGH_GAIN_DOWN = 4;

    static {
        EnumBase.register(new Registry());
    }

    private GainControl() {
    }

    /**
     * The binding is built only once, by the static initializer. Its constructor declares
     * GainControl as the owner and Integer as the value type, then adds the codes in ascending
     * order.
     */
    private static final class Registry extends EnumBase.ConstantBinding {
        Registry() {
            super(GainControl.class, Integer.class);

            addConstant("None", (long) NONE);
            addConstant("LowGainUp", (long) LOW_GAIN_UP);
            addConstant("HighGainUp", (long) HIGH_GAIN_UP);
            addConstant("LowGainDown", (long) LOW_GAIN_DOWN);
            addConstant("HighGainDown", (long) HIGH_GAIN_DOWN);
        }
    }
}
