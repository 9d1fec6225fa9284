/*
 * Converts each ARGB color to a 16-bit value with PixelFormats.argb32ToRgb555; ShortPixels writes
 * the result as two bytes, low byte first.
 */
package com.belvovio.signature.internal.c.a.s.internal.pixels;

import com.belvovio.signature.internal.c.a.s.internal.fonts2.PixelFormats;
import com.belvovio.signature.internal.c.a.s.internal.region.ImageRegion;
import com.belvovio.signature.internal.drawing8.Bitmap2;

public class Rgb565Pixels extends ShortPixels {

    public Rgb565Pixels(Bitmap2 image, ImageRegion region){
        super(image, region);
    }

    @Override
    protected int mapPixel(int pixel) {
        return PixelFormats.argb32ToRgb555(pixel);
    }
}
