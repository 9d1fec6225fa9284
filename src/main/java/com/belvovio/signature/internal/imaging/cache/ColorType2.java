package com.belvovio.signature.internal.imaging.cache;

import com.belvovio.signature.internal.bundled.engine.imaging.system.Enum;

/// Describes the color representation type.
public final class ColorType2 extends Enum
{
    /// Single channel values.
    public static final int grayscale = 0;

    /// Blue, green and red channels.
    public static final int bgr = 1;

    /// Red, green and blue channels.
    public static final int rgb = 2;

    /// YCbCr channels.
    public static final int ycbcr = 3;

    /// Cyan, magenta, yellow and black channels.
    public static final int cmyk = 4;

    /// YCCK channels.
    public static final int ycck = 5;

    /**
     * The registered names carry the same numbers as the int constants above, and the two must be
     * kept in step.
     */
    static
    {
        register(new SimpleEnum(ColorType2.class, Integer.class)
        {
            {
                addConstant("Grayscale", 0L);
                addConstant("BGR", 1L);
                addConstant("RGB", 2L);
                addConstant("YCbCr", 3L);
                addConstant("CMYK", 4L);
                addConstant("YCCK", 5L);
            }
        });
    }

    /**
     * Never instantiated; the values are used as plain ints.
     */
    private ColorType2()
    {
        super();
    }
}
