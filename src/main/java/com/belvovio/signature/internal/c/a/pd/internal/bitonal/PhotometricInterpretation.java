/*
 * Defines the photometric interpretation codes as int constants and registers each with EnumBase
 * under a name. The codes run from 0 to 6, skip 7, continue with 8, and use 32767 for the
 * unspecified case, so value 7 has neither a constant nor a registered name.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bitonal;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

public final class PhotometricInterpretation extends EnumBase {
    public static final int WHITE_IS_ZERO = 0;
    public static final int BLACK_IS_ZERO = 1;
    public static final int RGB = 2;
    public static final int RGB_PALETTE = 3;
    public static final int TRANSPARENCY_MASK = 4;
    public static final int CMYK = 5;
    public static final int YCBCR = 6;
    public static final int CIELAB = 8;
    public static final int UNSPECIFIED = 32767;

    private PhotometricInterpretation() {
    }

    static {
        register(new EnumDefinition(PhotometricInterpretation.class, Integer.class) {{
            addValue("WhiteIsZero", 0L);
            addValue("BlackIsZero", 1L);
            addValue("Rgb", 2L);
            addValue("RgbPalette", 3L);
            addValue("TransparencyMask", 4L);
            addValue("Cmyk", 5L);
            addValue("Ycbcr", 6L);
            addValue("Cielab", 8L);
            addValue("Unspecified", 32767L);
        }});
    }
}
