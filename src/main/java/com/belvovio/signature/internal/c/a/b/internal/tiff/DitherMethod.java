/*
 * Integer codes 1 to 3 for the dithering method, registered through Decoder.register as a
 * ValueEnumInfo pairing each name with its code; no constant uses 0.
 */
package com.belvovio.signature.internal.c.a.b.internal.tiff;

import com.belvovio.signature.internal.c.a.b.internal.arrayutil.Decoder;

/**
 * Dither constants for TIFF.
 */
public final class DitherMethod extends Decoder {
    public static final int NO_DITHERING = 1;
    public static final int HALF_TONE = 2;
    public static final int ERROR_DIFFUSE = 3;

    static {
        register(new ValueEnumInfo(DitherMethod.class, Integer.class) {{
            addValue("NoDithering", 1);
            addValue("HalfTone", 2);
            addValue("ErrorDiffuse", 3);
        }});
    }

    private DitherMethod() {
    }
}
