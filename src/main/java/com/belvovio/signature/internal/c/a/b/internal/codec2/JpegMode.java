/*
 * Integer constants naming three JPEG stream types. The static block registers each value with its
 * name through EnumBase, and the private constructor keeps the class from being instantiated.
 */
package com.belvovio.signature.internal.c.a.b.internal.codec2;

import com.belvovio.signature.internal.arrayutil.EnumBase;

/**
 * Values of the JpegMode enumeration define jpeg file types
 * */
public final class JpegMode extends EnumBase {
    public static final int INTERCHANGE = 0;

    public static final int ABBREVIATED_IMAGE = 1;

    /**
     * Defines file with tables specifications
     * */
    public static final int ABBREVIATED_TABLES = 2;

    static {
        register(new ValueEnumInfo(JpegMode.class, Integer.class) {
            {
                addValue("Interchange", INTERCHANGE);
                addValue("AbbreviatedImage", ABBREVIATED_IMAGE);
                addValue("AbbreviatedTables", ABBREVIATED_TABLES);
            }
        });
    }

    private JpegMode() {
    }
}
