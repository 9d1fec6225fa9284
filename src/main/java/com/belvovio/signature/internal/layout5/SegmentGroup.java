/*
 * Tracks a target name with a list of rectangles; subtract cuts a shape's bounds out of them,
 * replacing each affected rectangle with its remaining pieces.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.RectF;

import java.util.ArrayList;

final class SegmentGroup
{
	SegmentGroup(String target, RectF segment)
	{
		this.target = target;
		segments = new ArrayList<RectF>();
		ListUtil.add(segments, segment);
	}

	final void subtract(RectF shapeBounds)
	{
		// Every segment hit by the bounds is replaced with the parts that remain of it.
		ArrayList<RectF> toRemove = new ArrayList<RectF>();
		ArrayList<RectF> toAdd = new ArrayList<RectF>();
		for (RectF segment : segments)
		{
			RectF[] parts;
			if ((parts = TableUtil.subtractRect(segment, shapeBounds)) != null)
			{
				// A non-null result marks the segment as hit; an empty array means nothing of it
				// remains.
				ListUtil.add(toRemove, segment);
				if (parts.length > 0)
				{
					ListUtil.addAll(toAdd, parts);
				}
			}
		}
		// Removal and addition wait until the loop ends, since changing the list while iterating
		// it would throw ConcurrentModificationException.
		for (RectF segment : toRemove)
		{
			segments.remove(segment);
		}
		// New pieces go to the end of the list, so segment order is not preserved.
		ListUtil.addRange(segments, toAdd);
	}

	final ArrayList<RectF> getSegments()
	{
		// Returns the live list, so a caller's changes affect later subtractions.
		return segments;
	}

	final String getTarget()
	{
		return target;
	}

	private String target;
	private ArrayList<RectF> segments;
}
