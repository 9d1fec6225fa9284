/*
 * Base for records whose payload is one short: writeBytes decodes it, writeRecordSize encodes it
 * and returns the advanced offset, and getRecordSize reports the two bytes that both use.
 */
package com.belvovio.signature.internal.metafile.records5;

import java.io.IOException;
import com.belvovio.signature.internal.metafile.records4.Record;
import com.belvovio.signature.internal.imaging.util.ByteCodec;
import com.belvovio.signature.internal.imaging.graphics.core.internal.exceptions.FormatException2;

abstract class WordRecordBase extends Record
{
	/**
	 * Package-visible so that subclasses here can read it in play and set it in their
	 * constructors.
	 */
	short value;
	
	@Override
	public void writeBytes(byte[] buffer, int offset, int totalRecordSize) throws FormatException2, IOException
	{
		this.value = ByteCodec.readShort(buffer, offset);
	}
	
	@Override
	public int getRecordSize()
	{
		return 2;
	}	
	
	@Override
	public int writeRecordSize(byte[] buffer, int offset)
	{
		ByteCodec.writeShort(buffer, offset, value);
		offset += 2;
		return offset;
	}
}
