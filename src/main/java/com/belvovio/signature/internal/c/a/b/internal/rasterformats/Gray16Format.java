/*
 * Converts a pixel to a palette entry: it averages the red, green and blue channels and uses the
 * rounded mean as an index into ColorPalette2.DEFAULT_256_COLORS.
 */
package com.belvovio.signature.internal.c.a.b.internal.rasterformats;

import com.belvovio.signature.internal.codec.core.imaging.internal.locking.BitmapLockInfo;
import com.belvovio.signature.internal.drawing4.RasterImage2;
import com.belvovio.signature.internal.metafile.ppt.ColorPalette2;

/// <summary>
/// 16-bit format that maps the average of the color channels through the palette.
/// </summary>
@Deprecated
public class Gray16Format extends Color16Format {

    public Gray16Format(RasterImage2 image, BitmapLockInfo locker) {
        super(image, locker);
    }

    @Override
    protected int convertPixel(int pixel) {
        int a = (pixel >> 24) & 0xff;
        int r = (pixel >> 16) & 0xff;
        int g = (pixel >> 8) & 0xff;
        int b = (pixel >> 0) & 0xff;

        // Alpha does not count toward the mean. Example: r=10, g=20, b=31 gives 20.33, which
        // rounds to index 20. The index always falls in 0..255.
        float average = (r + g + b) / 3f;
        int grayColorIndex = Math.round(average);
        return ColorPalette2.DEFAULT_256_COLORS[grayColorIndex];
    }
}
