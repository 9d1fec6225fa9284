/*
 * Hit tester that checks every segment exactly, with no pre-test: it walks the list backwards for
 * an outline hit, then again for a fill hit, and returns the first match or null.
 */
package com.belvovio.signature.internal.vendor.graphics.core.internal.hittest;

import com.belvovio.signature.internal.vendor.graphics.core.internal.segments.HitSegment;

import java.util.ListIterator;

public class SegmentHitTester extends AbstractHitTester
{
    @Override
    public HitSegment hitTest(float x, float y)
    {
		// listIterator(size) starts past the end, so previous() yields the last segment first.
		ListIterator<HitSegment> iterator = segments.listIterator(segments.size());
        while (iterator.hasPrevious())
        {
            HitSegment p = iterator.previous();
            if (p.hitOutline(x, y))
				return p;
        }

        iterator = segments.listIterator(segments.size());
        while (iterator.hasPrevious())
        {
            HitSegment p = iterator.previous();
            if (p.hitFill(x, y))
				return p;
        }

        return null;
    }
}
