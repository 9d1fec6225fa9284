/*
 * Draws raster images through the WmfGraphics base class after first copying each image into a new
 * Bitmap2 of the same size in a fixed pixel format. Every overridden draw, clipped-draw and fill
 * overload passes the image through the private toBitmap helper. It then hands the copy, with all
 * other arguments unchanged, to the matching super method. No state is kept between calls: each
 * call draws the source onto its own bitmap through a temporary GraphicsCanvas, disposes that
 * canvas, and only then calls the base class.
 */
package com.belvovio.signature.internal.graphics;

import com.belvovio.signature.internal.array.ImageAttributes2;
import com.belvovio.signature.internal.c.a.i.internal.metafile2.FrameSet;
import com.belvovio.signature.internal.c.a.i.internal.metafile2.Metafile;

/**
 * Package-private, so only code in this package creates it; the Metafile given to the constructor
 * goes straight to WmfGraphics, and this class holds no fields of its own.
 */
class BufferedGraphicsDrawer extends WmfGraphics {
    public BufferedGraphicsDrawer(Metafile driver) {
        super(driver);
    }

    @Override
    public void drawShape(RasterImage2 image, IntPoint point) {
        // Only the image argument is replaced; the point reaches the base method as given. The
        // same pattern holds in every override below, so integer and float overloads differ only
        // in the coordinate types they forward.
        super.drawShape(toBitmap(image), point);
    }

    @Override
    public void drawShape(RasterImage2 image, FloatPoint point) {
        super.drawShape(toBitmap(image), point);
    }

    @Override
    public void drawShapes(RasterImage2 image, IntPoint[] points) {
        // One bitmap copy serves the whole points array, so drawing an image at ten points still
        // converts it only once.
        super.drawShapes(toBitmap(image), points);
    }

    @Override
    public void drawShapes(RasterImage2 image, FloatPoint[] points) {
        super.drawShapes(toBitmap(image), points);
    }

    @Override
    public void drawAt(RasterImage2 image, IntRect rect) {
        super.drawAt(toBitmap(image), rect);
    }

    @Override
    public void drawAt(RasterImage2 image, RectangleF2 rect) {
        super.drawAt(toBitmap(image), rect);
    }

    @Override
    public void drawAt(RasterImage2 image, int x, int y) {
        super.drawAt(toBitmap(image), x, y);
    }

    @Override
    public void drawAt(RasterImage2 image, float x, float y) {
        super.drawAt(toBitmap(image), x, y);
    }

    @Override
    public void drawSpan(RasterImage2 image, IntRect rect1, IntRect rect2, int unit) {
        // The two rectangles and the unit value pass through untouched; only the image the base
        // method receives is the copied bitmap.
        super.drawSpan(toBitmap(image), rect1, rect2, unit);
    }

    @Override
    public void drawSpan(RasterImage2 image, RectangleF2 rect1, RectangleF2 rect2, int unit) {
        super.drawSpan(toBitmap(image), rect1, rect2, unit);
    }

    @Override
    public void drawSpan(RasterImage2 image, IntPoint[] points, IntRect rect, int unit) {
        super.drawSpan(toBitmap(image), points, rect, unit);
    }

    @Override
    public void drawSpan(RasterImage2 image, FloatPoint[] points, RectangleF2 rect, int unit) {
        super.drawSpan(toBitmap(image), points, rect, unit);
    }

    @Override
    public void drawSpanStyled(RasterImage2 image, IntPoint[] points, IntRect rect, int unit, FrameSet styleFrames) {
        // The style frames go to the base method as given; the original image is never passed on,
        // only read once by toBitmap.
        super.drawSpanStyled(toBitmap(image), points, rect, unit, styleFrames);
    }

    @Override
    public void drawSpanStyled(RasterImage2 image, FloatPoint[] points, RectangleF2 rect, int unit, FrameSet styleFrames) {
        super.drawSpanStyled(toBitmap(image), points, rect, unit, styleFrames);
    }

    @Override
    public void drawRect(RasterImage2 image, int x, int y, int width, int height) {
        super.drawRect(toBitmap(image), x, y, width, height);
    }

    @Override
    public void drawRect(RasterImage2 image, float x, float y, float width, float height) {
        super.drawRect(toBitmap(image), x, y, width, height);
    }

    @Override
    public void drawRectCropped(RasterImage2 image, int x, int y, IntRect rect, int unit) {
        super.drawRectCropped(toBitmap(image), x, y, rect, unit);
    }

    @Override
    public void drawRectCropped(RasterImage2 image, float x, float y, RectangleF2 rect, int unit) {
        super.drawRectCropped(toBitmap(image), x, y, rect, unit);
    }

    @Override
    public void drawRegion(RasterImage2 image, IntRect rect1, int x, int y, int width, int height, int unit) {
        super.drawRegion(toBitmap(image), rect1, x, y, width, height, unit);
    }

    @Override
    public void drawRegion(RasterImage2 image, IntRect rect1, float x, float y, float width, float height, int unit) {
        super.drawRegion(toBitmap(image), rect1, x, y, width, height, unit);
    }

    @Override
    public void drawRegionStyled(RasterImage2 image, IntRect rect1, int x, int y, int width, int height, int unit, FrameSet styleFrames) {
        super.drawRegionStyled(toBitmap(image), rect1, x, y, width, height, unit, styleFrames);
    }

    @Override
    public void drawRegionStyled(RasterImage2 image, IntRect rect1, float x, float y, float width, float height, int unit, FrameSet styleFrames) {
        super.drawRegionStyled(toBitmap(image), rect1, x, y, width, height, unit, styleFrames);
    }

    @Override
    public void drawSpanEffect(RasterImage2 image, IntPoint[] points, IntRect rect, int unit, FrameSet frames, GraphicsCanvas.ItemPredicateDelegate predicate) {
        // The frames and predicate go to the base method unchanged; this class never calls the
        // predicate itself.
        super.drawSpanEffect(toBitmap(image), points, rect, unit, frames, predicate);
    }

    @Override
    public void drawSpanEffect(RasterImage2 image, FloatPoint[] points, RectangleF2 rect, int unit, FrameSet frames, GraphicsCanvas.ItemPredicateDelegate predicate) {
        super.drawSpanEffect(toBitmap(image), points, rect, unit, frames, predicate);
    }

    @Override
    public void drawSpanEffect(RasterImage2 image, IntPoint[] points, IntRect rect, int unit, FrameSet frames, GraphicsCanvas.ItemPredicateDelegate predicate, int data) {
        // The extra int data argument is the only difference from the overload above and is
        // forwarded untouched.
        super.drawSpanEffect(toBitmap(image), points, rect, unit, frames, predicate, data);
    }

    @Override
    public void drawSpanEffect(RasterImage2 image, FloatPoint[] points, RectangleF2 rect, int unit, FrameSet frames, GraphicsCanvas.ItemPredicateDelegate predicate, int data) {
        super.drawSpanEffect(toBitmap(image), points, rect, unit, frames, predicate, data);
    }

    @Override
    public void drawRegionEffect(RasterImage2 image, IntRect rect1, int srcX, int srcY, int width, int height, int srcUnit, FrameSet frames, GraphicsCanvas.ItemPredicateDelegate predicate) {
        super.drawRegionEffect(toBitmap(image), rect1, srcX, srcY, width, height, srcUnit, frames, predicate);
    }

    @Override
    public void drawRegionEffect(RasterImage2 image, IntRect rect1, float srcX, float srcY, float width, float height, int srcUnit, FrameSet frames, GraphicsCanvas.ItemPredicateDelegate predicate) {
        super.drawRegionEffect(toBitmap(image), rect1, srcX, srcY, width, height, srcUnit, frames, predicate);
    }

    @Override
    public void drawRegionEffect(RasterImage2 image, IntRect rect, int srcX, int srcY, int width, int height, int srcUnit, FrameSet frames, GraphicsCanvas.ItemPredicateDelegate predicate, ImageAttributes2 attributes) {
        // toBitmap draws the source with no attributes, so the given ImageAttributes2 reaches only
        // the base call.
        super.drawRegionEffect(toBitmap(image), rect, srcX, srcY, width, height, srcUnit, frames, predicate, attributes);
    }

    @Override
    public void drawRegionEffect(RasterImage2 image, IntRect rect, float srcX, float srcY, float width, float height, int srcUnit, FrameSet frames, GraphicsCanvas.ItemPredicateDelegate predicate, ImageAttributes2 attributes) {
        super.drawRegionEffect(toBitmap(image), rect, srcX, srcY, width, height, srcUnit, frames, predicate, attributes);
    }

    @Override
    public void drawShapeClipped(RasterImage2 image, IntPoint point) {
        // Clipped variants convert the image the same way; the copy always has the source's full
        // width and height, so any clipping is left to the base method.
        super.drawShapeClipped(toBitmap(image), point);
    }

    @Override
    public void drawAtClipped(RasterImage2 image, IntRect rect) {
        super.drawAtClipped(toBitmap(image), rect);
    }

    @Override
    public void drawAtClipped(RasterImage2 image, int x, int y) {
        super.drawAtClipped(toBitmap(image), x, y);
    }

    @Override
    public void drawRectClipped(RasterImage2 image, int x, int y, int width, int height) {
        super.drawRectClipped(toBitmap(image), x, y, width, height);
    }

    @Override
    public void fillAt(RasterImage2 image, IntRect rect) {
        // Fills also receive the converted bitmap, so a fill from an image uses the same fixed
        // pixel format as every draw.
        super.fillAt(toBitmap(image), rect);
    }

    /**
     * Copies image into a new bitmap of identical width and height: a 120 by 40 source gives a 120
     * by 40 Bitmap2, onto which the source is drawn once at the origin so each source pixel keeps
     * its coordinates. The bitmap is returned undisposed, for the base drawing call to use.
     */
    private RasterImage2 toBitmap(RasterImage2 image) {
        // 24 bits per pixel RGB format
        final RasterImage2 bitmap = new Bitmap2(image.getWidth(), image.getHeight(), 137224);
        final GraphicsCanvas g = GraphicsCanvas.create(bitmap);
        g.drawAt(image, 0, 0);
        // The temporary canvas is disposed right after the single draw and before the bitmap is
        // returned, so no canvas outlives the conversion.
        g.dispose();
        return bitmap;
    }

}
