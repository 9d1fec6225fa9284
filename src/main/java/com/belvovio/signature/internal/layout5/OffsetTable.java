/*
 * Loads a table of absolute offsets from a record. The header says where the entries start and how
 * many there are, and each stored offset is shifted by base plus delta.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BaseReader;
import com.belvovio.signature.internal.document.layout.internal.MemoryStream2;

final class OffsetTable {
	private long offset;
	private long[] offsets;

	private OffsetTable(long offset, long[] offsets) {
		this.offset = offset;
		this.offsets = offsets;
	}

	static OffsetTable load(byte[] data, long base, long delta) throws Exception {
		BaseReader reader;
		RecordHeader header = RecordHeader.read(reader = new BaseReader(new MemoryStream2(data)));
		reader.getStream().seek(header.getTop());
		// One slot more than the entry count holds an end value taken from the header. With base
		// 100, delta 20 and a stored 5, an entry becomes 125.
		long[] offsets = new long[header.getLeft() + 1];

		for(int i = 0; i < header.getLeft(); ++i) {
			offsets[i] = base + delta + reader.readOffset();
		}

		offsets[header.getLeft()] = base + delta + header.getOffset();
		return new OffsetTable(header.getLength(), offsets);
	}

	final long getOffset() {
		return this.offset;
	}

	final long[] getOffsets() {
		return this.offsets;
	}
}
