package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.ms.System.Enum;

/**
 * Constants-only type. The private constructor prevents instances, so values travel as plain ints.
 */
public final class FillBlendMode extends com.belvovio.signature.internal.slides.ms.System.Enum
{

    /**
     * Applies the Darken formula to each set of color channels from the source and overlay pixels and returns the darker color as the result color.
     */
    public static final int Darken = 0;

    /**
     * Applies the Lighten formula to each set of color channels from the source and overlay pixels and returns the lighter color as the result color.
     */
    public static final int Lighten = 1;

    /**
     * Multiplies the values of corresponding color channels of two source pixels to produce a third color.
     */
    public static final int Multiply = 2;

    /**
     * Multiplies or screens the colors of the two source pixels.
     */
    public static final int Overlay = 3;

    /**
     * Inverts both source pixels and multiplies the results to produce a third color.
     */
    public static final int Screen = 4;

    static
    {
        // Registered names and values must match the constants above. FillOverlay switches on
        // these values and throws for any other.
        Enum.register(new PlainEnumInfo(FillBlendMode.class, Integer.class)
        {
            {
                addConstant("Darken", 0L);
                addConstant("Lighten", 1L);
                addConstant("Multiply", 2L);
                addConstant("Overlay", 3L);
                addConstant("Screen", 4L);
            }
        });
    }

    private FillBlendMode()
    {
        super();
    }
}
