/*
 * Colors a triangle by projecting each point onto its radius and sampling segments built once from
 * the brush's interpolation colors. Stop positions are read from the brush on every call, so they
 * must still pair up with those segments.
 */
package com.belvovio.signature.internal.gradient2;

import com.belvovio.signature.internal.drawing4.DrawingColor;
import com.belvovio.signature.internal.bundled.graphics.core.internal.drawing4.PointF2;
import com.belvovio.signature.internal.c.a.b.internal.gradient.PathGradientBrush2;
import com.belvovio.signature.internal.bundled.graphics.core.internal.shapes.TriangleShape;

import java.util.List;

/** Color mapper that samples the segments between interpolation colors. */
public class SegmentStopMapper extends AbstractStopMapper<TriangleShape> {
    protected List<DrawingColor[]> segments;

    public SegmentStopMapper(PathGradientBrush2 context) {
        super(context);
        this.segments = this.buildSegments(context.getInterpolationColors().getColors());
    }

    @Override
    public DrawingColor colorAt(float px, float py, TriangleShape shape) {
        float[] positions = this.context.getInterpolationColors().getPositions();
        return this.colorAtWithStops(new PointF2(px, py), shape, this.segments, positions, true);
    }

    /**
     * The radial flag becomes projectionRatio's reversed argument: true maps a hit at the center
     * to 1.0 and a hit at the radius to 0.0. A -1.0 ratio yields null.
     */
    protected DrawingColor colorAtWithStops(PointF2 pt, TriangleShape shape, List<DrawingColor[]> segments, float[] positions, boolean radial) {
        double ratio = this.projectionRatio(pt, shape, radial);
        if (ratio == -1.0) {
            return null;
        }
        return this.interpolateSegments(ratio, segments, positions);
    }
}
