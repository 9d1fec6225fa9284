/*
 * Reads an array of ushort offsets at this table's start. For each entry it creates a part of the
 * class given at construction and lets it read its header at this table's offset plus the entry.
 * Parts are kept in array order.
 */
package com.belvovio.signature.internal.c.a.a.g.opentype;

import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.imaging.codec.shared.graphics.binary.BinaryReader;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

public class LookupPartList<LookupPart extends LayoutTable> extends OpenTypeTable {
	private Class<LookupPart> partClass;
	private ItemList2<LookupPart> parts;

	LookupPartList(Class<LookupPart> cls, long offset) {
		super(offset);
		this.partClass = cls;
		this.parts = new ItemList2<LookupPart>();
	}

	@Override
	void load(BinaryReader s) {
		s.setPosition(this.offset & 4294967295L);
		ItemList2<Integer> dataOffsets = readUshortArray(s);
		for (int i = 0; i < dataOffsets.size(); i++) {
			// The part is created through TypeUtils.createInstance, so partClass must be a class
			// that call can instantiate.
			LookupPart item = (LookupPart) TypeUtils.createInstance(this.partClass);
			item.readHeader((this.offset & 4294967295L) + (dataOffsets.get_Item(i).intValue() & 65535) & 4294967295L, s);
			this.parts.addItem(item);
		}

	}
}
