/*
 * Reads an array of ushort offsets at this table's start and loads one LookupTable per entry, in
 * array order, each given this table's offset as base and the entry as its relative offset.
 */
package com.belvovio.signature.internal.c.a.a.g.opentype;

import com.belvovio.signature.internal.imaging.codec.shared.graphics.binary.BinaryReader;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

public class LookupListTable extends OpenTypeTable {
	private ItemList2<LookupTable> lookups = new ItemList2<LookupTable>();

	LookupListTable(long offset, long length) {
		super(offset, length);
	}

	@Override
	void load(BinaryReader s) {
		s.setPosition(this.offset & 4294967295L);
		ItemList2<Integer> lookupOffsets = readUshortArray(s);
		// An empty offset array leaves lookups empty.
		for (int i = 0; i < lookupOffsets.size(); i++) {
			this.lookups.addItem(OpenTypeTable.loadTable(new LookupTable(this.offset & 4294967295L,
					lookupOffsets.get_Item(i).intValue() & 65535), s));
		}
	}
}
