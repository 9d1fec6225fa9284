package com.belvovio.signature.domain.enums;

import com.belvovio.signature.utils.common.Public;

/**
 * Represents the way a text signature is put into a document. Not every document type supports
 * every way: TextSignOptions lists, per document type, the ones it refuses.
 */
@Public
public final class TextSignatureImplementation {
    /**
     * Text drawn as a stamp or text box shape. This is the default.
     */
    public static final int Stamp = 1;

    /**
     * Text rendered into an image that is put into the document; the signature carries no text.
     */
    public static final int Image = 2;

    /**
     * Text put into a text annotation.
     */
    public static final int Annotation = 3;

    /**
     * Text put into a sticker (a popup note annotation).
     */
    public static final int Sticker = 4;

    /**
     * Text put into a text form field.
     */
    public static final int FormField = 5;

    /**
     * Text put as a watermark; with the native flag it is the document format's own watermark.
     */
    public static final int Watermark = 6;

    /**
     * Only holds int codes, so it is never instantiated. There is no code 0.
     */
    private TextSignatureImplementation() {
    }
}
