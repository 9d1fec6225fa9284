/*
 * Reads a small subtable at its stored offset: a 16-bit value wrapped as a GlyphId, a 16-bit
 * count, then a run of 16-bit indices, which getIndices returns as an array.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.slides.Collections.Generic.List;

public class IndexTable extends OffsetTable {
	private Token table;
	private int count;
	private List<Integer> indices = new List<Integer>();

	public IndexTable(long offset, long length) {
		super(offset, length);
	}

	public final int getCount() {
		// Masks the count to its unsigned 16-bit range.
		return count & 0xffff;
	}

	public final int[] getIndices() {
		return ListHelper.toArray(indices);
	}

	public final Token getTable() {
		return table;
	}

	@Override
	public void read(BigEndianReader reader) {
		reader.seek(((long) offset & (long) 0xffffffffL));
		table = new GlyphId((int) reader.readUInt16());
		count = (int) reader.readUInt16();

		for (int i = 0; i < (count & 0xffff) - 1; ++i) {
			indices.addItem((int) reader.readUInt16());
		}
	}
}
