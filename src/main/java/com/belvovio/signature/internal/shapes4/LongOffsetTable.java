/*
 * List of long offsets that is filled from a binary stream or through add, read back by index, and
 * written out as unsigned 32-bit integers into a new ByteStream.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.libs.office.cells.platform.system.collections.ListUtil;
import com.belvovio.signature.internal.libs.office.cells.platform.system.io.BinaryReader;
import com.belvovio.signature.internal.libs.office.cells.platform.system.io.BinaryStream;
import com.belvovio.signature.internal.libs.office.cells.platform.system.io.BinaryWriter;
import com.belvovio.signature.internal.libs.office.cells.platform.system.io.ByteStream;

import java.util.ArrayList;

class LongOffsetTable
{
	private final ArrayList offsets
	= new ArrayList();

	LongOffsetTable() {}

	LongOffsetTable(BinaryStream s) throws Exception
	{
		s.seek(0L);
		// Rewinds to the start of the stream and reads one entry per four bytes of length.
		readOffsets(s, (int) s.length() / 4);
	}
	
	void readOffsets(BinaryStream stream, int chunkCount) throws Exception
	{
		BinaryReader reader = new BinaryReader(stream, Encoding.getUnicode());
		for (int i = 0; i < chunkCount; i++)
			ListUtil.add(offsets, reader.readLong());
	}

	ByteStream writeOffsets() throws Exception
	{
		ByteStream layout = new ByteStream();
		BinaryWriter writer = new BinaryWriter(layout, Encoding.getUnicode());
		for (long i = 0; (i & 0xFFFFFFFFL) < offsets.size(); i++)
			writer.writeUnsignedInt(get(i) & 0xFFFFFFFFL);
		return layout;
	}

	void add(long offset) { ListUtil.add(offsets, offset); }

	/**
	 * Only the low 32 bits of the id are used as the list index.
	 */
	long get(long id) { return (Long) offsets.get((int) (id & 0xFFFFFFFFL)); }
	
   int size()
	{
		return offsets.size();
	}
}
