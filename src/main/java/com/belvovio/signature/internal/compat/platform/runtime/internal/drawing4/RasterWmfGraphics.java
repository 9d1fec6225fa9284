/*
 * Every drawImage, paintImage and paintImage2 override here renders the caller's image into a new
 * RasterImage2 through toRaster and hands that raster to the matching WmfGraphics method. The
 * position, destination, source-rectangle, unit, string-format, task and attribute arguments are
 * passed through unchanged, so the overloads differ from the superclass only in which image object
 * it receives. toRaster is the only place the conversion happens. It builds a fresh raster on
 * every call with no caching, so drawing the same image twice rasterizes it twice.
 */
package com.belvovio.signature.internal.compat.platform.runtime.internal.drawing4;

import com.belvovio.signature.internal.arrayutil.Handle;
import com.belvovio.signature.internal.metafile.ppt.MemoryMetafile;
import com.belvovio.signature.internal.compat.platform.runtime.internal.metafile.StringFormat;

class RasterWmfGraphics extends WmfGraphics {
    /**
     * Instantiates a new raster graphics.
     *
     * @param wmf the wmf
     */
    public RasterWmfGraphics(MemoryMetafile wmf) {
        // The metafile is handed to the superclass unchanged; this class keeps no state of its
        // own.
        super(wmf);
    }

    /**
     * Draw image.
     *
     * @param image the image
     * @param point the point
     */
    @Override
    public void drawImage(ImageBase image, IntPoint point) {
        // Java evaluates toRaster(image) before the superclass call, so the raster is fully built
        // and its render context released before WmfGraphics sees it.
        super.drawImage(toRaster(image), point);
    }

    @Override
    public void drawImage(ImageBase image, PointF2 upperLeftCorner) {
        super.drawImage(toRaster(image), upperLeftCorner);
    }

    @Override
    public void drawImage(ImageBase image, IntPoint[] destPoints) {
        super.drawImage(toRaster(image), destPoints);
    }

    @Override
    public void drawImage(ImageBase image, PointF2[] destPoints) {
        super.drawImage(toRaster(image), destPoints);
    }

    @Override
    public void drawImage(ImageBase image, Rect2 rect) {
        // The raster copy has the same width and height as the source image, so any scaling to the
        // rectangle starts from the same dimensions the original would have given.
        super.drawImage(toRaster(image), rect);
    }

    @Override
    public void drawImage(ImageBase image, RectangleF2 rect) {
        super.drawImage(toRaster(image), rect);
    }

    @Override
    public void drawImage(ImageBase image, int x, int y) {
        super.drawImage(toRaster(image), x, y);
    }

    @Override
    public void drawImage(ImageBase image, float x, float y) {
        super.drawImage(toRaster(image), x, y);
    }

    @Override
    public void drawImage(ImageBase image, Rect2 rect, Rect2 srcRect, int srcUnitInt) {
        // Source rectangles are measured on the raster copy; since toRaster draws the original at
        // (0, 0) in an image of equal width and height, a srcRect such as (10, 10, 20, 20) selects
        // the same region it would have selected in the original.
        super.drawImage(toRaster(image), rect, srcRect, srcUnitInt);
    }

    @Override
    public void drawImage(ImageBase image, RectangleF2 rect, RectangleF2 srcRect, int srcUnit) {
        super.drawImage(toRaster(image), rect, srcRect, srcUnit);
    }

    @Override
    public void drawImage(ImageBase image, IntPoint[] destPoints, Rect2 srcRect, int srcUnit) {
        super.drawImage(toRaster(image), destPoints, srcRect, srcUnit);
    }

    @Override
    public void drawImage(ImageBase image, PointF2[] destPoints, RectangleF2 srcRect, int srcUnit) {
        super.drawImage(toRaster(image), destPoints, srcRect, srcUnit);
    }

    @Override
    public void drawImage(ImageBase image, IntPoint[] destPoints, Rect2 srcRect, int srcUnit,
                          StringFormat wmfStringFormat) {
        super.drawImage(toRaster(image), destPoints, srcRect, srcUnit, wmfStringFormat);
    }

    @Override
    public void drawImage(ImageBase image, PointF2[] destPoints, RectangleF2 srcRect, int srcUnit,
                          StringFormat wmfStringFormat) {
        super.drawImage(toRaster(image), destPoints, srcRect, srcUnit, wmfStringFormat);
    }

    @Override
    public void drawImage(ImageBase image, int x, int y, int width, int height) {
        super.drawImage(toRaster(image), x, y, width, height);
    }

    @Override
    public void drawImage(ImageBase image, float x, float y, float width, float height) {
        super.drawImage(toRaster(image), x, y, width, height);
    }

    @Override
    public void drawImage(ImageBase image, int destX, int destY, Rect2 srcRect, int srcUnit) {
        super.drawImage(toRaster(image), destX, destY, srcRect, srcUnit);
    }

    @Override
    public void drawImage(ImageBase image, float destX, float destY, RectangleF2 srcRect, int srcUnit) {
        super.drawImage(toRaster(image), destX, destY, srcRect, srcUnit);
    }

    @Override
    public void drawImage(ImageBase image, Rect2 destRect, int srcX, int srcY, int srcWidth, int srcHeight,
                          int srcUnitInt) {
        super.drawImage(toRaster(image), destRect, srcX, srcY, srcWidth, srcHeight, srcUnitInt);
    }

    @Override
    public void drawImage(ImageBase image, Rect2 destRect, float srcX, float srcY, float srcWidth, float srcHeight,
                          int srcUnit) {
        super.drawImage(toRaster(image), destRect, srcX, srcY, srcWidth, srcHeight, srcUnit);
    }

    @Override
    public void drawImage(ImageBase image, Rect2 destRect, int srcX, int srcY, int srcWidth, int srcHeight,
                          int srcUnitInt, StringFormat wmfStringFormat) {
        super.drawImage(toRaster(image), destRect, srcX, srcY, srcWidth, srcHeight, srcUnitInt, wmfStringFormat);
    }

    /**
     * The image parameter is named tmpImage here but is converted exactly as in the other
     * overloads.
     */
    @Override
    public void drawImage(ImageBase tmpImage, Rect2 destRect, float srcX, float srcY, float srcWidth, float srcHeight,
                          int srcUnit, StringFormat wmfStringFormat) {
        super.drawImage(toRaster(tmpImage), destRect, srcX, srcY, srcWidth, srcHeight, srcUnit, wmfStringFormat);
    }

    /**
     * The task object is passed straight through; because conversion happens while the arguments
     * are evaluated, the raster already exists by the time the superclass can consult the task.
     */
    @Override
    public void drawImage(ImageBase image, IntPoint[] destPoints, Rect2 srcRect, int srcUnit,
                          StringFormat wmfStringFormat, RenderContext2.WmfGraphicsTask task) {
        super.drawImage(toRaster(image), destPoints, srcRect, srcUnit, wmfStringFormat, task);
    }

    /**
     * Draw image.
     *
     * @param image   Image to draw
     * @param destPoints PointF2 array to place image to
     * @param srcRect RectangleF2 to clip part of the image
     * @param srcUnit Int32 code of the measure units of size
     */
    @Override
    public void drawImage(ImageBase image, PointF2[] destPoints, RectangleF2 srcRect, int srcUnit,
                          StringFormat wmfStringFormat, RenderContext2.WmfGraphicsTask interruptFn) {
        super.drawImage(toRaster(image), destPoints, srcRect, srcUnit, wmfStringFormat, interruptFn);
    }

    /**
     * The integer image-attribute value is forwarded as given, so whatever attributes the
     * superclass applies act on the raster copy rather than on the caller's image.
     */
    @Override
    public void drawImage(ImageBase image, IntPoint[] destPoints, Rect2 srcRect, int srcUnit,
                          StringFormat wmfStringFormat, RenderContext2.WmfGraphicsTask interruptFn, int imgAttsByInt) {
        super.drawImage(toRaster(image), destPoints, srcRect, srcUnit, wmfStringFormat, interruptFn, imgAttsByInt);
    }

    @Override
    public void drawImage(ImageBase image, PointF2[] destPoints, RectangleF2 srcRect, int srcUnit,
                          StringFormat wmfStringFormat, RenderContext2.WmfGraphicsTask interruptFn, int imgAttsByInt) {
        super.drawImage(toRaster(image), destPoints, srcRect, srcUnit, wmfStringFormat, interruptFn, imgAttsByInt);
    }

    @Override
    public void drawImage(ImageBase image, Rect2 destRect, int srcX, int srcY, int srcWidth, int srcHeight,
                          int srcUnitInt, StringFormat wmfStringFormat, RenderContext2.WmfGraphicsTask interruptFn) {
        super.drawImage(toRaster(image), destRect, srcX, srcY, srcWidth, srcHeight, srcUnitInt, wmfStringFormat,
                        interruptFn);
    }

    @Override
    public void drawImage(ImageBase image, Rect2 destRect, float srcX, float srcY, float srcWidth, float srcHeight,
                          int srcUnit, StringFormat wmfStringFormat, RenderContext2.WmfGraphicsTask interruptFn) {
        super.drawImage(toRaster(image), destRect, srcX, srcY, srcWidth, srcHeight, srcUnit, wmfStringFormat,
                        interruptFn);
    }

    /**
     * The attribute handle is forwarded unchanged; this class neither opens nor releases it.
     */
    @Override
    public void drawImage(ImageBase image, Rect2 destRect, int srcX, int srcY, int srcWidth, int srcHeight,
                          int srcUnitInt, StringFormat wmfStringFormat, RenderContext2.WmfGraphicsTask interruptFn,
                          Handle hImgAttrs) {
        super.drawImage(toRaster(image), destRect, srcX, srcY, srcWidth, srcHeight, srcUnitInt, wmfStringFormat,
                        interruptFn, hImgAttrs);
    }

    @Override
    public void drawImage(ImageBase image, Rect2 destRect, float srcX, float srcY, float srcWidth, float srcHeight,
                          int srcUnit, StringFormat wmfStringFormat, RenderContext2.WmfGraphicsTask interruptFn,
                          Handle imgAttrs) {
        super.drawImage(toRaster(image), destRect, srcX, srcY, srcWidth, srcHeight, srcUnit, wmfStringFormat,
                        interruptFn, imgAttrs);
    }

    /**
     * Paint image.
     *
     * @param image the image
     * @param point Reference point to place image
     */
    @Override
    public void paintImage(ImageBase image, IntPoint point) {
        // Painting goes through the same conversion as drawing, so paintImage and drawImage both
        // hand the superclass a raster copy.
        super.paintImage(toRaster(image), point);
    }

    @Override
    public void paintImage(ImageBase image, Rect2 rect) {
        super.paintImage(toRaster(image), rect);
    }

    @Override
    public void paintImage(ImageBase image, int x, int y) {
        super.paintImage(toRaster(image), x, y);
    }

    @Override
    public void paintImage(ImageBase image, int x, int y, int width, int height) {
        super.paintImage(toRaster(image), x, y, width, height);
    }

    /**
     * paintImage2 is converted like the others; only the name of the superclass method differs.
     */
    @Override
    public void paintImage2(ImageBase image, Rect2 rect) {
        super.paintImage2(toRaster(image), rect);
    }

    /**
     * Renders the image onto a new raster image of the same size.
     *
     * @param image the {@link ImageBase} instance
     * @return the rendered {@link RasterImage2} instance
     */
    private ImageBase toRaster(ImageBase image) {
        // The raster copy takes the source's width and height, and the third constructor argument
        // is the same fixed value for every conversion.
        RasterImage2 img = new RasterImage2(image.getWidth(), image.getHeight(), 0x21808);
        // A render context is opened on the new raster so the source can be drawn into it.
        RenderContext2 ctx = RenderContext2.fromImage(img);
        // Drawing at (0, 0) puts the source's top-left corner on the raster's top-left corner,
        // which keeps source-rectangle coordinates aligned between the two images.
        ctx.drawImage(image, 0, 0);
        // The context is released before the raster is returned, so the superclass receives an
        // image that no context is still drawing into.
        ctx.release();
        // The new raster, not the caller's image, is what every override forwards.
        return img;
    }
}
