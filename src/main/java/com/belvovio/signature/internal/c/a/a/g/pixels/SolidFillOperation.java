/*
 * Region handler that fills each rectangle it receives with one fixed color by building a full
 * pixel buffer and writing it to the target.
 */
package com.belvovio.signature.internal.c.a.a.g.pixels;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PostProcessor;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RegionHandler;

/**
 Fill region with solid color
 */
public class SolidFillOperation implements RegionHandler {
    private final PostProcessor source;

    private final int fillColor;

    public SolidFillOperation(PostProcessor source, int fillColor) {
        this.source = source;
        this.fillColor = fillColor;
    }

    @Override
    public void process(Rectangle2 d) {
        // The buffer holds width times height entries, one for each pixel of the region.
        int[] pixels = new int[d.getHeight() * d.getWidth()];
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = this.fillColor;
        }

        source.writeRegion(d, pixels);
    }
}
