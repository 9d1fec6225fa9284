/*
 * Wraps WmfGraphics, which is built over a Metafile, so that every image passed to a draw, fill or
 * clip override is first copied into a fresh Bitmap2 by renderToBitmap. That copy is then handed
 * to the same-named WmfGraphics method, with all other arguments unchanged. Control always runs
 * from the override to renderToBitmap to super, so the superclass never receives the caller's
 * original ImageBase. No state is shared between calls: each call builds and discards its own
 * bitmap and buffered context.
 */
package com.belvovio.signature.internal.c.a.pd.internal.drawing7;

import com.belvovio.signature.internal.c.a.pd.internal.imaging3.GraphicsState;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.Metafile;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NativeHandle;

/**
 * Declares no fields, so an instance carries only what WmfGraphics keeps for the Metafile given at
 * construction.
 */
class BitmapRenderer extends WmfGraphics {
    /**
     * The Metafile goes straight to WmfGraphics and nothing else is set up, so any override can
     * run as soon as the constructor returns.
     */
    public BitmapRenderer(Metafile metafile) {
        super(metafile);
    }

    /**
     * The Point2 and FloatPoint overloads differ only in coordinate type and rasterize the same
     * way, so changes to image handling belong in renderToBitmap rather than in each override.
     */
    @Override
    public void drawLine(ImageBase image, Point2 point) {
        super.drawLine(renderToBitmap(image), point);
    }

    @Override
    public void drawLine(ImageBase image, FloatPoint point) {
        super.drawLine(renderToBitmap(image), point);
    }

    @Override
    public void drawPolyline(ImageBase image, Point2[] points) {
        super.drawPolyline(renderToBitmap(image), points);
    }

    @Override
    public void drawPolyline(ImageBase image, FloatPoint[] points) {
        super.drawPolyline(renderToBitmap(image), points);
    }

    /**
     * The rectangle is passed as given and applies to the bitmap copy, which has the source
     * image's width and height.
     */
    @Override
    public void drawImageTo(ImageBase image, Rectangle3 rect) {
        super.drawImageTo(renderToBitmap(image), rect);
    }

    @Override
    public void drawImageTo(ImageBase image, Rectangle2 rect) {
        super.drawImageTo(renderToBitmap(image), rect);
    }

    @Override
    public void drawPointTo(ImageBase image, int x, int y) {
        super.drawPointTo(renderToBitmap(image), x, y);
    }

    @Override
    public void drawPointTo(ImageBase image, float x, float y) {
        super.drawPointTo(renderToBitmap(image), x, y);
    }

    @Override
    public void drawImageBlend(ImageBase image, Rectangle3 destRect, Rectangle3 srcRect, int srcComp) {
        super.drawImageBlend(renderToBitmap(image), destRect, srcRect, srcComp);
    }

    @Override
    public void drawImageBlend(ImageBase image, Rectangle2 destRect, Rectangle2 srcRect, int srcComp) {
        super.drawImageBlend(renderToBitmap(image), destRect, srcRect, srcComp);
    }

    @Override
    public void drawImageSeries(ImageBase image, Point2[] corners, Rectangle3 srcRect, int comp) {
        super.drawImageSeries(renderToBitmap(image), corners, srcRect, comp);
    }

    @Override
    public void drawImageSeries(ImageBase image, FloatPoint[] corners, Rectangle2 srcRect, int comp) {
        super.drawImageSeries(renderToBitmap(image), corners, srcRect, comp);
    }

    /**
     * The GraphicsState reaches super by reference and untouched; only the image argument is
     * replaced.
     */
    @Override
    public void drawImageSeries(ImageBase image, Point2[] corners, Rectangle3 srcRect, int comp, GraphicsState state) {
        super.drawImageSeries(renderToBitmap(image), corners, srcRect, comp, state);
    }

    @Override
    public void drawImageSeries(ImageBase image, FloatPoint[] corners, Rectangle2 srcRect, int comp, GraphicsState state) {
        super.drawImageSeries(renderToBitmap(image), corners, srcRect, comp, state);
    }

    @Override
    public void drawRectTo(ImageBase image, int x, int y, int width, int height) {
        super.drawRectTo(renderToBitmap(image), x, y, width, height);
    }

    @Override
    public void drawRectTo(ImageBase image, float x, float y, float width, float height) {
        super.drawRectTo(renderToBitmap(image), x, y, width, height);
    }

    @Override
    public void drawImageAtIndex(ImageBase image, int dstWidth, int dstHeight, Rectangle3 srcRect, int srcComp) {
        super.drawImageAtIndex(renderToBitmap(image), dstWidth, dstHeight, srcRect, srcComp);
    }

    @Override
    public void drawImageAtIndex(ImageBase image, float dstWidth, float dstHeight, Rectangle2 srcRect, int srcComp) {
        super.drawImageAtIndex(renderToBitmap(image), dstWidth, dstHeight, srcRect, srcComp);
    }

    @Override
    public void drawImageClipped(ImageBase image, Rectangle3 destRect, int srcX, int srcY, int srcWidth, int srcHeight, int srcUnit) {
        super.drawImageClipped(renderToBitmap(image), destRect, srcX, srcY, srcWidth, srcHeight, srcUnit);
    }

    @Override
    public void drawImageClipped(ImageBase image, Rectangle3 destRect, float srcX, float srcY, float srcWidth, float srcHeight, int srcUnit) {
        super.drawImageClipped(renderToBitmap(image), destRect, srcX, srcY, srcWidth, srcHeight, srcUnit);
    }

    @Override
    public void drawImageClippedStyled(ImageBase image, Rectangle3 destRect, int srcX, int srcY, int srcWidth, int srcHeight, int srcUnit, GraphicsState state) {
        super.drawImageClippedStyled(renderToBitmap(image), destRect, srcX, srcY, srcWidth, srcHeight, srcUnit, state);
    }

    @Override
    public void drawImageClippedStyled(ImageBase image, Rectangle3 destRect, float srcX, float srcY, float srcWidth, float srcHeight, int srcUnit, GraphicsState state) {
        super.drawImageClippedStyled(renderToBitmap(image), destRect, srcX, srcY, srcWidth, srcHeight, srcUnit, state);
    }

    /**
     * renderToBitmap runs, and may throw, before super is called, so a failure while copying the
     * image means drawTask and state are never passed on.
     */
    @Override
    public void drawImageClippedWith(ImageBase image, Rectangle3 destRect, int srcX, int srcY, int srcWidth, int srcHeight, int srcUnit, GraphicsState state, GraphicsContext.DrawTask drawTask) {
        super.drawImageClippedWith(renderToBitmap(image), destRect, srcX, srcY, srcWidth, srcHeight, srcUnit, state, drawTask);
    }

    @Override
    public void drawImageClippedWith(ImageBase image, Rectangle3 destRect, float srcX, float srcY, float srcWidth, float srcHeight, int srcUnit, GraphicsState state, GraphicsContext.DrawTask drawTask) {
        super.drawImageClippedWith(renderToBitmap(image), destRect, srcX, srcY, srcWidth, srcHeight, srcUnit, state, drawTask);
    }

    @Override
    public void drawImageSeriesWith(ImageBase image, Point2[] destPoints, Rectangle3 srcRect, int srcComp, GraphicsState state, GraphicsContext.DrawTask drawTask) {
        super.drawImageSeriesWith(renderToBitmap(image), destPoints, srcRect, srcComp, state, drawTask);
    }

    @Override
    public void drawImageSeriesWith(ImageBase image, FloatPoint[] destPoints, Rectangle2 srcRect, int srcComp, GraphicsState state, GraphicsContext.DrawTask drawTask) {
        super.drawImageSeriesWith(renderToBitmap(image), destPoints, srcRect, srcComp, state, drawTask);
    }

    /**
     * count is forwarded unchanged and is not checked against the length of destPoints here.
     */
    @Override
    public void drawImageSeriesWithCount(ImageBase image, Point2[] destPoints, Rectangle3 srcRect, int srcComp, GraphicsState state, GraphicsContext.DrawTask drawTask, int count) {
        super.drawImageSeriesWithCount(renderToBitmap(image), destPoints, srcRect, srcComp, state, drawTask, count);
    }

    @Override
    public void drawImageSeriesWithCount(ImageBase image, FloatPoint[] destPoints, Rectangle2 srcRect, int srcComp, GraphicsState state, GraphicsContext.DrawTask drawTask, int count) {
        super.drawImageSeriesWithCount(renderToBitmap(image), destPoints, srcRect, srcComp, state, drawTask, count);
    }

    /**
     * data is forwarded as is; this class does not link it to the bitmap copy.
     */
    @Override
    public void drawImageClippedWithTask(ImageBase image, Rectangle3 destRect, int srcX, int srcY, int srcWidth, int srcHeight, int srcUnit, GraphicsState state, GraphicsContext.DrawTask drawTask, NativeHandle data) {
        super.drawImageClippedWithTask(renderToBitmap(image), destRect, srcX, srcY, srcWidth, srcHeight, srcUnit, state, drawTask, data);
    }

    @Override
    public void drawImageClippedWithTask(ImageBase image, Rectangle3 destRect, float srcX, float srcY, float srcWidth, float srcHeight, int srcUnit, GraphicsState state, GraphicsContext.DrawTask drawTask, NativeHandle data) {
        super.drawImageClippedWithTask(renderToBitmap(image), destRect, srcX, srcY, srcWidth, srcHeight, srcUnit, state, drawTask, data);
    }

    /**
     * The fill overrides exist only in integer forms and follow the same rasterize-then-delegate
     * path as the draw overrides.
     */
    @Override
    public void fillLine(ImageBase image, Point2 point) {
        super.fillLine(renderToBitmap(image), point);
    }

    @Override
    public void fillImageTo(ImageBase image, Rectangle3 rect) {
        super.fillImageTo(renderToBitmap(image), rect);
    }

    @Override
    public void fillPointTo(ImageBase image, int x, int y) {
        super.fillPointTo(renderToBitmap(image), x, y);
    }

    @Override
    public void fillRectTo(ImageBase image, int x, int y, int width, int height) {
        super.fillRectTo(renderToBitmap(image), x, y, width, height);
    }

    /**
     * Clipping also rasterizes first, so the clip is computed from the bitmap copy and not from
     * the caller's object.
     */
    @Override
    public void clipToImage(ImageBase image, Rectangle3 destRect) {
        super.clipToImage(renderToBitmap(image), destRect);
    }

    /**
     * Returns a new bitmap on every call with nothing cached, so drawing the same image N times
     * allocates N bitmaps and N contexts. A null image throws NullPointerException at getWidth
     * before anything is allocated.
     */
    private ImageBase renderToBitmap(ImageBase image) {
        // The copy takes the source's size, so a 200 by 100 image yields a 200 by 100 bitmap; the
        // third argument is a fixed constant passed to Bitmap2 as given.
        Bitmap2 bitmap = new Bitmap2(image.getWidth(), image.getHeight(), 137224);
        GraphicsContext g = GraphicsContext.createBuffered(bitmap);
        // Drawing at (0,0) aligns the image with the bitmap's origin, and the call goes through g
        // rather than through this renderer's own drawPointTo override.
        g.drawPointTo(image, 0, 0);
        // g is disposed before the bitmap is returned so the context does not outlive this call;
        // the bitmap then belongs to the caller.
        g.dispose();
        return bitmap;
    }
}
