/*
 * Loads single-adjustment format 1: a coverage offset, a value format, then one ValueRecordTable
 * at the current position unless the format is zero, in which case value stays null. The value is
 * read before the coverage, because it is built at the reader's current position and loading the
 * coverage reads at another offset.
 */
package com.belvovio.signature.internal.c.a.a.g.opentype;

import com.belvovio.signature.internal.imaging.codec.shared.graphics.binary.BinaryReader;

public class SingleAdjustmentFormat1 extends LookupSubtable {
	private CoverageTable coverage;
	private int valueFormat;
	private ValueRecordTable value;

	SingleAdjustmentFormat1(long offset, int format) {
		super(offset, format);
	}

	@Override
	String getTypeName() {
		return "Lookup single adjustment positioning format1";
	}

	@Override
	void load(BinaryReader s) {
		if (s.getPosition() != ((this.offset & 4294967295L) + 2L & 4294967295L)) {
			s.setPosition((this.offset & 4294967295L) + 2L & 4294967295L);
		}

		int coverageOffset = s.readUInt16() & 65535;
		this.valueFormat = s.readUInt16();
		this.value = (this.valueFormat & 65535) == 0 ? null : OpenTypeTable.loadTable(new ValueRecordTable(this.valueFormat, s.getPosition(), this.offset & 4294967295L, false), s);
		this.coverage = OpenTypeTable.loadTable(new CoverageTable(this.offset & 4294967295L, coverageOffset), s);
	}
}
