/*
 * Declares five int gain control codes, 0 to 4, and registers their names and values with EnumBase
 * when the class initializes, using Integer as the bound type; the private constructor keeps the
 * class from being instantiated.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.imagetags;

import com.belvovio.signature.internal.c.a.pd.internal.system.EnumBase;

/**
 * Gain Control enumeration
 */
public final class GainControl extends EnumBase {
    /**
     * None
     */
    public final static int None = 0x00;
    /**
     * Low gain up
     */
    public final static int LowGainUp = 0x01;
    /**
     * High gain up
     */
    public final static int HighGainUp = 2;
    /**
     * Low gain down
     */
    public final static int LowGainDown = 3;
    /**
     * High gain down
     */
    public final static int HighGainDown = 4;

    static {
        EnumBase.register(new EnumBase.ConstantBinding(GainControl.class, Integer.class) {/**
         * Constants Bindings Initializer
         */
            {
                // Names must match the field names exactly, and the long values mirror the int
                // fields.
                addConstant("None", 0x00L);
                addConstant("LowGainUp", 0x01L);
                addConstant("HighGainUp", 0x02L);
                addConstant("LowGainDown", 0x03L);
                addConstant("HighGainDown", 0x04L);
            }
        });
    }

    private GainControl() {
    }
}
