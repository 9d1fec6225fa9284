package com.belvovio.signature.internal.c.a.pd.internal.pngformat;

import com.belvovio.signature.internal.c.a.pd.internal.enums.EnumBase;

/**
 * Filter types.
 */
public final class FilterType extends EnumBase {
    /**
     * Use no filtering.
     */
    public static final int NONE = 0;

    /**
     * Use “Sub” filter for all scanlines.
     */
    public static final int SUB = 1;

    /**
     * Use “Up” filter for all scanlines.
     */
    public static final int UP = 2;

    /**
     * Use “Average” filter for all scanlines.
     */
    public static final int AVG = 3;

    /**
     * Use “Paeth” filter for all scanlines.
     */
    public static final int PAETH = 4;

    /**
     * Pick the best filter for every scanline.
     */
    public static final int ADAPTIVE = 5;

    static {
        // Runs once, when the class is initialized, so EnumBase can map between the names below
        // and their int values.
        EnumBase.register(new FilterTypeDefinition());
    }

    /**
     * Prevents a default instance of the {@link FilterType} class from being created.
     */
    private FilterType() {
    }

    private static final class FilterTypeDefinition extends ConstantBinding {
        FilterTypeDefinition() {
            super(FilterType.class, Integer.class);

            // Values run from 0 to 5 with no gaps. ADAPTIVE alone chooses a filter per scanline
            // instead of one filter for all scanlines.
            addConstant("None", NONE);
            addConstant("Sub", SUB);
            addConstant("Up", UP);
            addConstant("Avg", AVG);
            addConstant("Paeth", PAETH);
            addConstant("Adaptive", ADAPTIVE);
        }
    }
}
