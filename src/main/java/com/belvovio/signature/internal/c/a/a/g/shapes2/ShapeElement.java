/*
 * Draws a loaded image from one rectangle onto another. renderRaster loads the shape through
 * ImageLoader. With no transform, it passes both rectangles through toRectangleF along with the
 * kind ordinal. With a transform, it rounds all eight coordinates to integers and adds a region
 * built from the transform. ShapeFillElement and ShapeTextElement override renderRaster and read
 * only the shape and innerBounds. The loaded image is disposed in finally after each render.
 */
package com.belvovio.signature.internal.c.a.a.g.shapes2;

import com.belvovio.signature.internal.drawing.text.MeasureUnit;
import com.belvovio.signature.internal.drawing.lib.core.RectangleF2;
import com.belvovio.signature.internal.drawing.lib.core.engine.draw.Graphics2;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.IntRectangle;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.RasterBitmap;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.RasterImageBase;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging2.DrawingSurface;
import com.belvovio.signature.internal.c.a.a.g.imaging2.Image2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RasterImage3;
import com.belvovio.signature.internal.mapping.ImageLoader;
import com.belvovio.signature.internal.drawing.lib.core.engine.mapping.RegionHelper;
import com.belvovio.signature.internal.mapping.StreamHelper;

public class ShapeElement extends EffectBase {
    private RectangleF2 bounds = new RectangleF2();
    /**
     * In both branches, innerBounds is passed to drawImage before bounds.
     */
    private RectangleF2 innerBounds = new RectangleF2();
    private Image2 shape;
    /**
     * Both branches call kind.ordinal() without a null check, so kind must be set before
     * rendering. drawImage receives the constant's declaration position.
     */
    private MeasureUnit kind;
    private DrawingSurface transform;

    public DrawingSurface getTransform() {
        return this.transform;
    }

    public void setTransform(DrawingSurface value) {
        this.transform = value;
    }

    public MeasureUnit getKind() {
        return this.kind;
    }

    public void setKind(MeasureUnit value) {
        this.kind = value;
    }

    public RectangleF2 getBounds() {
        return this.bounds;
    }

    public void copyBoundsTo(RectangleF2 value) {
        value.copyTo(this.bounds);
    }

    public RectangleF2 getInnerBounds() {
        return this.innerBounds;
    }

    public void copyInnerBoundsTo(RectangleF2 value) {
        value.copyTo(this.innerBounds);
    }

    public Image2 getShape() {
        return this.shape;
    }

    public void setShape(Image2 value) {
        this.shape = value;
    }

    @Override
    protected void renderRaster(RasterImage3 image, RasterBitmap bitmap, Graphics2 graphics) {
        RasterImageBase source = ImageLoader.load(this.shape);

        try {
            // A null transform selects the float-rectangle overload and skips rounding entirely,
            // so only the transformed branch snaps coordinates to whole numbers.
            if (this.transform == null) {
                graphics.drawImage(source, StreamHelper.toRectangleF(this.innerBounds), StreamHelper.toRectangleF(this.bounds), this.kind.ordinal());
            } else {
                // Each value is rounded to the nearest integer, so a left of 10.2 becomes
                // round(10.2) = 10 and a width of 3.6 becomes round(3.6) = 4.
                int left = TypeUtils.round(this.innerBounds.getLeft());
                int top = TypeUtils.round(this.innerBounds.getTop());
                int width = TypeUtils.round(this.innerBounds.getWidth());
                int height = TypeUtils.round(this.innerBounds.getHeight());
                // The outer bounds are rounded inline with the same TypeUtils.round as the inner
                // ones. They go in as four separate ints, while the inner bounds are wrapped in an
                // IntRectangle.
                graphics.drawImage(source, new IntRectangle(left, top, width, height), TypeUtils.round(this.bounds.getLeft()), TypeUtils.round(this.bounds.getTop()), TypeUtils.round(this.bounds.getWidth()), TypeUtils.round(this.bounds.getHeight()), this.kind.ordinal(), RegionHelper.toRegion(this.transform));
            }
        } finally {
            source.dispose();
        }

    }
}
