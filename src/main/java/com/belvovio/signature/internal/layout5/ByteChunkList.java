/*
 * Keeps an ordered list of byte chunks, added as raw bytes or as text encoded by the shared text
 * encoding. It reads them from a stream as a count followed by length-prefixed chunks, and writes
 * them back with extra header and trailer values.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BaseReader;
import com.belvovio.signature.internal.document.layout.internal.ByteSink;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.TextEncoding;

import java.util.ArrayList;

final class ByteChunkList
{
	private ArrayList<byte[]> chunks = new ArrayList<byte[]>();

	final int getCount()
	{
		return this.chunks.size();
	}

	final byte[] getChunk(int index)
	{
		return this.chunks.get(index);
	}

	final String getChunkAsString(int index)
	{
		return TextEncoding.instance().decode(getChunk(index));
	}

	final void addString(String value)
	{
		this.addChunk(TextEncoding.instance().encode(value));
	}

	final void addChunk(byte[] value)
	{
		ListUtil.add(this.chunks, value);
	}

	final void readChunks(BaseReader source, int offset, int length) throws Exception
	{
		source.getStream().seek(offset);
		source.align();
		short count = source.readShort();
		source.align();
		for (int i = 0; i < count; i++)
		{
			short chunkLen = source.readShort();
			// The stored length counts two-byte units, so a stored length of 3 reads 6 bytes.
			byte[] chunk = source.readBytes(((int)chunkLen << 1));
			source.align();
			ListUtil.add(this.chunks, chunk);
		}
	}

	final int writeChunks(ByteSink sink) throws Exception
	{
		int count = this.chunks.size();
		// An empty list writes nothing at all and reports zero bytes.
		if (count == 0)
		{
			return 0;
		}
		long start = sink.getStream().getPosition();
		sink.writeShort((short)-1);
		sink.writeUShort((short)count);
		sink.writeUShort((short)2);
		for (int i = 0; i < count; i++)
		{
			byte[] chunk = this.chunks.get(i);
			// Lengths are written in two-byte units, so a 6-byte chunk is written as 3.
			sink.writeUShort((short)(chunk.length / 2));
			sink.writeBytes(chunk);
			sink.writeUShort((short)1);
		}
		// Bytes written, measured from the stream position taken before the first header value.
		return (int)(sink.getStream().getPosition() - start);
	}
}
