/*
 * Declares integer capability flags for an image and registers each one with EnumBase under a
 * name, so the constants can also be handled as a named enumeration. Apart from NONE (0), every
 * value is a distinct power of two, so several can be combined with bitwise OR and tested with
 * AND; for example, HAS_ALPHA | SCALABLE is 3.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging3;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObfuscatedAttribute;

@ObfuscatedAttribute
public final class ImageCapabilities2 {
    public static final int CACHING = 131072;
    public static final int COLOR_SPACE_CMYK = 32;
    public static final int COLOR_SPACE_GRAY = 64;
    public static final int COLOR_SPACE_RGB = 16;
    public static final int COLOR_SPACE_YCBCR = 128;
    public static final int COLOR_SPACE_YCCK = 256;
    public static final int HAS_ALPHA = 2;
    public static final int HAS_REAL_DPI = 4096;
    public static final int HAS_REAL_PIXEL_SIZE = 8192;
    public static final int HAS_TRANSLUCENT = 4;
    public static final int NONE = 0;
    public static final int PARTIALLY_SCALABLE = 8;
    public static final int READ_ONLY = 65536;
    public static final int SCALABLE = 1;

    static {
        // Each name is registered with the same number as its constant, passed as a Long. A value
        // added to either list has to be added to the other with the same number.
        EnumBase.register(new EnumBase.EnumRegistration(ImageCapabilities2.class, Integer.class) {
            {
                this.addValue("Caching", Long.valueOf(131072));
                this.addValue("ColorSpaceCmyk", Long.valueOf(32));
                this.addValue("ColorSpaceGray", Long.valueOf(64));
                this.addValue("ColorSpaceRgb", Long.valueOf(16));
                this.addValue("ColorSpaceYcbcr", Long.valueOf(128));
                this.addValue("ColorSpaceYcck", Long.valueOf(256));
                this.addValue("HasAlpha", Long.valueOf(2));
                this.addValue("HasRealDpi", Long.valueOf(4096));
                this.addValue("HasRealPixelSize", Long.valueOf(8192));
                this.addValue("HasTranslucent", Long.valueOf(4));
                this.addValue("None", Long.valueOf(0));
                this.addValue("PartiallyScalable", Long.valueOf(8));
                this.addValue("ReadOnly", Long.valueOf(65536));
                this.addValue("Scalable", Long.valueOf(1));
            }
        });
    }

}
