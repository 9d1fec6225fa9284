/*
 * Integer constants for the two raster backends, registered with names so the enum support can map
 * "Pdf" and "Gdi" to 0 and 1.
 */
package com.belvovio.signature.internal.rendering4;

public final class RasterBackend extends com.belvovio.signature.internal.vendor.media.imaging.system.Enum {
    public static final int PDF = 0;
    public static final int GDI = 1;

    private RasterBackend() {
    }

    static {
        register(new RasterBackend.SimpleEnum(RasterBackend.class, Integer.class) {
            {
                this.addConstant("Pdf", 0L);
                this.addConstant("Gdi", 1L);
            }
        });
    }
}
