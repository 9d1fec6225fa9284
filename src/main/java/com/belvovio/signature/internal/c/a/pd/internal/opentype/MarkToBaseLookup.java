/*
 * Parses a mark-to-base attachment subtable. The format word is followed by two coverage offsets,
 * the mark class count and two array offsets, all relative to the subtable start. The mark
 * coverage and the mark array are loaded and checked for equal length. The base array is then
 * loaded, sized by the base coverage count and the class count.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

class MarkToBaseLookup extends LookupSubtable {
    private CoverageTable markCoverage;
    private CoverageTable baseCoverage;
    private SequenceRuleSet markArray;
    private BaseArrayTable baseSubtables;
    private int classCount;

    MarkToBaseLookup(long offset, int lookupType)  {
        super(offset, lookupType);
    }

    public CoverageTable getMarkCoverage() {
        return markCoverage;
    }

    public CoverageTable getBaseCoverage() {
        return baseCoverage;
    }

    public SequenceRuleSet getMarkArray() {
        return markArray;
    }

    public BaseArrayTable getBaseSubtables() {
        return baseSubtables;
    }

    @Override
    String getDescription() {
        return "Lookup mark to base";
    }

    public int getClassCount() {
        return classCount;
    }

    @Override
    void parse(FontDataReader fontDataBin)  {
        // The header begins two bytes after the subtable offset, past the format word. The seek is
        // skipped when the reader already stands there.
        if (fontDataBin.getPosition() != TypeConverter.toInt64(TypeConverter.toInt64(this.offset, 10) + 2L, 10)) {
            fontDataBin.seek(TypeConverter.toUInt32(TypeConverter.toInt64(this.offset, 10) + 2L, 10));
        }
        int markCoverageOffset = fontDataBin.readUInt16();
        int baseCoverageOffset = fontDataBin.readUInt16();
        // classCount is kept because each base record holds one anchor per mark class, and the
        // base array needs it for its layout.
        this.classCount = TypeConverter.toUInt16(fontDataBin.readUInt16(), 8);
        int markArrayOffset = TypeConverter.toUInt16(fontDataBin.readUInt16(), 8);
        int baseArrayOffset = TypeConverter.toUInt16(fontDataBin.readUInt16(), 8);
        markCoverage = TableBase.load(new CoverageTable(TypeConverter.toUInt32(this.offset, 10), TypeConverter
            .toUInt32(markCoverageOffset, 8)), fontDataBin);
        baseCoverage = TableBase.load(new CoverageTable(TypeConverter.toUInt32(this.offset, 10), TypeConverter
            .toUInt32(baseCoverageOffset, 8)), fontDataBin);
        // Array offsets are added to the subtable offset: a subtable at 400 with a mark array
        // offset of 30 gives 430.
        markArray = TableBase.load(new SequenceRuleSet(TypeConverter.toInt64(TypeConverter.toUInt32(this.offset, 10) + markArrayOffset,
            11)), fontDataBin);


        // Each mark coverage index must have a mark record, so a length mismatch stops parsing
        // with a parse error.
        if (markArray.size() != markCoverage.size()) {
            throw new FontParseException(StringHelper.format(
                    "Length in glyphs for MarkCoverage={0}and MarkArray={1} differs but must be the same for {2}",
                    new Object[]{TypeConverter.toObject(markCoverage.size()),
                    TypeConverter.toObject(markArray.size()),
                    getDescription()}));
        }

        // The base array is loaded last because its record count comes from the already loaded
        // base coverage.
        baseSubtables = TableBase.load(new BaseArrayTable(TypeConverter.toInt64(TypeConverter.toUInt32(this.offset, 10) +
            baseArrayOffset, 11), baseCoverage.size(), classCount), fontDataBin);
    }
}
