package com.belvovio.signature.internal.c.a.s.internal.fonts3;

/**
 * A mutable holder for stream data, the offset width and the compact flag. offsetSize is 4 until
 * it is set.
 */
class FontStreamState
{
	/**
	 Gets or sets the data.
	
	 @return The data.
	*/
	private byte[] data;
	public final byte[] getData()
	{
		return data;
	}
	public final void setData(byte[] value)
	{
		data = value;
	}

	/**
	 Gets or sets the size of the offset.
	
	 @return The size of the offset.
	*/
	private int offsetSize = 4;
	public final int getOffsetSize()
	{
		return offsetSize;
	}
	public final void setOffsetSize(int value)
	{
		offsetSize = value;
	}

	/**
	 Gets or sets a value indicating whether this instance is compact.
	
	 @return <b>true</b> if this instance is compact; otherwise, <b>false</b>.
	*/
	private boolean compact;
	public final boolean isCompact()
	{
		return compact;
	}
	public final void setCompact(boolean value)
	{
		compact = value;
	}
}
