/*
 * Parses a single-adjustment positioning subtable of format 1, where one value record applies to
 * every glyph in the coverage table.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

class SinglePositioningFormat1 extends LookupSubtable {
    private CoverageTable coverage;
    private int valueFormat;
    private ValueRecord valueRecord;

    SinglePositioningFormat1(long offset, int lookupType) {
        super(offset, lookupType);
    }

    /**
     * Get the Coverage Table object.
     */
    public CoverageTable getCoverage() {
        return coverage;
    }

    /**
     * Get the Value record object.
     */
    public ValueRecord getValueRecord() {
        return valueRecord;
    }

    public int getValueFormat() {
        return valueFormat;
    }

    @Override
    String getDescription() {
        return "Lookup single adjustment positioning format1";
    }

    @Override
    void parse(FontDataReader fontDataBin) {
        // The header starts two bytes past the subtable offset, after the format word. The reader
        // is moved only if it is elsewhere.
        if (fontDataBin.getPosition() != TypeConverter.toInt64(TypeConverter.toInt64(this.offset, 10) + 2L, 10)) {
            fontDataBin.seek(TypeConverter.toUInt32(TypeConverter.toInt64(this.offset, 10) + 2L, 10));
        }
        int coverageOffset = TypeConverter.toUInt16(fontDataBin.readUInt16(), 8);
        valueFormat = fontDataBin.readUInt16();
        // A value format of zero means the record has no fields, so getValueRecord returns null.
        // Otherwise the record is read at the current reader position, right after the value
        // format, with the subtable offset passed as its base.
        valueRecord = TypeConverter.toInt32(valueFormat, 8) == 0 ? null : TableBase.load(new ValueRecord(
            valueFormat, fontDataBin.getPosition(), TypeConverter.toUInt32(this.offset, 10),
            false), fontDataBin);
        // The coverage is loaded only after the value record, because the record depends on the
        // current reader position.
        coverage = TableBase.load(new CoverageTable(TypeConverter.toUInt32(this.offset, 10), coverageOffset), fontDataBin);
    }
}
