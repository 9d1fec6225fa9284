package com.belvovio.signature.internal.path.routing;

import com.belvovio.signature.internal.lib.shared.core.internal.geometry.ConicCoefficients;
import com.belvovio.signature.internal.lib.shared.core.internal.geometry.GeometryUtil;
import com.belvovio.signature.internal.lib.shared.core.internal.geometry.LineEquation;
import com.belvovio.signature.internal.c.a.b.internal.geometry4.OutlineStroker;
import com.belvovio.signature.internal.c.a.b.internal.geometry4.ShapeLayout;
import com.belvovio.signature.internal.c.a.b.internal.geometry4.StrokeSegment;
import com.belvovio.signature.internal.core.common.engine.internal.margins.Rect2;
import com.belvovio.signature.internal.drawing4.Pen2;
import com.belvovio.signature.internal.drawing4.PointF2;

/**
 * Computes the offset points where two adjoining stroke sides meet. Points closer to the origin
 * than halfExtent collapse onto the sides' intersection.
 */
public class ConnectorRouter extends StrokeBase
{
    protected float halfExtent;

    private ConicCoefficients offsetter;

    public ConnectorRouter(Pen2 pen)
    {
        // The extent is the miter limit times half the pen width. For example, a width of 4 with a
        // miter limit of 10 gives 20.
        this.halfExtent = pen.getMiterLimit() * (pen.getWidth() / 2);

        // The offsetter is built from the same halfExtent and the pen transform. findOffsetPoint
        // intersects lines with it, so both must change together.
        this.offsetter = ConicCoefficients.fromTransform(this.halfExtent, pen.getTransform().toAffineTransform());
    }

    public void stroke(OutlineStroker owner, StrokeSegment segment, PointF2 anchor, Rect2 tracker, boolean reverse)
    {
        this.strokeSides(owner, owner.getSharedState(), segment, anchor, tracker, reverse);
    }

    /**
     * A geometry computation to calculate the left and right sides of the stroke. This includes
     * the left and right offsets of the starting and the end points.
     */
    private void strokeSides(OutlineStroker owner, ShapeLayout layout, StrokeSegment segment, PointF2 anchor, Rect2 tracker, boolean reverse)
    {
        float aX = layout.anchor.getX();
        float aY = layout.anchor.getY();
        float bX = anchor.getX();
        float bY = anchor.getY();

        float cX = layout.origin.getX();
        float cY = layout.origin.getY();

        // Both the start and the end computation take their first offsets from the segment's right
        // tracker.
        Rect2 cache = segment.rightTracker;

        // Determine the start points, if any.
        if (this.isLeftApplicable(owner, segment, reverse))
        {
            // Offsets taken from the left/top of both trackers.
            PointF2[] path = this.computeSidePoints(
                    cX, cY, aX, aY, bX, bY,
                    cache.left, cache.top, tracker.left, tracker.top, this.halfExtent);

            // The start points are written only when both points are valid. Otherwise the segment
            // keeps its previous start points.
            if (GeometryUtil.isValid(path[0]) && GeometryUtil.isValid(path[1]))
            {
                segment.leftStart = path[0];
                segment.rightStart = path[1];
            }
        }

        // Determine the end points, if any.
        if (this.isRightApplicable(owner, segment, reverse))
        {
            // Offsets taken from the right/bottom of both trackers.
            PointF2[] path = this.computeSidePoints(
                    cX, cY, aX, aY, bX, bY,
                    cache.right, cache.bottom, tracker.right, tracker.bottom, this.halfExtent);

            if (GeometryUtil.isValid(path[0]) && GeometryUtil.isValid(path[1]))
            {
                segment.leftEnd = path[0];
                segment.rightEnd = path[1];
            }
        }
    }

    protected boolean isLeftApplicable(OutlineStroker owner, StrokeSegment segment, boolean tiny)
    {
        // Check for an empty shape.
        if (!segment.segment.isEmpty())
        {
            // An empty segment has no start side. A non-empty one always has it unless the owner
            // is single, in which case matchesSide decides.
            return !owner.isSingle() || matchesSide(segment.leftCurve, tiny);
        }
        return false;
    }

    protected boolean isRightApplicable(OutlineStroker owner, StrokeSegment segment, boolean tiny)
    {
        // Check for an empty shape.
        if (segment.segment.isEmpty())
        {
            // Unlike the left side, an empty segment always gets its end points computed.
            return true;
        }
        return !owner.isSingle() || matchesSide(segment.rightCurve, tiny);
    }

    /**
     * Computes the two offset points of a join from the intersection of the adjoining sides.
     * Both points stay at the intersection when it lies no farther than the extent from the origin.
     *
     * @return the two offset points
     */
    protected PointF2[] computeSidePoints(float sOx, float sOy, float fOx, float fOy, float sLx, float sLy,
                                          float fRx, float fRy, float sRx, float sRy, float extent)
    {
        PointF2 pX = this.intersect(sOx, sOy, fOx, fOy, sLx, sLy, fRx, fRy, sRx, sRy);

        // Initialize the side points with the default (coincident) points.
        PointF2 fL = pX;
        PointF2 fR = pX;

        if (GeometryUtil.isValid(pX))
        {
            // Get the origin.
            PointF2 sO = new PointF2(sOx, sOy);

            // Length from sO to the intersection point;
            // if the length does not exceed the extent, no need to derive the left and the right.
            float sL = (float) GeometryUtil.distance(sO, pX);
            // The comparison is strict. An intersection exactly at the extent keeps both points
            // coincident, and FallbackRouter uses the same boundary.
            if (extent < sL)
            {
                // Compute fL.
                fL = this.findOffsetPoint(sO, pX, sL, fRx, fRy);
                if (fL == null) {
                    // When the parallel line misses the offsetter, the origin shifted by the raw
                    // offset is used instead.
                    fL = new PointF2(sOx + fRx, sOy + fRy);
                }

                // Compute fR.
                fR = this.findOffsetPoint(sO, pX, sL, sRx, sRy);
                if (fR == null) {
                    fR = new PointF2(sOx + sRx, sOy + sRy);
                }
            }
        }

        return new PointF2[] { fL, fR };
    }

    /**
     * Intersects a line through the offset, parallel to origin→intersection, with the offsetter.
     * Returns null when they do not meet, and never returns a point beyond the intersection.
     */
    private PointF2 findOffsetPoint(PointF2 sO, PointF2 pX, float sL, float offsetX, float offsetY)
    {
        // Derive the slant segment.
        PointF2 sI = new PointF2(pX.getX() - sO.getX(), pX.getY() - sO.getY());

        // Compute a parallel line.
        LineEquation line = new LineEquation(new PointF2(offsetX, offsetY), sI);
        // Get the intersection.
        PointF2[] intersection = this.offsetter.intersectLine(line);
        if (intersection != null)
        {
            // Select the closest point of intersection.
            PointF2 select = GeometryUtil.distance(intersection[0], sI) < GeometryUtil.distance(intersection[1], sI) ? intersection[0] : intersection[1];
            // This translates back to absolute coordinates by changing the chosen point in place.
            select.setX(select.getX() + sO.getX());
            select.setY(select.getY() + sO.getY());
            // If the point lies farther than the intersection point of the two
            // line segments, simply restore the coincidence point.
            if (GeometryUtil.distance(sO, select) > sL)
            {
                // This clamps the result so the offset point never lies past the sides'
                // intersection.
                select = pX;
            }

            return select;
        }

        return null;
    }
}
