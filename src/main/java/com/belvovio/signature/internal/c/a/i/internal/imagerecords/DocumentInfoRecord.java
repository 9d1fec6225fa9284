package com.belvovio.signature.internal.c.a.i.internal.imagerecords;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.psd.ImageResourceBlock;
import com.belvovio.signature.internal.psd.PsdStreamUtils;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BitConverter2;

/** 
 Describes document management information.
 Resource Id is specified in constructor.
*/
public final class DocumentInfoRecord extends ImageResourceBlock
{ 
	public DocumentInfoRecord()
	{
		this.setResourceId((short)1057);
	}

	/** 
	 Gets the size of the data.
	 
	 @return The size of data in bytes excluding any padding.
	*/
	@Override
	public int getDataSize()
	{
		// 9 covers the fixed fields: one flag byte plus the two lowLongToBytes writes. Those two
		// writes must total 8 bytes, 4 each, for this size to agree with writeData.
		return 9 
				+ PsdStreamUtils.unicodeStringSize(title) 
				+ PsdStreamUtils.unicodeStringSize(author);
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

	/** 
	 Gets a timestamp.
	*/
	private long timeStamp;
	
	public long getTimeStamp()
	{
		return timeStamp;
	}

	public void setTimeStamp(long timeStamp)
	{
		this.timeStamp = timeStamp;
	}

	private boolean flag;

	/** 
	 Gets a flag.
	*/
	public boolean getFlag()
	{
		return flag;
	}

	public void setFlag(boolean flag)
	{
		this.flag = flag;
	}

	/** 
	 Gets a document name.
	*/
	private String title;
	
	public String getTitle()
	{
		return title;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	/** 
	 Gets name of an author.
	*/
	private String author;
	
	public String getAuthor()
	{
		return author;
	}

	public void setAuthor(String author)
	{
		this.author = author;
	}

	/** 
	 Gets an edit sequence.
	*/
	private long sequence;
	
	public long getSequence()
	{
		return sequence;
	}

	public void setSequence(long sequence)
	{
		this.sequence = sequence;
	}

	/** 
	 Writes record body.
	 
	 @param outStream The container into which new record's fields will be
	 written.
	*/
	@Override
	protected void writeData(StreamContainer outStream)
	{
		// Field order is timestamp, flag, title, author, sequence. Anything reading this body
		// depends on that order.
		outStream.write(BitConverter2.lowLongToBytes(this.timeStamp));
		// The flag is stored as a single byte, 1 for true and 0 for false.
		outStream.writeByte(this.getFlag() ? (byte)1 : 0);
		PsdStreamUtils.writeUnicodeString(outStream, this.title);
		PsdStreamUtils.writeUnicodeString(outStream, this.author);
		outStream.write(BitConverter2.lowLongToBytes(this.sequence));
	}
}
