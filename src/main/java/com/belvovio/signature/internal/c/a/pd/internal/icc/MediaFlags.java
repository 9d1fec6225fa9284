/*
 * Declares four media flags as distinct powers of two (1, 2, 4, 8), so they can be combined with
 * OR and tested with a mask. The static block registers each flag by name with EnumBase when the
 * class is initialized.
 */
package com.belvovio.signature.internal.c.a.pd.internal.icc;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObfuscatedAttribute;

@ObfuscatedAttribute
final class MediaFlags extends EnumBase {
    /**
     * transparency
     */
    public static final long TRANSPARENCY = 1;
    /**
     * matte
     */
    public static final long MATTE = 1 << 1;
    /**
     * media_negative
     */
    public static final long MEDIA_NEGATIVE = 1 << 2;
    /**
     * media_black_and_white
     */
    public static final long MEDIA_BLACK_AND_WHITE = 1 << 3;

    static {
        register(new EnumRegistration(MediaFlags.class, Long.class) {{
            addConstant("Transparency", TRANSPARENCY);
            addConstant("Matte", MATTE);
            addConstant("MediaNegative", MEDIA_NEGATIVE);
            addConstant("MediaBlackAndWhite", MEDIA_BLACK_AND_WHITE);
        }});
    }

    private MediaFlags() {
    }
}
