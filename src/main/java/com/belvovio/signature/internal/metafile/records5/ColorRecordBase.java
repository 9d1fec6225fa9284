/*
 * Base for records whose payload is one color: writeBytes decodes it from a buffer, and
 * writeRecordSize encodes it back into the four bytes that getRecordSize reports.
 */
package com.belvovio.signature.internal.metafile.records5;

import java.awt.Color;
import java.io.IOException;
import com.belvovio.signature.internal.metafile.records4.Record;
import com.belvovio.signature.internal.imaging.util.ByteCodec;
import com.belvovio.signature.internal.imaging.graphics.core.internal.exceptions.FormatException2;

public abstract class ColorRecordBase extends Record
{

	protected ColorRecordBase()
	{
	}
	
	public ColorRecordBase(Color color)
	{
		this.color = color;
	}

	/**
	 * Null until a constructor or writeBytes sets it.
	 */
	Color color;
	
	@Override
	public void writeBytes(byte[] buffer, int offset, int totalRecordSize) throws FormatException2, IOException
	{
		this.color = ByteCodec.readColor(buffer, offset);
	}

	@Override
	public int getRecordSize()
	{
		return 4;
	}

	@Override
	public int writeRecordSize(byte[] buffer, int offset)
	{
		ByteCodec.writeColor(buffer, offset, color);
		// Returns the offset just past the color, so an offset of 12 gives 16.
		offset += 4;
		return offset;
	}
}
