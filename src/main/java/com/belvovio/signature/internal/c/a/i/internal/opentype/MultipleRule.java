/*
 * Replaces one covered glyph by a sequence of glyphs taken from the subtable entry at the glyph's
 * coverage index, then moves the position past the inserted glyphs. An uncovered glyph or an empty
 * sequence leaves the run untouched and returns false.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.array.BaseArray;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.shaded.ported.library.system.collections.Generic.List;

/**
 * Multiple substitution rule.
 *
 */
class MultipleRule implements LookupRule {
    private final MultipleSubstFormat1 multipleTable;
    private final LayoutTable2 lookups;

    public MultipleRule(MultipleSubstFormat1 multipleTable, LayoutTable2 lookups) {
        this.multipleTable = multipleTable;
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
        int coverageIndex = multipleTable.getCoverage().getCoverageIndex(run.getGlyph(current[0]).getGlyphId());
        if (coverageIndex == -1) {
            return false;
        }

        return substituteMultiple(run, current, coverageIndex);
    }

    private boolean substituteMultiple(GlyphRun2 run, final int[] current, int coverageIndex) {
        // A coverage index beyond the subtable's entry count throws FontFormatException3 rather
        // than reading past the entries.
        if (coverageIndex > multipleTable.getCount() - 1) {
            throw new FontFormatException3(
                    StringFormatter.format("Incorrect coverage index for lookup {0}",
                            new Object[] {multipleTable.getTableName()}));
        }

        List<GlyphInfo> glyphs = run.getGlyphs();

        // Substitute with the set of provided glyphs
        CoverageTable2 stage2 = multipleTable.getAlternates()[coverageIndex];

        if (stage2.getCount() == 0) {
            return false;
        }

        GlyphInfo[] charVals = new GlyphInfo[stage2.getCount()];
        for (int i = 0; i < stage2.getCount(); i++) {
            charVals[i] = new GlyphInfo(new GlyphId(TypeHelper.toInt(stage2.getGlyphs().get_Item(i), 8)));
        }

        // replace
        glyphs.insertRange(current[0], BaseArray.wrapArray(charVals));
        // Insertion shifts the original glyph right by the sequence length, so it is removed at
        // current plus that length. In [A,B,C], replacing B at 1 by X,Y: the insert gives
        // [A,X,Y,B,C], removal at 3 gives [A,X,Y,C], and current becomes 3, at C.
        glyphs.removeAt(current[0] + charVals.length);
        current[0] += charVals.length;

        return true;
    }
}
