package com.belvovio.signature.internal.c.a.i.internal.opentype;

/**
 * Ligature substitution rule.
 */
class LigatureRule implements LookupRule {

    private LigatureSubst ligatureTable;
    private LayoutTable2 lookups;

    LigatureRule(LigatureSubst ligatureTable, LayoutTable2 lookups) {

        this.ligatureTable = ligatureTable;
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
        int coverageIndex = ligatureTable.getCoverage().getCoverageIndex(run.getGlyph(current[0]).getGlyphId());
        if (coverageIndex == -1) {
            return false;
        }

        // This one-element array acts as an out parameter. Matching sets it when skipped glyphs
        // lie inside the matched sequence.
        boolean[] needsReorder = {false};

        Ligature fr = findLigature(run, current[0], coverageIndex, needsReorder);
        boolean modified = needsReorder[0];

        if (fr == null) {
            return false;
        }

        if (!modified) {
            run.getGlyphs().set_Item(current[0], new GlyphInfo(fr.getLigatureGlyph()));

            // Without skipped glyphs the components are contiguous. For example, with current 2
            // and 3 components, glyph 2 becomes the ligature and glyphs 3 and 4 are removed.
            run.getGlyphs().removeRange(current[0] + 1, fr.getComponentCount() - 1);

            // The position moves to the first glyph after the ligature.
            current[0]++;
        }
        // Some glyphs were skipped inside the matched sequence, so only the input glyphs are replaced by the ligature
        else {
            run.getGlyphs().set_Item(current[0], new GlyphInfo(fr.getLigatureGlyph()));

            // Now we need to remove INPUT glyphs only
            // we should avoid processing of glyphs which must be skipped according to LookupFlags
            int offset = current[0] + 1;

            for (int i = 1; i < fr.getComponentCount(); i++) {
                // Glyphs skipped by the lookup flags stay in the run, so removal passes over them.
                while (LookupHelper.shouldSkipGlyph(run.getGlyph(offset).getGlyphId(),
                        run.getFont().getGdef().getGlyphClassDef(), lookups, lookups.getCoverage())) {
                    offset++;
                }
                run.getGlyphs().removeRange(offset, 1);
            }

            current[0]++;
        }

        return true;

    }

    /**
     * Returns the first ligature in the set for this coverage index whose remaining components
     * match after current, so set order gives priority. Returns null when none match.
     */
    private Ligature findLigature(GlyphRun2 run, int current, int classindex, boolean[] needsReorder) {
        needsReorder[0] = false;

        // Look thru the rules heirarchy for the matching Ligature
        RecordTable set = ligatureTable.getLigatureSet(classindex);

        int i = 0;
        for (Ligature fr : set.getEntries()) {
            if (LookupMatcher2.matchLookupSequence(run, current + 1, fr.getComponents(), i == 0, true, lookups,
                    lookups.getCoverage(), needsReorder)) {
                return fr;
            }
        }
        return null;

    }
}
