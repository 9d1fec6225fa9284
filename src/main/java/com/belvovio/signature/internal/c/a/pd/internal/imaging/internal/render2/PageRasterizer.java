/*
 * Turns a page Canvas into pixels by one of two routes. The first paints it with NodeRenderer into
 * a 96-dpi Bitmap2 and copies out the ARGB int buffer. The second, used when memory is limited or
 * the first throws, draws it with CanvasPainter onto a RecordingGraphics bound to the target
 * RasterImage3. rasterize chooses between them, renderPage and drawPage send results to a stream,
 * and applyPageTransform is the mapping both page renderers use to place content inside the
 * border. On either route, pixels equal to 0 can be replaced with ColorConversion's blank colour,
 * over the whole buffer or region by region.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render2;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.Bitmap2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.GraphicsContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.RectF;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ColorConversion;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.PartialRasterLoader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.Annotation2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.Canvas;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.CanvasElement;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rastercache.CachedRasterImage;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rendering3.AbstractPixelSource;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.math.FloatMath;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing2d.Matrix2;
import com.belvovio.signature.internal.bundled.vendor.pd.internal.imaging.internal.render.NodeRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.formats.ColorSpaceType;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.painting.CanvasPainter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rasterization.PixelBuffers;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Image2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImageOptions;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RasterImage3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RecordingGraphics;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RectangleF2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.VectorImage2;
import com.belvovio.signature.internal.c.a.pd.internal.tiff3.LayoutSettings;
import com.belvovio.signature.internal.bundled.core.pd.internal.streams.StreamHolder;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;
import com.belvovio.signature.internal.c.a.pd.internal.exceptions.V4Header;

/**
 * Core raster rendering logic shared between PageFrameRenderer and
 * DocumentPageRenderer.  Contains utility methods for:
 * <ul>
 *   <li>Creating intermediate canvas bitmaps</li>
 *   <li>Rendering vector pages into pixel buffers and raster images</li>
 *   <li>Mapping document coordinates onto canvas elements</li>
 *   <li>Filling blank (transparent) pixels with the default blank color</li>
 * </ul>
 */
public final class PageRasterizer {

    private PageRasterizer() {
        // utility class
    }

    // -----------------------------------------------------------------------
    // Pixel-buffer based rendering (RenderPage variants)
    // -----------------------------------------------------------------------

    /**
     * Renders a canvas page element into a raster image saved to the given stream.
     */
    public static void renderPage(Object target, Canvas source, BaseStream stream, ImageOptions options,
                                  boolean fillBlankPixels) {
        // One-element arrays act as out-parameters that extractPixels fills with the bitmap's
        // size; the zero starting values are always overwritten.
        int height = 0;
        int width = 0;
        int[] imageWidth = new int[]{width};
        int[] imageHeight = new int[]{height};

        int[] pixels = extractPixels(source, options.getVectorRasterizationOptions(), fillBlankPixels,
                imageWidth, imageHeight);

        // Width and height come from the bitmap actually produced, so they match the pixel array's
        // length of width times height.
        renderIntoPixels(target, stream, options, imageWidth[0], imageHeight[0], pixels);
    }

    // -----------------------------------------------------------------------
    // Public rasterize entry (returns a new RasterImage)
    // -----------------------------------------------------------------------

    /**
     * Rasterizes the result of {@code image.buildCanvas(options, 1, bounds)} into a new
     * {@link RasterImage3} using the appropriate strategy (memory-backed or draw-fallback).
     */
    public static RasterImage3 rasterize(VectorImage2 image, ImageOptions options, Rectangle2 bounds) {
        Canvas canvas = image.buildCanvas(options, 1, bounds);

        // Blank pixels are replaced only when no background colour was requested.
        boolean fillBlanks = options.getVectorRasterizationOptions().getBackgroundColor().isEmpty();
        // Four bytes per ARGB pixel; 1000 by 500 bounds give 2,000,000. If the int product wraps
        // to a negative value, the memory-backed path below is skipped.
        int estimatedBytes = bounds.getWidth() * bounds.getHeight() * 4;

        if (!image.getDataContainer().isBufferLimited() && estimatedBytes >= 0) {
            // Memory-backed path
            try {
                return rasterizeToImage(image.getTarget(), canvas, options, fillBlanks);
            } catch (ArgumentException | OutOfMemoryError | NegativeArraySizeException ignored) {
                // Reached when the bitmap cannot be built or copied: an ArgumentException from
                // createCanvas, running out of memory, or a negative array size from an
                // overflowing width times height. The drawing route is then tried with the
                // unchanged options.
                return rasterizeWithFallback(image.getTarget(), canvas, options, fillBlanks);
            }
        }

        // Fallback / partial path
        ImageOptions clone = options.deepClone();
        // A clone is used so the caller's options keep their own hint. A hint of 0 or below, or
        // one above the image's, becomes the image's hint; for example, 64 against an image hint
        // of 32 becomes 32, while 16 stays 16.
        if (clone.getBufferSizeHint() > image.getBufferSizeHint() || clone.getBufferSizeHint() <= 0) {
            clone.setBufferSizeHint(image.getBufferSizeHint());
        }
        return rasterizeWithFallback(image.getTarget(), canvas, clone, fillBlanks);
    }

    // -----------------------------------------------------------------------
    // Raster drawing (DrawPage variant)
    // -----------------------------------------------------------------------

    /**
     * Draws the vector page as a bitmap into the provided stream.
     */
    public static void drawPage(VectorImage2 image, LayoutSettings layout, BaseStream stream) {
        Canvas canvas = image.buildLayoutCanvas(layout, 1, Rectangle2.getEmpty());
        // The bitmap is disposed even if saving throws; it is written in the format ColorSpaceType
        // supplies.
        Bitmap2 bitmap = createCanvas(canvas, layout);
        try {
            bitmap.save(stream, ColorSpaceType.getSaveFormat());
        } finally {
            bitmap.dispose();
        }
    }

    // -----------------------------------------------------------------------
    // Transform helpers
    // -----------------------------------------------------------------------

    /**
     * Applies scale + translation transformation from document coordinate space
     * to the intermediate canvas space on a CanvasElement.
     */
    public static void applyPageTransform(CanvasElement element, float canvasWidth, float canvasHeight,
                                          float borderX, float borderY, float scale,
                                          RectangleF2 sourceRect, RectangleF2 clipRect) {
        // Page size and border go through the same factor, so the offset and the drawable area
        // share units.
        float scaledWidth = (float) FloatMath.scaleByDpi(canvasWidth, scale);
        float scaledHeight = (float) FloatMath.scaleByDpi(canvasHeight, scale);
        float offsetX = (float) FloatMath.scaleByDpi(borderX, scale);
        float offsetY = (float) FloatMath.scaleByDpi(borderY, scale);

        // A clip with zero or negative width or height counts as absent. The source rectangle then
        // sets the scale, so an empty clip never becomes the divisor.
        boolean hasClip = clipRect.getWidth() > 0.0f && clipRect.getHeight() > 0.0f;
        float referenceWidth = hasClip ? clipRect.getWidth() : sourceRect.getWidth();
        float referenceHeight = hasClip ? clipRect.getHeight() : sourceRect.getHeight();

        // Example: a scaled width of 800 over a reference width of 400 gives scaleX 2, so each
        // source unit spans two canvas units.
        float scaleX = scaledWidth / referenceWidth;
        float scaleY = scaledHeight / referenceHeight;

        // Composed in this order: border offset, scale, then removal of the source origin, and of
        // the clip origin as well when a clip is used.
        Matrix2 matrix = new Matrix2();
        matrix.translate(offsetX, offsetY, 0);
        matrix.scale(scaleX, scaleY, 0);
        matrix.translate(-sourceRect.getX(), -sourceRect.getY(), 0);
        if (hasClip) {
            matrix.translate(-clipRect.getX(), -clipRect.getY(), 0);
        }

        element.setTransform(matrix);

        // A clip is set only when a border offset is positive. It is built in canvas units, then
        // mapped through the inverse matrix into the element's own coordinates so it matches the
        // transform just set. With no border, any earlier clip is cleared.
        if (offsetX > 0.0f || offsetY > 0.0f) {
            Annotation2 clipAnnotation = Annotation2.fromRectangle(new RectF(
                    offsetX, offsetY, scaledWidth, scaledHeight));
            element.setClip(clipAnnotation);
            element.getClip().transform(matrix.getInverse());
        } else {
            element.setClip((Annotation2) null);
        }
    }

    // -----------------------------------------------------------------------
    // Private helpers
    // -----------------------------------------------------------------------

    /**
     * Rasterizes the canvas into a new bitmap and extracts all ARGB pixel data
     * into a new RasterImage.
     */
    public static RasterImage3 rasterizeToImage(Object target, Canvas source, ImageOptions options,
                                                boolean fillBlankPixels) {
        // Same out-parameter pattern as renderPage; the image is then created at the bitmap's
        // actual size.
        int height = 0;
        int width = 0;
        int[] imageWidth = new int[]{width};
        int[] imageHeight = new int[]{height};

        int[] pixels = extractPixels(source, options.getVectorRasterizationOptions(), fillBlankPixels,
                imageWidth, imageHeight);

        RasterImage3 image = createRasterImage(target, options, imageWidth[0], imageHeight[0]);
        Rectangle2 bounds = image.getBounds();
        // All pixels are written in one call over the full bounds of the new image, whose size
        // equals the buffer's dimensions.
        image.saveArgb32Pixels(bounds, pixels);
        return image;
    }

    /**
     * Draws the canvas through {@link RecordingGraphics} (draw-call fallback) and
     * optionally fills blank pixels afterward.
     */
    private static RasterImage3 rasterizeWithFallback(Object target, Canvas source, ImageOptions options,
                                                      boolean fillBlankPixels) {
        // Sized from the canvas's pixel size. Unlike rasterizeToImage, no full-page int array is
        // allocated on this route.
        RasterImage3 image = createRasterImage(target, options, source.getPixelWidth(), source.getPixelHeight());

        RecordingGraphics graphics = new RecordingGraphics(image);
        graphics.setPageUnit(3);
        // Text and smoothing settings come from the vector rasterization options, as createCanvas
        // takes them from the layout.
        graphics.setTextRenderingHint(options.getVectorRasterizationOptions().getTextRenderingHint());
        graphics.setSmoothingMode(options.getVectorRasterizationOptions().getSmoothingMode());

        CanvasPainter renderer = new CanvasPainter(graphics);
        // Paints the whole canvas from the origin at its own width and height, converted with
        // toDrawSize.
        renderer.paint(source, new SizeF2(source.getWidth(), source.getHeight()),
                0.0f, 0.0f, (float) FloatMath.toDrawSize(source.getWidth()),
                (float) FloatMath.toDrawSize(source.getHeight()));

        // Blank filling runs after painting. PartialRasterLoader processes the image bounds
        // through BlankPixelFiller, whose loadRegion reads, fills and writes back each region it
        // is given.
        if (fillBlankPixels) {
            Rectangle2 bounds = image.getBounds();
            PartialRasterLoader.process(bounds, new BlankPixelFiller(image), image);
        }
        return image;
    }

    /**
     * Creates an intermediate {@link Bitmap2} and renders the canvas element into it.
     */
    private static Bitmap2 createCanvas(Canvas source, LayoutSettings layout) {
        NodeRenderer renderer = new NodeRenderer();
        try {
            // Any IllegalArgumentException inside this try, from allocation or rendering, is
            // rethrown below as ArgumentException naming the pixel size; rasterize catches that
            // type to switch routes.
            Bitmap2 intermediate = new Bitmap2(source.getPixelWidth(), source.getPixelHeight());
            // The 96 dpi here is the same factor the page renderers scale sizes by.
            intermediate.setResolution(96f, 96f);
            GraphicsContext context = GraphicsContext.fromImage(intermediate);
            try {
                context.setPageUnit(3);
                // A null layout leaves the context's own text and smoothing settings in place.
                if (layout != null) {
                    context.setTextRenderingHint(layout.getTextRenderingHint());
                    context.setSmoothingMode(layout.getSmoothingMode());
                }
                renderer.setCanvas(intermediate);
                // Fits the canvas's view box into a target of the view box's own width and height,
                // starting at the origin.
                renderer.fitNodeScale(source, source.getViewBox(), context,
                        0.0f, 0.0f, source.getViewBox().getWidth(), source.getViewBox().getHeight());
            } finally {
                // The context is disposed even when rendering throws. The bitmap itself is
                // returned, and the caller must dispose it.
                context.dispose();
            }
            return intermediate;
        } catch (IllegalArgumentException ex) {
            throw new ArgumentException(StringUtils.format("new Bitmap({0}, {1}) caused {2}",
                    source.getPixelWidth(), source.getPixelHeight(), ex.getMessage()), ex);
        }
    }

    /**
     * Renders the canvas into a temporary bitmap, reads all pixels, and optionally
     * fills blank pixels with the default blank colour.
     */
    private static int[] extractPixels(Canvas source, LayoutSettings layout,
                                       boolean fillBlankPixels, int[] imageWidth, int[] imageHeight) {
        int[] pixels;
        Bitmap2 intermediate = createCanvas(source, layout);
        try {
            // Sizes are stored before the read so callers receive the bitmap's actual dimensions;
            // the buffer holds exactly width times height ints.
            imageWidth[0] = intermediate.getWidth();
            imageHeight[0] = intermediate.getHeight();
            pixels = new int[imageWidth[0] * imageHeight[0]];
            PixelBuffers.readPixels(intermediate, pixels);
        } finally {
            // The bitmap is freed before the optional blank fill, which needs only the int array.
            intermediate.dispose();
        }
        if (fillBlankPixels) {
            fillBlankPixels(pixels);
        }
        return pixels;
    }

    /**
     * Writes extracted pixels into the raster image backed by the given stream.
     */
    private static void renderIntoPixels(Object target, BaseStream stream, ImageOptions options,
                                         int width, int height, int[] pixels) {
        // Works on a deep clone so setting the stream as source leaves the caller's options
        // untouched; the clone is disposed at the end.
        ImageOptions imageOptions = options.deepClone();
        try {
            imageOptions.setSource(new StreamHolder(stream, false));
            imageOptions.setPreserveSource(true);
            RasterImage3 image = (RasterImage3) Image2.create(imageOptions, width, height);
            try {
                // The image gets the pixels, is marked loaded and is saved to the same stream; it
                // is closed even if saving throws.
                image.setTarget(target);
                Rectangle2 bounds = image.getBounds();
                image.saveArgb32Pixels(bounds, pixels);
                image.setLoaded(true);
                image.saveTo(stream, imageOptions, Rectangle2.getEmpty());
            } finally {
                image.close();
            }
        } finally {
            if (imageOptions != null) {
                imageOptions.dispose();
            }
        }
    }

    /**
     * Creates a {@link RasterImage3} for the given target, falling back to
     * a {@link CachedRasterImage} when creating it from the image options fails.
     */
    private static RasterImage3 createRasterImage(Object target, ImageOptions options, int width, int height) {
        RasterImage3 result;
        try {
            // Creation uses a deep clone with an empty StreamHolder as source. A V4Header thrown
            // here switches to an in-memory CachedRasterImage of the same size.
            ImageOptions imageOptions = options.deepClone();
            try {
                imageOptions.setSource(new StreamHolder());
                imageOptions.setPreserveSource(true);
                result = (RasterImage3) Image2.create(imageOptions, width, height);
            } finally {
                imageOptions.close();
            }
        } catch (V4Header ignored) {
            result = new CachedRasterImage(null, width, height);
        }
        // Both creation routes end with the same target and the loaded flag set.
        result.setTarget(target);
        result.setLoaded(true);
        return result;
    }

    /**
     * Replaces all transparent black pixels ({@code 0x00000000}) with the
     * default blank colour.
     */
    private static void fillBlankPixels(int[] pixels) {
        // Only an exact 0 matches. 0x00FFFFFF is also transparent but stays unchanged, as does any
        // pixel with a non-zero byte.
        int blankArgb = ColorConversion.getBlankColor();
        for (int i = 0; i < pixels.length; i++) {
            if (pixels[i] == 0) {
                pixels[i] = blankArgb;
            }
        }
    }

    /**
     * Lightweight pixel source that reads a region from a {@link RasterImage3},
     * fills blank pixels, and writes them back.
     */
    private static class BlankPixelFiller extends AbstractPixelSource {
        /**
         * Image whose pixels are rewritten in place, one region at a time.
         */
        private final RasterImage3 image;

        public BlankPixelFiller(RasterImage3 image) {
            super(image.getDataContainer());
            this.image = image;
        }

        @Override
        public void loadRegion(Rectangle2 region) {
            // Reads, fills and writes back the same region, so pixels outside it stay untouched.
            int[] pixels = image.loadArgb32Pixels(region);
            fillBlankPixels(pixels);
            image.saveArgb32Pixels(region, pixels);
        }

        @Override
        public long getBytesPerPixel() {
            // Four bytes per pixel, matching the ARGB32 data that loadRegion reads and writes.
            return 4L;
        }
    }
}
