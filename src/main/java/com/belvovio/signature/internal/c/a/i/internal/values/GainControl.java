/*
 * Defines the gain control codes 0 to 4 as int constants and registers them with Integer as the
 * value type.
 */
package com.belvovio.signature.internal.c.a.i.internal.values;

import com.belvovio.signature.internal.c.a.i.system.Enum;

/**
 * Gain Control.
 */
public final class GainControl extends Enum {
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
        // Codes 1 to 4 pair up and down with low and high, and 0 means none. The registered names
        // are the camel-case forms LowGainUp, HighGainUp, LowGainDown and HighGainDown.
        register(new SimpleEnum(GainControl.class, Integer.class) {
            {
                addConstant("None", 0L);
                addConstant("LowGainUp", 1L);
                addConstant("HighGainUp", 2L);
                addConstant("LowGainDown", 3L);
                addConstant("HighGainDown", 4L);
            }
        });
    }

    /**
     * Private, so no instance can be created outside the class.
     */
    private GainControl() {
    }
}
