/*
 * Declares the metering mode codes as int constants and, when the class initializes, registers
 * each name with its value through an EnumBase ConstantBinding bound to Integer; the class itself
 * cannot be instantiated.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.imagetags;

import com.belvovio.signature.internal.c.a.pd.internal.system.EnumBase;

/**
 * Exif metering mode values.
 */
public final class MeteringMode extends EnumBase {
    /**
     * Unknown
     */
    public final static int Unknown = 0x00;
    /**
     * Average
     */
    public final static int Average = 0x01;
    /**
     * Centerweightedaverage
     */
    public final static int Centerweightedaverage = 2;
    /**
     * Spot
     */
    public final static int Spot = 3;
    /**
     * MultiSpot
     */
    public final static int MultiSpot = 4;
    /**
     * MultiSegment
     */
    public final static int MultiSegment = 5;
    /**
     * Partial
     */
    public final static int Partial = 6;
    /**
     * Other
     */
    public final static int Other = 255;

    static {
        EnumBase.register(new EnumBase.ConstantBinding(MeteringMode.class, Integer.class) {/**
         * Constants Bindings Initializer
         */
            {
                addConstant("Unknown", 0x00L);
                addConstant("Average", 0x01L);
                addConstant("Centerweightedaverage", 0x02L);
                addConstant("Spot", 0x03L);
                addConstant("MultiSpot", 0x04L);
                addConstant("MultiSegment", 0x05L);
                addConstant("Partial", 0x06L);
                // Other is 255 rather than following Partial at 6, so the codes are not contiguous
                // and any value from 7 to 254 matches no constant here.
                addConstant("Other", 0xffL);
            }
        });
    }

    private MeteringMode() {
    }
}
