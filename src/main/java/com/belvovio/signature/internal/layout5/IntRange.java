/*
 * Half-open integer range [start, end) over character positions, with containment, intersection,
 * shifting and subtraction; setEnd is the only mutator, and shift and subtract return new
 * instances.
 */
package com.belvovio.signature.internal.layout5;

import java.util.ArrayList;

import com.belvovio.signature.internal.document.layout.internal.ListUtil;

class IntRange {

	IntRange() {
	}

	IntRange(int start, int end)
	{
		this.start = start;
		this.end = end;
	}

	static IntRange ofLength(Paragraph p) throws Exception
	{
		// Starts at 0 and spans getEnd minus getStart, which gives positions relative to the
		// paragraph.
		return new IntRange(0, p.getEnd() - p.getStart());
	}

	static IntRange fromBounds(Paragraph p) throws Exception
	{
		return new IntRange(p.getStartOffset(), p.getEndOffset());
	}

	final boolean contains(int charIndex)
	{
		// The end is exclusive: [2, 5) contains 2, 3 and 4 but not 5.
		return charIndex >= start && charIndex < end;
	}

	final boolean isEmpty()
	{
		return start == end;
	}

	private int start;

	final int getStart()
	{
		return start;
	}

	private int end;

	final int getEnd()
	{
		return end;
	}

	final void setEnd(int value)
	{
		end = value;
	}

	final int getLength()
	{
		return end - start;
	}

	final int getStartOffset()
	{
		return start;
	}

	final int getStartIndex()
	{
		return start;
	}

	final int getEndOffset()
	{
		return end;
	}

	static IntRange EMPTY = new IntRange(0, 0);

	private boolean intersects(IntRange other)
	{
		// Strict comparisons mean that ranges which only touch, such as [0, 3) and [3, 5), do not
		// intersect.
		return start < other.end && end > other.start;
	}

	// True when this range lies within the other one.
	final boolean contains(IntRange other)
	{
		// Both bounds are compared inclusively here, so equal ranges count as contained.
		return other.start <= start && end <= other.end;
	}

	final IntRange shift(int offset)
	{
		return new IntRange(start + offset, end + offset);
	}

	// Returns the parts of this range that none of the given ranges cover.
	final ArrayList<IntRange> subtract(ArrayList<IntRange> ranges)
	{
		// Each cut splits every piece it overlaps into a left and a right remainder. For example,
		// [0, 10) minus [3, 5) gives [0, 3) and [5, 10), and a further cut [4, 8) leaves [0, 3)
		// and [8, 10).
		ArrayList<IntRange> result = new ArrayList<IntRange>();
		ListUtil.add(result, this);
		for (IntRange cut : ranges)
		{
			ArrayList<IntRange> buf = new ArrayList<IntRange>();
			for (IntRange piece : result)
			{
				if (piece.intersects(cut))
				{
					if (cut.start > piece.start)
					{
						ListUtil.add(buf, new IntRange(piece.start, cut.start));
					}

					if (cut.end < piece.end)
					{
						ListUtil.add(buf, new IntRange(cut.end, piece.end));
					}

				}
				else
				{
					ListUtil.add(buf, piece);
				}

			}

			result = buf;
		}

		return result;
	}

	@Override
	public final boolean equals(Object obj)
	{
		if (!(obj instanceof IntRange))
		{
			return false;
		}

		IntRange r = (IntRange)obj;
		return r.start == start && r.end == end;
	}

	@Override
	public final int hashCode()
	{
		// Uses the same two fields as equals, so equal ranges hash alike.
		return start * 397 ^ end;
	}
}
