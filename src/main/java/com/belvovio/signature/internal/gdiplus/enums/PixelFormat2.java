package com.belvovio.signature.internal.gdiplus.enums;

/**
 * Specifies the format of the color data for each pixel in the image.
 */
public final class PixelFormat2 extends com.belvovio.signature.internal
        .c.a.s.ms.System.Enum {
    /**
     * Initializes static members of the PixelFormat2 class.
     */
    static {
        // Registered with a Long underlying type because the values exceed the range of the
        // smaller integer types.
        com.belvovio.signature.internal.c.a.s.ms.System.Enum.register(new com.belvovio.signature.internal.c.a.s.ms.System.Enum.PlainEnumInfo
                (PixelFormat2.class, Long.class) {{
            // Zero means no format has been set.
            addConstant("PixelFormatUndefined", 0L);
            addConstant("PixelFormat1bppIndexed", 196865L);
            addConstant("PixelFormat4bppIndexed", 197634L);
            addConstant("PixelFormat8bppIndexed", 198659L);
            addConstant("PixelFormat16bppGrayScale", 1052676L);
            // Numeric order does not follow bit depth. This 16bpp value, 135173, is smaller than
            // the 4bpp value 197634, so compare formats by constant, not by size.
            addConstant("PixelFormat16bppRGB555", 135173L);
            addConstant("PixelFormat16bppRGB565", 135174L);
            addConstant("PixelFormat16bppARGB1555", 397319L);
            addConstant("PixelFormat24bppRGB", 137224L);
            addConstant("PixelFormat32bppRGB", 139273L);
            addConstant("PixelFormat32bppARGB", 2498570L);
            addConstant("PixelFormat32bppPARGB", 925707L);
            addConstant("PixelFormat48bppRGB", 1060876L);
            addConstant("PixelFormat64bppARGB", 3424269L);
            addConstant("PixelFormat64bppPARGB", 1720334L);
        }});
    }

    /**
     * Initializes a new instance of the <see cref="PixelFormat2"/> class.
     */
    private PixelFormat2() {
    }
}
