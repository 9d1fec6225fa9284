/*
 * Adapts a RasterBitmap to the RasterTarget interface, reporting the bitmap's size and writing
 * colours either to one pixel or to every pixel.
 */
package com.belvovio.signature.internal.c.a.a.g.rendering3;

import com.belvovio.signature.internal.c.a.a.g.imaging.draw.ArgbColor;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.RasterBitmap;
import com.belvovio.signature.internal.rasterization.RasterTarget;

public class BitmapCanvas implements RasterTarget {
    private final RasterBitmap target;

    @Override
    public final int getWidth() {
        return this.target.getWidth7();
    }

    @Override
    public final int getHeight() {
        return this.target.getHeight7();
    }

    public BitmapCanvas(RasterBitmap target) {
        this.target = target;
    }

    /**
     * Fills every pixel row by row with one colour, and each pixel gets the result of its own
     * copy() call; each channel is masked to its low eight bits, so 300 becomes 44.
     */
    @Override
    public final void writeChannels(int r, int g, int b, int alpha) {
        ArgbColor color = ArgbColor.fromArgb((alpha & 0xFF), (r & 0xFF), (g & 0xFF), (b & 0xFF)).copy();
        for (int y = 0; y < target.getHeight7(); y++) {
            for (int x = 0; x < target.getWidth7(); x++) {
                target.setPixel(x, y, color.copy());
            }
        }
    }

    @Override
    public final void writePixel(int x, int y, int r, int g, int b, int alpha) {
        ArgbColor color = ArgbColor.fromArgb((alpha & 0xFF), (r & 0xFF), (g & 0xFF), (b & 0xFF)).copy();
        target.setPixel(x, y, color);
    }
}
