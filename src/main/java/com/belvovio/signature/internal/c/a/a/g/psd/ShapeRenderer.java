/*
 * Supplies pixels for a group layer by compositing its sublayers into the requested region. Both
 * load methods shift the caller's bounds by the group's combined-bounds origin, clamped at zero.
 * Each then builds a GroupRenderer over the sublayers, runs it across the region and disposes it.
 * loadPixels delivers through a PixelFilter under the image's sync lock and afterwards releases
 * the fill sources the sublayers hold. loadRawData delivers through a PixelSink and records the
 * raw-data settings it was given, which getRawDataSettings then returns.
 */
package com.belvovio.signature.internal.c.a.a.g.psd;

import com.belvovio.signature.internal.engine.core.system.Point2;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.c.a.a.g.formats2.PsdImage;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelFilter;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelSink;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RawDataSettings2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RegionProcessor;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RasterImage3;
import com.belvovio.signature.internal.progress.TrackerHolder;

public class ShapeRenderer implements com.belvovio.signature.internal.c.a.a.g.imaging2.ImageSource {
    private GroupLayer context;
    private RawDataSettings2 buffer = new RawDataSettings2();

    public ShapeRenderer(GroupLayer groupLayer) {
        this.context = groupLayer;
    }

    @Override
    public final boolean isColorModeFour() {
        // A missing image header counts as not color mode 4.
        return context.getImageHeader() != null && (context.getImageHeader().getColorMode() == 4);
    }

    @Override
    public final RawDataSettings2 getRawDataSettings() {
        return buffer;
    }

    @Override
    public final void loadPixels(Rectangle2 bounds, PixelFilter pixelFilter) {
        // This moves the caller's own rectangle, so the bounds object is shifted after the call.
        bounds.setLocation(translatePoint(bounds.toPoint()).copy());
        // The container must be a PsdImage, or the cast throws ClassCastException.
        PsdImage img = (PsdImage) context.getContainer();
        // Locks on the image's sync root so that rendering and the fill-source cleanup below do
        // not overlap with other work that holds the same lock.
        synchronized (img.getSyncRoot3()) {
            PsdLayer[] layers = context.getSubLayers();
            try {

                TrackerHolder progressEventHandler = com.belvovio.signature.internal.c.a.a.g.raster2.SourceWrapper.wrapSource(layers.length,
                        img.getProgressEventHandler());

                com.belvovio.signature.internal.engine.core.system.graphics.layers.PixelBlender.GroupRenderer renderer = new com.belvovio.signature.internal.engine.core.system.graphics.layers.PixelBlender.GroupRenderer(layers, bounds.copy(), context.getImageHeader(), pixelFilter, progressEventHandler);
                try {
                    renderer.setSource(this.context.getSource());
                    // Each consumer gets its own copy of the bounds, so neither can alter the
                    // other's rectangle.
                    RegionProcessor.processRegion(bounds.copy(), renderer);
                } finally {
                    if (renderer != null)
                        renderer.dispose();
                }
            } finally {
                // release the fill sources the sublayers acquired while rendering
                for (PsdLayer l : layers) {
                    // Only sublayers that are DrawingElements carry a fill source. Each one is
                    // disposed and cleared even when rendering throws.
                    final DrawingElement layer = com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils.tryCast(l, DrawingElement.class);
                    if (layer != null && layer.getFillSource() != null) {
                        layer.getFillSource().dispose();
                        layer.setFillSource((RasterImage3) null);
                    }
                }
            }
        }
    }

    @Override
    public final void loadRawData(Rectangle2 bounds, RawDataSettings2 rawData, PixelSink pixelSink) {
        bounds.setLocation(translatePoint(bounds.toPoint().copy()).copy());
        PsdImage img = (PsdImage) context.getContainer();
        // The last settings passed in replace the default, and getRawDataSettings returns them
        // afterwards.
        this.buffer = rawData;
        TrackerHolder progressEventHandler = com.belvovio.signature.internal.c.a.a.g.raster2.SourceWrapper.wrapSource(this.context.getSubLayers().length, img.getProgressEventHandler());
        // This path passes the image's two transfer objects and the raw-data settings to the
        // renderer. It takes no lock and leaves fill sources in place.
        com.belvovio.signature.internal.engine.core.system.graphics.layers.PixelBlender.GroupRenderer renderer = new com.belvovio.signature.internal.engine.core.system.graphics.layers.PixelBlender.GroupRenderer(this.context.getSubLayers(),
                bounds.copy(), this.context.getImageHeader(), pixelSink, rawData, img.getSecondaryTransfer(), img.getPrimaryTransfer(), progressEventHandler);
        try {
            renderer.setSource(this.context.getSource());
            RegionProcessor.processRegion(bounds.copy(), renderer);
        } finally {
            if (renderer != null)
                renderer.dispose();
        }
    }

    // offsets the point by the non-negative origin of the combined bounds
    private Point2 translatePoint(Point2 p) {
        Rectangle2 rect = context.getCombinedBounds().copy();
        // Negative origins clamp to 0. Example: combined bounds at (-5,10) move point (3,4) to
        // (3,14).
        int left = rect.getX() < 0 ? 0 : rect.getX();
        int top = rect.getY() < 0 ? 0 : rect.getY();
        return new Point2(p.getX() + left, p.getY() + top);
    }
}
