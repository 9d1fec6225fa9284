/*
 * Replaces a matched sequence of glyphs with a single glyph. apply maps the glyph at the cursor to
 * an entry in the glyph list's header. It then takes the first candidate whose index sequence
 * matches the run there, writes that candidate's token in place of the glyph and removes the other
 * matched glyphs. index is a one-element in/out cursor that apply advances.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.slides.Collections.Generic.List;

public class ShapeContext implements LookupStep {
    private GlyphListTable glyphList;
    private LookupTableBase lookupTable;

    public ShapeContext(GlyphListTable glyphList, LookupTableBase lookupTable) {
        this.glyphList = glyphList;
        this.lookupTable = lookupTable;
    }

    @Override
    public final boolean apply(GlyphRun glyphRun, int[] index/*ref*/) {
        int header = this.glyphList.getHeader().getGlyphIndex2(glyphRun.getItem(index[0]).getToken());
        // -1 means the glyph has no entry. The run and the cursor are then left unchanged.
        if (header == -1) {
            return false;
        }

        IndexTable subtable = this.findSubtable(glyphRun, index[0], header);
        if (subtable == null) {
            return false;
        }

        List<GlyphEntry2> glyph = glyphRun.getItems();
        glyph.set_Item(index[0], new GlyphEntry2(subtable.getTable()));
        // count - 1 glyphs are removed, after the cursor going forward or before it in a reversed
        // run. For example, count 3 at index 5 removes 6–7 going forward; in reverse it removes
        // 3–4, and the cursor becomes 3, where the new glyph now sits.
        glyph.removeRange(glyphRun.isReversed() ? (index[0] - (subtable.getCount() - 1)) : (index[0] + 1), subtable.getCount() - 1);
        if (glyphRun.isReversed())
            index[0] -= subtable.getCount() - 1;

        glyphRun.advance(index);
        return true;
    }

    private IndexTable findSubtable(GlyphRun glyphRun, int index, int glyphIndex) {
        NameRecordTable subtables = this.glyphList.getRecord(glyphIndex);
        boolean backwards = glyphRun.isReversed();
        for (IndexTable subtable : subtables.getRecords()) {

            int[] matchList = subtable.getIndices();
            // The direction flag passed on is the inverse of the run's reversed state.
            boolean match = OpenTypeLayout.matchesGlyphSequence(glyphRun, index, matchList, !backwards);
            if (match) {
                return subtable;
            }
        }

        return null;
    }
}
