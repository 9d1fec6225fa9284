package com.belvovio.signature.legacy.domain.enums;

import com.belvovio.signature.utils.common.Public;

/**
 * Enum SlidesTextSignatureImplementation - describes how appearance is implemented.
 */
@Public
public final class SlidesTextSignatureImplementation {
    /**
     * Signature will be implemented as shape with defined text.
     */
    public final static int TextStamp = 0;

    /**
     * Signature will be implemented as shape with defined image where text was painted.
     */
    public final static int TextAsImage = 1;

    /**
     * Signature will be implemented as watermark.
     */
    public final static int Watermark = 2;

    /**
     * Empty private constructor.
     */
    private SlidesTextSignatureImplementation() {
    }
}
