package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.tiff.enums;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Enum;

/**
 * The bit order differs between the two values. A first pixel set with the other seven clear packs
 * as 0x80 with Msb2Lsb and as 0x01 with Lsb2Msb.
 */
public final class TiffFillOrders extends Enum {
    public static final int Msb2Lsb = 1;

    public static final int Lsb2Msb = 2;

    static {
        Enum.register(new TiffFillOrdersValues());
    }

    private TiffFillOrders() {
    }

    private static final class TiffFillOrdersValues extends SimpleEnum {
        TiffFillOrdersValues() {
            super(TiffFillOrders.class, Integer.class);

            addValue("Msb2Lsb", 1); // Most significant bit first in each byte
            addValue("Lsb2Msb", 2); // Least significant bit first in each byte
        }
    }
}
