/*
 * Shared base for hit testers: build stores the flags and origin, then turns the path's points
 * into a closed ring of segments, each running from one point to the next and from the last back
 * to the first. Subclasses read the protected segments list in hitTest and can use onSegmentAdded
 * to keep per-segment data in the same order.
 */
package com.belvovio.signature.internal.vendor.graphics.core.internal.hittest;

import com.belvovio.signature.internal.vendor.graphics.core.internal.segments.CurveSegment;
import com.belvovio.signature.internal.vendor.graphics.core.internal.segments.HitSegment;
import com.belvovio.signature.internal.vendor.graphics.core.internal.segments.LineSegment;
import com.belvovio.signature.internal.drawing4.DrawingColor;
import com.belvovio.signature.internal.drawing4.PointF2;
import com.belvovio.signature.internal.c.a.b.internal.gradient.PathData;
import com.belvovio.signature.internal.lib.shared.core.internal.geometry.GeometryUtil;

import java.util.ArrayList;
import java.util.List;

abstract class AbstractHitTester implements HitTester
{
    protected List<HitSegment> segments;
    private PointF2 origin;
	private boolean outline;
	private boolean fill;
    private static final double TOLERANCE = 0.25;

    @Override
    public void build(PathData path, PointF2 origin, PointF2 refpt, boolean outline, boolean fill, DrawingColor[] colors)
    {
        this.outline = outline;
		this.fill = fill;
        this.origin = origin;
        segments = buildSegments(refpt, path, colors);
    }

    private List<HitSegment> buildSegments(PointF2 refpt, PathData path, DrawingColor[] colors)
    {
        PointF2[] points = path.getPoints();
        // Curve segments are built only for fill without outline; every other flag pair gets line
        // segments.
        boolean curved = fill && !outline;
        List<HitSegment> segs = new ArrayList<HitSegment>();
        for (int i = 0; i < points.length; i++)
        {
            // The index wraps to 0 so the last point joins the first, e.g. with 4 points i=3 pairs
            // with 0.
            int p = i < points.length - 1 ? i + 1 : 0;

            PointF2 ptA = points[i], ptB = points[p];
            // Edges for which GeometryUtil.distanceFromLine(origin, ptA, ptB) is at most 0.25 are
            // skipped and get neither a segment nor an onSegmentAdded call.
            if (GeometryUtil.distanceFromLine(origin, ptA, ptB) <= TOLERANCE)
				continue;

			HitSegment seg = null;
            if (curved)
            {
                seg = new CurveSegment(origin, ptA, ptB, refpt);
            }
            else
            {
                // colors needs an entry for each point, since both index i and its wrapped
                // neighbour p are read.
                seg = new LineSegment(origin, ptA, ptB, colors[i], colors[p]);
            }

            segs.add(seg);
            onSegmentAdded(seg, origin, ptA, ptB);
        }
        return segs;
    }

    protected void onSegmentAdded(HitSegment seg, PointF2 a, PointF2 b, PointF2 c)
    {
        // Do nothing
    }
}
