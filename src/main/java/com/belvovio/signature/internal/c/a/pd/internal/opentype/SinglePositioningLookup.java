/*
 * Applies a single-glyph positioning adjustment: if the glyph at the cursor is covered, its value
 * record is added to that glyph's positioning and the cursor moves one step.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

class SinglePositioningLookup implements LookupAction {
    private SinglePositioningFormat1 table;
    private LayoutTable lookupContext;

    SinglePositioningLookup(SinglePositioningFormat1 singleRule, LayoutTable table) {
        this.table = singleRule;
        lookupContext = table;
    }

    @Override
    public boolean apply(GlyphRun2 glyphRun, int[] index) {
        if (!table.getCoverage().contains(glyphRun.getGlyph(index[0]).getGlyphId())) {
            return false;
        }

        // A covered glyph with a zero value format leaves the cursor unmoved.
        if ((TypeConverter.asInt(table.getValueFormat(),8)) == 0) {
            return false; // Nothing to adjust
        }

        LayoutUtils.accumulateValueRecord(table.getValueRecord(), glyphRun.getGlyph(index[0]).getPositioning(), glyphRun);

        index[0]++;
        return true;
    }
}
