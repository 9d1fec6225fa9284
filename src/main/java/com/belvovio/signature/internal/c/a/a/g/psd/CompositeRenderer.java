/*
 * Runs several pixel filters over the same block in array order. Each filter gets the same bounds,
 * array and point arguments, so a later filter sees whatever an earlier one wrote into the shared
 * pixel array.
 */
package com.belvovio.signature.internal.c.a.a.g.psd;

import com.belvovio.signature.internal.engine.core.system.Point2;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelFilter;

public class CompositeRenderer implements PixelFilter {
    private final PixelFilter[] renderers;

    public CompositeRenderer(PixelFilter[] renderers) {
        this.renderers = renderers;
    }

    @Override
    public final void processPixels(Rectangle2 bounds, int[] pixles, Point2 lineIndecies, Point2 colors) {
        for (PixelFilter renderer : renderers) {
            renderer.processPixels(bounds, pixles, lineIndecies, colors);
        }
    }
}
