/*
 * Replaces one covered glyph in a run with the sequence of glyphs listed in its substitute entry,
 * then moves the position past the inserted glyphs. The coverage index of the current glyph
 * selects the entry.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

class MultipleSubstitution implements LookupAction {
    private final MultipleSubstitutionFormat1 coverageTable;
    private final LayoutTable substituteTable;

    public MultipleSubstitution(MultipleSubstitutionFormat1 coverTable,
                                LayoutTable substituteTable) {
        this.coverageTable = coverTable;
        this.substituteTable = substituteTable;
    }

    @Override
    public boolean applyAt(GlyphRun2 text, int[] currentIndex) {
        // A glyph outside the coverage leaves both the run and the position untouched.
        int coverageIndex = coverageTable.getCoverage().getIndex(text.getGlyph(currentIndex[0]).getGlyphId());
        if (coverageIndex == -1) {
            return false;
        }
        return substitute(text, currentIndex, coverageIndex);
    }

    private boolean substitute(GlyphRun2 text, int[] currentIndex, int coverIndex) {
        // A coverage index past the last substitute entry raises FontParseException before the
        // array is read.
        if (coverIndex > coverageTable.getCount() - 1) {
            throw new FontParseException(
                    StringHelper.format("Incorrect coverage index for lookup {0}", coverageTable.getFormatName()));
        }
        GenericList<GlyphItem> items = text.getGlyphs();
        CoverageTable2 table = coverageTable.getSubstitutes()[coverIndex];
        // An empty sequence returns false and keeps the original glyph in place.
        if (table.getCount() == 0) {
            return false;
        }
        GlyphItem[] subst = new GlyphItem[table.getCount()];
        for (int i = 0; i < table.getCount(); i++) {
            subst[i] = new GlyphItem(new LongObject(TypeConverter.convertToInt(table.getGlyphIds().get_Item(i), 8)));
        }
        // The new glyphs go in front of the original, which then sits at currentIndex + length and
        // is removed. For run [A, B] at index 0 with A replaced by [x, y, z], the insert gives [x,
        // y, z, A, B], removal at 3 gives [x, y, z, B], and the index moves to 3, on B.
        items.insertRange(currentIndex[0], ArrayHelper.<GlyphItem>asList(subst));
        items.removeAt(currentIndex[0] + subst.length);
        currentIndex[0] += subst.length;
        return true;
    }
}
