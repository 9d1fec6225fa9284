/*
 * Defines CCITT option values as integer constants and registers them by name with EnumBase when
 * the class initialises. ENCODING_2D, UNCOMPRESSED and FILL_BITS are distinct single bits, so a
 * value built with bitwise OR still shows each of them; UNKNOWN is -1, which has every bit set.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObfuscatedAttribute;

@ObfuscatedAttribute
public final class CcittOptions extends EnumBase
{
    public static final int UNKNOWN = -1;
    public static final int ENCODING_2D = 1;
    public static final int UNCOMPRESSED = 2;
    public static final int FILL_BITS = 4;

    private CcittOptions()
    {
    }

    static
    {
        EnumBase.register(new EnumBase.EnumRegistration(CcittOptions.class, Integer.class)
        {
            {
                add("Unknown", CcittOptions.UNKNOWN);
                add("Encoding2D", CcittOptions.ENCODING_2D);
                add("Uncompressed", CcittOptions.UNCOMPRESSED);
                add("Fillbits", CcittOptions.FILL_BITS);
            }
        });
    }
}
