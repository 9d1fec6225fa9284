package com.belvovio.signature.internal.c.a.pd.internal.brushes;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.gradients.GradientHelper;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.GraphicsPath3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PointF2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.GradientStops;
import com.belvovio.signature.internal.c.a.pd.internal.runtime.Attribute2;

/**
 * Path gradient whose blend starts as black-to-white for every constructor.
 */
@Attribute2
public final class PolygonGradientBrush extends PathGradientBase {
    private GradientStops blend;

    /**
     * Initializes a new instance of the <see cref="PolygonGradientBrush"/> class.
     *
     * @param points Polygon points.
     */
    public PolygonGradientBrush(PointF2[] points) {
        super(points);
        // The blend is set after the base constructor, which has already thrown on null or fewer
        // than 2 points.
        blend = GradientHelper.createBlackWhiteGradient();
    }

    /**
     * Initializes a new instance of the <see cref="PolygonGradientBrush"/> class.
     *
     * @param points   Polygon points.
     * @param wrapMode Decides fill pattern.
     */
    public PolygonGradientBrush(PointF2[] points, int wrapMode) {
        super(points, wrapMode);
        blend = GradientHelper.createBlackWhiteGradient();
    }

    /**
     * Initializes a new instance of the <see cref="PolygonGradientBrush"/> class.
     *
     * @param points Polygon points.
     */
    public PolygonGradientBrush(Point2[] points) {
        super(points);
        blend = GradientHelper.createBlackWhiteGradient();
    }

    /**
     * Initializes a new instance of the <see cref="PolygonGradientBrush"/> class.
     *
     * @param points   Polygon points.
     * @param wrapMode Decides fill pattern.
     */
    public PolygonGradientBrush(Point2[] points, int wrapMode) {
        super(points, wrapMode);
        blend = GradientHelper.createBlackWhiteGradient();
    }

    /**
     * Initializes a new instance of the <see cref="PolygonGradientBrush"/> class.
     *
     * @param path Path to fill.
     */
    public PolygonGradientBrush(GraphicsPath3 path) {
        // With a path, getPoints returns null and the center stays at its default.
        super(path);
        blend = GradientHelper.createBlackWhiteGradient();
    }

    public GradientStops getBlend() {
        return blend;
    }

    /**
     * Defines the blend pattern along the gradient line.
     *
     * @param value Blend pattern.
     */
    public void setBlend(GradientStops value) {
        // Validation runs before the assignment, so a rejected blend leaves the previous one in
        // place.
        GradientHelper.validateGradient(value, "value");
        blend = value;
    }
}
