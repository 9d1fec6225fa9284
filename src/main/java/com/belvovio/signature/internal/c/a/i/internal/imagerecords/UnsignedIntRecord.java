package com.belvovio.signature.internal.c.a.i.internal.imagerecords;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.psd.ImageResourceBlock;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BitConverter2;

/** 
 Image resource block in the form of a simple integer.
 Resource Id is specified in constructor.
*/
public final class UnsignedIntRecord extends ImageResourceBlock
{ 
	/**
	 Creates a record with specified Id.
	*/
	public UnsignedIntRecord()
	{
		// The resource id is fixed at 1049. Values above 2^31 − 1 must be passed as their negative
		// two's-complement int, since the bits are written unchanged.
		this.setResourceId((short)1049);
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
		return 6;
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
		outStream.write(BitConverter2.intToBytes(this.value));
	}
}
