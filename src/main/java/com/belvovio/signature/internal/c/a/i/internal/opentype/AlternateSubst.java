/*
 * Parses an alternate substitution subtable into a coverage table plus one list of alternate glyph
 * ids per covered glyph, kept in coverage order. readBody must run before the getters are used:
 * until then coverage is null and the set list is empty. AlternateRule reads both parts: the
 * coverage index of the current glyph picks a set, and that set's first id replaces the glyph.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.shaded.ported.library.system.collections.Generic.List;

/**
 * Alternate substitution subtable.
 *
 * For each glyph of the coverage table holds a set of alternate glyph ids that may replace it.
 *
 */
class AlternateSubst extends LookupSubtable {

    private CoverageTable coverage;
    private List<List<Integer>> alternateSets = new List<List<Integer>>();

    AlternateSubst(long offset, int type) {
        super(offset, type);
    }

    /**
     * Coverage table
     */
    public CoverageTable getCoverage() {
        return coverage;
    }

    /**
     * Alternate sets. Each set corresponds to an index in the coverage table.
     */
    public List<List<Integer>> getAlternateSets() {
        return alternateSets;
    }

    @Override
    String getTableName() {
        return "Alternate substitution subtable";
    }

    @Override
    void readBody(FontDataReader reader) {
        // Moves the reader to two bytes past the subtable start, where the coverage offset is
        // read, unless it is already there.
        if (reader.getPosition() != TypeHelper.toLong(Long.valueOf(TypeHelper.toLong(Long.valueOf(offset), 10) + 2L), 10)) {
            reader.seek(TypeHelper.toOffset(Long.valueOf(TypeHelper.toLong(Long.valueOf(offset), 10) + 2L), 10));
        }

        int coveragOffset = TypeHelper.toInt(Integer.valueOf(reader.readUShort()), 8);
        List<Integer> ofs = readIntList(reader);

        this.coverage = TableReader.readTable(new CoverageTable(TypeHelper.toOffset(Long.valueOf(offset), 10), coveragOffset), reader);

        // The set count must equal the coverage glyph count, since set i belongs to coverage index
        // i. For example, 3 covered glyphs with only 2 set offsets throw FontFormatException2.
        if (coverage.getGlyphCount() != ofs.size()) {
            throw new FontFormatException2(StringFormatter.format(StringFormatter.concat(new String[] {
                            "Incorrect format of {0} data.",
                            "Number of alternate sets = {1} differs from size of Coverage table = {2}",
                            " but must be the same."
                    }), new Object[] {getTableName(), TypeHelper.toText(ofs.size()),
                    TypeHelper.toText(coverage.getGlyphCount())}));
        }

        for (int i = 0; i < ofs.size(); i++) {
            // Each set offset is relative to the subtable start, so a subtable at 100 with a set
            // offset of 20 seeks to 120 before that set's id list is read.
            reader.seek(TypeHelper.toOffset(Long.valueOf(TypeHelper.toLong(Long.valueOf(offset), 10)
                    + TypeHelper.toLong(ofs.get_Item(i), 8)), 10));
            List<Integer> alternates = readIntList(reader);
            this.alternateSets.addItem(alternates);
        }
    }
}
