/*
 * Fills requested regions with a gradient. The constructor builds one GradientRenderer sized to
 * the given bounds. Each fillPixels call samples that renderer for every pixel and hands the
 * resulting ARGB array to the PostProcessor.
 */
package com.belvovio.signature.internal.gradient;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PostProcessor;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RegionHandler;

public class GradientPainter implements RegionHandler {
    private final PostProcessor target;
    private GradientRenderer renderer;

    public GradientPainter(final PostProcessor target, final Rectangle2 bounds, final GradientParams fillSettings) {
        this.target = target;
        this.renderer = new GradientRenderer(fillSettings, bounds.getWidth(), bounds.getHeight());
    }

    @Override
    public final void fillPixels(final Rectangle2 bounds) {
        // The buffer is row-major, with pixel (x, y) at y * width + x. Each pixel is sampled at
        // region-local coordinates starting from 0, so every region is sampled from the same
        // origin.
        int[] pixels = new int[bounds.getHeight() * bounds.getWidth()];
        for (int y = 0; y < bounds.getHeight(); y++) {
            for (int x = 0; x < bounds.getWidth(); x++) {
                pixels[y * bounds.getWidth() + x] = this.renderer.getColorAt(x, y);
            }
        }
        this.target.writePixels(bounds.copy(), pixels);
    }
}
