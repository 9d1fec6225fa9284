/*
 * Allocates a pixel buffer for a region, shrinking the region until the allocation succeeds, under
 * an optional global size cap held in a static field.
 */
package com.belvovio.signature.internal.raster2;

import com.belvovio.signature.internal.drawing4.Rect2;
import com.belvovio.signature.internal.drawing4.Size2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.OutOfMemoryException2;

public class RegionUtils {
    /**
     * Zero, the default, or any negative value turns the cap off.
     */
    private static int __maxSize;
    public static int getMaxSize() {
        return __maxSize;
    }
    public static void setMaxSize(int value) {
        __maxSize = value;
    }

    @Deprecated
    public static SettingsBuffer allocate(Rect2 region) {
        int[] colors = null;
        int divider = 2;
        int width = region.getWidth();
        int height = region.getHeight();
        // On OutOfMemoryError the height is divided by a doubling divisor: 1000 becomes 500, 125,
        // 15, then 1. The divisor then restarts at 2 for the width, and the error is rethrown once
        // both are 1.
        while (colors == null) {
            try {
                int length = width * height;
                if (RegionUtils.getMaxSize() > 0 && length > RegionUtils.getMaxSize()) {
                    throw new OutOfMemoryException2();
                }

                colors = new int[length];
            } catch (java.lang.OutOfMemoryError e) {
                //Shrink the height first, then the width, until the buffer can be allocated
                if (height > 1) {
                    height /= divider;
                    if (height <= 1) {
                        height = 1;
                        divider = 1;
                    }
                } else {
                    if (width <= 1) {
                        throw e;
                    }

                    width /= divider;
                    if (width < 1) {
                        width = 1;
                    }
                }

                divider <<= 1;
            }

        }

        // The returned region keeps the original location but may be smaller than requested, so
        // callers must use its size.
        return new SettingsBuffer(new Rect2(region.getLocation().copy(), new Size2(width, height)), colors);
    }

    public RegionUtils() {
    }

    public static final String GUID = "0e8177d3-a541-4151-bf7e-568473b1cc76";
}
