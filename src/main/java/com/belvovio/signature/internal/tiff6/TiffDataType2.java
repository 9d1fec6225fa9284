/*
 * Declares the TIFF field type codes 1 to 5 as plain int constants in a class that cannot be
 * instantiated, and registers their names for enum-style lookup.
 */
package com.belvovio.signature.internal.tiff6;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

/**
 * TIFF field data types.
 */
public final class TiffDataType2 extends EnumBase {
    /**
     * Byte.
     */
    public static final int BYTE = 1;

    /**
     * ASCII string.
     */
    public static final int ASCII = 2;

    /**
     * Short.
     */
    public static final int SHORT = 3;

    /**
     * Long.
     */
    public static final int LONG = 4;

    /**
     * Rational.
     */
    public static final int RATIONAL = 5;

    static
    {
        // Registers each name with its int value under this class; IfdEntry.getDataType accepts
        // only BYTE through RATIONAL, so a new code outside 1 to 5 also needs that range check
        // widened.
        EnumBase.register(new EnumBase.EnumDefinition(TiffDataType2.class, Integer.class)
        {
            { addConstant("BYTE", BYTE); }
            { addConstant("ASCII", ASCII); }
            { addConstant("SHORT", SHORT); }
            { addConstant("LONG", LONG); }
            { addConstant("RATIONAL", RATIONAL); }
        });
    }

    /**
     * Private constructor. Prevents initialization in other places.
     */
    private TiffDataType2() {
        // do nothing
    }
}
