package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.core.lib.base.system.collections.Generic.List;

/// <summary>
/// SingleSubstFormat2: a coverage table and a list of substitute glyph IDs
/// </summary>
class SingleSubstFormat2 extends LookupSubtable {
    private CoverageTable coverage;
    private List<Integer> glyphs = new List<Integer>();

    SingleSubstFormat2(long baseOffset, int lookupType) {
        super(baseOffset, lookupType);
    }

    public CoverageTable getCoverage() {
        return coverage;
    }


    /// <summary>
    /// Array of substitute glyph IDs
    /// </summary>
    public int[] getGlyphs() {
        int[] result = new int[glyphs.size()];
        for (int i = 0; i < glyphs.size(); i++) {
            result[i] = glyphs.get_Item(i).intValue();
        }
        return result;
    }

    public int getGlyphCount() {
        return glyphs.size();
    }

    @Override
    String getFormatName() {
        return "Single substitution Format2";
    }

    /// <summary>
    /// Reads and parses the record into the data structure.
    /// </summary>
    @Override
    void readFrom(FontDataReader reader) {
        // back to begin + 2
        if (reader.getPosition() != TypeHelper.castToInt64(Long.valueOf(TypeHelper.castToInt64(Long.valueOf(offset), 10) + 2L), 10)) {
            reader.seek(TypeHelper.castToUInt32(Long.valueOf(TypeHelper.castToInt64(Long.valueOf(offset), 10) + 2L), 10));
        }

        //Offset to Coverage table, from beginning of substitution subtable
        int coverageOffset = TypeHelper.castToUInt16(Integer.valueOf(reader.readUShort()), 8);
        glyphs = readIntList(reader);

        coverage = OtTable.readTable(new CoverageTable(TypeHelper.castToUInt32(Long.valueOf(offset), 10), coverageOffset), reader);
    }
}
