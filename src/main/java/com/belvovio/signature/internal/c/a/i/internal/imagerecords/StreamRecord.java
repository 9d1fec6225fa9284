package com.belvovio.signature.internal.c.a.i.internal.imagerecords;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.psd.ImageResourceBlock;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;

/** 
 Image resource block in the form of a stream.
 Resource Id is specified in constructor.
*/
public final class StreamRecord extends ImageResourceBlock
{ 
	/**
	 Creates a record with specified Id.
	*/
	public StreamRecord()
	{
		this.setResourceId((short)1039);
	}

	private MemoryStream stream;

	public byte[] getBytes()
	{
		// With no stream this returns an empty array rather than null.
		return stream == null ? com.belvovio.signature.internal.c.a.i.internal.common.EmptyArrays.BYTES : stream.toArray();
	}

	public MemoryStream getStream()
	{
		return stream;
	}

	public void setBytes(byte[] value)
	{
		this.setStream(new MemoryStream(value));

	}

	public void setStream(MemoryStream value)
	{
		stream = value;
		// The length is captured when the stream is set. Later writes through getStream do not
		// change getDataSize, and writeData copies only this many bytes.
		length = 0;
		if (stream != null)
		{
			// Lengths above Integer.MAX_VALUE do not fit this int cast.
			length = (int)(stream.getLength());
		}
	}


	private int length;

	/** 
	 Gets the size of the data.
	 
	 @return The size of data in bytes excluding any padding.
	*/
	@Override
	public int getDataSize()
	{
		return this.length;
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

	/** 
	 Writes record body.
	 
	 @param outStream The container into which new record's fields will be
	 written.
	*/
	@Override
	protected void writeData(StreamContainer outStream)
	{
		if (stream != null)
		{
			final byte[] data = new byte[length];
			// The shared stream is rewound, and its position is left at length after writing.
			stream.setPosition(0);
			stream.read(data, 0, length);
			outStream.write(data);
		}
	}
}
