/*
 * Loads a format 1 single substitution subtable: a coverage offset, a delta value, and the
 * coverage table at the subtable start plus that offset.
 */
package com.belvovio.signature.internal.c.a.a.g.opentype;

import com.belvovio.signature.internal.imaging.codec.shared.graphics.binary.BinaryReader;

public class SingleSubstFormat1 extends LookupSubtable {
    private CoverageTable coverage;
	private int deltaValue;

	SingleSubstFormat1(long offset, int format) { super(offset, format); }

	@Override
	String getTypeName() { return "Single substitution Format1"; }

	@Override
	void load(BinaryReader reader) {
		// Moves just past the 2-byte format field.
		if (reader.getPosition() != (((offset & 0xFFFFFFFFL) + 2) & 0xFFFFFFFFL)) {
			reader.setPosition(((offset & 0xFFFFFFFFL) + 2) & 0xFFFFFFFFL);
		}

		int coverageOffset = reader.readUInt16()&0xFFFF;
		// deltaValue is kept as read; the 0xFFFF mask used on the coverage offset is not applied
		// to it.
		deltaValue = reader.readUInt16();
		coverage = loadTable(new CoverageTable(offset & 0xFFFFFFFFL, coverageOffset), reader);
	}
}
