package com.belvovio.signature.legacy.domain.enums;

import com.belvovio.signature.utils.common.Public;

/**
 * Represents possible implementation of text-based digital signature
 *
 */

@Public
public final class PdfTextSignatureImplementation {
    /**
     * Represent 'stamp' implementation of text-based signature
     */
    public static final int Stamp = 0;

    /**
     * Represent 'image' implementation of text-based signature
     */
    public static final int Image = 1;
    /**
     * Represent 'annotation' implementation of text-based signature
     */
    public static final int Annotation = 2;
    /**
     * Represent 'sticker' implementation of text-based signature
     */
    public static final int Sticker = 3;
    /**
     * Represent 'Text To Form Field' implementation of text-based signature
     */
    public static final int TextToFormField = 4;
    /**
     * Represent 'Watermark' implementation of text-based signature
     */
    public static final int Watermark = 5;

    /**
     * Hidden constructor to prevent instantiating of this class.
     */
    private PdfTextSignatureImplementation() {
    }
}
