/*
 * Holds a layout element together with a start index and an end index, readable after
 * construction.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.RangeBase;

final class FragmentRange extends RangeBase
{
	private LayoutElementBase source;

	private int start;

	private int end;

	FragmentRange(LayoutElementBase source, int startIndex, int endIndex, FragmentRange other)
	{
		// Both indexes are stored as given, with no check that start does not exceed end.
		this.start = startIndex;
		this.end = endIndex;
		this.source = source;
	}

	final LayoutElementBase getSource()
	{
		return source;
	}

	final int getStart()
	{
		return start;
	}

	final int getEnd()
	{
		return end;
	}
}
