/*
 * Blends three weighted colors for a point inside a triangular edge hit area. For each corner, the
 * line from the opposite side through the point is intersected with that corner's median. The
 * distance fraction, flipped so it is 1 at the corner, weights that corner's color: the start
 * color for firstCorner, firstLimit for secondCorner and secondLimit for thirdCorner. The three
 * colors are summed per channel into an opaque result, and null is returned if any intersection
 * fails.
 */
package com.belvovio.signature.internal.imaging.gradient;

import com.belvovio.signature.internal.imaging.calc.Geometry;
import com.belvovio.signature.internal.imaging.calc.LineSegment;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.ArgbColor;
import com.belvovio.signature.internal.imaging.draw.PointF2;
import com.belvovio.signature.internal.drawing.geometry.LinearGradientPaint2;
import com.belvovio.signature.internal.c.a.a.g.hit.EdgeHitArea;

public class EdgeTriangleRenderer extends ColorModifier<EdgeHitArea>
{
    public EdgeTriangleRenderer(LinearGradientPaint2 anchor)
    {
        super(anchor);
    }

    @Override
    public ArgbColor colorAt(float x, float y, EdgeHitArea hit)
    {
        final PointF2 point = new PointF2(x, y);

        final LineSegment firstLine = LineSegment.between(hit.secondThirdSide, point);
        final PointF2 firstIntersection = firstLine.intersectWith(hit.firstMedian);
        if (firstIntersection == null)
        {
            return null;
        }
        // Example: an intersection 1 unit from firstCorner with firstDistance 4 gives 0.75, so the
        // start color enters at three quarters weight.
        final double firstPercentage = 1 - (Geometry.distance(firstIntersection, hit.firstCorner) / hit.firstDistance);
        final ArgbColor firstColor = weightColor(anchor.getStartColor(), firstPercentage);

        // The same construction is repeated for the second corner, using the side opposite it and
        // its own median.
        final LineSegment secondLine = LineSegment.between(hit.firstThirdSide, point);
        final PointF2 secondIntersection = secondLine.intersectWith(hit.secondMedian);
        if (secondIntersection == null)
        {
            return null;
        }
        final double secondtPercentage = 1 - (Geometry.distance(secondIntersection, hit.secondCorner) / hit.secondDistance);
        final ArgbColor secondColor = weightColor(hit.firstLimit, secondtPercentage);

        // The third corner uses the side through the first and second corners.
        final LineSegment thirdLine = LineSegment.between(hit.firstSecondSide, point);
        final PointF2 thirdIntersection = thirdLine.intersectWith(hit.thirdMedian);
        if (thirdIntersection == null)
        {
            return null;
        }
        final double thirdPercentage = 1 - (Geometry.distance(thirdIntersection, hit.thirdCorner) / hit.thirdDistance);
        final ArgbColor thirdColor = weightColor(hit.secondLimit, thirdPercentage);


        // Each channel is masked with 0xFF to read it as 0 to 255, and the sum goes through
        // clampChannel because three channels can add up to 765. Alpha is fixed at 0xFF.
        return ArgbColor.fromArgb(
                0xFF,
                clampChannel((firstColor.getRed() & 0xFF) + (secondColor.getRed() & 0xFF) + (thirdColor.getRed() & 0xFF)),
                clampChannel((firstColor.getGreen() & 0xFF) + (secondColor.getGreen() & 0xFF) + (thirdColor.getGreen() & 0xFF)),
                clampChannel((firstColor.getBlue() & 0xFF) + (secondColor.getBlue() & 0xFF) + (thirdColor.getBlue() & 0xFF))
        );
    }
}
