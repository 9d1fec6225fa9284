package com.belvovio.signature.internal.font;

import com.belvovio.signature.internal.io2.ColorSpace2;
import com.belvovio.signature.internal.io2.MemoryStream2;

/**
 * Binary font source.
 */
public class ByteArrayFontSource extends FontFile
{
	private boolean leaveOpen;
	private final byte[] data;

	/**
	 * Returns memory-cached font data
	 *
	 * @return Returns font data
	 */
	public byte[] getData()
	{
		return this.data;
	}

	/**
	 * Initializes font source for specified memory-cached font data.
	 *
	 * @param sourceData font data
	 */
	public ByteArrayFontSource(byte[] sourceData)
	{
		this.data = sourceData;
	}

	public ByteArrayFontSource(byte[] sourceData, boolean leaveOpen)
	{
		this.data = sourceData;
		setLeaveOpen(leaveOpen);
	}

	@Override
	public ColorSpace2 getFontTable()
	{
		return new MemoryStream2(getData());
	}

	@Override
	public boolean isEmbeddable()
	{
		return getData() != null;
	}

	private void setLeaveOpen(boolean value)
	{
		this.leaveOpen = value;
	}
}
