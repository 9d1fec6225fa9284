/*
 * Integer codes for sample rounding; JpegSaveOptions defaults to Extrapolate (0). The private
 * constructor blocks instances.
 */
package com.belvovio.signature.legacy.options.saveoptions.imagessaveoptions;

import com.belvovio.signature.utils.common.Public;

@Public
public final class JpegRoundingMode extends com.belvovio.signature.internal.c.a.ms.System.Enum {
    private JpegRoundingMode() {
    }

    public static final int Extrapolate = 0;

    public static final int Truncate = 1;
}
