package com.belvovio.signature.legacy.domain.enums;

import com.belvovio.signature.utils.common.Public;

/**
 * Represents a border style for text annotation
 *
 */
@Public
public final class PdfTextAnnotationBorderStyle {

    /**
     * A solid rectangle surrounding the annotation.
     */
    public static final int Solid = 0;

    /**
     * A dashed rectangle surrounding the annotation.
     */
    public static final int Dashed = 1;

    /**
     * A simulated embossed rectangle that appears to be raised above the surface of the page.
     */
    public static final int Beveled = 2;

    /**
     * A simulated engraved rectangle that appears to be recessed below the surface of the page.
     */
    public static final int Inset = 3;

    /**
     * A single line along the bottom of the annotation rectangle.
     */
    public static final int Underline = 4;

    /**
     * Never instantiated. Solid is 0, so an int field left unset reads as Solid, not as no border.
     * Values run 0 to 4 with no gaps.
     */
    private PdfTextAnnotationBorderStyle() {
    }
}
