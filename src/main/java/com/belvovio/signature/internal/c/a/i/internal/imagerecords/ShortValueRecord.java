package com.belvovio.signature.internal.c.a.i.internal.imagerecords;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.psd.ImageResourceBlock;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BitConverter2;

/** 
 Image resource block in the form of a simple short integer.
 Resource Id is specified in constructor.
*/
public final class ShortValueRecord extends ImageResourceBlock
{ 
	public static final int SIZE = 6;

	public ShortValueRecord()
	{
		// The resource id is fixed at 1047 for every instance; the constructor takes no argument.
		this.setResourceId((short)1047);
	}

	/** 
	 Gets the size of the data.
	 
	 @return The size of data in bytes excluding any padding.
	*/
	@Override
	public int getDataSize()
	{
		// Two bytes, matching the single short written by writeData.
		return 2;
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

	private short value;

	public short getValue()
	{
		return value;
	}

	public void setValue(short value)
	{
		this.value = value;
	}

	@Override
	protected void writeData(StreamContainer outStream)
	{
		outStream.write(BitConverter2.shortToBytes(value));
	}
}
