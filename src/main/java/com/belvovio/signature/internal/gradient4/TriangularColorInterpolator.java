/*
 * Computes a color for a point in a TriangleZone by mixing three vertex colors: the brush's center
 * color at v0, and the zone's lineA and lineB at v1 and v2. Each vertex's weight comes from
 * intersecting a line built from the sample point with one triangle edge, and the three scaled
 * colors are summed channel by channel.
 */
package com.belvovio.signature.internal.gradient4;

import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.embedded.imaging.core.internal.drawing8.PointF2;
import com.belvovio.signature.internal.core.engine.shared.internal.hittest.TriangleZone;

/**
 * Color interpolator for {@link TriangleZone}.
 */
public class TriangularColorInterpolator extends ColorMapper<TriangleZone>
{
    public TriangularColorInterpolator(final com.belvovio.signature.internal.c.a.s.internal.geometry.PathGradientBrush2 brush)
    {
        super(brush);
    }

    @Override
    public ColorValue getColorAt(float x, float y, TriangleZone triangle)
    {
        PointF2 sample = new PointF2(x, y);

        // Each vertex color is weighted by the distance of the projected sample to that vertex.
        com.belvovio.signature.internal.embedded.imaging.core.internal.drawing8.PointF2 p0 = com.belvovio.signature.internal.embedded.imaging.core.internal.geom.Line2.create(triangle.edgeV1V2, sample).intersect(triangle.edge01);

        // If the built line does not meet the edge, no weight can be found and null is returned;
        // the two later intersections are handled the same way.
        if (p0 == null)
        {
            return null;
        }

        // The weight falls linearly with the intersection's distance from v0 relative to dist0: 1
        // at v0, 0.5 halfway, and 0 at distance dist0.
        double factor0 = 1.0 - (com.belvovio.signature.internal.embedded.imaging.core.internal.geom.GeometryUtil.distance(p0, triangle.v0) / triangle.dist0);
        ColorValue color0 = scaleColor(context.getCenterColor(), factor0);

        com.belvovio.signature.internal.embedded.imaging.core.internal.drawing8.PointF2 p1 = com.belvovio.signature.internal.embedded.imaging.core.internal.geom.Line2.create(triangle.edgeV0V2, sample).intersect(triangle.edge12);

        if (p1 == null)
        {
            return null;
        }

        double factor1 = 1.0 - (com.belvovio.signature.internal.embedded.imaging.core.internal.geom.GeometryUtil.distance(p1, triangle.v1) / triangle.dist1);
        ColorValue color1 = scaleColor(triangle.lineA, factor1);

        com.belvovio.signature.internal.embedded.imaging.core.internal.drawing8.PointF2 p2 = com.belvovio.signature.internal.embedded.imaging.core.internal.geom.Line2.create(triangle.edgeV0V1, sample).intersect(triangle.edge20);

        if (p2 == null)
        {
            return null;
        }

        double factor2 = 1.0 - (com.belvovio.signature.internal.embedded.imaging.core.internal.geom.GeometryUtil.distance(p2, triangle.v2) / triangle.dist2);
        ColorValue color2 = scaleColor(triangle.lineB, factor2);

        // Alpha is fixed at 255, and each channel sum is passed to clampChannel because adding
        // three scaled colors can exceed 255, as in 120 + 100 + 60 = 280.
        return ColorValue.fromArgb(
            255,
            clampChannel((color0.getR() & 0xff) + (color1.getR() & 0xff) + (color2.getR() & 0xff)),
            clampChannel((color0.getG() & 0xff) + (color1.getG() & 0xff) + (color2.getG() & 0xff)),
            clampChannel((color0.getB() & 0xff) + (color1.getB() & 0xff) + (color2.getB() & 0xff))
        );
    }
}
