/*
 * Registers image format names as long flag constants. Undefined is 0, and every other constant is
 * a distinct single bit, from Custom at 1 up to FOdg at 536870912. Several formats can therefore
 * be combined in one value with OR and tested with AND. The listing order does not follow bit
 * order: Eps uses 262144, which lies between Odg and Cdr, yet it is added after Html5Canvas.
 */
package com.belvovio.signature.internal.c.a.a.g.imaging2;

import com.belvovio.signature.internal.c.a.a.g.arrays2.RuntimeTypeMarker;
import com.belvovio.signature.internal.shaded.vendor.drawing.runtime.EnumBase;

/**
 * Image file format flags.
 */
@RuntimeTypeMarker
public final class ImageFormat2 extends EnumBase
{
    private ImageFormat2() {
    }
    
    static {
        register(new Values(ImageFormat2.class, Long.class) {
            {
                this.addConstant("Undefined", 0L);
                this.addConstant("Custom", 1L);
                this.addConstant("Bmp", 2L);
                this.addConstant("Gif", 4L);
                this.addConstant("Jpeg", 8L);
                this.addConstant("Png", 16L);
                this.addConstant("Tiff", 32L);
                this.addConstant("Psd", 64L);
                // Bits 128 and 256 are not assigned, so Jpeg2000 follows Psd at 512.
                this.addConstant("Jpeg2000", 512L);
                this.addConstant("Djvu", 1024L);
                this.addConstant("Webp", 2048L);
                this.addConstant("Emf", 4096L);
                this.addConstant("Dicom", 8192L);
                this.addConstant("Svg", 16384L);
                this.addConstant("Wmf", 32768L);
                this.addConstant("Dng", 65536L);
                this.addConstant("Odg", 131072L);
                this.addConstant("Cdr", 524288L);
                this.addConstant("Cmx", 1048576L);
                this.addConstant("Otg", 2097152L);
                this.addConstant("Html5Canvas", 4194304L);
                this.addConstant("Eps", 262144L);
                this.addConstant("Apng", 8388608L);
                this.addConstant("Tga", 16777216L);
                this.addConstant("Dxf", 33554432L);
                this.addConstant("Emz", 67108864L);
                this.addConstant("Wmz", 134217728L);
                this.addConstant("Svgz", 268435456L);
                this.addConstant("FOdg", 536870912L);
            }
        });
    }
}
