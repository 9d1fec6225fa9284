package com.belvovio.signature.internal.c.a.i.internal.imagerecords;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.psd.ImageResourceBlock;
import com.belvovio.signature.internal.psd.PsdStreamUtils;

/** 
 Image resource block in the form of a Unicode string.
 Resource Id is specified in constructor.
*/
public final class StringRecord extends ImageResourceBlock
{ 
	/**
	 Creates a record with specified Id.
	*/
	public StringRecord()
	{
		// The resource id is fixed at 1045 for every instance.
		this.setResourceId((short)1045);
	}

	/** 
	 Gets the size of the data.
	 
	 @return The size of data in bytes excluding any padding.
	*/
	@Override
	public int getDataSize()
	{
		// The size is computed from the current text. The text must not change between sizing and
		// writeData, or the declared size and the written bytes disagree.
		return PsdStreamUtils.unicodeStringSize(getText());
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

	private String text;

	public String getText()
	{
		return text;
	}

	public void setText(String text)
	{
		this.text = text;
	}

	@Override
	protected void writeData(StreamContainer outStream)
	{
		PsdStreamUtils.writeUnicodeString(outStream, this.text);
	}
}
