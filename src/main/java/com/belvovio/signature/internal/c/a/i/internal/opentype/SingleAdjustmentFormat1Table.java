/*
 * Loads a single adjustment subtable in which one value record applies to every covered glyph.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

class SingleAdjustmentFormat1Table extends LookupSubtable {
	private CoverageTable coverage;
	private int valueFormat;
	private ValueFormat value;

	SingleAdjustmentFormat1Table(long offset, int format) {
		super(offset, format);
	}

	public CoverageTable getCoverage() {
		return coverage;
	}

	public ValueFormat getValue() {
		return value;
	}

	public int getValueFormat() {
		return valueFormat;
	}

	@Override
	String getDescription() {
		return "Lookup single adjustment positioning format1";
	}

	@Override
	void load(FontDataReader reader) {
		// position the reader just past the subtable format field
		if (reader.getPosition() != TypeHelper.toLong(
				(TypeHelper.toLong(offset, 10) + 2), 10)) {
			reader.seek(
					TypeHelper.toOffset((TypeHelper.toLong(offset, 10) + 2), 10));
		}

		int coverageOffset = TypeHelper.toCount(reader.readUShort(), 8);
		// The value record follows the value format at the current reader position, so it is read
		// before the coverage table is loaded.
		valueFormat = reader.readUShort();

		// A zero format leaves value null; SingleAdjustmentApplier checks the format first and in
		// that case never uses the value.
		value = TypeHelper.toFlag(valueFormat, 8) == 0 ? null : OtTable.<ValueFormat>readTable(
				new ValueFormat(valueFormat, reader.getPosition(), TypeHelper.<Integer>toOffset(offset, 10), false),
				reader);
		coverage = OtTable.<CoverageTable>readTable(new CoverageTable(
				TypeHelper.<Integer>toOffset(offset, 10), coverageOffset), reader);
	}
}
