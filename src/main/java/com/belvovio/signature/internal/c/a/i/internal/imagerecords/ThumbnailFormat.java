/*
 * Gives the thumbnail encoding kinds as int constants, raw RGB as 0 and JPEG as 1, and registers
 * them by name with the shared enum registry when the class loads.
 */
package com.belvovio.signature.internal.c.a.i.internal.imagerecords;

/**
 * <p>Describes the format of the thumbnail resource block.</p>
 */
public final class ThumbnailFormat extends com.belvovio.signature.internal.c.a.i.system.Enum {
    /**
     * <p>RGB color scheme.</p>
     */
    public final static int RAW_RGB = 0;
    /**
     * <p>JPEG color scheme.</p>
     */
    public final static int JPEG_RGB = 1;

    private ThumbnailFormat() {
    }static {

        
        // Runs once when the class is loaded, so the names are in the registry before any lookup
        // goes through it.
        com.belvovio.signature.internal.c.a.i.system.Enum.register(new FormatRegistrar());
    }

    /**
     * Maps the names KRawRgb and KJpegRgb to the constant values, with Integer as the value type.
     */
    private final static class FormatRegistrar extends SimpleEnum {
        FormatRegistrar() {
            super(ThumbnailFormat.class, Integer.class);
            addConstant("KRawRgb", RAW_RGB);
            addConstant("KJpegRgb", JPEG_RGB);
        }
    }

}
