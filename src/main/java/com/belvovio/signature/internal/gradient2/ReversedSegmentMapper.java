/*
 * Samples segments over a triangle as SegmentStopMapper does, but passes false as the projection's
 * reversed flag, so ratio 0 lies at the center and 1 at the radius.
 */
package com.belvovio.signature.internal.gradient2;

import com.belvovio.signature.internal.drawing4.DrawingColor;
import com.belvovio.signature.internal.bundled.graphics.core.internal.drawing4.PointF2;
import com.belvovio.signature.internal.c.a.b.internal.gradient.PathGradientBrush2;
import com.belvovio.signature.internal.bundled.graphics.core.internal.shapes.TriangleShape;

public class ReversedSegmentMapper extends SegmentStopMapper {
    public ReversedSegmentMapper(PathGradientBrush2 context) {
        super(context);
    }

    @Override
    public DrawingColor colorAt(float px, float py, TriangleShape shape) {
        float[] positions = this.context.getInterpolationColors().getPositions();
        return this.colorAtWithStops(new PointF2(px, py), shape, this.segments, positions, false);
    }
}
