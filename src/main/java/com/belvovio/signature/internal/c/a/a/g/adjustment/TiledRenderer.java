/*
 * Adapts an adjustment layer to PixelFilter by forwarding process calls to the layer's render.
 * When the buffer rectangle is non-empty and both narrower and shorter than the area, only their
 * intersection is rendered. Those pixels are copied into a scratch frame, rendered there, and
 * copied back. Otherwise, or if allocating the frame runs out of memory, the whole area is
 * rendered in the caller's array. The Pair that render returns is ignored, so only in-place
 * changes reach the caller.
 */
package com.belvovio.signature.internal.c.a.a.g.adjustment;

import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelFilter;
import com.belvovio.signature.internal.c.a.a.g.raster2.PixelOps;
import com.belvovio.signature.internal.drawing.text.Point2;
import com.belvovio.signature.internal.drawing.text.Rectangle2;

/**
 * Pixel filter that hands rendering over to its adjustment layer
 */
public class TiledRenderer implements PixelFilter {
    private final AdjustmentLayer layer;
    private final Rectangle2 buffer = new Rectangle2();

    public TiledRenderer(AdjustmentLayer layer) {
        super();
        this.layer = layer;
    }

    @Override
    public final void process(Rectangle2 area, int[] argb32PixelsToProcess, Point2 bgLeftTop, Point2 bgRightBottom) {
        if (buffer.isEmpty() || buffer.getWidth() >= area.getWidth() || buffer.getHeight() >= area.getHeight()) {
            layer.render(area, argb32PixelsToProcess, bgLeftTop, bgRightBottom);
            return;
        }
        try {
            Rectangle2 bufRect = Rectangle2.intersect(area, buffer);
            // The frame is sized to the whole buffer, not just the intersection.
            int[] frame = new int[buffer.getWidth() * buffer.getHeight()];
            PixelOps.copySubArea(argb32PixelsToProcess, area, frame, bufRect);
            Point2 lt = new Point2(bufRect.getLeft(), bufRect.getTop());
            Point2 rb = new Point2(bufRect.getRight(), bufRect.getBottom());
            layer.render(bufRect, frame, lt, rb);
            PixelOps.copyArea(argb32PixelsToProcess, area, frame, bufRect);
        } catch (OutOfMemoryError error) {
            layer.render(area, argb32PixelsToProcess, bgLeftTop, bgRightBottom);
        }
    }
}
