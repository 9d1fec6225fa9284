package com.belvovio.signature.internal.layout5;

class IntRange {

	IntRange() {
	}

	IntRange(int start, int end)
	{
		this.start = start;
		this.end = end;
	}

	/**
	 * The range is half-open. For start 2 and end 5 it holds 2, 3 and 4, and the length is 3.
	 */
	final boolean contains(int charIndex)
	{
		return charIndex >= start && charIndex < end;
	}

	final boolean isEmpty()
	{
		// A range with start equal to end is empty, as is the default 0 to 0.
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
}
