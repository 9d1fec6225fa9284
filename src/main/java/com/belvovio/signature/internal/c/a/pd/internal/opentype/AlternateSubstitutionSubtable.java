/*
 * Parses an alternate-substitution subtable into a coverage table and a parallel list of alternate
 * sets. The set at position i belongs to the glyph with coverage index i, which is how
 * AlternateSubstitutionAction reads it. parse reads the header that follows the format word and
 * loads the coverage. It then checks that the coverage and the set offsets have the same count,
 * and finally seeks to each set to read its glyph list.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

class AlternateSubstitutionSubtable extends LookupSubtable {
    private CoverageTable coverage;
    private GenericList<GenericList<Integer>> alternateSets = new GenericList<>();

    AlternateSubstitutionSubtable(long offset, int lookupType) {
        super(offset, lookupType);
    }

    public CoverageTable getCoverage() {
        return coverage;
    }

    public GenericList<GenericList<Integer>> getAlternateSets() {
        return alternateSets;
    }

    @Override
    String getDescription() {
        return "Alternate substitution subtable";
    }

    @Override
    void parse(FontDataReader fontDataBin) {
        // The header starts two bytes past the subtable offset, after the format word. The seek
        // happens only when the reader is not already there.
        if (fontDataBin.getPosition() !=
                TypeConverter.toInt64(TypeConverter.toInt64(this.offset, 10) + 2L, 10)) {
            fontDataBin.seek(TypeConverter.toUInt32(TypeConverter.toInt64(this.offset, 10) + 2L, 10));
        }
        int coverageOffset = TypeConverter.toUInt16(fontDataBin.readUInt16(), 8);
        GenericList<Integer> alternateSetOffsets = readUInt16List(fontDataBin);
        // The set offsets are read before the coverage is loaded, because loading from an offset
        // can move the reader.
        coverage = TableBase.load(new CoverageTable(TypeConverter.toUInt32(offset, 10), coverageOffset), fontDataBin);

        // Equal counts let a coverage index serve directly as an index into alternateSets. For
        // example, 3 covered glyphs but 2 set offsets throws.
        if (coverage.size() != alternateSetOffsets.size()) {
            throw new FontFormatException2(StringHelper.format(
                StringHelper.concat(new String[]{"Incorrect format of {0} data.",
                    "Number of alternate sets = {1} differs from size of Coverage table = {2}", " but must be the same."}),
                new Object[]{getDescription(),
                TypeConverter.toObject(alternateSetOffsets.size()),
                TypeConverter.toObject(coverage.size())}));
        }

        for (int i = 0; i < alternateSetOffsets.size(); i++) {
            // Set offsets are relative to the subtable start, so a subtable at 100 with a set
            // offset of 20 reads its set at 120.
            fontDataBin.seek(TypeConverter.toUInt32(TypeConverter.toInt64(this.offset, 10) + TypeConverter.toInt64(alternateSetOffsets.get_Item(i), 8), 10));
            GenericList<Integer> alternateSet = readUInt16List(fontDataBin);
            this.alternateSets.addItem(alternateSet);
        }
    }
}
