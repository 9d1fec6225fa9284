/*
 * Keeps storage entries in insertion order, indexed as unsigned 32-bit values, and writes them
 * all, in that order, through a Unicode binary writer into one stream whose length is padded to a
 * multiple of 512.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.cells.engine.shapes4.dotnet.system.collections.ListUtil;
import com.belvovio.signature.internal.cells.engine.shapes4.dotnet.system.io.BinaryWriter;
import com.belvovio.signature.internal.cells.engine.shapes4.dotnet.system.io.ByteStream;
import java.util.ArrayList;

class RecordList
{
	private final ArrayList items = new ArrayList();

	// the index is treated as an unsigned 32-bit value
	StorageEntry getItem(long index)
	{
		return (StorageEntry)items.get((int)(index & 0xffffffffL));
	}

	int getCount()
	{
		return items.size();
	}

	void addItem(StorageEntry item)
	{
		ListUtil.add(items, item);
	}

	StorageEntry getOtherItem(StorageEntry item, long index)
	{
		// Returns null for the all-ones index, for an index past the end, or when the entry there
		// is the same object as item.
		if (index != 4294967295L && (index & 0xffffffffL) >= 0L && (index & 0xffffffffL) < items.size())
			if (item != getItem(index))
				return getItem(index);
		return null;
	}

	ByteStream serialize() throws Exception {
		ByteStream stream = new ByteStream();
		BinaryWriter writer = new BinaryWriter(stream, Encoding.getUnicode());
		for (long l = 0L; (l & 0xffffffffL) < items.size(); l += 1L) {
			StorageEntry entry = getItem(l);
			entry.write(writer);
		}

		// pad with empty entries until the length is a multiple of 512
		StorageEntry padding;
		// An already aligned length, including an empty list's zero, gets no padding.
		for (padding = new StorageEntry(); stream.getLength() % 512L != 0L; padding.write(writer));
		return stream;
	}
}
