package com.belvovio.signature.internal.c.a.s.internal.fonts3;

/**
 * * Gap range description
 */
class IndexRange
{
	/**
	 * * Gets/Sets Range start
	 */
	private int start;

	public final int getStart()
	{
		return this.start;
	}

	public final void setStart(int value)
	{
		this.start = value;
	}

	/**
	 * * Gets/Sets Range end
	 */
	private int end;

	public final int getEnd()
	{
		return this.end;
	}

	public final void setEnd(int value)
	{
		this.end = value;
	}

}
