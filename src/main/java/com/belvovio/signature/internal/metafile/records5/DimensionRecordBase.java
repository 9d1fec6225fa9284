/*
 * Base for records carrying a Dimension as two shorts, decoded by writeBytes and encoded by
 * writeRecordSize within the four bytes that getRecordSize reports.
 */
package com.belvovio.signature.internal.metafile.records5;

import java.awt.Dimension;
import java.io.IOException;
import com.belvovio.signature.internal.metafile.records4.Record;
import com.belvovio.signature.internal.imaging.util.ByteCodec;
import com.belvovio.signature.internal.imaging.graphics.core.internal.exceptions.FormatException2;

public abstract class DimensionRecordBase extends Record
{
	protected Dimension size;
	
	// The height is stored before the width.
	@Override
	public void writeBytes(byte[] buffer, int offset, int totalRecordSize) throws FormatException2, IOException
	{
		// For example, shorts 20 then 30 give a width of 30 and a height of 20.
		this.size = new Dimension(ByteCodec.readShort(buffer, offset + 2), ByteCodec.readShort(buffer, offset));
	}

	@Override
	public int getRecordSize()
	{
		return 4;
	}

	@Override
	public int writeRecordSize(byte[] buffer, int offset)
	{
		// This must use the same swapped order as the read, or a record would not read back
		// unchanged.
		ByteCodec.writeShortDimensionReversed(buffer, offset, size);
		offset += 4;
		return offset;
	}
}
