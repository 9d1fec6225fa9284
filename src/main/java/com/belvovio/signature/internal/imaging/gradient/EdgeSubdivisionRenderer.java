/*
 * Colors points of an edge hit area through the blend subdivisions of the gradient. A point's
 * position is the flipped distance fraction of its projection onto the first median.
 * sampleSubdivisions receives that fraction, the color lists built once by buildColors, and the
 * hit area itself.
 */
package com.belvovio.signature.internal.imaging.gradient;

import com.belvovio.signature.internal.imaging.calc.Geometry;
import com.belvovio.signature.internal.imaging.calc.LineSegment;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.ArgbColor;
import com.belvovio.signature.internal.imaging.draw.PointF2;
import com.belvovio.signature.internal.drawing.geometry.LinearGradientPaint2;
import com.belvovio.signature.internal.c.a.a.g.hit.EdgeHitArea;

import java.util.List;

public class EdgeSubdivisionRenderer extends BlendModifier<EdgeHitArea>
{
    /**
     * Filled once in the constructor by buildColors and shared by every colorAt call.
     */
    private List<ArgbColor[]> subdivisionColors;

    public EdgeSubdivisionRenderer(LinearGradientPaint2 anchor)
    {
        super(anchor);
        this.subdivisionColors = buildColors();
    }

    @Override
    public ArgbColor colorAt(float x, float y, EdgeHitArea hit)
    {
        PointF2 point = new PointF2(x, y);

        final LineSegment distanceLine = LineSegment.between(hit.secondThirdSide, point);
        final PointF2 distanceIntersection = distanceLine.intersectWith(hit.firstMedian);
        if (distanceIntersection == null)
        {
            return null;
        }
        // Flipped so the value is 1 at firstCorner and 0 at firstDistance away; for example, 2
        // units out of 10 gives 0.8.
        final double percentage = 1 - (Geometry.distance(distanceIntersection, hit.firstCorner) / hit.firstDistance);

        return sampleSubdivisions(subdivisionColors, hit, percentage);
    }
}
