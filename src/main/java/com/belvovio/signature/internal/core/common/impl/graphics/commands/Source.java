package com.belvovio.signature.internal.core.common.impl.graphics.commands;

import com.belvovio.signature.internal.io2.ColorSpace2;

/**
 * Defines data source for command operand.
 */
public abstract class Source
{
	/**
	 * Defaults to 0 until setOffset is called.
	 */
	private long offset;

	/**
	 * Creates stream for source data.
	 *
	 * @return Returns the created stream.
	 */
	public abstract ColorSpace2 createStream();

	/**
	 * Returns true if source is default.
	 */
	public boolean isDefault()
	{
		// Always true here; ByteSource and TextSource do not override it.
		return true;
	}

	/**
	 * Offset of the source.
	 */
	public final long getOffset()
	{
		return this.offset;
	}

	public final void setOffset(long value)
	{
		this.offset = value;
	}

	public abstract Object copy();

}
