/*
 * Turns vector pages into raster images or encoded streams by two routes. The direct route renders
 * the page into a bitmap, copies its ARGB32 ints into a new raster image and saves them. The
 * graphics route creates a raster image of the rounded page size and draws the page onto it
 * through Graphics. rasterize picks a route from the estimated buffer size and the buffer limits,
 * and drops to the graphics route when the direct one fails. Optional background filling turns
 * pixels that are exactly zero into white. applyPageTransform is also used by the EMF rasterizer
 * to place source bounds on a page.
 */
package com.belvovio.signature.internal.rendering4;

import com.belvovio.signature.internal.c.a.i.Graphics;
import com.belvovio.signature.internal.c.a.i.Image;
import com.belvovio.signature.internal.c.a.i.ImageOptionsBase;
import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.RectangleF;
import com.belvovio.signature.internal.c.a.i.SizeF;
import com.belvovio.signature.internal.c.a.i.VectorImage;
import com.belvovio.signature.internal.vendor.media.imaging.coreexceptions.ImageCreateException;
import com.belvovio.signature.internal.vendor.media.imaging.imageoptions.VectorRasterizationOptions;
import com.belvovio.signature.internal.vendor.media.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.graphics.Bitmap2;
import com.belvovio.signature.internal.graphics.GraphicsCanvas;
import com.belvovio.signature.internal.graphics.RectangleF2;
import com.belvovio.signature.internal.graphics.SizeF2;
import com.belvovio.signature.internal.c.a.i.internal.modelregistry.UsageCounter;
import com.belvovio.signature.internal.c.a.i.internal.text2.DrawingContainer;
import com.belvovio.signature.internal.c.a.i.internal.text2.Page2;
import com.belvovio.signature.internal.c.a.i.internal.text2.StyledPath;
import com.belvovio.signature.internal.drawing.color.Matrix2;
import com.belvovio.signature.internal.c.a.i.internal.metafile2.ImageFormat2;
import com.belvovio.signature.internal.core.graphics.imaging.internal.allocation.MemoryScope;
import com.belvovio.signature.internal.c.a.i.internal.pixelcache.CachedRasterImage;
import com.belvovio.signature.internal.c.a.i.internal.pixels.ArgbColorHelper;
import com.belvovio.signature.internal.c.a.i.internal.pixels.PartialAreaProcessor;
import com.belvovio.signature.internal.imaging.pixels.PixelSourceBase;
import com.belvovio.signature.internal.rendering3.GraphicsRenderer;
import com.belvovio.signature.internal.c.a.i.internal.rendering.NodeRenderer;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.support.io.UnitConverter;
import com.belvovio.signature.internal.c.a.i.internal.watermark.BitmapRegions;
import com.belvovio.signature.internal.vendor.media.imaging.sources.StreamSource;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

public final class ImageRasterizer {
    /**
     * This is 256 MiB (2^28 bytes); in rasterize, smaller estimated buffers take the direct route.
     */
    private static final long MAX_DIRECT_BYTES = 268435456L;

    private ImageRasterizer() {
    }

    /**
     * The one-element arrays act as out parameters that receive the rendered bitmap size.
     */
    public static void renderToStream(Object imageTag, UsageCounter usageCounter, Page2 doc, Stream stream, ImageOptionsBase imageOptions, boolean fillBackground) {
        int[] rasterW = new int[]{0};
        int[] rasterH = new int[]{0};
        int[] buffer = renderArgbPixels(doc, imageOptions.getVectorRasterizationOptions(), fillBackground, rasterW, rasterH);
        saveRasterToStream(imageTag, usageCounter, stream, imageOptions, rasterW[0], rasterH[0], buffer);
    }

    public static RasterImage rasterize(VectorImage parent, ImageOptionsBase options, Rectangle bounds) {
        Page2 doc = parent.createImageData(options, 1, bounds);
        try {
            // Filling is requested only when no background colour is set, so transparent areas
            // come out white.
            boolean fillBackground = options.getVectorRasterizationOptions().getBackgroundColor().isEmpty();
            // Estimates 4 bytes per pixel in long arithmetic so that large pages cannot overflow,
            // e.g. 30000×30000 gives 3.6e9, above Integer.MAX_VALUE, which forces the graphics
            // route.
            long rasterBytes = ((long) doc.getRoundedWidth()) * doc.getRoundedHeight() * 4;
            // Limited buffers or oversized pages go straight to graphics on a cloned options
            // object. Its buffer hint is capped at the parent's hint when it is larger or not
            // positive, e.g. a hint of 0 with a parent hint of 64 becomes 64, while 32 is kept.
            if (parent.getBufferSettings().isLimited() || (rasterBytes > Integer.MAX_VALUE)) {
                ImageOptionsBase dOp = options.deepClone();
                int bufferSizeHint = dOp.getBufferSizeHint();
                if (bufferSizeHint > parent.getBufferSizeHint() || bufferSizeHint <= 0) {
                    dOp.setBufferSizeHint(parent.getBufferSizeHint());
                }
                return rasterizeWithGraphics(parent.getTag(), parent.loadContext, doc, dOp, fillBackground, parent.getBufferSettings());
            }
            try {
                if (rasterBytes < MAX_DIRECT_BYTES) {
                    return rasterizeDirect(parent.getTag(), parent.loadContext, doc, options, fillBackground, parent.getBufferSettings());
                }
                return rasterizeWithGraphics(parent.getTag(), parent.loadContext, doc, options, fillBackground, parent.getBufferSettings());
            } catch (ArgumentException e) {
                // A direct pixel buffer could not be created; draw through Graphics instead
                return rasterizeWithGraphics(parent.getTag(), parent.loadContext, doc, options, fillBackground, parent.getBufferSettings());
            } catch (OutOfMemoryError e) {
                // Running out of memory, or an int pixel count that wraps negative, also switches
                // to the graphics route.
                return rasterizeWithGraphics(parent.getTag(), parent.loadContext, doc, options, fillBackground, parent.getBufferSettings());
            } catch (NegativeArraySizeException e) {
                return rasterizeWithGraphics(parent.getTag(), parent.loadContext, doc, options, fillBackground, parent.getBufferSettings());
            }
        } finally {
            // The page is disposed on every route once the returned image has been fully built.
            if (doc != null) {
                doc.dispose();
            }
        }
    }

    /**
     * Renders the whole page (empty bounds) into a bitmap and saves it as BMP; the bitmap and page
     * are both disposed afterwards.
     */
    public static void renderVectorToStream(VectorImage parent, VectorRasterizationOptions options, Stream stream) {
        VectorRasterizationOptions vro = options;
        Page2 vdoc = parent.createImageData(vro, 1, Rectangle.getEmpty());
        try {
            Bitmap2 bmp = createBitmap(vdoc, vro);
            try {
                bmp.save(stream, ImageFormat2.getBmp());
            } finally {
                bmp.dispose();
            }
        } finally {
            vdoc.dispose();
        }
    }

    /**
     * Scales and offsets the container so that the source bounds fill the page inside the borders.
     */
    public static void applyPageTransform(DrawingContainer rootContainer,
                                          float width, float height,
                                          float borderX, float borderY, float dpi,
                                          RectangleF bounds, RectangleF boundsBox) {
        float pageWidth = (float) UnitConverter.pixelsToPointsAtDpi(width, dpi);
        float pageHeight = (float) UnitConverter.pixelsToPointsAtDpi(height, dpi);

        borderX = (float) UnitConverter.pixelsToPointsAtDpi(borderX, dpi);
        borderY = (float) UnitConverter.pixelsToPointsAtDpi(borderY, dpi);

        // The bounds box is used only when both its sides are positive, so an empty clip falls
        // back to the source bounds.
        boolean useBoundsBox = boundsBox.getWidth() > 0 && boundsBox.getHeight() > 0;
        float sourceWidth = useBoundsBox ? boundsBox.getWidth() : bounds.getWidth();
        float sourceHeight = useBoundsBox ? boundsBox.getHeight() : bounds.getHeight();
        // For example, an 800 px width at 96 dpi is 600 points, and a source width of 300 gives
        // scaleX 2.
        float scaleX = pageWidth / sourceWidth;
        float scaleY = pageHeight / sourceHeight;

        Matrix2 matrix = new Matrix2();
        // The steps run in order: offset by the border, scale, then move the source origin to
        // zero. With a bounds box, its origin is subtracted as well as the bounds origin.
        matrix.translate(borderX, borderY, 0);
        matrix.scale(scaleX, scaleY, 0);
        matrix.translate(-bounds.getX(), -bounds.getY(), 0);

        if (useBoundsBox) {
            matrix.translate(-boundsBox.getX(), -boundsBox.getY(), 0);
        }

        rootContainer.setMatrix(matrix);
        // Only a bordered page gets a clip, sized to the page and offset by the border, and the
        // matrix is also copied into the transform; otherwise any clip is cleared.
        if (borderX > 0 || borderY > 0) {
            rootContainer.setClip(StyledPath.fromRect(
                    new RectangleF2(
                            borderX,
                            borderY,
                            pageWidth,
                            pageHeight
                    )
            ));
            rootContainer.getTransform().setMatrix(matrix.toArray());
        } else {
            rootContainer.setClip(null);
        }
    }

    /**
     * Only ArgumentException and OutOfMemoryError switch to the graphics route; any other runtime
     * exception is rethrown.
     */
    public static RasterImage rasterizeWithFallback(Object imageTag, UsageCounter usageCounter, Page2 doc, ImageOptionsBase imageOptions, boolean fillBackground, MemoryScope bufferSettings) {
        try {
            return rasterizeDirect(imageTag, usageCounter, doc, imageOptions, fillBackground, bufferSettings);
        } catch (RuntimeException e) {
            if (e instanceof ArgumentException) {
                return rasterizeWithGraphics(imageTag, usageCounter, doc, imageOptions, fillBackground, bufferSettings);
            }
            throw e;
        } catch (OutOfMemoryError ignored) {
            return rasterizeWithGraphics(imageTag, usageCounter, doc, imageOptions, fillBackground, bufferSettings);
        }
    }

    /**
     * The pixels are rendered first, so the target is created at the bitmap's actual pixel size
     * and then filled in one save over its whole bounds.
     */
    public static RasterImage rasterizeDirect(Object tag, UsageCounter usageCounter, Page2 doc, ImageOptionsBase imageOptions, boolean fillBackground, MemoryScope bufferSettings) {
        int[] rasterW = new int[]{0};
        int[] rasterH = new int[]{0};
        VectorRasterizationOptions vro = imageOptions.getVectorRasterizationOptions();
        int[] pixels = renderArgbPixels(doc, vro, fillBackground, rasterW, rasterH);
        RasterImage target = createRasterImage(tag, usageCounter, imageOptions, rasterW[0], rasterH[0], bufferSettings);
        target.setBufferSettings(bufferSettings, false);
        target.saveArgb32Pixels(target.getBounds(), pixels);
        return target;
    }

    public static RasterImage rasterizeWithGraphics(Object tag, UsageCounter usageCounter, Page2 doc, ImageOptionsBase imageOptions, boolean fillBackground, MemoryScope bufferSettings) {
        // The image is closed if anything fails before success is set, so a caller receives
        // ownership only of a returned image.
        RasterImage image = createRasterImage(tag, usageCounter, imageOptions, doc.getRoundedWidth(), doc.getRoundedHeight(), bufferSettings);
        boolean success = false;
        try {
            image.setBufferSettings(bufferSettings, false);
            Graphics g = new Graphics(image);
            try {
                g.setPageUnit(2);
                g.setTextRenderingHint(imageOptions.getVectorRasterizationOptions().getTextRenderingHint());
                g.setSmoothingMode(imageOptions.getVectorRasterizationOptions().getSmoothingMode());
                // Drawing is bracketed by beginUpdate and endUpdate, and endUpdate runs even if
                // rendering throws.
                g.beginUpdate();
                GraphicsRenderer renderer = new GraphicsRenderer(g);
                renderer.renderPage(doc, new SizeF(doc.getWidth(), doc.getHeight()), 0, 0, doc.getRoundedWidth(), doc.getRoundedHeight());
            } finally {
                g.endUpdate();
            }
            // Filling runs region by region: each region is loaded, has its zero pixels replaced,
            // and is saved back.
            if (fillBackground) {
                PartialAreaProcessor.processRegionWithListener(image.getBounds(), new BackgroundFiller(image), image);
            }
            success = true;
            return image;
        } finally {
            if (!success) {
                image.close();
            }
        }
    }

    /**
     * Renders at 96 dpi into a bitmap of the page's rounded size, applying the text hint and
     * smoothing only when vro is given. An IllegalArgumentException is rethrown as
     * ArgumentException carrying the size, which rasterize and rasterizeWithFallback catch to
     * switch to the graphics route.
     */
    public static Bitmap2 createBitmap(Page2 doc, VectorRasterizationOptions vro) {
        NodeRenderer renderer = new NodeRenderer();
        try {
            Bitmap2 bitmap = new Bitmap2(doc.getRoundedWidth(), doc.getRoundedHeight());
            bitmap.setResolution(96, 96);
            GraphicsCanvas g = GraphicsCanvas.create(bitmap);
            try {
                g.setStrokeCap(3);
                if (vro != null) {
                    g.setCompositeRule(vro.getTextRenderingHint());
                    g.setRenderQuality(vro.getSmoothingMode());
                }
                renderer.enterObject(bitmap);
                SizeF2 size = doc.getSize();
                renderer.renderInBounds(doc, size, g, 0, 0, size.getWidth(), size.getHeight());
            } finally {
                g.dispose();
            }
            return bitmap;
        } catch (IllegalArgumentException ex) {
            throw new ArgumentException(StringFormatter.format("new Bitmap({0}, {1}) caused {2}",
                    new Object[]{
                            doc.getRoundedWidth(),
                            doc.getRoundedHeight(),
                            ex.getMessage()}),
                    ex);
        }
    }

    /**
     * Renders the document to an ARGB32 pixel buffer, filling zero pixels if requested.
     */
    private static int[] renderArgbPixels(Page2 doc, VectorRasterizationOptions vro, boolean fillBackground,
                                          int[] outRasterW, int[] outRasterH) {
        Bitmap2 vectorImage = createBitmap(doc, vro);
        int[] buffer;
        try {
            outRasterW[0] = vectorImage.getPixelWidth();
            outRasterH[0] = vectorImage.getPixelHeight();
            // A large width × height can wrap the int product negative, giving the
            // NegativeArraySizeException that rasterize catches.
            buffer = new int[outRasterW[0] * outRasterH[0]];
            BitmapRegions.readPixels(vectorImage, buffer);
        } finally {
            // The bitmap is released once its pixels are copied, and before any background
            // filling.
            vectorImage.dispose();
        }

        if (fillBackground) {
            fillZeroPixels(buffer);
        }
        return buffer;
    }

    private static void saveRasterToStream(Object tag, UsageCounter usageCounter, Stream stream, ImageOptionsBase imageOptions,
                                           int width, int height, int[] buffer) {
        // Works on a clone, so setting the source and cache does not touch the caller's options.
        // The image is created on the clone, its pixels saved, then marked initialized and
        // exported into the same stream, and the image and clone are closed afterwards.
        ImageOptionsBase potentiallyConverted = imageOptions.deepClone();
        try {
            potentiallyConverted.setSource(new StreamSource(stream, false));
            potentiallyConverted.setCacheEnabled(true);
            RasterImage image = (RasterImage) Image.create(potentiallyConverted, width, height);

            try {
                image.setTag(tag);
                image.attachContext(usageCounter);
                image.saveArgb32Pixels(image.getBounds(), buffer);
                image.setInitialized(true);
                image.exportToStream(stream, potentiallyConverted, Rectangle.getEmpty());
            } finally {
                image.close();
            }
        } finally {
            if (potentiallyConverted != null) {
                potentiallyConverted.close();
            }
        }
    }

    private static RasterImage createRasterImage(Object tag, UsageCounter usageCounter, ImageOptionsBase imageOptions,
                                                  int width, int height, MemoryScope ms) {
        RasterImage target;
        try {
            // The cloned create options get an empty stream source, caching and the buffer
            // settings, and the clone is closed once the image exists.
            ImageOptionsBase createOptions = imageOptions.deepClone();
            try {
                createOptions.setSource(new StreamSource());
                createOptions.setCacheEnabled(true);
                createOptions.setBufferSettings(ms);
                target = (RasterImage) Image.create(createOptions, width, height);
            } finally {
                createOptions.close();
            }
        } catch (ImageCreateException e) {
            // The options cannot create an image; fall back to a cached raster image
            target = new CachedRasterImage(null, width, height);
            target.getBufferSettings().setLimit(ms == null ? 0 : ms.getLimit());
        }
        // Both creation paths get the tag, context and initialized flag.
        target.setTag(tag);
        target.attachContext(usageCounter);
        target.setInitialized(true);
        return target;
    }

    private static void fillZeroPixels(int[] pixels) {
        // Only exact zero is replaced, e.g. 0x00000000 becomes white while 0x00FFFFFF, also fully
        // transparent, is kept.
        int WHITE = ArgbColorHelper.getWhite();
        for (int j = 0; j < pixels.length; j++) {
            if (pixels[j] == 0) {
                pixels[j] = WHITE;
            }
        }
    }

    /**
     * Partial pixel source that fills zero pixels in each processed region.
     */
    private static class BackgroundFiller extends PixelSourceBase {
        private final RasterImage image;

        public BackgroundFiller(RasterImage image) {
            super(image.getBufferSettings());
            this.image = image;
        }

        @Override
        public void fillRegion(Rectangle region) {
            int[] pixels = image.loadArgb32Pixels(region);
            fillZeroPixels(pixels);
            image.saveArgb32Pixels(region, pixels);
        }

        @Override
        public long getBytesPerPixel() {
            return 4;
        }
    }
}
