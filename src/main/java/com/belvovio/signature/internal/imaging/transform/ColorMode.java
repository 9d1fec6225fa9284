package com.belvovio.signature.internal.imaging.transform;

import com.belvovio.signature.internal.core.api.imaging.system.Enum;

/**
 * Represents the color mode of an image.
 *
 */
public final class ColorMode extends Enum {
    /**
     * Color mode is not specified.
     */
    public static final int NONE = 0;
    /**
     * Grayscale color mode.
     */
    public static final int GRAYSCALE = 1;
    /**
     * Black and white color mode.
     */
    public static final int BLACK_AND_WHITE = 2;

    static {
        // Registers the names below so they can be matched to the int constants.
        Enum.register(new ColorModeRegistry());
    }

    private ColorMode() {
    }

    private static final class ColorModeRegistry extends SimpleEnum {
        ColorModeRegistry() {
            // Each name and value here must stay in step with the constant of the same meaning
            // above.
            super(ColorMode.class, Integer.class);
            addConstant("None", 0L);
            addConstant("Grayscale", 1L);
            addConstant("BlackAndWhite", 2L);
        }
    }
}
