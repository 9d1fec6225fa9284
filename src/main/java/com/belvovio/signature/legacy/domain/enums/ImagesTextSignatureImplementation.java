package com.belvovio.signature.legacy.domain.enums;

import com.belvovio.signature.utils.common.Public;

/**
 * Represents possible implementation of text-based digital signature
 *
 */

@Public
public final class ImagesTextSignatureImplementation {
    /**
     * Represent text wrapped by graphical object as image
     */
    public static final int TextAsImage = 0;

    /**
     * Represent text as watermark
     */
    public static final int Watermark = 1;

    /**
     * Hidden constructor to prevent instantiating of this class.
     */
    private ImagesTextSignatureImplementation() {
    }
}
