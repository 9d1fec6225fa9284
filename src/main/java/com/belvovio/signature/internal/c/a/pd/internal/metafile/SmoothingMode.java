package com.belvovio.signature.internal.c.a.pd.internal.metafile;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

/**
 * Rendering quality values, registered as an enum
 */
final class SmoothingMode extends EnumBase {

    /**
     *System default rendering
     */
    public static final int SYSTEM_DEFAULT = 0;

    /**
     *Single bit per pixel with grid fitting
     */
    public static final int SINGLE_BIT_PER_PIXEL_GRID_FIT = 1;

    /**
     *Single bit per pixel
     */
    public static final int SINGLE_BIT_PER_PIXEL = 2;

    /**
     *Anti-aliasing with grid fitting
     */
    public static final int ANTI_ALIAS_GRID_FIT = 3;

    /**
     *Anti-aliasing
     */
    public static final int ANTI_ALIAS = 4;

    /**
     *ClearType with grid fitting
     */
    public static final int CLEAR_TYPE_GRID_FIT = 5;

    static {
        // Registers each name with its value, so EnumBase can map between the integer constants
        // and their names.
        register(new EnumDefinition(SmoothingMode.class, Integer.class) {
            {
                addConstant("SystemDefault", (long) SYSTEM_DEFAULT);
                addConstant("SingleBitPerPixelGridFit", (long) SINGLE_BIT_PER_PIXEL_GRID_FIT);
                addConstant("SingleBitPerPixel", (long) SINGLE_BIT_PER_PIXEL);
                addConstant("AntiAliasGridFit", (long) ANTI_ALIAS_GRID_FIT);
                addConstant("AntiAlias", (long) ANTI_ALIAS);
                addConstant("ClearTypeGridFit", (long) CLEAR_TYPE_GRID_FIT);
            }
        });
    }

    /**
     * Never instantiated. Only the constants are used.
     */
    private SmoothingMode() {
    }

}
