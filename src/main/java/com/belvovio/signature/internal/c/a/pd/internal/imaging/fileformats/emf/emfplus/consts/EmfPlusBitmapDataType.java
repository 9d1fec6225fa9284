package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emfplus.consts;

/**
 * Indicates the format of a bitmap.
 */
public final class EmfPlusBitmapDataType extends com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Enum {
    /**
     * The bitmap is formatted as an array of pixel values. The bitmap can be raw RGB, indexed, or premultiplied ARGB.
     */
    public static final int BitmapDataTypePixel = 0x0;
    /**
     * The bitmap is compressed.
     */
    public static final int BitmapDataTypeCompressed = 0x1;

    /**
     * Only constants live here; callers pass the plain int, so the class is never instantiated.
     */
    private EmfPlusBitmapDataType() {
    }

    /** 
     * Enum registration
     */
    static {
        register(new SimpleValueRegistrar());
    }

    private static final class SimpleValueRegistrar extends SimpleEnum {
        SimpleValueRegistrar() {
            // Integer.class must match the int field type; each value is widened to Long for
            // registration, so 0x1 becomes 1L.
            super(EmfPlusBitmapDataType.class, Integer.class);
            addConstant("BitmapDataTypePixel", Long.valueOf(BitmapDataTypePixel));
            addConstant("BitmapDataTypeCompressed", Long.valueOf(BitmapDataTypeCompressed));
        }
    }
}
