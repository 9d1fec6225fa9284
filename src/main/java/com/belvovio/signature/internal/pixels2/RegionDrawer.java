/*
 * Implements the two region-drawing hooks of CffFdSelectReader. Each one wraps the renderer and
 * visitor into a DrawAction or RenderTask and hands it, with a copy of the rectangle, to
 * PixelRegionTiler.processPartial.
 */
package com.belvovio.signature.internal.pixels2;

import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.pathcallbacks.ByteArrayVisitor;
import com.belvovio.signature.internal.pathcallbacks.IntArrayVisitor;
import com.belvovio.signature.internal.pathcallbacks.Renderer;

public final class RegionDrawer extends CffFdSelectReader {
    public RegionDrawer(RasterImage2 owner, Renderer target) {
        super(owner, target);
    }

    @Override
    void drawRegion(Rectangle2 rect, IntArrayVisitor action) {
        DrawAction drawAction = new DrawAction(renderer, action);
        PixelRegionTiler.processPartial(rect.copy(), drawAction);
    }

    @Override
    void drawRegionWithState(Rectangle2 area, RenderParams renderParams, ByteArrayVisitor action) {
        // The byte path also carries renderParams inside the task, while the int path passes none.
        RenderTask task = new RenderTask(renderer, action, renderParams);
        PixelRegionTiler.processPartial(area.copy(), task);
    }
}
