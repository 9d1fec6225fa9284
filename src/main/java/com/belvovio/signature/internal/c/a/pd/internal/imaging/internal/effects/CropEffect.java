/*
 * Draws a source image between an outer and an inner rectangle with a corner radius, choosing
 * between two drawing calls on whether a mask record is set. It extends ImageEffect directly, so
 * it overrides applyToGraphics itself and receives no pen. The source image is rendered to a
 * raster on every call and disposed afterwards, so no raster is held between renders.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects;

import com.belvovio.signature.internal.c.a.pd.internal.converters3.EdgeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Image2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ObjectRecord;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RasterImage3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RectangleF2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.Bitmap2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.GraphicsContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.RasterImage2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render4.RasterImageLoader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render4.RectangleConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.utils.TypeHelper;

public class CropEffect extends ImageEffect {
    /**
     * Passed to RasterImageLoader.renderRaster on every render; the effect keeps no rasterized
     * copy of it.
     */
    private Image2 image;

    private int cornerRadius = 0;

    /**
     * Null selects the rectangle-based drawBetween path; any other value selects drawClipped with
     * integer rectangles and the edge converted from this record.
     */
    private ObjectRecord mask;

    private final RectangleF2 innerRect = new RectangleF2();

    private final RectangleF2 outerRect = new RectangleF2();

    public ObjectRecord getMask() {
        return mask;
    }

    public void setMask(ObjectRecord value) {
        mask = value;
    }

    public int getCornerRadius() {
        return cornerRadius;
    }

    public void setCornerRadius(int value) {
        cornerRadius = value;
    }

    public RectangleF2 getInnerRect() {
        return innerRect;
    }

    public void setInnerRect(RectangleF2 value) {
        value.CloneTo(innerRect);
    }

    public RectangleF2 getOuterRect() {
        return outerRect;
    }

    public void setOuterRect(RectangleF2 value) {
        value.CloneTo(outerRect);
    }

    public Image2 getSourceImage() {
        return image;
    }

    public void setSourceImage(Image2 value) {
        image = value;
    }

    @Override
    protected void applyToGraphics(RasterImage3 source, Bitmap2 sourceBuffer, GraphicsContext graphics) {
        RasterImage2 sourceRaster = RasterImageLoader.renderRaster(image);
        try {
            if (mask == null) {
                graphics.drawBetween(sourceRaster,
                        RectangleConverter.toRectangleF(outerRect),
                        RectangleConverter.toRectangleF(innerRect),
                        cornerRadius);
            } else {
                // Each coordinate has 0.5 added before TypeHelper.round; for example, a left of
                // 10.2 is passed to the helper as 10.7.
                int x = TypeHelper.round(outerRect.getLeft() + 0.5);
                int y = TypeHelper.round(outerRect.getTop() + 0.5);
                int width = TypeHelper.round(outerRect.getWidth() + 0.5);
                int height = TypeHelper.round(outerRect.getHeight() + 0.5);
                Rectangle2 outer = new Rectangle2(x, y, width, height);
                int left = TypeHelper.round(innerRect.getLeft() + 0.5);
                int top = TypeHelper.round(innerRect.getTop() + 0.5);
                // The inner rectangle's width and height go into the right and bottom argument
                // slots of drawClipped, while the outer rectangle is built as x, y, width, height.
                int right = TypeHelper.round(innerRect.getWidth() + 0.5);
                int bottom = TypeHelper.round(innerRect.getHeight() + 0.5);
                graphics.drawClipped(sourceRaster, outer, left, top, right, bottom, cornerRadius, EdgeConverter.convertEdge(mask));
            }
        } finally {
            // Disposed in finally so the rendered raster is released even if either drawing call
            // throws.
            sourceRaster.dispose();
        }
    }
}
