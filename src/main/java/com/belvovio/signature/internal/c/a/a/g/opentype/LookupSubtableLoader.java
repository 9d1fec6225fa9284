/*
 * For each offset, seeks to tableOffset plus the offset, reads the subtable's format and builds a
 * subtable class chosen by the pair of version and format. Version 1 with format 1 gives
 * SingleAdjustmentFormat1, and version 2 with format 2 gives PairPositioningFormat2. Versions 4
 * and 6 give MarkToBaseSubtable for any format, and version 8 with format 2 gives
 * ChainContextFormat2. Every other pair, e.g. version 2 with format 1, gives UnsupportedSubtable.
 */
package com.belvovio.signature.internal.c.a.a.g.opentype;

import com.belvovio.signature.internal.imaging.codec.shared.graphics.binary.BinaryReader;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

public class LookupSubtableLoader extends LayoutTable {
	@Override
	void readBody(ItemList2<Integer> offsets, BinaryReader s) {
		for (int i = 0; i < offsets.size(); i++) {
			long position = (this.tableOffset & 4294967295L) + (offsets.get_Item(i).intValue() & 65535) & 4294967295L;
			s.setPosition(position);
			// The reader is left just past the format value, which is why each subtable's load
			// expects to start at its offset plus 2.
			int format = s.readUInt16() & 65535;
			int ctor = this.version;

			if (ctor == 1) {
				if (format == 1) {
					children.addItem(loadTable(new SingleAdjustmentFormat1(position, format), s));
				} else {
					children.addItem(loadTable(new UnsupportedSubtable(position, format), s));
				}
			} else {
				if (ctor != 2) {
					if (ctor != 4 && ctor != 6) {
						if (ctor == 8) {
							if (format == 2) {
								children.addItem(loadTable(new ChainContextFormat2(position, format), s));
							} else {
								children.addItem(loadTable(new UnsupportedSubtable(position, format), s));
							}
						} else {
							children.addItem(loadTable(new UnsupportedSubtable(position, format), s));
						}
					} else {
						children.addItem(loadTable(new MarkToBaseSubtable(position, format), s));
					}
				} else {
					if (format == 2) {
						children.addItem(loadTable(new PairPositioningFormat2(position, format), s));
					} else {
						children.addItem(loadTable(new UnsupportedSubtable(position, format), s));
					}
				}
			}
		}
	}
}
