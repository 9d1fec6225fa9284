/*
 * Loads a format 2 single substitution subtable: a coverage table and a list of substitute glyph
 * IDs read with readUshortArray.
 */
package com.belvovio.signature.internal.c.a.a.g.opentype;

import com.belvovio.signature.internal.imaging.codec.shared.graphics.binary.BinaryReader;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

public class SingleSubstFormat2 extends LookupSubtable {
	private CoverageTable coverage;
	private ItemList2<Integer> substitutes = new ItemList2<Integer>();

	SingleSubstFormat2(long offset, int format) {
		super(offset, format);
	}

	@Override
	String getTypeName() {
		return "Single substitution Format2";
	}

	@Override
	void load(BinaryReader reader) {
		// Moves just past the 2-byte format field.
		if (reader.getPosition() != (((offset & 0xFFFFFFFFL) + 2) & 0xFFFFFFFFL)) {
			reader.setPosition(((offset & 0xFFFFFFFFL) + 2) & 0xFFFFFFFFL);
		}

		int coverageOffset = reader.readUInt16() & 0xFFFF;
		// The substitutes follow the coverage offset, so they are read before the coverage table
		// is loaded. This list replaces the one created with the object.
		substitutes = readUshortArray(reader);
		coverage = loadTable(new CoverageTable(offset & 0xFFFFFFFFL, coverageOffset), reader);
	}
}
