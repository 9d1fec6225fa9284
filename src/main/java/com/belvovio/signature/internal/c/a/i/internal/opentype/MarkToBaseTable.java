/*
 * Reads a mark-to-base positioning subtable: two coverage tables, a mark array and a base array,
 * each located by an offset from the subtable start. MarkToBaseApplier reads these through the
 * getters after load has run.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.array.StringFormatter;

class MarkToBaseTable extends LookupSubtable {
	private CoverageTable markCoverage;
	private CoverageTable baseCoverage;
	private RangeTable markArray;
	private BaseArrayTable baseArray;
	private int markClassCount;

	MarkToBaseTable(long offset, int format) {
		super(offset, format);
	}

	public CoverageTable getMarkCoverage() {
		return markCoverage;
	}

	public CoverageTable getBaseCoverage() {
		return baseCoverage;
	}

	public RangeTable getMarkArray() {
		return markArray;
	}

	public BaseArrayTable getBaseArray() {
		return baseArray;
	}

	@Override
	String getDescription() {
		return "Lookup mark to base";
	}

	public int getMarkClassCount() {
		return markClassCount;
	}

	@Override
	void load(FontDataReader reader) {
		// position the reader just past the subtable format field
		if (reader.getPosition() != TypeHelper.toLong(
				(TypeHelper.toLong(offset, 10) + 2), 10)) {
			reader.seek(
					TypeHelper.toOffset((TypeHelper.toLong(offset, 10) + 2), 10));
		}

		// Header fields are read in this order: mark coverage, base coverage, mark class count,
		// mark array offset and base array offset.
		int markCoverageOffset = reader.readUShort();
		int baseCoverageOffset = reader.readUShort();
		markClassCount = TypeHelper.toCount(reader.readUShort(), 8);
		int markArrayOffset = TypeHelper.toCount(reader.readUShort(), 8);
		int baseArrayOffset = TypeHelper.toCount(reader.readUShort(), 8);

		markCoverage = OtTable.<CoverageTable>readTable(new CoverageTable(
				TypeHelper.<Integer>toOffset(offset, 10), TypeHelper.toOffset(markCoverageOffset, 8)), reader);
		baseCoverage = OtTable.<CoverageTable>readTable(new CoverageTable(
				TypeHelper.<Integer>toOffset(offset, 10), TypeHelper.toOffset(baseCoverageOffset, 8)), reader);
		// The array tables receive an absolute position, the subtable start plus the offset, while
		// the coverage tables receive the start and the offset separately.
		markArray = OtTable.<RangeTable>readTable(
				new RangeTable(TypeHelper.toLong((long) (TypeHelper.toOffset(offset, 10) + markArrayOffset), 11)), reader);

		// Each mark coverage index selects a mark record, so both counts must match; for example a
		// coverage of 12 glyphs with 11 records fails here.
		if (markArray.getSubtableCount() != markCoverage.getGlyphCount()) {
			throw new FontFormatException3(
					StringFormatter.format("Length in glyphs for MarkCoverage={0}and MarkArray={1} differs but must be the same for {2}",
							new Object[]{TypeHelper.describe(markCoverage.getGlyphCount()), TypeHelper.describe(markArray.getSubtableCount()),
									getDescription()}));
		}

		// The base array is sized by the base coverage glyph count and markClassCount, so
		// baseCoverage must already be loaded.
		baseArray = OtTable.<BaseArrayTable>readTable(
				new BaseArrayTable(TypeHelper.toLong((long) (TypeHelper.toOffset(offset, 10) + baseArrayOffset), 11),
						baseCoverage.getGlyphCount(), markClassCount),
				reader);
	}
}
