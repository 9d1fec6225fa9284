/*
 * Declares four integer compression kinds and registers them with EnumBase under display names.
 * Each name maps to the same number its constant holds, so a registered name and its constant
 * agree by value.
 */
package com.belvovio.signature.internal.compression;

import com.belvovio.signature.internal.arrayutil.EnumBase;

final class CompressionType2 extends EnumBase {
    public static final int GIF = 0;
    public static final int GIF_LINEAR = 1;
    public static final int TIFF = 2;
    public static final int GIF_LOSSY = 3;

    private CompressionType2() {
    }

    static {
        EnumBase.register(new EnumBase.literal(CompressionType2.class, Integer.class) {
            {
                this.addValue("Gif", 0L);
                this.addValue("GifLinear", 1L);
                this.addValue("Tiff", 2L);
                this.addValue("GifLossy", 3L);
            }
        });
    }
}
