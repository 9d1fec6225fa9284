/*
 * Defines the metering mode codes as int constants and registers them with Integer as the value
 * type.
 */
package com.belvovio.signature.internal.c.a.i.internal.values;

import com.belvovio.signature.internal.c.a.i.system.Enum;

/**
 * Metering Mode.
 */
public final class MeteringMode extends Enum {
    /**
     * Unknown mode.
     */
    public static final int UNKNOWN = 0;

    /**
     * Average mode.
     */
    public static final int AVERAGE = 1;

    /**
     * Center-weighted average mode.
     */
    public static final int CENTER_WEIGHTED_AVERAGE = 2;

    /**
     * Spot mode.
     */
    public static final int SPOT = 3;

    /**
     * Multi-spot mode.
     */
    public static final int MULTI_SPOT = 4;

    /**
     * Multi-segment mode.
     */
    public static final int MULTI_SEGMENT = 5;

    /**
     * Partial mode.
     */
    public static final int PARTIAL = 6;

    /**
     * Other mode.
     */
    public static final int OTHER = 255;

    static {
        // Codes 0 to 6 are contiguous, and Other jumps to 255. The registered names mix spellings,
        // such as Centerweightedaverage beside MultiSpot and MultiSegment.
        register(new SimpleEnum(MeteringMode.class, Integer.class) {
            {
                addConstant("Unknown", 0L);
                addConstant("Average", 1L);
                addConstant("Centerweightedaverage", 2L);
                addConstant("Spot", 3L);
                addConstant("MultiSpot", 4L);
                addConstant("MultiSegment", 5L);
                addConstant("Partial", 6L);
                addConstant("Other", 255L);
            }
        });
    }

    /**
     * Private, so callers use the static constants and cannot create instances.
     */
    private MeteringMode() {
    }
}
