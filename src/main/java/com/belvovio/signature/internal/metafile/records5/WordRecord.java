/*
 * A record of one short that mirrors WordRecordBase but keeps its own value field; it reads and
 * writes that short and passes it to the renderer's setMode on playback.
 */
package com.belvovio.signature.internal.metafile.records5;

import java.io.IOException;
import com.belvovio.signature.internal.metafile.records4.Record;
import com.belvovio.signature.internal.imaging.util.ByteCodec;
import com.belvovio.signature.internal.c.a.b.internal.render.MetafileRenderer;
import com.belvovio.signature.internal.emf.render.Metafile;
import com.belvovio.signature.internal.imaging.graphics.core.internal.exceptions.FormatException2;

public final class WordRecord extends Record
{
	@Override
	public void writeBytes(byte[] buffer, int offset, int totalRecordSize) throws FormatException2, IOException
	{
		// Reads the two bytes at offset, matching the size that getRecordSize reports.
		this.value = ByteCodec.readShort(buffer, offset);
	}	
	
	@Override
	public int getRecordType()
	{
		return 0x127;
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
		// Returns the offset past the two bytes written, so an offset of 6 gives 8.
		offset += 2;
		return offset;
	}

	@Override
	public void play(MetafileRenderer renderer, Metafile metafile, int verbose) throws FormatException2
	{
		renderer.setMode(value);
		super.play(renderer, metafile, verbose);
	}

	/**
	 * Stays 0 until writeBytes sets it, since no constructor here takes a value.
	 */
	short value;
}
