/*
 * Colors a triangle with one ramp from the brush's start color to a given control color, sampled
 * at the point's unreversed ratio along the triangle's radius, so the center side takes the start
 * color; null is returned when the projection fails.
 */
package com.belvovio.signature.internal.gradient2;

import com.belvovio.signature.internal.drawing4.DrawingColor;
import com.belvovio.signature.internal.bundled.graphics.core.internal.drawing4.PointF2;
import com.belvovio.signature.internal.c.a.b.internal.gradient.PathGradientBrush2;
import com.belvovio.signature.internal.bundled.graphics.core.internal.shapes.TriangleShape;

public class RadialMapper extends AbstractColorMapper<TriangleShape> {
    private DrawingColor[] colors;

    public RadialMapper(PathGradientBrush2 context, DrawingColor[] controlPoints) {
        super(context);
        // Only controlPoints[0] is read, so the array must not be empty.
        this.colors = this.buildSegment(context.getStartColor(), controlPoints[0]);
    }

    @Override
    public DrawingColor colorAt(float px, float py, TriangleShape shape) {
        // Project the point to get its ratio [0,1] along the radius
        double scale = this.projectionRatio(new PointF2(px, py), shape, false);
        if (scale == -1.0) {
            return null;
        }
        return this.sampleAt(this.colors, scale);
    }
}
