package com.belvovio.signature.legacy.domain.enums;

import com.belvovio.signature.utils.common.Public;

/**
 * Represents a border effect for text annotation
 *
 */
@Public
public final class PdfTextAnnotationBorderEffect {

    /**
     * No border effect
     */
    public static final int None = 0;

    /**
     * Cloudy border effect
     */
    public static final int Cloudy = 1;

    /**
     * Never instantiated. None is 0, so an int field left unset means no border effect.
     */
    private PdfTextAnnotationBorderEffect() {
    }
}
