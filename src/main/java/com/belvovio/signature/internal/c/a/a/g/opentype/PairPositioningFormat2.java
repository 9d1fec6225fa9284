/*
 * Loads pair-positioning format 2 from seven header ushorts. It reads class1Count by class2Count
 * records inline, each holding up to two ValueRecordTables, then loads the coverage and both
 * class-definition tables from their offsets. The inline records come first because each
 * ValueRecordTable is built at the reader's current position.
 */
package com.belvovio.signature.internal.c.a.a.g.opentype;

import com.belvovio.signature.internal.imaging.codec.shared.graphics.binary.BinaryReader;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

public class PairPositioningFormat2 extends LookupSubtable {
	private CoverageTable coverage;
	private int valueFormat1;
	private int valueFormat2;
	private ClassDefTable classDef1;
	private ClassDefTable classDef2;
	private int class1Count;
	private int class2Count;
	private ItemList2<PairSetListTable> classRecords = new ItemList2<PairSetListTable>();

	PairPositioningFormat2(long offset, int format) {
		super(offset, format);
	}

	@Override
	String getTypeName() {
		return "Lookup Pair Positioning Adjustment Format2";
	}

	@Override
	void load(BinaryReader s) {
		// Skips the format value already read by the loader.
		if (s.getPosition() != ((this.offset & 4294967295L) + 2L & 4294967295L)) {
			s.setPosition((this.offset & 4294967295L) + 2L & 4294967295L);
		}

		int coverageOffset = s.readUInt16();
		this.valueFormat1 = s.readUInt16();
		this.valueFormat2 = s.readUInt16();
		int classDef1Offset = s.readUInt16();
		int classDef2Offset = s.readUInt16();
		this.class1Count = s.readUInt16() & 65535;
		this.class2Count = s.readUInt16() & 65535;
		// For example, class1Count 2 and class2Count 3 give two PairSetListTables of three
		// PairRecords each, in row order.
		for (int i = 0; i < this.class1Count; i++) {
			ItemList2<PairRecord> item = new ItemList2<PairRecord>();
			for (int j = 0; j < this.class2Count; j++) {
				// A value format of zero leaves that side null and reads nothing for it.
				ValueRecordTable value1 = null;
				if ((this.valueFormat1 & 65535) != 0)
					value1 = OpenTypeTable.loadTable(new ValueRecordTable(this.valueFormat1,
							s.getPosition(), this.offset & 4294967295L, true), s);
				ValueRecordTable value2 = null;
				if ((this.valueFormat2 & 65535) != 0)
					value2 = OpenTypeTable.loadTable(new ValueRecordTable(this.valueFormat2,
							s.getPosition(), this.offset & 4294967295L, true), s);
				item.addItem(new PairRecord(value1, value2));
			}

			this.classRecords.addItem(new PairSetListTable(item));
		}

		// The coverage and both class tables are built from the subtable offset and their masked
		// relative offsets.
		this.coverage = OpenTypeTable.loadTable(new CoverageTable(this.offset & 4294967295L, coverageOffset & 65535), s);
		this.classDef1 = OpenTypeTable.loadTable(new ClassDefTable(this.offset & 4294967295L, classDef1Offset & 65535), s);
		this.classDef2 = OpenTypeTable.loadTable(new ClassDefTable(this.offset & 4294967295L, classDef2Offset & 65535), s);
	}
}
