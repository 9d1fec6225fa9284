/*
 * Colors a sector by projecting each point from the sector's near end to its far end and mixing
 * the brush's interpolation stop colors at that ratio. Points inside the shape get a fixed color
 * from the last two stops, and points that cannot be projected get null.
 */
package com.belvovio.signature.internal.gradient2;

import com.belvovio.signature.internal.drawing4.DrawingColor;
import com.belvovio.signature.internal.bundled.graphics.core.internal.drawing4.PointF2;
import com.belvovio.signature.internal.c.a.b.internal.gradient.PathGradientBrush2;
import com.belvovio.signature.internal.c.a.b.internal.gradient.GradientStops;
import com.belvovio.signature.internal.bundled.graphics.core.internal.shapes.SectorShape;

public class ArrayStopMapper extends AbstractStopMapper<SectorShape> {
    public ArrayStopMapper(PathGradientBrush2 context) {
        super(context);
    }

    @Override
    public DrawingColor colorAt(float px, float py, SectorShape shape) {
        GradientStops align = this.context.getInterpolationColors();
        DrawingColor[] colors = align.getColors();
        float[] positions = align.getPositions();

        // With ascending positions ending at 1.0, the swap in interpolateStops restores their
        // order and the fraction is 1, so the result is the last stop's RGB at full alpha.
        if (shape.contains(px, py)) {
            DrawingColor color0 = colors[colors.length - 1];
            DrawingColor color1 = colors[colors.length - 2];
            return this.interpolateStops(1.0, new DrawingColor[]{color0, color1}, new float[]{positions[positions.length - 1], positions[positions.length - 2]});
        }

        // Reversed, so the near end maps to 1.0 and the far end maps to 0.0.
        double ratio = this.projectionRatioTo(new PointF2(px, py), shape, true);
        if (ratio == -1.0) {
            return null;
        }
        return this.interpolateStops(ratio, colors, positions);
    }
}
