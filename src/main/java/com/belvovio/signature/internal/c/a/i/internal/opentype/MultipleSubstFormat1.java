package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.core.lib.base.system.collections.Generic.List;

/// <summary>
/// MultipleSubstFormat1: Adding multiple glyphs from a single glyph
/// </summary>
/// <remarks>
/// In MultipleSubstFormat1 subtable one input glyph can be replaced by multiple glyphs.
/// </remarks>
class MultipleSubstFormat1 extends LookupSubtable {

    public MultipleSubstFormat1(long baseOffset, int lookupType) {
        super(baseOffset, lookupType);
    }

    private CoverageTable alternates;
    private List<CoverageTable2> alternateSets;

    public CoverageTable getCoverage() {
        return alternates;
    }

    public int getCount() {
        return alternateSets.size();
    }

    public CoverageTable2[] getAlternates() {
        return alternateSets.toArray(new CoverageTable2[] {});
    }

    @Override
    public String getFormatName() {
        return "Multiple substitution Format1";
    }

    /// <summary>
    /// Reads and parses the record into the data structure.
    /// </summary>
    @Override
    public void readFrom(FontDataReader reader) {
        // back to begin + 2
        if (reader.getPosition() != TypeHelper.castToInt64(Long.valueOf(TypeHelper.castToInt64(Long.valueOf(offset), 10) + 2L), 10)) {
            reader.seek(TypeHelper.castToUInt32(Long.valueOf(TypeHelper.castToInt64(Long.valueOf(offset), 10) + 2L), 10));
        }

        //Offset to Coverage table, from beginning of Substitution table, ordered by Coverage Index.
        int coverageOffset = TypeHelper.castToUInt16(Integer.valueOf(reader.readUShort()), 8);
        List<Integer> offsets = readIntList(reader);
        alternates = OtTable.readTable(new CoverageTable(TypeHelper.castToUInt32(Long.valueOf(offset), 10), coverageOffset), reader);

        alternateSets = new List<CoverageTable2>();
        for (int offset : offsets) {
            alternateSets.addItem(
                    OtTable.readTable(new CoverageTable2(TypeHelper.castToUInt32(Long.valueOf(this.offset), 10), TypeHelper.castToUInt32(Integer.valueOf(offset), 8), this)
                    , reader));
        }
    }
}
