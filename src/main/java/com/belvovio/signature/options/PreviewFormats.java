package com.belvovio.signature.options;

import com.belvovio.signature.utils.common.Public;

/**
 * Signature preview extension formats enum
 *
 */
@Public
public class PreviewFormats
{
    /**
     * PNG image
     */
    public final static int PNG = 0;
    /**
     * JPEG image
     */
    public final static int JPEG = 1;
    /**
     * BMP image
     */
    public final static int BMP = 2;

    /**
     * Unreferenced constructor
     */
    private PreviewFormats()
    {
    }

    /**
     * Gets a format extension based on format's index
     *
     * @param format Format's index
     * @return Format's string extension
     */
    public static String toExtension(int format)
    {
        // Reflection picks the public constant at this index and lowercases its name, so 0 gives
        // "png". A negative or too large index throws ArrayIndexOutOfBoundsException.
        return PreviewFormats.class.getFields()[format].getName().toLowerCase();
    }
}
