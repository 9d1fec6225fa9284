/*
 * Maps a point inside an edge hit area to a color from the gradient's interpolation ramp. The line
 * from the area's secondThirdSide to the point is intersected with firstMedian. The intersection's
 * distance from firstCorner, divided by firstDistance, gives a fraction that can be flipped.
 * blendColors then turns that fraction, the prebuilt ramp and the interpolation fractions into the
 * color.
 */
package com.belvovio.signature.internal.imaging.gradient;

import com.belvovio.signature.internal.imaging.calc.Geometry;
import com.belvovio.signature.internal.imaging.calc.LineSegment;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.ArgbColor;
import com.belvovio.signature.internal.imaging.draw.PointF2;
import com.belvovio.signature.internal.drawing.geometry.LinearGradientPaint2;
import com.belvovio.signature.internal.c.a.a.g.hit.EdgeHitArea;

import java.util.List;

public class EdgeGradientRenderer extends InterpolationModifier<EdgeHitArea>
{
    /**
     * Built once in the constructor from the interpolation color values and reused for every
     * pixel, so later changes to the paint's interpolation colors are not seen.
     */
    protected List<ArgbColor[]> rampColors;

    public EdgeGradientRenderer(LinearGradientPaint2 anchor)
    {
        super(anchor);
        rampColors = buildColorLists(anchor.getInterpolationColors().getColorValues());
    }

    @Override
    public ArgbColor colorAt(float x, float y, EdgeHitArea hit)
    {
        PointF2 point = new PointF2(x, y);
        float[] stops = anchor.getInterpolationColors().getFractions();
        // Passes reversed as true, so a point at firstCorner samples the ramp at 1 and a point
        // firstDistance away samples it at 0.
        return sampleAt(hit, point, rampColors, stops, true);
    }

    protected ArgbColor sampleAt(EdgeHitArea hit, PointF2 point, List<ArgbColor[]> colorRamp, float[] stops, boolean reversed)
    {
        final LineSegment distanceLine = LineSegment.between(hit.secondThirdSide, point);
        final PointF2 distanceIntersection = distanceLine.intersectWith(hit.firstMedian);
        // The side-to-point line can miss the median, for example when they are parallel;
        // OneBppIndexedSource turns this null into ArgbColor.fromInt(0).
        if (distanceIntersection == null)
        {
            return null;
        }
        // Example: an intersection 3 units from firstCorner with firstDistance 12 gives 0.25,
        // which the flip below turns into 0.75.
        double normalizedDistance = Geometry.distance(distanceIntersection, hit.firstCorner) / hit.firstDistance;
        if (reversed)
        {
            normalizedDistance = 1 - normalizedDistance;
        }
        return blendColors(normalizedDistance, colorRamp, stops);
    }
}
