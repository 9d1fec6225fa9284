package com.belvovio.signature.internal.c.a.i.internal.imagerecords;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.psd.ImageResourceBlock;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BitConverter2;

/** 
 Image resource block in the form of a simple integer.
 Resource Id is specified in constructor.
*/
public final class CounterRecord extends ImageResourceBlock
{ 
	/**
	 Creates a record with specified Id.
	*/
	public CounterRecord()
	{
		// The resource id is fixed at 1037 for every instance.
		this.setResourceId((short)1037);
	}

	/** 
	 Gets the size of the data.
	 
	 @return The size of data in bytes excluding any padding.
	*/
	@Override
	public int getDataSize()
	{
		// One int, as written by writeData.
		return 4;
	}

	/** 
	 Gets the store mode for the current record.
	 
	 @return The stores mode.
	*/
	@Override
	public int getDataPadding()
	{
		return 5;
	}

	private int value;

	public int getValue()
	{
		return value;
	}

	public void setValue(int value)
	{
		this.value = value;
	}

	/** 
	 Writes record body.
	 
	 @param outStream The container into which new record's fields will be
	 written.
	*/
	@Override
	protected void writeData(StreamContainer outStream)
	{
		outStream.write(BitConverter2.intToBytes(value));
	}
}
