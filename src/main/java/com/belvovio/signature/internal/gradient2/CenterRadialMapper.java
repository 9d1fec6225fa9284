/*
 * Colors a sector with a single ramp from the brush's start color to its first surround color,
 * built once in the constructor. Points inside the shape take the start color. Other points are
 * sampled at their unreversed ratio from the near end to the far end, and null is returned when
 * that ratio cannot be found.
 */
package com.belvovio.signature.internal.gradient2;

import com.belvovio.signature.internal.drawing4.DrawingColor;
import com.belvovio.signature.internal.bundled.graphics.core.internal.drawing4.PointF2;
import com.belvovio.signature.internal.c.a.b.internal.gradient.PathGradientBrush2;
import com.belvovio.signature.internal.bundled.graphics.core.internal.shapes.SectorShape;

public class CenterRadialMapper extends AbstractColorMapper<SectorShape> {
    private DrawingColor[] colors;

    public CenterRadialMapper(PathGradientBrush2 context) {
        super(context);
        this.colors = this.buildSegment(context.getStartColor(), context.getSurroundColors()[0]);
    }

    @Override
    public DrawingColor colorAt(float px, float py, SectorShape shape) {
        if (shape.contains(px, py)) {
            return this.context.getStartColor();
        }

        // Project the ray from the center to the perimeter to get the ratio
        double ratio = this.projectionRatioTo(new PointF2(px, py), shape, false);
        if (ratio == -1.0) {
            return null;
        }
        return this.sampleAt(this.colors, ratio);
    }
}
