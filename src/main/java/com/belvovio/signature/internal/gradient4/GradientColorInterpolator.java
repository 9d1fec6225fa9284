/*
 * Picks a gradient color for a point in a BlendedTriangleZone from the brush's interpolation
 * colors and their blend positions.
 */
package com.belvovio.signature.internal.gradient4;

import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.embedded.imaging.core.internal.drawing8.PointF2;

/**
 * Color interpolator for {@link com.belvovio.signature.internal.core.engine.shared.internal.hittest.BlendedTriangleZone}.
 */
public class GradientColorInterpolator extends InterpolatingColorMapper<com.belvovio.signature.internal.core.engine.shared.internal.hittest.BlendedTriangleZone>
{
    public GradientColorInterpolator(com.belvovio.signature.internal.c.a.s.internal.geometry.PathGradientBrush2 brush)
    {
        super(brush);
    }

    @Override
    public ColorValue getColorAt(float x, float y, com.belvovio.signature.internal.core.engine.shared.internal.hittest.BlendedTriangleZone zone)
    {
        com.belvovio.signature.internal.c.a.s.internal.geometry.PathBuffer pathBuffer = context.getInterpolationColors();
        ColorValue[] points =pathBuffer.getPoints();
        float[] blend = pathBuffer.getValues();

        // Points in the zone's first triangle are sampled at position 1, using only the last two
        // colors and blend positions in reverse order.
        if (zone.containsInFirstTriangle(x, y))
        {
            return sampleColors(1, new ColorValue[]{points[points.length - 1], points[points.length - 2]}, new float[]{blend[blend.length - 1], blend[blend.length - 2]});
        }

        double centerDistance = projectOnShape(new PointF2(x, y), zone, true);

        // A distance of -1 from projectOnShape means there is no usable projection, so no color is
        // produced.
        if (centerDistance == -1)
        {
            return null;
        }

        return sampleColors(centerDistance, points, blend);
    }
}
