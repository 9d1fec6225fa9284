package com.belvovio.signature.internal.c.a.i.internal.enums;

import com.belvovio.signature.internal.c.a.i.system.Enum;

/**
 * The compression type.
 */
public final class CompressionType2 extends Enum {

    /**
     * The uncompressed image.
     */
    public static final int uncompressed = 0;

    /**
     * JPEG compression.
     */
    public static final int jpeg = 1;

    /**
     * JPEG-2000 compression.
     */
    public static final int jpeg2000 = 2;

    /**
     * The RLE compression scheme.
     */
    public static final int rle = 3;

    /**
     * The RFC compression scheme.
     */
    public static final int rfc = 4;

    /**
     * The JPIP compression scheme.
     */
    public static final int jpip = 5;

    /**
     * The MPEG 2 compression scheme.
     */
    public static final int mpeg2 = 6;

    /**
     * The MPEG 4 compression scheme.
     */
    public static final int mpeg4 = 7;

    /**
     * The compression scheme is not applied
     */
    public static final int none = 8;

    /**
     * Only the static int values are used, so this class is never instantiated.
     */
    private CompressionType2() {
    }

    /**
     * Maps each value to the display name that the Enum toString lookups return. Add a new
     * constant here too, or its name cannot be resolved.
     */
    private static final class CompressionTypeValues extends SimpleEnum {

        CompressionTypeValues() {
            super(CompressionType2.class, Integer.class);
            // Values run 0 to 8 with no gaps. The writer factory switches on them directly, so
            // renumbering changes which writer is chosen.
            addConstant("Uncompressed", CompressionType2.uncompressed);
            addConstant("Jpeg", CompressionType2.jpeg);
            addConstant("Jpeg2000", CompressionType2.jpeg2000);
            addConstant("Rle", CompressionType2.rle);
            addConstant("Rfc", CompressionType2.rfc);
            addConstant("Jpip", CompressionType2.jpip);
            addConstant("Mpeg2", CompressionType2.mpeg2);
            addConstant("Mpeg4", CompressionType2.mpeg4);
            addConstant("None", CompressionType2.none);
        }
    }

    static {
        // Registration runs when the class loads, so names resolve on first use of any constant.
        register(new CompressionTypeValues());

    }
}
