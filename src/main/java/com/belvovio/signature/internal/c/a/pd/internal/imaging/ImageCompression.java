package com.belvovio.signature.internal.c.a.pd.internal.imaging;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

/**
 * Specifies compression schemes.
 *
 *
 */
public final class ImageCompression extends EnumBase
{
    static
    {
        // Each registered number must equal its public constant below. LZW (2) is the value
        // ImageExportOptions uses by default.
        register(new EnumDefinition(ImageCompression.class, Integer.class)
            {
                {
                    addValue("LZW", 2L);
                    addValue("CCITT4", 4L);
                    addValue("CCITT3", 3L);
                    addValue("RLE", 5L);
                    addValue("None", 6L);
                }
            });
    }

    /**
     * Holds constants only and is never instantiated.
     */
    private ImageCompression()
    {

    }


    /**
     * Specifies the LZW compression scheme.
     *
     */
    public static final int LZW = 2;


    /**
     * Specifies the CCITT4 compression scheme.
     *
     */
    public static final int CCITT4 = 4;


    /**
     * Specifies the CCITT3 compression scheme.
     *
     */
    public static final int CCITT3 = 3;


    /**
     * Specifies a run length compression scheme.
     *
     */
    public static final int RLE = 5;


    /**
     * Specifies no compression.
     *
     */
    public static final int NONE = 6;
}
