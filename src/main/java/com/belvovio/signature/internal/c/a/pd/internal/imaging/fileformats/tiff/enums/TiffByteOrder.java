/*
 * Byte-order markers held as int constants, with a value table that is registered with the enum
 * base class when the class initializes.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.tiff.enums;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Enum;

public final class TiffByteOrder extends Enum {
    /**
     * Both bytes of each value are equal, so the number reads the same in either byte order.
     */
    public static final int BigEndian = 0x4D4D;

    public static final int LittleEndian = 0x4949;

    private TiffByteOrder() {
    }

    static {
        Enum.register(new TiffByteOrderValues());
    }

    private static final class TiffByteOrderValues extends SimpleEnum {
        TiffByteOrderValues() {
            super(TiffByteOrder.class, Integer.class);

            addValue("BigEndian", 0x4D4D); // Big-endian (IBM,ars)
            addValue("LittleEndian", 0x4949); // Little-endian (Intel,itanium)
        }
    }
}
