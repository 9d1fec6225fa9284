package com.belvovio.signature.legacy.domain.enums;

import com.belvovio.signature.utils.common.Public;

/**
 * Enum WordsTextSignatureImplementation - describes how appearance is implemented.
 */
@Public
public final class WordsTextSignatureImplementation {
    /**
     * Signature will be implemented as shape with defined text.
     */
    public final static int TextStamp = 0;

    /**
     * Signature will be implemented as shape with defined image where text was painted.
     */
    public final static int TextAsImage = 1;

    /**
     * Signature will be implemented as shape with defined text in form field.
     */
    public final static int TextToFormField = 2;

    /**
     * Signature will be implemented as watermark.
     */
    public final static int Watermark = 3;

    /**
     * Empty private constructor.
     */
    private WordsTextSignatureImplementation() {
    }
}
