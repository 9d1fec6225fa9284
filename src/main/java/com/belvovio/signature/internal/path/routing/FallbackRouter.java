/*
 * A ConnectorRouter that skips computing side offsets when a quick check says the join is clear.
 * stroke runs canUseFallback first and delegates to ConnectorRouter.stroke, which sets the
 * segment's side points, only when the check returns false. The check intersects the adjoining
 * sides built from the layout origin, the layout anchor, the new anchor and the tracker corners.
 * It then compares the distance from the origin to that intersection with halfExtent, the miter
 * limit times half the pen width.
 */
package com.belvovio.signature.internal.path.routing;

import com.belvovio.signature.internal.lib.shared.core.internal.geometry.GeometryUtil;
import com.belvovio.signature.internal.c.a.b.internal.geometry4.OutlineStroker;
import com.belvovio.signature.internal.c.a.b.internal.geometry4.ShapeLayout;
import com.belvovio.signature.internal.c.a.b.internal.geometry4.StrokeSegment;
import com.belvovio.signature.internal.core.common.engine.internal.margins.Rect2;
import com.belvovio.signature.internal.drawing4.Pen2;
import com.belvovio.signature.internal.drawing4.PointF2;

public class FallbackRouter extends ConnectorRouter
{
    public FallbackRouter(Pen2 pen)
    {
        super(pen);
    }

    @Override
    public void stroke(OutlineStroker owner, StrokeSegment segment, PointF2 anchor, Rect2 tracker, boolean reverse)
    {
        // When the check returns true, the segment's start and end points are not written and keep
        // their earlier values.
        if (!this.canUseFallback(owner, owner.getSharedState(), segment, anchor, tracker, reverse))
        {
            super.stroke(owner, segment, anchor, tracker, reverse);
        }
    }

    /**
     * Checks the first applicable side: true when the sides do not intersect or the
     * intersection lies farther than the half extent from the origin.
     */
    private boolean canUseFallback(OutlineStroker owner, ShapeLayout layout, StrokeSegment segment, PointF2 anchor, Rect2 tracker, boolean reverse)
    {
        float aX = layout.anchor.getX();
        float aY = layout.anchor.getY();
        float bX = anchor.getX();
        float bY = anchor.getY();

        float cX = layout.origin.getX();
        float cY = layout.origin.getY();

        Rect2 cache = segment.rightTracker;

        // Only the first applicable side is tested: if the start side applies, the end side never
        // affects the result.
        if (this.isLeftApplicable(owner, segment, reverse))
        {
            return this.fallbackClear(cX, cY, aX, aY, bX, bY, cache.left, cache.top, tracker.left, tracker.top, this.halfExtent);
        }
        else if (this.isRightApplicable(owner, segment, reverse))
        {
            return this.fallbackClear(cX, cY, aX, aY, bX, bY, cache.right, cache.bottom, tracker.right, tracker.bottom, this.halfExtent);
        }
        // When neither side applies, the result is false and the full ConnectorRouter path runs.
        return false;
    }

    private boolean fallbackClear(float cX, float cY, float aX, float aY, float bX, float bY, float fRx, float fRy, float sRx, float sRy, float halfExtent)
    {
        PointF2 sO = this.intersect(cX, cY, aX, aY, bX, bY, fRx, fRy, sRx, sRy);
        if (!GeometryUtil.isValid(sO)) {
            // An intersection that GeometryUtil.isValid rejects counts as clear.
            return true;
        }

        float length = (float) GeometryUtil.distance(new PointF2(cX, cY), sO);
        // The test is strict: with halfExtent 5, a distance of 6 returns true and skips the
        // stroke, while a distance of 5 or 4 returns false.
        return halfExtent < length;
    }
}
