/*
 * Colors a sector with the blend-driven ramps of AbstractOffsetMapper, sampled at the reversed
 * ratio from the sector's near end to its far end; null is returned when the projection fails.
 */
package com.belvovio.signature.internal.gradient2;

import com.belvovio.signature.internal.drawing4.DrawingColor;
import com.belvovio.signature.internal.bundled.graphics.core.internal.drawing4.PointF2;
import com.belvovio.signature.internal.c.a.b.internal.gradient.PathGradientBrush2;
import com.belvovio.signature.internal.bundled.graphics.core.internal.shapes.SectorShape;

import java.util.List;

public class CenterSweepMapper extends AbstractOffsetMapper<SectorShape> {
    private List<DrawingColor[]> segments;

    public CenterSweepMapper(PathGradientBrush2 context) {
        super(context);
        this.segments = this.buildSegments();
    }

    @Override
    public DrawingColor colorAt(float px, float py, SectorShape shape) {
        if (shape.contains(px, py)) {
            // Points inside the shape take the start color scaled by the blend fraction at t 0
            // over the first stop pair; when positions start at 0 that fraction is offsets[0], so
            // 0.5 halves each channel, and alpha is then forced to 255.
            DrawingColor blended = this.blendWithin(0.0, this.context.getStartColor(), this.positions[0], this.positions[1], this.offsets[0], this.offsets[1]);
            return DrawingColor.fromArgb(255, (blended.getRed() & 255), (blended.getGreen() & 255), (blended.getBlue() & 255));
        }

        double scale = this.projectionRatioTo(new PointF2(px, py), shape, true);
        if (scale == -1.0) {
            return null;
        }
        return this.sampleSegments(this.segments, scale);
    }
}
