/*
 * Fax encoding option bits, marked @Flags and registered as a FlagsEnumInfo instead of a value
 * enum, so a stored value may be any OR of the bits.
 */
package com.belvovio.signature.internal.c.a.b.internal.tiff;

import com.belvovio.signature.internal.c.a.b.internal.arrayutil.Decoder;
import com.belvovio.signature.internal.c.a.b.internal.arrayutil.Flags;

/**
 * Fax encoding option flags.
 */
@Flags
public final class FaxEncodingOptions extends Decoder {
    /**
     * 1-dimensional encoding.
     */
    public static final long ENCODING_1D = 0x0;
    /**
     * 2-dimensional encoding.
     */
    public static final long ENCODING_2D = 0x1;
    /**
     * Uncompressed.
     */
    public static final long UNCOMPRESSED = 0x2;
    /**
     * Fill bits.
     */
    public static final long FILL_BITS = 0x4;


    static {
        register(new FlagsEnumInfo(FaxEncodingOptions.class, Long.class) {{
            // ENCODING_1D is 0 and sets no bit, so a value is 1-D whenever bit 0x1 is clear; 0x1 |
            // 0x4 = 0x5 means 2-D encoding with fill bits.
            addValue("Encoding1D", 0x0);
            addValue("Encoding2D", 0x1);
            addValue("Uncompressed", 0x2);
            addValue("FillBits", 0x4);
        }});
    }

    private FaxEncodingOptions() {
    }
}
