package com.belvovio.signature.internal.c.a.b.internal.tiff;

import com.belvovio.signature.internal.c.a.b.internal.arrayutil.Decoder;

/**
 * The subfile data descriptor.
 */
public final class NewSubfileType extends Decoder {
    /**
     * Full-resolution image data.
     */
    public static final long FILE_TYPE_DEFAULT = 0;

    /**
     * Reduced-resolution version of another image.
     */
    public static final long FILE_TYPE_REDUCED_IMAGE = 1;

    /**
     * Single page of a multi-page image.
     */
    public static final long FILE_TYPE_PAGE = 2;

    /**
     * Transparency mask.
     */
    public static final long FILE_TYPE_MASK = 4;

    /**
     * 5 equals FILE_TYPE_REDUCED_IMAGE | FILE_TYPE_MASK (1 | 4), but it is registered below as a
     * plain value, not as a flag combination.
     */
    public static final long FILE_TYPE_LAST = 5;


    static {
        // The value type is Long, matching the long constants above; addValue receives int
        // literals.
        register(new ValueEnumInfo(NewSubfileType.class, Long.class) {{
            addValue("FileTypeDefault", 0);
            addValue("FileTypeReducedImage", 1);
            addValue("FileTypePage", 2);
            addValue("FileTypeMask", 4);
            addValue("FileTypeLast", 5);
        }});
    }

    private NewSubfileType() {
    }
}
