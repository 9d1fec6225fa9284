/*
 * Applies one class-based pair adjustment at the cursor index[0]. apply() requires the first glyph
 * to be in coverage and finds the next glyph that the lookup does not skip. It then maps both
 * glyphs to classes and passes the pair to applyPair(), which adds the stored value records to the
 * glyphs' positioning and moves the cursor.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

class PairPositioningLookup implements LookupAction {
    private PairPositioningFormat2 pairTable;
    private LayoutTable lookupContext;

    PairPositioningLookup(PairPositioningFormat2 pairTable, LayoutTable currentContext) {
        this.pairTable = pairTable;
        lookupContext = currentContext;
    }

    @Override
    public boolean apply(GlyphRun2 glyphRun, int[] index) {
        if (pairTable.getCoverage().getIndex(glyphRun.getGlyph(index[0]).getGlyphId()) == -1) {
            return false;
        }
        int pairIndex = index[0];
        while (true) {
            pairIndex++;
            // Reaching the end of the run without a partner glyph fails the match.
            if (pairIndex == glyphRun.getLength()) {
                return false;
            }
            if (!LayoutUtils.shouldSkipGlyph(glyphRun.getGlyph(pairIndex).getGlyphId(),
                    glyphRun.getFont().getTables().getGdef(),
                    lookupContext,
                    lookupContext.getLookupHeader())) {
                break;
            }
        }

            /* Lookup first glyph in classdef */

        int class1 = pairTable.getClassDef1().getClassOf(glyphRun.getGlyph(index[0]).getGlyphId());

        // A glyph that passes coverage but has no first class is treated as malformed data and
        // raises an exception, while a missing second class only fails the match.
        if (class1 == -1) {
            throw new FontParseException(StringHelper.format("First glyph in pair with ID={0} presents in coverage but doesn't " +
                    "presents in class definition table", new Object[]{glyphRun.getGlyph(index[0]).getGlyphId()}));
        }

            /* Lookup second glyph in classdef */

        int class2 = pairTable.getClassDef2().getClassOf(glyphRun.getGlyph(pairIndex).getGlyphId());

        if (class2 == -1) {
            return false;
        }

            /* Check limits */

        if (((class1 < pairTable.getClass1Count())) && ((class2 < pairTable.getClass2Count()))) {
            // Classes outside the counts declared in the header are never looked up in the grid.
            return applyPair(glyphRun, index, class1, class2, pairIndex);
        }

        return false;
    }

    private boolean applyPair(GlyphRun2 glyphRun,
                              int[] index, int class1, int class2,
                              int indexOfSecondElement) {
        boolean adjusted = false;

        PairValueRecord pairRecord =
                pairTable.getPairSets()[class1].getValueRecords()[class2];

        // Each value is applied only when its format is non-zero. If both formats are zero,
        // nothing changes, but the cursor still moves and false is returned.
        if (TypeConverter.asInt(pairTable.getValueFormat1(),8) != 0) {
            LayoutUtils.accumulateValueRecord(pairRecord.getValue1(),
                    glyphRun.getGlyph(index[0]).getPositioning(),
                    glyphRun);

            if (!adjusted) {
                adjusted = true;
            }
        }

        if (TypeConverter.asInt(pairTable.getValueFormat2(),8) != 0) {
            LayoutUtils.accumulateValueRecord(pairRecord.getValue2(),
                    glyphRun.getGlyph(indexOfSecondElement).getPositioning(),
                    glyphRun);

            if (!adjusted) {
                adjusted = true;
            }

            // When the second glyph was adjusted, it is consumed; otherwise it is left to start
            // the next pair. For example, a first glyph at 4 and a partner at 6 give a cursor of 7
            // or 6.
            indexOfSecondElement++;
        }

        index[0] = indexOfSecondElement;

        return adjusted;
    }
}
