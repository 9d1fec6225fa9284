/*
 * Enum-style set of image format codes held as long constants: Undefined is 0 and every other
 * format is a distinct power of two. The static block registers each name with its value through
 * EnumBase, so a new format needs both a constant and a matching addValue call.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging4;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObfuscatedAttribute;

@ObfuscatedAttribute
public final class ImageFormat2 extends EnumBase {
    public static final long UNDEFINED = 0L;
    public static final long CUSTOM = 1L;
    public static final long BMP = 2L;
    public static final long GIF = 4L;
    public static final long JPEG = 8L;
    public static final long PNG = 16L;
    public static final long TIFF = 32L;
    public static final long PSD = 64L;
    public static final long DXF = 128L;
    public static final long DWG = 256L;

    /**
     * Private, so the class is only a holder of constants and never instantiated.
     */
    private ImageFormat2() {
    }

    static {
        register(new EnumRegistration(ImageFormat2.class, Long.class) {
            {
                this.addValue("Undefined", 0L);
                this.addValue("Custom", 1L);
                this.addValue("Bmp", 2L);
                this.addValue("Gif", 4L);
                this.addValue("Jpeg", 8L);
                this.addValue("Png", 16L);
                this.addValue("Tiff", 32L);
                this.addValue("Psd", 64L);
                this.addValue("Dxf", 128L);
                this.addValue("Dwg", 256L);
            }
        });
    }
}
