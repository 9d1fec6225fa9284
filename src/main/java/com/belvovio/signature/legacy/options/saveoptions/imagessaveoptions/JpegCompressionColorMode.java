/*
 * Integer codes for JPEG color modes, held as constants in a class that cannot be instantiated;
 * JpegSaveOptions defaults to YCbCr (1).
 */
package com.belvovio.signature.legacy.options.saveoptions.imagessaveoptions;

import com.belvovio.signature.utils.common.Public;

@Public
public final class JpegCompressionColorMode {
    private JpegCompressionColorMode() {
    }

    public static final int Grayscale = 0;

    public static final int YCbCr = 1;

    public static final int Cmyk = 2;

    public static final int Ycck = 3;

    public static final int Rgb = 4;
}
