/*
 * Draws a loaded image along a set of points. Unlike the pen-based elements, it extends EffectBase
 * and overrides renderRaster. renderRaster loads the shape through ImageLoader and passes it, with
 * the converted points, bounds and kind, to graphics.drawPath. A non-null transform adds a region
 * argument built by RegionHelper; a null one selects the overload without it. The loaded image
 * lasts for a single render and is disposed in finally.
 */
package com.belvovio.signature.internal.c.a.a.g.shapes2;

import com.belvovio.signature.internal.drawing.text.MeasureUnit;
import com.belvovio.signature.internal.drawing.text.PointF2;
import com.belvovio.signature.internal.drawing.lib.core.RectangleF2;
import com.belvovio.signature.internal.drawing.lib.core.engine.draw.Graphics2;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.RasterBitmap;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.RasterImageBase;
import com.belvovio.signature.internal.c.a.a.g.imaging2.DrawingSurface;
import com.belvovio.signature.internal.c.a.a.g.imaging2.Image2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RasterImage3;
import com.belvovio.signature.internal.mapping.ImageLoader;
import com.belvovio.signature.internal.drawing.lib.core.engine.mapping.PointHelper;
import com.belvovio.signature.internal.drawing.lib.core.engine.mapping.RegionHelper;
import com.belvovio.signature.internal.mapping.StreamHelper;

public class PathElement extends EffectBase {
    private RectangleF2 bounds = new RectangleF2();
    private PointF2[] points;
    private Image2 shape;
    /**
     * kind must be set before rendering, because renderRaster calls kind.ordinal() with no null
     * check and would throw NullPointerException.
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

    public PointF2[] getPoints() {
        return this.points;
    }

    public void setPoints(PointF2[] value) {
        this.points = value;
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
            if (this.transform == null) {
                // drawPath receives the enum constant's declaration position, so reordering the
                // MeasureUnit constants changes the value passed here and in the transformed
                // branch.
                graphics.drawPath(source, PointHelper.toPointFArray(this.points), StreamHelper.toRectangleF(this.bounds), this.kind.ordinal());
            } else {
                graphics.drawPath(source, PointHelper.toPointFArray(this.points), StreamHelper.toRectangleF(this.bounds), this.kind.ordinal(), RegionHelper.toRegion(this.transform));
            }
        } finally {
            source.dispose();
        }

    }
}
