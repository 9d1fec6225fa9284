/*
 * Reads a lookup header at its own offset: the first ushort is kept as an IntKey in
 * markFilteringSet, the second as subtableCount. It then reads subtableCount minus one ushorts
 * into subtableOffsets, e.g. a count of 3 reads 2 values, while 0 or 1 reads none.
 */
package com.belvovio.signature.internal.c.a.a.g.opentype;

import com.belvovio.signature.internal.rendering.GlyphKey;
import com.belvovio.signature.internal.rendering.IntKey;
import com.belvovio.signature.internal.imaging.codec.shared.graphics.binary.BinaryReader;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

public class LookupTable extends OpenTypeTable {
	private GlyphKey markFilteringSet;
	private int subtableCount;
	private ItemList2<Integer> subtableOffsets = new ItemList2<Integer>();

	LookupTable(long offset, long length) {
		super(offset, length);
	}

	@Override
	void load(BinaryReader s) {
		s.setPosition(this.offset & 4294967295L);
		this.markFilteringSet = new IntKey(s.readUInt16() & 65535);
		this.subtableCount = s.readUInt16();
		for (int i = 0; i < (this.subtableCount & 65535) - 1; i++) {
			this.subtableOffsets.addItem(s.readUInt16());
		}
	}
}
