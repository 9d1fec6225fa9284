/*
 * Draws a TransformGroup layer that has non-blank source text. The layer is rasterized once and
 * the raster is cached on the layer, so later calls reuse it. If a raw loader was supplied, the
 * layer's raw data is handed to that loader. Otherwise the raster is composited into the target
 * image by a chain of loaders: optional blending, then adjusting, then a combiner that also reads
 * the image's existing pixels. render simply delegates to drawRegion. If any step throws, the
 * cache is cleared and the raster closed, so the next call rasterizes again.
 */
package com.belvovio.signature.internal.c.a.i.internal.layerrenderers;

import com.belvovio.signature.internal.c.a.i.IPartialArgb32PixelLoader;
import com.belvovio.signature.internal.c.a.i.IPartialRawDataLoader;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.RawDataSettings;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.Size;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ObjectDisposedException;
import com.belvovio.signature.internal.c.a.i.internal.pixelloaders.CombinedPixelLoader;
import com.belvovio.signature.internal.c.a.i.internal.pixels.PartialArgbPixelSource;
import com.belvovio.signature.internal.c.a.i.internal.pixels.OffsetArgb32PixelLoader;
import com.belvovio.signature.internal.c.a.i.internal.pixels.PartialAreaProcessor;
import com.belvovio.signature.internal.c.a.i.internal.imageexport2.LayerRenderHelper;
import com.belvovio.signature.internal.c.a.i.internal.resources.LayerRasterizer;
import com.belvovio.signature.internal.c.a.i.internal.layers.LayerBlending;
import com.belvovio.signature.internal.c.a.i.internal.layers.AdjustingPixelLoader;
import com.belvovio.signature.internal.c.a.i.internal.imaging.TransformGroup;
import com.belvovio.signature.internal.c.a.i.internal.imaging.PsdLayer;
import com.belvovio.signature.internal.raster.pixels.Argb32RasterImage;
import com.belvovio.signature.internal.array.StringFormatter;

public class ImageSourceRenderer extends RasterRenderer {
    /**
     * Used both when rasterizing the layer and when loading raw data.
     */
    private final RawDataSettings rawSettings;
    /**
     * When non-null, selects the raw-data path in place of compositing into the image.
     */
    private final IPartialRawDataLoader rawLoader;

    public ImageSourceRenderer(PsdLayer layer, Size size, RawDataSettings rawSettings, IPartialRawDataLoader rawLoader) {
        super(layer, size);
        this.rawSettings = rawSettings;
        this.rawLoader = rawLoader;
    }
    @Override
    public void render(Rectangle processingBounds, RasterImage image, Point canvasLocation, Point graphicsOrigin) {
        drawRegion(processingBounds, image, canvasLocation, graphicsOrigin);
    }

    public final void drawRegion(Rectangle processingBounds, RasterImage image, Point canvasLocation, Point graphicsOrigin) {
        // The renderer's layer must be a TransformGroup, and any other type throws
        // ClassCastException.
        TransformGroup aLayer = (TransformGroup) getLayer();
        String script = aLayer.getSourceText();
        // Text that is null, empty or only whitespace skips rendering entirely, leaving the image
        // untouched.
        if (!StringFormatter.isNullOrEmpty(StringFormatter.trim(script))) {
            if (StringFormatter.split(script, '\r', '\3').length > 0) {
                // Stays true until either path finishes, so the finally block can tell an
                // exception from a normal exit.
                boolean failed = true;
                // A cached raster from an earlier call is reused, and rasterization only happens
                // when the cache is empty.
                RasterImage transformedImage = aLayer.getCachedImage();
                try {
                    if (transformedImage == null) {
                        LayerRasterizer processor = new LayerRasterizer(aLayer, rawSettings);
                        transformedImage = processor.rasterize(false);
                        aLayer.setCachedImage(transformedImage);
                    }
                    // The layer's area on the canvas is its offset plus the raster size. For
                    // example, offset (10,20) with a 100x50 raster gives (10,20,100,50); against a
                    // 64x64 window at (0,0) the intersection is (10,20,54,44), which is then
                    // clipped by processingBounds.
                    Rectangle canvasBounds = new Rectangle(aLayer.getOffsetLeft(), aLayer.getOffsetTop(), transformedImage.getWidth(), transformedImage.getHeight());
                    Rectangle renderRect = new Rectangle(canvasLocation.getX(), canvasLocation.getY(), getSize().getWidth(), getSize().getHeight());
                    renderRect = Rectangle.intersect(canvasBounds, renderRect);
                    renderRect = Rectangle.intersect(renderRect, processingBounds);

                    // In the compositing path, renderRect only decides whether any drawing
                    // happens. The raw path ignores it.
                    if (rawLoader == null) {
                        if (renderRect.hasArea()) {
                            // The buffer covers all of processingBounds, not just the intersected
                            // rectangle. For example, 32x16 bounds give 512 ints.
                            int colorData[] = new int[processingBounds.getWidth() * processingBounds.getHeight()];
                            IPartialArgb32PixelLoader pixelLoader = new LayerRenderHelper.LayerPixelLoader(transformedImage, aLayer, colorData, processingBounds);

                            LayerBlending[] blendings = LayerRenderHelper.LayerStackLoader.getBlendings(aLayer);

                            Argb32RasterImage targetImage = null;
                            try {
                                // When blendings exist, the layer pixels are first blended into a
                                // temporary copy of the image over processingBounds. That copy
                                // then becomes the source for the adjusting step.
                                if (blendings.length > 0) {
                                    targetImage = new Argb32RasterImage(image, processingBounds);
                                    PartialAreaProcessor.processRegion(processingBounds,
                                            LayerRenderHelper.LayerStackLoader.createLoader(pixelLoader, targetImage, processingBounds, blendings));
                                    pixelLoader = targetImage;
                                }

                                IPartialArgb32PixelLoader adjustLoader = new AdjustingPixelLoader(
                                        pixelLoader, processingBounds, aLayer.getBlendOptions(), aLayer.getFillSettings());

                                // The adjusted layer pixels come first and the image's own pixels
                                // second. The CombinedPixelLoader receives them in this order.
                                IPartialArgb32PixelLoader[] stackArgb32 = {
                                        adjustLoader,
                                        new OffsetArgb32PixelLoader(image)
                                };

                                CombinedPixelLoader combiner64 = new CombinedPixelLoader(stackArgb32);

                                PartialArgbPixelSource argbPixelLoader = new PartialArgbPixelSource(image, combiner64);
                                // Drives the whole chain over processingBounds, with the image as
                                // the destination.
                                PartialAreaProcessor.processRegion(processingBounds, argbPixelLoader);
                            } finally {
                                // The temporary blend raster is disposed even when processing
                                // throws.
                                if (targetImage != null) {
                                    targetImage.dispose();
                                }
                            }
                        }
                    } else {
                        // The raw path always covers the layer's full offset rectangle, whatever
                        // canvasLocation and processingBounds are.
                        aLayer.loadRawData(new Rectangle(aLayer.getOffsetLeft(), aLayer.getOffsetTop(), transformedImage.getWidth(), transformedImage.getHeight()), rawSettings, rawLoader);
                    }
                    failed = false;
                } finally {
                    // On failure the cached image is dropped and released
                    if (failed) {
                        // Clearing the cache makes the next call rasterize afresh instead of
                        // reusing a raster that may be incomplete.
                        aLayer.setCachedImage(null);
                        if (transformedImage != null) {
                            try {
                                // ObjectDisposedException is swallowed so that closing an
                                // already-disposed raster does not replace the exception that is
                                // already propagating.
                                transformedImage.close();
                            } catch (ObjectDisposedException e) {
                            }
                        }
                    }
                }
            }
        }
    }
}
