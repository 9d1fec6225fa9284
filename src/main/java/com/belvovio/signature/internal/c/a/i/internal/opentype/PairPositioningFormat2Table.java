/*
 * Loads a class-based pair adjustment subtable: value formats, two class definition tables, their
 * class counts and a class1Count by class2Count grid of value records. PairPositioningApplier
 * reads one grid cell as getPairSets()[class1].getPairs()[class2].
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.vendor.runtime.engine.system.collections.Generic.List;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

class PairPositioningFormat2Table extends LookupSubtable {
	private CoverageTable coverage;
	/**
	 * valueFormat1 and valueFormat2 decide whether each pair record holds a first value and a
	 * second value.
	 */
	private int valueFormat1;
	private int valueFormat2;
	private ClassDefTable classDef1;
	private ClassDefTable classDef2;
	private int class1Count;
	private int class2Count;
	/**
	 * One PairSet per first-glyph class, each holding class2Count adjustments in class 2 order.
	 */
	private List<PairSet> pairSets = new List<PairSet>();

	PairPositioningFormat2Table(long offset, int format) {
		super(offset, format);
	}

	public CoverageTable getCoverage() {
		return coverage;
	}

	public int getValueFormat1() {
		return valueFormat1;
	}

	public int getValueFormat2() {
		return valueFormat2;
	}

	public ClassDefTable getClassDef1() {
		return classDef1;
	}

	public ClassDefTable getClassDef2() {
		return classDef2;
	}

	public int getClass1Count() {
		return class1Count;
	}

	public int getClass2Count() {
		return class2Count;
	}

	public PairSet[] getPairSets() {
		return pairSets.toArray(new PairSet[0]);
	}

	@Override
	String getDescription() {
		return "Lookup Pair Positioning Adjustment Format2";
	}

	@Override
	void load(FontDataReader reader) {
		// position the reader just past the subtable format field
		if (reader.getPosition() != TypeHelper.toLong(
				(TypeHelper.toLong(offset, 10) + 2), 10)) {
			reader.seek(
					TypeHelper.toOffset((TypeHelper.toLong(offset, 10) + 2), 10));
		}

		int coverageOffset = reader.readUShort();
		valueFormat1 = reader.readUShort();
		valueFormat2 = reader.readUShort();
		int classDef1Offset = reader.readUShort();
		int classDef2Offset = reader.readUShort();
		// The counts drive the grid loop below; class counts of 2 and 3 give 6 PairAdjustment
		// records.
		class1Count = TypeHelper.toCount(reader.readUShort(), 8);
		class2Count = TypeHelper.toCount(reader.readUShort(), 8);

		// Each ValueFormat starts at reader.getPosition(), so the grid is read straight after the
		// header, before the nested tables are loaded.
		for (int i = 0; i < class1Count; i++) {
			List<PairAdjustment> currentClass1Pairs = new List<PairAdjustment>();

			for (int j = 0; j < class2Count; j++) {
				ValueFormat value1 = null;
				// A zero value format means no record is stored for that glyph, so value1 stays
				// null and nothing is read.
				if (TypeHelper.toFlag(valueFormat1, 8) != 0) {
					value1 = OtTable.<ValueFormat>readTable(new ValueFormat(valueFormat1, reader.getPosition(),
							TypeHelper.<Integer>toOffset(offset, 10), true), reader);
				}

				ValueFormat value2 = null;
				if (TypeHelper.toFlag(valueFormat2, 8) != 0) {
					value2 = OtTable.<ValueFormat>readTable(new ValueFormat(valueFormat2, reader.getPosition(),
							TypeHelper.<Integer>toOffset(offset, 10), true), reader);
				}

				currentClass1Pairs.addItem(new PairAdjustment(value1, value2));
			}

			pairSets.addItem(new PairSet(currentClass1Pairs));
		}

		// Coverage and class tables are built from the subtable start and their header offsets.
		coverage = OtTable.<CoverageTable>readTable(new CoverageTable(
				TypeHelper.<Integer>toOffset(offset, 10), TypeHelper.toOffset(coverageOffset, 8)), reader);
		classDef1 = OtTable.<ClassDefTable>readTable(new ClassDefTable(
				TypeHelper.<Integer>toOffset(offset, 10), TypeHelper.toOffset(classDef1Offset, 8)), reader);
		classDef2 = OtTable.<ClassDefTable>readTable(new ClassDefTable(
				TypeHelper.<Integer>toOffset(offset, 10), TypeHelper.toOffset(classDef2Offset, 8)), reader);
	}
}
