/*
 * Helpers for raster setup: computing 4-byte-aligned row strides, building a BitmapImage over a
 * RowSource for a page rectangle, parsing integers without throwing, and rejecting pixel arrays
 * whose length is not a whole number of rows.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.pixels;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ColorConversion;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.IntFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.raster3.BitmapImage;
import com.belvovio.signature.internal.c.a.pd.internal.raster3.Page2;
import com.belvovio.signature.internal.c.a.pd.internal.errors.ArgumentException;

public final class ImageUtils {
    // Rounds the row size up to a multiple of 4 bytes.
    public static int alignStride(int width, int bytesPerPixel) {
        // Example: width 5 at 3 bytes per pixel gives 15 bytes, (15 + 3) / 4 = 4, so the stride is
        // 16; width 4 gives 12 bytes and stays 12.
        return 4 * ((bytesPerPixel * width + 3) / 4);
    }

    public static BitmapImage createImage(Page2 rectangle, int stride, int pixelFormat) {
        // Delegates with the offset from ColorConversion.getDefaultOffset(), so both factory
        // methods build the image the same way.
        return createImageWithRowSource(rectangle, stride, pixelFormat, ColorConversion.getDefaultOffset());
    }

    public static BitmapImage createImageWithRowSource(Page2 rectangle, int stride, int pixelFormat, int offset) {
        RowSource rowSource = new RowSource(rectangle, offset);
        return new BitmapImage(stride, pixelFormat, rowSource);
    }

    /**
     * The parsed value comes back through result[0], so the caller must pass an array of length at
     * least one; on failure result[0] is reset to 0 and false is returned. Only RuntimeException
     * is caught.
     */
    public static boolean tryParseInt(String s, int[] result) {
        try {
            result[0] = IntFormatter.parseInt(s);
            return true;
        } catch (RuntimeException ex) {
            result[0] = 0;
        }
        return false;
    }

    /**
     * Requires the pixel count to be an exact multiple of the row width, e.g. 30 pixels with
     * rowWidth 10 passes and 31 throws; a rowWidth of 0 fails with ArithmeticException before the
     * check.
     */
    static void checkStride(int length, int rowWidth) {
        if (length % rowWidth != 0) {
            throw new ArgumentException("Array length modulo to stride width must be 0");
        }
    }

    private ImageUtils() {
    }
}
