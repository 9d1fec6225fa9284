package com.belvovio.signature.internal.c.a.s.internal.fonts3;

/**
 * Represents font cursor for iterates through stacks safely
 */
class FontCursor
{
	/**
	 * Source to iterate on
	 */
	protected ByteSegmentStack source;
	/**
	 * Current index
	 */
	protected int index;

	/**
	 * Initializes a new instance of the <see cref="FontCursor"/> class.
	 * @param source Stack to iterate on
	 */
	public FontCursor(ByteSegmentStack source)
	{
		this.source = source;
		// Starts before the first element, so the first successful moveNext lands on index 0.
		this.index = -1;
	}

	/**
	 * Moves next step in cursor
	 * @return true if there is more data. False otherwise.
	 */
	public final boolean moveNext()
	{
		// Go next step
		if (index < (source.currentLength() - 1L))
		{
			index++;
		}
		else
		{
			// On an empty stack this is reached at once and index stays -1. The length is read
			// again on every call, so a stack that grows or shrinks moves the end.
			return false;
		}

		return true;
	}

	/**
	 * Gets the index.
	 * @return Current index.
	 */
	public final int getIndex()
	{
		return index;
	}

	/**
	 * Gets the source.
	 * @return Current flow's source.
	 */
	public final ByteSegmentStack getSource()
	{
		return source;
	}
}
