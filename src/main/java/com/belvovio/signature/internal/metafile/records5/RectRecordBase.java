/*
 * Base for records holding four shorts named left, top, right and bottom: writeBytes decodes them
 * and writeRecordSize encodes them, both in reversed order, within the eight bytes that
 * getRecordSize reports.
 */
package com.belvovio.signature.internal.metafile.records5;

import java.io.IOException;
import com.belvovio.signature.internal.metafile.records4.Record;
import com.belvovio.signature.internal.imaging.util.ByteCodec;
import com.belvovio.signature.internal.imaging.graphics.core.internal.exceptions.FormatException2;

abstract class RectRecordBase extends Record
{
	protected RectRecordBase()
	{
	}
	
	protected RectRecordBase(short left, short top, short right, short bottom)
	{
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}
	
	/**
	 * All four are 0 until a constructor or writeBytes sets them.
	 */
	short left, top, right, bottom;
	
	// The four values are stored in reverse order.
	@Override
	public void writeBytes(byte[] buffer, int offset, int totalRecordSize) throws FormatException2, IOException
	{
		this.bottom = ByteCodec.readShort(buffer, offset);
		offset += 2;

		this.right = ByteCodec.readShort(buffer, offset);
		offset += 2;

		this.top = ByteCodec.readShort(buffer, offset);
		offset += 2;

		this.left = ByteCodec.readShort(buffer, offset);		
		offset += 2;
	}

	@Override
	public int getRecordSize()
	{
		return 8;
	}

	@Override
	public int writeRecordSize(byte[] buffer, int offset)
	{
		// Uses the same reversed order as writeBytes, so a record reads back unchanged; for
		// example, offset 10 puts bottom at 10, right at 12, top at 14 and left at 16, and returns
		// 18.
		ByteCodec.writeShort(buffer, offset, this.bottom);
		offset += 2;

		ByteCodec.writeShort(buffer, offset, this.right);
		offset += 2;

		ByteCodec.writeShort(buffer, offset, this.top);
		offset += 2;

		ByteCodec.writeShort(buffer, offset, this.left);		
		offset += 2;
		return offset;
	}
}
