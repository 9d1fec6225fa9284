/*
 * Replaces the glyph at the cursor with the first glyph of its alternate set. The glyph is first
 * looked up in the coverage table, and nothing changes when it is not covered or its set is empty.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

class AlternateSubstitutionAction implements LookupAction {
    private AlternateSubstitutionSubtable alternateSubstitution;

    AlternateSubstitutionAction(AlternateSubstitutionSubtable alternateSubstitution) {
        this.alternateSubstitution = alternateSubstitution;
    }

    @Override
    public boolean apply(GlyphRun2 glyphs, int[] gindx) {
        int coverageMatch = alternateSubstitution.getCoverage().getIndex(glyphs.getGlyph(gindx[0]).getGlyphId());
        if (coverageMatch == -1) {
            return false;
        }
        if (alternateSubstitution.getAlternateSets().get_Item(coverageMatch).size() < 1) {
            return false;
        }
        // The coverage index selects the alternate set, and only element 0 of that set is used.
        // For example, coverage index 3 with set {17, 42} writes glyph 17.
        LongObject glyph = new LongObject(TypeConverter.toUInt16(alternateSubstitution.getAlternateSets().get_Item(coverageMatch).get_Item(0), 8));
        glyphs.getGlyphs().set_Item(gindx[0], new GlyphItem(glyph));
        // The cursor is a one-element array so that the caller sees it advance past the replaced
        // glyph. It is left untouched whenever false is returned.
        ++gindx[0];
        return true;
    }
}
