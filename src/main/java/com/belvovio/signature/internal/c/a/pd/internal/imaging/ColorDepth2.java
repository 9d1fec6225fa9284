package com.belvovio.signature.internal.c.a.pd.internal.imaging;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

/**
 * Specifies the pixel format for the processed image.
 *
 *
 */
public final class ColorDepth2 extends EnumBase
{
    static
    {
        // The registered numbers must equal the public constants below, because getBitDepth
        // switches on those constants and a mismatch would break the mapping.
        register(new EnumDefinition(ColorDepth2.class, Integer.class)
            {
                {
                    addValue("Default", 0L);
                    addValue("Format24bpp", 1L);
                    addValue("Format8bpp", 198659L);
                    addValue("Format4bpp", 197634L);
                    addValue("Format1bpp", 196865L);
                }
            });
    }

    /**
     * Holds constants only and is never instantiated.
     */
    private ColorDepth2()
    {

    }


    /**
     * Represents a default color depth value.
     *
     */
    public static final int DEFAULT = 0;


    /**
     * Represents 24 bit per pixel color depth value.
     *
     */
    public static final int FORMAT_24BPP = 1;


    /**
     * Represents 8 bit per pixel color depth value.
     *
     */
    public static final int FORMAT_8BPP = 198659;


    /**
     * Represents 4 bit per pixel color depth value.
     *
     */
    public static final int FORMAT_4BPP = 197634;


    /**
     * Represents 1 bit per pixel color depth value.
     *
     */
    public static final int FORMAT_1BPP = 196865;
}
