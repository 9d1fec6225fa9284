package com.belvovio.signature.internal.c.a.i.internal.imagerecords;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.psd.ImageResourceBlock;

/** 
 Image resource block in the form of a plain byte array.
 Resource Id is specified in constructor.
*/
public final class ByteArrayRecord extends ImageResourceBlock
{ 
	public ByteArrayRecord()
	{
		// The resource id is fixed at 1072 for every instance.
		this.setResourceId((short)1072);
	}

	/** 
	 Gets the size of the data.
	 
	 @return The size of data in bytes excluding any padding.
	*/
	@Override
	public int getDataSize()
	{
		if (this.getData() != null)
		{
			return this.getData().length;
		}
		else
		{
			// With null data, sizing installs a single zero byte. writeData relies on getDataSize
			// having run first in that case.
			this.data = new byte[1];
			return 1;
		}
	}

	/** 
	 Gets the store mode for the current record.
	 
	 @return The stores mode.
	*/
	@Override
	public int getDataPadding()
	{
		return 8;
	}

	private byte[] data;

	/** 
	 Gets the data.
	*/
	public byte[] getData()
	{
		return data;
	}

	public void setData(byte[] data)
	{
		this.data = data;
	}

	/** 
	 Writes record body.
	 
	 @param outStream The container into which new record's fields will be
	 written.
	*/
	@Override
	protected void writeData(StreamContainer outStream)
	{
		outStream.write(this.getData());
	}
}
