package com.belvovio.signature.internal.c.a.b.internal.layout2;

/**
 * Node pairing a TableRecord with an offset; the offset is stored unchecked.
 */
public class DataBlock extends Node2
{
	/** 
	 Represents the associated data record for this block.
	*/
	private TableRecord mData;

	/**
	 Gets the associated data record for this block.

	 @return The associated data record for this block.
	*/
	public final TableRecord getData()
	{
		return mData;
	}

	/**
	 Sets the associated data record for this block.

	 @param value The associated data record for this block.
	*/
	public final void setData(TableRecord value)
	{
		mData = value;
	}
	/** 
	 Represents offset of this block.
	*/
	private int mOffset;

	/**
	 Gets offset of this block.

	 @return offset of this block.
	*/
	public final int getOffset()
	{
		return mOffset;
	}

	/**
	 Sets offset of this block.

	 @param value offset of this block.
	*/
	public final void setOffset(int value)
	{
		mOffset = value;
	}


	/**
	 Returns 4 plus the size of the data record.
	*/
	public int measure()
	{
		// Needs a record set first, or this throws NullPointerException. E.g. a 12-byte record
		// measures 16.
		return 4 + mData.computeByteSize();
	}
}
