package com.belvovio.signature.internal.c.a.pd.internal.opentype;

/// <summary>
/// Represents Alternate substitution
/// </summary>
class AlternateSubstitution implements LookupAction {
    /**
     * The set data come from a LigatureSubstitution table. substituteTable supplies the lookup
     * flags used to skip glyphs.
     */
    private LigatureSubstitution alternateSetTable;
    private LayoutTable substituteTable;

    /// <summary>
    /// Initializes a new instance of the <see cref="AlternateSubstitution"/> class.
    /// </summary>
    /// <param name="setTable">The set of ligatures</param>
    /// <param name="substitute">source table</param>
    AlternateSubstitution(LigatureSubstitution setTable, LayoutTable substitute) {
        alternateSetTable = setTable;
        substituteTable = substitute;
    }

    /// <summary>
    /// Performs the substitution for current location
    /// </summary>
    /// <param name="run">The glyph run.</param>
    /// <param name="currentIndex">Index of the current.</param>
    /// <returns>Returns true if substitution was performed</returns>
    @Override
    public boolean applyAt(GlyphRun2 run, int[] currentIndex) {
        // An uncovered glyph is left unchanged and false is returned.
        int coverIdx = alternateSetTable.getCoverageTable().getIndex(run.getGlyph(currentIndex[0]).getGlyphId());
        if (coverIdx == -1) {
            return false;
        }
        boolean isSkipped1 = false;
        // A one-element array acts as an out parameter, telling whether matching stepped over any
        // glyphs.
        boolean[] isSkipped = new boolean[]{isSkipped1};
        // search for first element in the sequence
        IndexedTable ligature = findLigature(run, currentIndex[0], coverIdx, isSkipped);
        isSkipped1 = isSkipped[0];
        if (ligature == null) {
            return false;
        }
        // With no skipped glyphs the components are contiguous, so the first is replaced and the
        // next glyphCount - 1 are removed. For example, glyphCount 3 at index 4 replaces 4 and
        // removes 5 and 6.
        if (!isSkipped1) {
            run.getGlyphs().set_Item(currentIndex[0], new GlyphItem(ligature.getTable()));
            run.getGlyphs().removeRange(currentIndex[0] + 1, ligature.getGlyphCount() - 1);
            currentIndex[0]++;
        } else {
            // When glyphs were skipped, each pass steps over glyphs flagged by shouldSkipGlyph and
            // then removes the next glyph. Skipped glyphs stay in the run.
            int j = currentIndex[0];
            run.getGlyphs().set_Item(currentIndex[0], new GlyphItem(ligature.getTable()));
            j++;
            for (int i = 1; i < ligature.getGlyphCount(); i++) {
                while (LayoutUtils.shouldSkipGlyph(run.getGlyph(j).getGlyphId(),
                        run.getFont().getContext().getGdef(), substituteTable, substituteTable.getLookupHeader())) {
                    j++;
                }
                run.getGlyphs().removeRange(j, 1);
            }
            currentIndex[0]++;
        }
        return true;
    }

    // slow method for finding a ligature
    private IndexedTable findLigature(GlyphRun2 text, int currentIndex, int coverIdx,
                                      boolean[] isSkipped) {
        // Reset so the flag reflects only this search.
        isSkipped[0] = false;
        AlternateSet ligList;
        ligList = alternateSetTable.getLigature(coverIdx);
        int j = 0;
        for (IndexedTable ligature : ligList.getAlternates()) {
            if (ContextMatcher.matchWithSkip(text, currentIndex + 1, ligature.toIntArray(), j == 0, true,
                    substituteTable, substituteTable.getLookupHeader(), isSkipped)) {
                return ligature;
            }
        }
        return null;
    }

}
