/*
 * Registers two named dithering modes with EnumBase, valued 0 and 1, and exposes the same values
 * as int constants; the class is never instantiated because its constructor is private.
 */
package com.belvovio.signature.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core;

import com.belvovio.signature.internal.arrayutil.EnumBase;

public final class DitheringMode extends EnumBase {

    static {
        register(new EnumBase.ValueEnumInfo(DitheringMode.class, Integer.class) {
            {
                addValue("ThresholdDithering", 0L);   // Indicates threshold dithering.

                addValue("FloydSteinbergDithering", 1L);  // Indicates the Floyd-Steinberg dithering method.
            }
        });
    }

    public static final int THRESHOLD_DITHERING = 0;
    public static final int FLOYD_STEINBERG_DITHERING = 1;

    private DitheringMode() {
    }
}
