package com.belvovio.signature.internal.c.a.i.internal.tiff2;

import com.belvovio.signature.internal.c.a.i.system.Enum;

/**
 * Enumerates available Tiff data types
 */
public final class TiffDataType2 extends Enum {

    /**
     * 8-bit unsigned integer
     */
    public static final int BYTE = 1;
    /**
     * 8-bit byte that contains a 7-bit Ascii code; the last byte must be NULL (binary zero)
     */
    public static final int ASCII = 2;
    /**
     * 16-bit (2-byte) unsigned integer.
     */
    public static final int SHORT = 3;
    /**
     * 32-bit (4-byte) unsigned integer
     */
    public static final int LONG = 4;
    /**
     * Fraction stored as two unsigned 32-bit integers. The first integer is the numerator and the second integer is the denominator.
     */
    public static final int RATIONAL = 5;
    /**
     * An 8-bit signed (two's-complement) integer.
     */
    public static final int SBYTE = 6;
    /**
     * An 8-bit byte that may contain anything, depending on the definition of the field.
     */
    public static final int UNDEFINED = 7;
    /**
     * A 16-bit (2-byte) signed (two's-complement) integer.
     */
    public static final int SSHORT = 8;
    /**
     * A 32-bit (4-byte) signed (two's-complement) integer.
     */
    public static final int SLONG = 9;
    /**
     * Two SLONGs: the first represents the numerator of a fraction, the second the denominator.
     */
    public static final int SRATIONAL = 10;
    /**
     * Single precision (4-byte) IEEE format.
     */
    public static final int FLOAT = 11;
    /**
     * Double precision (8-byte) IEEE format.
     */
    public static final int DOUBLE = 12;

    static {
        // The numbers equal the field type codes of the TIFF standard that an image file directory
        // entry stores, so renumbering them would misread files. Registration runs once, when this
        // class is first initialized, and pairs each value with the name given to addConstant.
        Enum.register(new SimpleEnum(TiffDataType2.class, Integer.class) {
            {
                addConstant("Byte", BYTE);
                addConstant("Ascii", ASCII);
                addConstant("Short", SHORT);
                addConstant("Long", LONG);
                addConstant("Rational", RATIONAL);
                addConstant("Sbyte", SBYTE);
                addConstant("Undefined", UNDEFINED);
                addConstant("Sshort", SSHORT);
                addConstant("Slong", SLONG);
                // RATIONAL and SRATIONAL take 8 bytes per value, as two 4-byte integers; DOUBLE
                // also takes 8 and FLOAT takes 4.
                addConstant("Srational", SRATIONAL);
                addConstant("Float", FLOAT);
                addConstant("Double", DOUBLE);
            }
        });
    }

    /**
     * This class cannot be instantiated.
     **/
    private TiffDataType2() {
    }
}
