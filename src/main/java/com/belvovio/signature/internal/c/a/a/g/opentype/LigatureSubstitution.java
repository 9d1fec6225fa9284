/*
 * Loads a ligature substitution subtable made of a coverage table and one ligature set per offset.
 * Each set is loaded as a LookupListTable from the subtable start and its 16-bit offset.
 */
package com.belvovio.signature.internal.c.a.a.g.opentype;

import com.belvovio.signature.internal.imaging.codec.shared.graphics.binary.BinaryReader;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

public class LigatureSubstitution extends LookupSubtable {
	private CoverageTable coverage;
	private ItemList2<LookupListTable> ligatureSets = new ItemList2<LookupListTable>();

	LigatureSubstitution(long offset, int format) {
		super(offset, format);
	}

	@Override
	String getTypeName() {
		return "Ligature substitution subtable";
	}

	@Override
	void load(BinaryReader reader) {
		// Moves just past the 2-byte format field.
		if (reader.getPosition() != (((offset & 0xFFFFFFFFL) + 2) & 0xFFFFFFFFL)) {
			reader.setPosition(((offset & 0xFFFFFFFFL) + 2) & 0xFFFFFFFFL);
		}

		int coverageOffset = reader.readUInt16() & 0xFFFF;
		ItemList2<Integer> ligatureSetOffsets = readUshortArray(reader);
		coverage = loadTable(new CoverageTable(offset & 0xFFFFFFFFL, coverageOffset), reader);

		// One LookupListTable is loaded per offset, in the order the offsets were read.
		for (int x = 0; x < ligatureSetOffsets.size(); x++) {
			ligatureSets.addItem(loadTable(
					new LookupListTable(offset & 0xFFFFFFFFL, ligatureSetOffsets.get_Item(x) & 0xFFFF), reader));
		}
	}
}
