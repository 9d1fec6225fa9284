package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

/**
 * Alternate substitution rule.
 */
class AlternateRule implements LookupRule {
    private AlternateSubst subtable;

    AlternateRule(AlternateSubst subtable) {

        this.subtable = subtable;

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
        int coverageIndex = subtable.getCoverage().getCoverageIndex(run.getGlyph(current[0]).getGlyphId());
        if (coverageIndex == -1) {
            return false;
        }

        // An empty alternate set does not apply, and the glyph stays as it is.
        if (subtable.getAlternateSets().get_Item(coverageIndex).size() < 1) {
            return false;
        }

        // The first alternate of the set replaces the glyph
        GlyphId glyph = new GlyphId(TypeHelper.toInt(subtable.getAlternateSets().get_Item(coverageIndex).get_Item(0), 8));
        // The glyph is replaced in place and the run length is unchanged, so the position moves
        // forward by exactly one.
        run.getGlyphs().set_Item(current[0], new GlyphInfo(glyph));

        current[0]++;

        return true;
    }
}
