/*
 * Paints a PSD layer onto a raster image, limited to the intersection of the layer bounds and a
 * box of the painter's size. With no overlay, the layer pixels pass through any layer masks into a
 * temporary raster, then are alpha-blended over the existing canvas row by row. With an overlay,
 * drawing is handed to the layer's own overlay routine.
 */
package com.belvovio.signature.internal.painting;

import com.belvovio.signature.internal.drawing.text.Point2;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.drawing.text.Size2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelFilter;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RegionHandler;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelSink;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RawDataSettings2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RowHandlerAdapter;
import com.belvovio.signature.internal.c.a.a.g.imaging2.OffsetIntSource;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RegionProcessor;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RasterImage3;
import com.belvovio.signature.internal.imaging.core.drawing.graphics.compositing.LayerRendering.LayerCompositor;
import com.belvovio.signature.internal.imaging.core.drawing.graphics.compositing.LayerRendering.MaskedLayerRenderer;
import com.belvovio.signature.internal.c.a.a.g.psd.CompositeRenderer;
import com.belvovio.signature.internal.c.a.a.g.psd.PsdLayer;
import com.belvovio.signature.internal.c.a.a.g.psd.AlphaBlendSource;
import com.belvovio.signature.internal.c.a.a.g.psd.Record;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.raster2.CachedRaster;

/**
 Clipped painter.
*/
public class ClippedPainter extends BasePainter {
    private final RawDataSettings2 brush;
    private final PixelSink overlay;
    /**
     * Same layer passed to the base constructor, kept so drawRegion can read it without a
     * protected getter.
     */
    private final PsdLayer target;

    /**
     Initializes a new instance of the {@link ClippedPainter} class.

     @param canvas The canvas.
     @param size The size.
     @param brush The brush.
     @param overlay The overlay.
    */
    public ClippedPainter(PsdLayer canvas, Size2 size, RawDataSettings2 brush, PixelSink overlay) {
        super(canvas, size.copy());
        this.brush = brush;
        this.overlay = overlay;
        this.target = canvas;

    }

    /**
     Gets the target.
    */
    public final PsdLayer getTarget() {
        return this.target;
    }

    @Override
    public void paint(Rectangle2 destRect, RasterImage3 canvas, Point2 location, Point2 startLocation) {
        // Copies every value argument so drawRegion cannot alter the caller's objects.
        drawRegion(destRect.copy(), canvas, location.copy(), startLocation.copy());
    }

    /**
     Draw region.

     @param destRect The destination rectangle.
     @param canvas The canvas.
     @param location The location.
     @param startLocation The start location.
    */
    public final void drawRegion(Rectangle2 destRect, RasterImage3 canvas, Point2 location, Point2 startLocation) {
        PsdLayer layer = getTarget();
        Rectangle2 layerBounds = layer.getBounds4().copy();
        layerBounds = new Rectangle2(layerBounds.getLeft(), layerBounds.getTop(), layerBounds.getWidth(), layerBounds.getHeight());
        // Box of the painter's size placed at location; for example, location (10, 20) with size
        // 100 by 50 spans x 10 to 110 and y 20 to 70.
        Rectangle2 boundRect = new Rectangle2(location.getX(), location.getY(), getBounds().getWidth(), getBounds().getHeight());
        Rectangle2 clippedRect = Rectangle2.intersect(layerBounds, boundRect).copy();
        if (this.overlay == null) {
            // Nothing is drawn when the clipped area and the destination share no valid rectangle.
            Rectangle2 destRect2 = Rectangle2.intersect(clippedRect.copy(), destRect.copy()).copy();
            if (destRect2.isValid()) {
                // Its buffer holds one int per destination pixel, so a 100 by 50 destination gives
                // 5000 entries.
                PixelFilter source = new MaskedLayerRenderer(layer, destRect2.copy(), location.copy(), destRect.copy(), new int[destRect.getWidth() * destRect.getHeight()]);
                Record[] masks = LayerCompositor.collectMasks(layer);
                CachedRaster temp = null;
                try {
                    // Masks are applied first into a temporary raster the size of the destination,
                    // which then replaces the source for blending.
                    if (masks.length > 0) {
                        temp = new CachedRaster(canvas, destRect.getWidth(), destRect.getHeight());
                        RegionHandler maskHandler = LayerCompositor.createMaskHandler(source, temp, destRect.copy(), masks);
                        RegionProcessor.processRegion(destRect.copy(), maskHandler);
                        source = temp;
                    }

                    // The layer is blended over the current canvas pixels with its blend key and
                    // effective opacity; the offset cancels only positive edges, so left 30 and
                    // top -5 give (-30, 0).
                    PixelFilter[] layers = new PixelFilter[]{new AlphaBlendSource(source, destRect.copy(), layer.getBlendKey(), layer.getEffectiveOpacity(), new Point2(-MathHelper.max(0, destRect.getLeft()), -MathHelper.max(0, destRect.getTop()))), new OffsetIntSource(canvas)};
                    CompositeRenderer composite = new CompositeRenderer(layers);
                    RowHandlerAdapter adapter = new RowHandlerAdapter(canvas, composite);
                    // Walks every row of the destination rectangle, writing the composited result
                    // back into the canvas.
                    RegionProcessor.processRegion(destRect.copy(), adapter);
                } finally {
                    // The temporary raster is released even when mask processing or compositing
                    // throws.
                    if (temp != null) {
                        temp.dispose();
                    }
                }
            }
        } else {
            // The overlay path receives only the clipped rectangle, not the destination rectangle.
            layer.drawWithOverlay(clippedRect.copy(), brush, overlay);
        }
    }
}
