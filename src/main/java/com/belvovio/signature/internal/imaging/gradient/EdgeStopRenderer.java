/*
 * Colors points of an edge hit area from a two-color ramp that runs from the gradient's start
 * color to the first of the given colors. The position on the ramp is the distance fraction along
 * the area's first median, measured the same way as in EdgeGradientRenderer but not flipped.
 */
package com.belvovio.signature.internal.imaging.gradient;

import com.belvovio.signature.internal.imaging.calc.Geometry;
import com.belvovio.signature.internal.imaging.calc.LineSegment;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.ArgbColor;
import com.belvovio.signature.internal.imaging.draw.PointF2;
import com.belvovio.signature.internal.drawing.geometry.LinearGradientPaint2;
import com.belvovio.signature.internal.c.a.a.g.hit.EdgeHitArea;

public class EdgeStopRenderer extends ColorModifier<EdgeHitArea>
{
    /**
     * Built once from the start color and colors[0]; an empty colors array makes the constructor
     * throw ArrayIndexOutOfBoundsException.
     */
    private ArgbColor[] startRamp;


	public EdgeStopRenderer(LinearGradientPaint2 anchor, ArgbColor[] colors)
    {
        super(anchor);
        startRamp = buildRamp(anchor.getStartColor(), colors[0]);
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
        // The fraction is 0 at firstCorner and 1 at firstDistance away; for example, 6 units out
        // of 8 gives 0.75.
        final double percentage = Geometry.distance(distanceIntersection, hit.firstCorner) / hit.firstDistance;

        return sampleRamp(startRamp, percentage);
    }
}
