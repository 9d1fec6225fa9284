/*
 * Turns a page of drawable nodes into a raster image by a direct path or a fallback path. render
 * first tries renderBitmap, which draws the page into a temporary bitmap through createCanvas,
 * copies its pixels into an int array and writes them into an image from createImage. On
 * ArgumentException2 or OutOfMemoryError, or at once under a low-memory policy, it uses
 * renderFallback, which draws straight into the image through a GraphicsContext. Both paths can
 * replace zero pixels with white. placeImage is a separate helper that sets a canvas's transform
 * and clip for placing content.
 */
package com.belvovio.signature.internal.c.a.a.g.rendering;

import com.belvovio.signature.internal.c.a.a.g.drawing.Matrix2;
import com.belvovio.signature.internal.thirdparty.imaging.core.engine.errors.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.datautil.UnitConverter;
import com.belvovio.signature.internal.c.a.a.g.nodes.Canvas;
import com.belvovio.signature.internal.c.a.a.g.nodes.GraphicsPath2;
import com.belvovio.signature.internal.c.a.a.g.nodes.PageSize2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.Image2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RegionProcessor;
import com.belvovio.signature.internal.c.a.a.g.imaging2.MemoryEstimatingProcessor;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ImageOptionsBase2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RasterImage3;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ColorUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging2.InchSizedElement;
import com.belvovio.signature.internal.c.a.a.g.imaging2.GraphicsContext;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FloatRectangle;
import com.belvovio.signature.internal.thirdparty.imaging.core.engine.draw.GraphicsWrapper;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.RasterBitmap;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.rendering2.SignatureGraphicsRenderer;
import com.belvovio.signature.internal.tiff3.PageSettings;
import com.belvovio.signature.internal.c.a.a.g.rendering3.ShapeRenderer;
import com.belvovio.signature.internal.c.a.a.g.rendering3.RenderContext2;
import com.belvovio.signature.internal.thirdparty.imaging.core.engine.watermark.RasterPixelCopier;
import com.belvovio.signature.internal.c.a.a.g.pixels.CachedBitmap;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.thirdparty.imaging.core.exceptions.ImageFormatException;
import com.belvovio.signature.internal.thirdparty.imaging.core.sources.StreamSource;
import com.belvovio.signature.internal.io2.MemoryStream2;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.drawing.text.RectangleF2;
import com.belvovio.signature.internal.drawing.text.SizeF2;
import com.belvovio.signature.internal.drawing.text.InsertMode;
import com.belvovio.signature.internal.drawing.text.MeasureUnit;

public final class ImageRenderer {
    /**
     * The page size comes from the element for rect; the result is a new image whose surface is
     * the element's surface.
     */
    public static RasterImage3 render(InchSizedElement chartElement, ImageOptionsBase2 options, Rectangle2 rect) {
        PageSize2 page = chartElement.createPageSize(options, 1, rect.copy());
        // When the format's horizontal resolution is empty, both paths later turn zero pixels into
        // white.
        boolean empty = options.getFormat().getHorizontalResolution().isEmpty();
        if (chartElement.getProcessingPolicy().isLowMemory()) {
            // imageOptions is the same object as options, so the depth clamp below is visible to
            // the caller.
            ImageOptionsBase2 imageOptions = options;
            // A depth above the element's maximum, or zero or below, is set to the maximum; e.g.
            // with a maximum of 8, a depth of 0 or 32 becomes 8.
            if (imageOptions.getDepth() > chartElement.getMaxDepth() || imageOptions.getDepth() <= 0) {
                imageOptions.setDepth(chartElement.getMaxDepth());
            }
            return renderFallback(chartElement.getSurface(), page, imageOptions, empty);
        }
        try {
            return renderBitmap(chartElement.getSurface(), page, options, empty);
        } catch (ArgumentException2 ex) {
            return renderFallback(chartElement.getSurface(), page, options, empty);
        } catch (OutOfMemoryError ex) {
            return renderFallback(chartElement.getSurface(), page, options, empty);
        }
    }

    /**
     * Used by renderFallback through RegionProcessor to apply fillDefaultPixels one rectangle at a
     * time.
     */
    private static class ZeroPixelFiller extends MemoryEstimatingProcessor {
        private final RasterImage3 image;

        public ZeroPixelFiller(RasterImage3 image) {
            super(image.getProcessingPolicy());
            this.image = image;
        }

        @Override
        public void applyPixels(Rectangle2 rect) {
            // Reads one rectangle, replaces its zero pixels and writes the same rectangle back.
            int[] pixels = this.image.readPixels(rect.copy());
            ImageRenderer.fillDefaultPixels(pixels);
            this.image.writePixels(rect.copy(), pixels);
        }

        @Override
        public long getBytesPerRow() {
            return TypeUtils.packValue(TypeUtils.encodeByte(9), 9);
        }
    }

    /**
     * x and y act as the target size and width and height as its offset, all in pixels at
     * resolution and converted to points first. The content is scaled so that the source size fits
     * the target size: with a target width of 150 points and a source width of 300, scaleX is 0.5.
     */
    public static void placeImage(Canvas target, float x, float y, float width, float height, float resolution, RectangleF2 sourceBounds, RectangleF2 area) {
        float x1 = (float) UnitConverter.pixelsToPointsWithDpi(x, resolution);
        float y1 = (float) UnitConverter.pixelsToPointsWithDpi(y, resolution);
        float width1 = (float) UnitConverter.pixelsToPointsWithDpi(width, resolution);
        float height1 = (float) UnitConverter.pixelsToPointsWithDpi(height, resolution);
        // area counts only with positive width and height; otherwise sourceBounds supplies the
        // size.
        boolean hasArea = area.getWidth() > 0.0f && area.getHeight() > 0.0f;
        float sourceWidth = hasArea ? area.getWidth() : sourceBounds.getWidth();
        float sourceHeight = hasArea ? area.getHeight() : sourceBounds.getHeight();
        float scaleX = x1 / sourceWidth;
        float scaleY = y1 / sourceHeight;
        // Each step is prepended, so a point is first shifted by the area origin, then by the
        // source origin, then scaled, then moved by the offset: result = offset + scale * (p -
        // sourceOrigin - areaOrigin).
        Matrix2 matrix = new Matrix2();
        matrix.translate(width1, height1, InsertMode.Prepend);
        matrix.scale(scaleX, scaleY, InsertMode.Prepend);
        matrix.translate(-sourceBounds.getX(), -sourceBounds.getY(), InsertMode.Prepend);
        if (hasArea) {
            matrix.translate(-area.getX(), -area.getY(), InsertMode.Prepend);
        }
        target.setRenderTransform(matrix);
        // A clip at the offset with the target size is set only when either offset is positive;
        // the same matrix is then passed to the canvas effect as a float array.
        if (width1 > 0.0f || height1 > 0.0f) {
            target.setClip(GraphicsPath2.fromBounds(new FloatRectangle(width1, height1, x1, y1)));
            target.getEffect().setTransform(matrix.toFloatArray());
            return;
        }
        // With both offsets at zero or below, any clip is removed and the effect transform is left
        // unchanged.
        target.setClip((GraphicsPath2) null);
    }

    /**
     * fillBlack is passed on as the flag that makes renderPixels replace zero pixels with white.
     */
    public static RasterImage3 renderBitmap(Object surface, PageSize2 page, ImageOptionsBase2 options, boolean fillBlack) {
        int width = 0;
        int height = 0;
        // One-element arrays carry the bitmap width and height back from renderPixels, and the
        // image is created with those sizes.
        int[] widthOut = {0};
        int[] heightOut = {0};

        RasterImage3 image;
        int[] pixels = renderPixels(page, options.getFormat(), fillBlack, widthOut, heightOut);
        image = createImage(surface, options, widthOut[0], heightOut[0]);
        image.writePixels(image.getBounds().copy(), pixels);
        return image;
    }

    /**
     * The image gets the page's pixel size and the page is drawn straight into it, so no separate
     * pixel array for the whole page is built.
     */
    private static RasterImage3 renderFallback(Object surface, PageSize2 pageSize2, ImageOptionsBase2 options, boolean clearPixels) {
        PageSettings pageSettings = options.getFormat();
        RasterImage3 image = createImage(surface, options, pageSize2.getPixelWidth(), pageSize2.getPixelHeight());
        GraphicsContext stream = new GraphicsContext(image);
        stream.setUnit(MeasureUnit.Pixel);
        // The pixel offset mode comes from the settings' frame count and the compositing quality
        // from its frame index.
        stream.setPixelOffsetMode(pageSettings.getFrameCount());
        stream.setCompositingQuality(pageSettings.getFrameIndex());
        // The node is drawn at its size in points into the full pixel area, starting at the
        // top-left corner.
        new SignatureGraphicsRenderer(stream).renderNodeSized(pageSize2, new SizeF2(pageSize2.getWidth(), pageSize2.getHeight()), 0.0f, 0.0f, pageSize2.getPixelWidth(), pageSize2.getPixelHeight());
        // Zero pixels are cleared after drawing, so only pixels the drawing left at zero become
        // white.
        if (clearPixels) {
            RegionProcessor.processRegion(image.getBounds().copy(), new ZeroPixelFiller(image), image);
        }
        return image;
    }

    /**
     * Returns a 96 DPI bitmap with the page drawn in point units; the caller owns the bitmap and
     * must dispose it.
     */
    private static RasterBitmap createCanvas(PageSize2 pageSize2, PageSettings pageSettings) {
        try {
            RasterBitmap codePath2 = new RasterBitmap(pageSize2.getPixelWidth(), pageSize2.getPixelHeight());
            ShapeRenderer shapesPlayer = new ShapeRenderer().setTarget(codePath2);
            try {
                codePath2.setResolution(96.0f, 96.0f);
                GraphicsWrapper graphics = GraphicsWrapper.create(codePath2);
                try {
                    graphics.setUnit(MeasureUnit.Point.ordinal());
                    // Without settings, the graphics keep their own frame count and frame index.
                    if (pageSettings != null) {
                        graphics.setFrameCount(pageSettings.getFrameCount());
                        graphics.setFrameIndex(pageSettings.getFrameIndex());
                    }
                    RenderContext2 context = new RenderContext2(codePath2, graphics);
                    // The page is drawn at its full point size from the origin.
                    shapesPlayer.renderScaled(pageSize2, pageSize2.getSize().copy(), context, 0.0f, 0.0f, pageSize2.getSize().getWidth(), pageSize2.getSize().getHeight());
                } finally {
                    // The graphics and the shape renderer are disposed on every exit, but the
                    // bitmap itself is returned undisposed.
                    if (graphics != null) {
                        graphics.dispose();
                    }
                }
                return codePath2;
            } finally {
                if (shapesPlayer != null) {
                    shapesPlayer.dispose();
                }
            }
        } catch (ArgumentException2 ex) {
            // Rethrows with the requested pixel width and height in the message, keeping the
            // original exception as the cause.
            throw new ArgumentException2(
                    StringUtils.format("new Bitmap({0}, {1}) caused {2}",
                            new Object[]{pageSize2.getPixelWidth(),
                                    pageSize2.getPixelHeight(),
                                    ex.getMessage()}),
                    ex
            );
        }
    }

    /**
     * The bitmap is disposed after its pixels are copied, so only the int array outlives this
     * call.
     */
    private static int[] renderPixels(PageSize2 pageSize2, PageSettings pageSettings, boolean clearPixels, int[] width, int[] height) {
        RasterBitmap bitmap = createCanvas(pageSize2, pageSettings);
        int[] pixels;
        try {
            width[0] = bitmap.getWidth7();
            height[0] = bitmap.getHeight7();

            // One int per pixel in row-major size: a 100 by 50 bitmap gives 5000 entries.
            pixels = new int[width[0] * height[0]];
            RasterPixelCopier.copyPixels(bitmap, pixels);
        } finally {
            if (bitmap != null) {
                bitmap.dispose();
            }
        }
        // Clearing runs after the copy, on the array and not on the bitmap.
        if (clearPixels) {
            fillDefaultPixels(pixels);
        }
        return pixels;
    }

    /**
     * The options are given an in-memory stream source before the image is created, and they are
     * disposed afterwards, so each call uses up the options object it receives.
     */
    private static RasterImage3 createImage(Object surface, ImageOptionsBase2 options, int width, int height) {
        RasterImage3 image;
        try {
            ImageOptionsBase2 imageOptions = options;
            try {
                imageOptions.setFormat(new StreamSource(new MemoryStream2()));
                imageOptions.releaseResources(true);
                image = (RasterImage3) Image2.create(imageOptions, width, height);
            } finally {
                if (imageOptions != null) {
                    imageOptions.dispose();
                }
            }
        } catch (ImageFormatException ex) {
            // When the format cannot create the image, a CachedBitmap of the same size is used
            // instead.
            image = new CachedBitmap(null, width, height);
        }
        // Both kinds of image get the caller's surface and are marked as cached.
        image.setSurface(surface);
        image.setCached(true);
        return image;
    }

    // Replaces fully transparent (zero) pixels with the default color.
    private static void fillDefaultPixels(int[] pixels) {
        // Only the exact value 0 is replaced; a pixel such as 0x00FF0000, with zero alpha but
        // nonzero color, is left as it is.
        int defaultPixel = ColorUtils.getWhite();
        for (int i = 0; i < pixels.length; i++) {
            if (pixels[i] == 0) {
                pixels[i] = defaultPixel;
            }
        }
    }
}
