/*
 * Integer codes for JPEG compression modes, held as constants in a class that cannot be
 * instantiated; JpegSaveOptions starts with Baseline (0).
 */
package com.belvovio.signature.legacy.options.saveoptions.imagessaveoptions;

import com.belvovio.signature.utils.common.Public;

@Public
public final class JpegCompressionMode {
    private JpegCompressionMode() {
    }

    public static final int Baseline = 0;

    public static final int Progressive = 1;

    public static final int Lossless = 2;

    public static final int JpegLs = 3;
}
