/*
 * Defines integer codes for four kinds of pixel data and registers a name for each code through
 * the inherited register call when the class loads.
 */
package com.belvovio.signature.internal.shaded.imaging.engine.internal.pixeldata;

import com.belvovio.signature.internal.shaded.imaging.engine.internal.arrayutil.Decoder;

public final class PixelFormat2 extends Decoder {

    /**
     * Filter-specific pixel data.
     */
    public static final int FILTER_SPECIFIC = 0;

    /**
     * Byte bitmap pixel data.
     */
    public static final int BYTE_BITMAP = 1;

    /**
     * Histogram pixel data.
     */
    public static final int HISTOGRAM = 2;

    /**
     * ARGB bitmap pixel data.
     */
    public static final int ARGB_BITMAP = 3;

    static {
        // These values must match the constants above, FilterSpecific 0 through ARGBBitmap 3.
        register(new ValueEnumInfo(PixelFormat2.class, Integer.class) {{
            addValue("FilterSpecific", 0L);
            addValue("ByteBitmap", 1L);
            addValue("Histogram", 2L);
            addValue("ARGBBitmap", 3L);
        }});
    }

    /**
     * The private constructor prevents instances; the class only carries constants.
     */
    private PixelFormat2() {
    }

}
