/*
 * Converts ARGB colors to 16-bit samples by averaging red, green and blue and looking the rounded
 * result up in ColorPalette2.EXTENDED_PALETTE; ShortPixels writes each result as two bytes.
 */
package com.belvovio.signature.internal.c.a.s.internal.pixels;

import com.belvovio.signature.internal.c.a.s.internal.region.ImageRegion;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.ColorPalette2;
import com.belvovio.signature.internal.drawing8.Bitmap2;

public class GrayscalePixels extends ShortPixels {
    public GrayscalePixels(Bitmap2 image, ImageRegion region){
        super(image, region);
    }

    @Override
    protected int mapPixel(int pixel) {
        int gray = (int)Math.round(((pixel >> 16 & 0xFF) + (pixel >> 8 & 0xFF) + (pixel & 0xFF)) / 3.0f);
        return ColorPalette2.EXTENDED_PALETTE[gray];
    }
}
