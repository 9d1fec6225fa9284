/*
 * Draws a PSD layer into a region of a target image, without any caching. It intersects the
 * layer's content bounds with a window of the renderer's size placed at sourcePoint. If no raw
 * loader was given, the layer pixels go through optional blending into a temporary raster, then a
 * mask-aware adjusting loader, then a combiner with the image's existing pixels, all over
 * processingBounds. If a raw loader was given, the visible rectangle's raw data is passed to it
 * instead. render delegates directly to drawRegion.
 */
package com.belvovio.signature.internal.c.a.i.internal.layerrenderers;

import com.belvovio.signature.internal.c.a.i.IPartialArgb32PixelLoader;
import com.belvovio.signature.internal.c.a.i.IPartialRawDataLoader;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.RawDataSettings;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.Size;
import com.belvovio.signature.internal.c.a.i.internal.pixelloaders.CombinedPixelLoader;
import com.belvovio.signature.internal.c.a.i.internal.pixels.PartialArgbPixelSource;
import com.belvovio.signature.internal.c.a.i.internal.pixels.OffsetArgb32PixelLoader;
import com.belvovio.signature.internal.c.a.i.internal.pixels.PartialAreaProcessor;
import com.belvovio.signature.internal.c.a.i.internal.imageexport2.LayerRenderHelper;
import com.belvovio.signature.internal.c.a.i.internal.layers.LayerBlending;
import com.belvovio.signature.internal.c.a.i.internal.layers.AdjustingPixelLoader;
import com.belvovio.signature.internal.c.a.i.internal.imaging.PsdLayer;
import com.belvovio.signature.internal.raster.pixels.Argb32RasterImage;
import com.belvovio.signature.internal.array.MathUtils;

public class PartialRawRenderer extends RasterRenderer {
    /**
     * Passed to the layer only on the raw-data path.
     */
    private final RawDataSettings rawSettings;
    /**
     * When non-null, replaces compositing with a raw-data load.
     */
    private final IPartialRawDataLoader rawLoader;

    public PartialRawRenderer(PsdLayer layer, Size canvasSize, RawDataSettings rawSettings, IPartialRawDataLoader rawLoader) {
        super(layer, canvasSize);
        this.rawSettings = rawSettings;
        this.rawLoader = rawLoader;
    }

    @Override
    public void render(Rectangle processingBounds, RasterImage image, Point sourcePoint, Point destPoint) {
        drawRegion(processingBounds, image, sourcePoint, destPoint);
    }

    public final void drawRegion(Rectangle processingBounds, RasterImage image, Point sourcePoint, Point destPoint) {
        PsdLayer layer = this.getLayer();

        Rectangle canvasBounds = layer.getContentBounds();
        // Builds a new Rectangle from the content bounds, so the layer's own instance is not the
        // one passed to intersect.
        canvasBounds = new Rectangle(canvasBounds.getLeft(), canvasBounds.getTop(), canvasBounds.getWidth(), canvasBounds.getHeight());
        // Example: content bounds (0,0,200,100) and a 64x64 window at sourcePoint (150,80)
        // intersect to (150,80,50,20).
        Rectangle renderRect = new Rectangle(sourcePoint.getX(), sourcePoint.getY(), getSize().getWidth(), getSize().getHeight());
        renderRect = Rectangle.intersect(canvasBounds, renderRect);

        if (rawLoader == null) {
            // Clipping further to processingBounds means nothing is drawn when the visible part of
            // the layer lies outside the region being processed.
            Rectangle loaderRectangle = Rectangle.intersect(renderRect, processingBounds);

            if (loaderRectangle.hasArea()) {
                // The buffer is sized for all of processingBounds. For example, 40x10 gives 400
                // ints.
                int colorData[] = new int[processingBounds.getWidth() * processingBounds.getHeight()];
                IPartialArgb32PixelLoader pixelLoader = new LayerRenderHelper.LayerPixelLoader(layer, loaderRectangle, sourcePoint, processingBounds, colorData);

                Argb32RasterImage targetImage = null;
                try {
                    LayerBlending[] blendings = LayerRenderHelper.LayerStackLoader.getBlendings(layer);
                    if (blendings.length > 0) {
                        // The temporary blend target has only the width and height of
                        // processingBounds.
                        targetImage = new Argb32RasterImage(image, processingBounds.getWidth(), processingBounds.getHeight());
                        PartialAreaProcessor.processRegion(processingBounds,
                                LayerRenderHelper.LayerStackLoader.createLoader(pixelLoader, targetImage, processingBounds, blendings));
                        pixelLoader = targetImage;
                    }

                    // The offset point cancels negative region origins and leaves non-negative
                    // ones at zero. For example, processingBounds left -5 and top 3 give
                    // Point(5,0).
                    IPartialArgb32PixelLoader adjustLoader = new AdjustingPixelLoader(pixelLoader, processingBounds, layer.getBlendOptions(), layer.getMaskSettings(),
                            new Point(-MathUtils.min(0, processingBounds.getLeft()), -MathUtils.min(0, processingBounds.getTop())));

                    // Adjusted layer pixels come first, followed by the image's own pixels.
                    IPartialArgb32PixelLoader[] stackArgb32 = {
                            adjustLoader,
                            new OffsetArgb32PixelLoader(image)
                    };

                    CombinedPixelLoader combiner64 = new CombinedPixelLoader(stackArgb32);

                    PartialArgbPixelSource argbPixelLoader = new PartialArgbPixelSource(image, combiner64);
                    PartialAreaProcessor.processRegion(processingBounds, argbPixelLoader);
                } finally {
                    // The temporary blend raster is closed even when processing throws.
                    if (targetImage != null)
                        targetImage.close();
                }
            }
        } else {
            // The raw path uses renderRect, which is clipped to the layer but not to
            // processingBounds.
            layer.loadRawData(renderRect, rawSettings, rawLoader);
        }
    }
}
