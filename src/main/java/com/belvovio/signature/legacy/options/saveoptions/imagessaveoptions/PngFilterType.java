/*
 * Integer codes for PNG row filters, numbered 0 for None through 5 for Adaptive; PngSaveOptions
 * defaults to None.
 */
package com.belvovio.signature.legacy.options.saveoptions.imagessaveoptions;

import com.belvovio.signature.utils.common.Public;

@Public
public final class PngFilterType {
    private PngFilterType() {
    }

    public static final int None = 0;

    public static final int Sub = 1;

    public static final int Up = 2;

    public static final int Avg = 3;

    public static final int Paeth = 4;

    public static final int Adaptive = 5;
}
