/*
 * A PixelLoaderBase variant that paints a region of the image with one solid color built from
 * transparentArgb. It accepts pixels by their alpha byte.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixels;

import com.belvovio.signature.internal.c.a.i.Color;
import com.belvovio.signature.internal.c.a.i.Graphics;
import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.brushes.SolidBrush;

public class SolidFillPixelLoader extends PixelLoaderBase {
    public SolidFillPixelLoader(int transparentArgb, RasterImage image, boolean hasAlpha) {
        super(transparentArgb, image, hasAlpha);
    }

    @Override
    protected boolean usesPalette() {
        // The palette path is taken only when the image has no alpha.
        return !this.hasAlpha;
    }

    /**
     * Paints bounds in the image with a new Graphics and a solid brush made from transparentArgb.
     */
    @Override
    protected void processPalette(Rectangle bounds) {
        (new Graphics(this.image)).fillRectangle((new SolidBrush(Color.fromArgb(this.transparentArgb))), bounds);
    }

    @Override
    protected final boolean matchPixel(int pix, byte[] toByte) {
        // Writes the pixel's alpha byte into toByte[0]. With alpha, only pixels whose alpha is
        // non-zero match; without alpha, every pixel matches.
        toByte[0] = (byte) (pix >> 24 & 255);
        return !this.hasAlpha || (toByte[0] & 255) > 0;
    }
}
