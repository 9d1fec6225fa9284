/*
 * Applies a single substitution to the glyph at the current run position. It looks up the glyph in
 * the subtable's coverage; on a match, it replaces the glyph with the substitute at the same
 * coverage index, keeps its cluster, and advances the position.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

public class CoverageSubstitution implements LookupStep {
    private SingleSubstitutionFormat2 coverage;
    private LookupTableBase lookupTable;

    public CoverageSubstitution(SingleSubstitutionFormat2 coverage, LookupTableBase lookupTable) {
        this.coverage = coverage;
        this.lookupTable = lookupTable;
    }

    @Override
    public final boolean apply(GlyphRun input, int[] index) {
        GlyphEntry2 oldGlyphEntry = input.getItem(index[0]);
        int matchIndex = coverage.getCoverage().getGlyphIndex2(oldGlyphEntry.getGlyphId());

        // -1 means the glyph isn't covered; the run is left untouched and the caller gets false.
        if (matchIndex == -1) {
            return false;
        }

        return applyAt(input, index, matchIndex);
    }

    private boolean applyAt(GlyphRun input, int[] index, int matchIndex) {
        if (matchIndex > coverage.getSubstituteCount() - 1) {
            throw new FontFormatException2(com.belvovio.signature.internal.c.a.s.ms.System.StringHelper.format("Incorrect coverage index for lookup {0}", new Object[] { coverage.getFormatName() }));
        }

        com.belvovio.signature.internal.slides.Collections.Generic.List<GlyphEntry2> items = input.getItems();
        GlyphEntry2 entry = items.get_Item(index[0]);
        // The substitute is masked to 16 bits, so a stored -1 becomes glyph 65535.
        GlyphId oldGlyph = new GlyphId(coverage.getSubstitutes()[matchIndex].intValue() & 0xffff);
        items.set_Item(index[0], new GlyphEntry2(oldGlyph, entry.getCluster()));
        input.advance(index);
        return true;
    }
}
