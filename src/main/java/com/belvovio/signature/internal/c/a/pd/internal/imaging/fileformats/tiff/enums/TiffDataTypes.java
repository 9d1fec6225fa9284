package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.tiff.enums;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Enum;

public final class TiffDataTypes extends Enum {
    /**
     * Sizes per value: Byte, Ascii, Sbyte and Undefined are 1 byte. Short and Sshort are 2. Long,
     * Slong, Float and Ifd are 4. Rational, Srational and Double are 8.
     */
    public static final int Byte = 1;

    public static final int Ascii = 2;

    public static final int Short = 3;

    public static final int Long = 4;

    /**
     * A Rational is two unsigned 32-bit values, numerator then denominator, as held by
     * TiffRational. Srational is the signed form held by TiffSRational.
     */
    public static final int Rational = 5;

    public static final int Sbyte = 6;

    public static final int Undefined = 7;

    public static final int Sshort = 8;

    public static final int Slong = 9;

    public static final int Srational = 10;

    public static final int Float = 11;

    public static final int Double = 12;

    public static final int Ifd = 13;

    private TiffDataTypes() {
    }

    static {
        Enum.register(new TiffDataTypesValues());
    }

    private static final class TiffDataTypesValues extends SimpleEnum {
        TiffDataTypesValues() {
            super(TiffDataTypes.class, Integer.class);

            addValue("Byte", 1); // 8-bit unsigned integer

            addValue("Ascii", 2); // 8-bit bytes w/ last byte null

            addValue("Short", 3); // 16-bit unsigned integer

            addValue("Long", 4); // 32-bit unsigned integer

            addValue("Rational", 5); // 64-bit unsigned fraction

            addValue("Sbyte", 6); // !8-bit signed integer

            addValue("Undefined", 7); // !8-bit untyped data

            addValue("Sshort", 8); // !16-bit signed integer

            addValue("Slong", 9); // !32-bit signed integer

            addValue("Srational", 10); // !64-bit signed fraction

            addValue("Float", 11); // !32-bit IEEE floating point

            addValue("Double", 12); // !64-bit IEEE floating point

            addValue("Ifd", 13); // %32-bit unsigned integer (offset)
        }
    }
}
