/*
 * Declares eight metering mode codes as int constants and registers a binding that names each one,
 * with Integer as the value type. The codes run 0 to 6 and then jump to 255. Registration happens
 * once, in the static initializer.
 */
package com.belvovio.signature.internal.c.a.pd.internal.exif2;

import com.belvovio.signature.internal.c.a.pd.internal.enums.EnumBase;

/**
 * The metering mode.
 */
public final class MeteringMode extends EnumBase {
    /**
     * Unknown.
     */
    public static final int UNKNOWN = 0;

    /**
     * Average.
     */
    public static final int AVERAGE = 1;

    /**
     * Center-weighted average.
     */
    public static final int CENTER_WEIGHTED_AVERAGE = 2;

    /**
     * Spot.
     */
    public static final int SPOT = 3;

    /**
     * Multi spot.
     */
    public static final int MULTI_SPOT = 4;

    /**
     * Multi segment.
     */
    public static final int MULTI_SEGMENT = 5;

    /**
     * Partial.
     */
    public static final int PARTIAL = 6;

    /**
     * Other.
     */
    public static final int OTHER = 255;

    static {
        // Unqualified register resolves to the method inherited from EnumBase, so this call is the
        // same as EnumBase.register.
        register(new Registry());
    }

    private MeteringMode() {
    }

    /**
     * Adds the codes in ascending order. No name is bound to 7 through 254.
     */
    private static final class Registry extends EnumBase.ConstantBinding {
        Registry() {
            super(MeteringMode.class, Integer.class);

            addConstant("Unknown", (long) UNKNOWN);
            addConstant("Average", (long) AVERAGE);
            // CENTER_WEIGHTED_AVERAGE is stored under the string "Centerweightedaverage" with
            // value 2. The registered string, not the field name, is what the binding keeps.
            addConstant(
                    "Centerweightedaverage",
                    (long) CENTER_WEIGHTED_AVERAGE);
            addConstant("Spot", (long) SPOT);
            addConstant("MultiSpot", (long) MULTI_SPOT);
            addConstant("MultiSegment", (long) MULTI_SEGMENT);
            addConstant("Partial", (long) PARTIAL);
            // OTHER carries 255, which is widened to long unchanged.
            addConstant("Other", (long) OTHER);
        }
    }
}
