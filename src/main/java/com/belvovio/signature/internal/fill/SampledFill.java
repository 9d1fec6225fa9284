/*
 * Fills a destination rectangle with gradient colours by sampling one ARGB value per pixel from a
 * GradientRenderer sized to the whole area, then writes the buffer to the target in a single call.
 */
package com.belvovio.signature.internal.fill;

import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.internal.pixels.Argb32PixelTarget;
import com.belvovio.signature.internal.c.a.i.internal.pixels.PartialProcessor;

public class SampledFill implements PartialProcessor {
    private final Argb32PixelTarget target;
    private final GradientRenderer sampler;

    public SampledFill(Argb32PixelTarget target, Rectangle area,
                       GradientSettings gradient) {
        this.target = target;
        sampler = new GradientRenderer(gradient, area.getWidth(), area.getHeight());
    }

    @Override
    public final void process(Rectangle destArea) {
        int wd = destArea.getWidth();
        int hg = destArea.getHeight();
        int[] colors = new int[wd * hg];

        for (int y = 0; y < hg; y++) {
            // x and y start at 0 for every call, so sampling is relative to destArea's corner
            // rather than its position in the area.
            for (int x = 0; x < wd; x++) {
                colors[y * wd + x] = sampler.getPixel(x, y);
            }
        }

        target.saveArgb32Pixels(destArea, colors);
    }
}
