package com.belvovio.signature.internal.c.a.i.internal.imagerecords;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.psd.ImageResourceBlock;
import com.belvovio.signature.internal.c.a.i.xmp.XmpPacketWrapper;
import com.belvovio.signature.internal.c.a.i.internal.encoding.CodePageEncodings;

/** 
 Image resource block in the form of an XML-document in text-line format.
 Resource identifier is fixed and equal to 1060.
*/
public final class XmpPacketRecord extends ImageResourceBlock
{ 
	public XmpPacketRecord()
	{
		this.setResourceId((short)0x424);
	}

	private XmpPacketWrapper xmpPacket;

	public XmpPacketWrapper getXmpPacket()
	{
		return xmpPacket;
	}

	public void setXmpPacket(XmpPacketWrapper value)
	{
		xmpPacket = value;
		// The UTF-8 byte count is cached when the packet is set. It counts bytes, so multibyte
		// characters count more than once.
		this.length = 0;
		// With a null packet the size is 0 and writeData writes nothing.
		if (xmpPacket != null)
		{
			final String s = xmpPacket.toXmpString();
			// If the packet is edited after being set, this cached size goes stale while writeData
			// re-serializes the packet. Call setXmpPacket again after any change.
			this.length = CodePageEncodings.getEncoding("utf-8").getBytes(s).length;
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
		return 4;
	}

	/** 
	 Writes record body.
	 
	 @param outStream The container into which new record's fields will be
	 written.
	*/
	@Override
	protected void writeData(StreamContainer outStream)
	{
		if (xmpPacket != null)
		{
			final String s = xmpPacket.toXmpString();
			outStream.write(CodePageEncodings.getEncoding("utf-8").getBytes(s));
		}
	}
}
