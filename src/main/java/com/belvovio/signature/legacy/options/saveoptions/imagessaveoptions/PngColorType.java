/*
 * Integer codes for PNG color types. The values skip 1 and 5, and PngSaveOptions defaults to
 * Truecolor (2).
 */
package com.belvovio.signature.legacy.options.saveoptions.imagessaveoptions;

import com.belvovio.signature.utils.common.Public;

@Public
public final class PngColorType {
    private PngColorType() {
    }

    public static final int Grayscale = 0;

    public static final int Truecolor = 2;

    public static final int IndexedColor = 3;

    public static final int GrayscaleWithAlpha = 4;

    public static final int TruecolorWithAlpha = 6;
}
