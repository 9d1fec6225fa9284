package com.belvovio.signature.internal.c.a.d;

/**
 * Specifies the algorithm used for compress text streams in a PDF file.
 */
public final class PdfTextCompression {
    /**
     * Text streams are not compressed
     */
    public static final int NONE = 0;
    /**
     * Flate compression algorithm.
     */
    public static final int FLATE = 1;

    /**
     * These are the codes for PdfSaveOptions.textCompression, whose default 0 is NONE.
     */
    private PdfTextCompression() {
    }
}
