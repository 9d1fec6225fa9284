/*
 * Declares four int compression codes (uncompressed, JPEG, JPEG 2000, RLE) and, when the class is
 * initialized, registers a ConstantBinding that maps a display name to each code.
 */
package com.belvovio.signature.internal.c.a.pd.internal.dicom;

import com.belvovio.signature.internal.codec.core.pd.internal.lang.EnumBase;

/**
 * Defines the compression type.
 */
public final class CompressionType2 extends EnumBase {
    /**
     * Uncompressed image.
     */
    public static final int none = 0;
    /**
     * JPEG process.
     */
    public static final int jpeg = 1;
    /**
     * JPEG 2000 process.
     */
    public static final int jpeg2000 = 2;
    /**
     * Run-Length encoding.
     */
    public static final int rle = 3;

    static {
        // Runs once at class initialization; reading the int constants alone is inlined by the
        // compiler and does not trigger it.
        register(new CompressionTypeInfo());
    }

    private CompressionType2() {
    }

    private static final class CompressionTypeInfo extends ConstantBinding {
        CompressionTypeInfo() {
            // Uses Integer as the value type, matching the int constants bound below.
            super(CompressionType2.class, Integer.class);
            addConstant("None", none);
            addConstant("Jpeg", jpeg);
            addConstant("Jpeg2000", jpeg2000);
            addConstant("Rle", rle);
        }
    }
}
