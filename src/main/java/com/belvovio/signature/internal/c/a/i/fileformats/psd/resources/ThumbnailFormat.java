/*
 * Holds the two thumbnail format codes, zero and one, as int constants and hands their names and
 * values to b.register at class load.
 */
package com.belvovio.signature.internal.c.a.i.fileformats.psd.resources;

import com.belvovio.signature.internal.c.a.i.system.b;

/**
 * Thumbnail format
 */
public final class ThumbnailFormat extends b {
    /**
     * Raw RGB format
     */
    public static final int KRawRgb = 0;

    /**
     * JPEG RGB format
     */
    public static final int KJpegRgb = 1;

    private ThumbnailFormat() {
    }

    static {
        b.register(new e(ThumbnailFormat.class, Integer.class) {
            {
                // Keep these pairs equal to the fields.
                addConstant("KRawRgb", 0L);
                addConstant("KJpegRgb", 1L);
            }
        });
    }
}
