package com.belvovio.signature.internal.c.a.b.internal.tiff;

import com.belvovio.signature.internal.c.a.b.internal.arrayutil.Decoder;

/**
 * Fill order constants for TIFF image data.
 * <p>
 * Specifies the fill order of a byte.
 */
public final class FillOrder extends Decoder {
    /**
     * The leftmost pixel in the byte is stored in the highest-order bit.
     */
    public static final int MSB2LSB = 1;

    /**
     * The leftmost pixel in the byte is stored in the lowest-order bit.
     */
    public static final int LSB2MSB = 2;

    static {
        // Only 1 and 2 are registered. Each name pairs with the constant of the same value above.
        register(new ValueEnumInfo(FillOrder.class, Integer.class) {{
            addValue("Msb2Lsb", 1);
            addValue("Lsb2Msb", 2);
        }});
    }

    private FillOrder() {
    }
}
