/*
 * Hit tester that keeps an inflated bounding rectangle per segment and checks it before the exact
 * segment test. hitTest walks the segments from last to first twice, first for outline hits and
 * then for fill hits, so an outline hit wins over a fill hit and later segments win ties.
 */
package com.belvovio.signature.internal.vendor.graphics.core.internal.hittest;

import com.belvovio.signature.internal.vendor.graphics.core.internal.segments.HitSegment;
import com.belvovio.signature.internal.c.a.b.internal.gradient.PathData;
import com.belvovio.signature.internal.drawing4.DrawingColor;
import com.belvovio.signature.internal.drawing4.PointF2;
import com.belvovio.signature.internal.drawing4.RectangleF2;
import com.belvovio.signature.internal.lib.shared.core.internal.geometry.GeometryUtil;

import java.util.ArrayList;

public class CurveHitTester extends AbstractHitTester
{
    // Bounding rectangles of the segments, same order as the segment list; used as a quick pre-test
    private final ArrayList<RectangleF2> curves = new ArrayList<RectangleF2>();

    @Override
    public void build(PathData path, PointF2 origin, PointF2 refpt, boolean outline, boolean fill, DrawingColor[] colors)
    {
        // Boxes from an earlier build no longer match the segments made by this one.
        curves.clear();
        super.build(path, origin, refpt, outline, fill, colors);
    }

    @Override
    protected void onSegmentAdded(HitSegment segment, PointF2 origin, PointF2 a, PointF2 b)
    {
        RectangleF2 rect = GeometryUtil.rectangleOf(origin, a, b);
        // inflate(1, 1) widens the box before it is stored, so points just outside the bounds of
        // origin, a and b still reach the exact test.
        rect.inflate(1.0F, 1.0F);
        curves.add(rect);
    }

    @Override
    public HitSegment hitTest(float x, float y)
    {
        // Index i is shared by curves and segments, which line up because onSegmentAdded adds one
        // box for each segment added.
        for (int i = segments.size() - 1; i >= 0; i--)
        {
            if (curves.get(i).contains(x, y))
            {
                HitSegment seg = segments.get(i);
                if (seg.hitOutline(x, y))
                {
					return seg;
				}
            }
        }
        // This fill pass runs only when no segment had an outline hit.
        for (int i = segments.size() - 1; i >= 0; i--)
        {
            if (curves.get(i).contains(x, y))
            {
                HitSegment seg = segments.get(i);
                if (seg.hitFill(x, y))
					return seg;
            }
        }
        return null;
    }
}
