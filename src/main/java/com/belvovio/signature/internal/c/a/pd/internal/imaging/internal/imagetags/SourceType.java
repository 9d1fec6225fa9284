/*
 * Declares four image source codes, 0 to 3, and registers their names and values with EnumBase
 * when the class initializes.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.imagetags;

import com.belvovio.signature.internal.c.a.pd.internal.system.EnumBase;

/**
 * Exif image source type values.
 */
public final class SourceType extends EnumBase {
    /**
     * Others
     */
    public final static byte Others = 0x00;
    /**
     * film scanner
     */
    public final static byte FilmScanner = 0x01;
    /**
     * reflex print scanner
     */
    public final static byte ReflexionPrintScanner = 0x02;
    /**
     * digital still camera
     */
    public final static byte DigitalStillCamera = 0x03;

    static {
        // Unlike the other tag classes here, which use int, these constants are bytes, so the
        // binding is built with Byte.class; the values are still passed to addConstant as longs.
        EnumBase.register(new EnumBase.ConstantBinding(SourceType.class, Byte.class) {/**
         * Constants Initializer
         */
            {
                addConstant("Others", 0x00L);
                addConstant("FilmScanner", 0x01L);
                addConstant("ReflexionPrintScanner", 0x02L);
                addConstant("DigitalStillCamera", 0x03L);
            }
        });
    }

    private SourceType() {
    }
}
