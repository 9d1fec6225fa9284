/*
 * Colors a triangle with the blend-driven ramps of AbstractOffsetMapper, built once in the
 * constructor and sampled at the point's reversed ratio along the radius, so the center maps to
 * 1.0; null is returned when the projection fails.
 */
package com.belvovio.signature.internal.gradient2;

import com.belvovio.signature.internal.drawing4.DrawingColor;
import com.belvovio.signature.internal.bundled.graphics.core.internal.drawing4.PointF2;
import com.belvovio.signature.internal.c.a.b.internal.gradient.PathGradientBrush2;
import com.belvovio.signature.internal.bundled.graphics.core.internal.shapes.TriangleShape;

import java.util.List;

public class SweepMapper extends AbstractOffsetMapper<TriangleShape> {
    private List<DrawingColor[]> segments;

    public SweepMapper(PathGradientBrush2 context) {
        super(context);
        this.segments = this.buildSegments();
    }

    @Override
    public DrawingColor colorAt(float px, float py, TriangleShape shape) {
        double scale = this.projectionRatio(new PointF2(px, py), shape, true);
        if (scale == -1.0) {
            return null;
        }
        return this.sampleSegments(this.segments, scale);
    }
}
