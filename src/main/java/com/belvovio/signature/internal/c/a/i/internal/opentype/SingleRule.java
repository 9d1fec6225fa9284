package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

/**
 * Single substitution rule.
 */
class SingleRule implements LookupRule {

    private SingleSubstFormat2 singleTable;
    private LayoutTable2 lookups;

    SingleRule(SingleSubstFormat2 singleTable, LayoutTable2 lookups) {

        this.singleTable = singleTable;

        this.lookups = lookups;

    }

    /**
     * Apply current rule to glyphs.
     *
     * @param run Glyph frame
     * @param current Current position in the glyph frame
     * @return true if the rule was applied at the current position
     */
    @Override
    public boolean apply(GlyphRun2 run, int[] current) {
        int coverageIndex = singleTable.getCoverage().getCoverageIndex(run.getGlyph(current[0]).getGlyphId());
        if (coverageIndex == -1) {
            return false;
        }

        return substituteSingle(run, current, coverageIndex);
    }

    /**
     * The substitute is taken from the glyph array at the coverage index.
     */
    private boolean substituteSingle(GlyphRun2 run, final int[] current, int coverageIndex) {
        // A coverage index past the substitute array means a malformed font.
        if (coverageIndex > singleTable.getGlyphCount() - 1) {
            throw new FontFormatException3(
                    StringFormatter.format("Incorrect coverage index for lookup {0}",
                            new Object[] {singleTable.getTableName()}));
        }

        GlyphId glyph = new GlyphId(TypeHelper.toInt(Integer.valueOf(singleTable.getGlyphs()[coverageIndex]), 8));
        // The substitution is one for one, so the run length is unchanged and the position moves
        // forward by exactly one.
        run.getGlyphs().set_Item(current[0], new GlyphInfo(glyph));

        current[0]++;

        return true;
    }
}
