/*
 * Applies a mark-to-base attachment at one position of a glyph run. apply() treats index[0] as an
 * in-out cursor: the glyph there must be in the mark coverage. The run is then walked backwards
 * past skipped glyphs to the nearest candidate base, and applyPosition() places the mark relative
 * to it and advances the cursor. When the layout table length is 6, applyMarkToBase() is used
 * instead, which filters with the lookup header flags and a GDEF class check.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

class ContextPositioningLookup implements LookupAction {
    private MarkToBaseLookup table;
    private LayoutTable lookupContext;

    ContextPositioningLookup(MarkToBaseLookup markToBaseRule, LayoutTable coverage) {
        this.table = markToBaseRule;
        lookupContext = coverage;
    }

    @Override
    public boolean apply(GlyphRun2 glyphRun, int[] index) {
        if ((TypeConverter.asInt(lookupContext.getLength(),8)) == 6) {
            return applyMarkToBase(glyphRun, index);
        }
        int indexMarkCoverage = table.getMarkCoverage().getIndex(glyphRun.getGlyph(index[0]).getGlyphId());
        if (indexMarkCoverage == -1) {
            return false;
        }
        // The loop starts at the cursor and examines i - 1, so a mark at position 0 has nothing
        // before it and yields false.
        for (int i = index[0]; i != 0; i--) {
            // Skipping here uses fixed flags built from 8 rather than the lookup header.
            if (LayoutUtils.shouldSkipGlyph(glyphRun.getGlyph(i - 1).getGlyphId(), glyphRun.getFont().getTables().getGdef(), lookupContext, new LookupFlags(8))) continue;
            int baseIndex = table.getBaseCoverage().getIndex(glyphRun.getGlyph(i - 1).getGlyphId());
            // Only the first glyph that is not skipped is tried; if it is not in the base
            // coverage, the lookup fails instead of searching further back.
            if (baseIndex == -1) return false;
            return applyPosition(glyphRun, indexMarkCoverage, baseIndex, index, i - 1);
        }
        return false;
    }

    private boolean applyPosition(GlyphRun2 glyphRun, int markIndex, int baseIndex, int[] matchIndex, int matchingIndex) {
        PositioningRule markRecord = table.getMarkArray().getRecord(markIndex);
        int markXMatch = 0;
        int markYMatch = 0;
        int baseXMatch = 0;
        int baseYMatch = 0;
        int markXAdjusted = 0;
        int markYAdjusted = 0;
        // One-element arrays act as out parameters for applyLookupAdjustments, and its results are
        // read back from slot 0.
        int[] markPosition = new int[]{markXAdjusted};
        int[] markRightPosition = new int[]{markYAdjusted};
        LayoutUtils.applyLookupAdjustments(markRecord.getAnchor(), glyphRun, markPosition, markRightPosition);
        markXMatch = markPosition[0];
        markYMatch = markRightPosition[0];
        AnchorList baseRecord = table.getBaseSubtables().getRecord(baseIndex);

        int baseXAdjusted = 0;
        int baseYAdjusted = 0;
        int[] basePosition = new int[]{baseXAdjusted};
        int[] baseRightPosition = new int[]{baseYAdjusted};
        LayoutUtils.applyLookupAdjustments(baseRecord.getAnchor(markRecord.getMarkClass()), glyphRun,
                basePosition, baseRightPosition);
        baseXMatch = basePosition[0];
        baseYMatch = baseRightPosition[0];
        // The mark's X offset also subtracts the base glyph's advance width. For example, base X
        // 500, mark X 120 and advance 600 give 500 - 120 - 600 = -220.
        glyphRun.getGlyph(matchIndex[0]).getPositioning().setXOffset(baseXMatch - markXMatch -
                TypeConverter.toInt(glyphRun.getFont().getHorizontalMetrics().getAdvanceWidth(glyphRun.getGlyph(matchingIndex).getGlyphId()),14));
        glyphRun.getGlyph(matchIndex[0]).getPositioning().setYOffset(baseYMatch - markYMatch);
        // The mark gets zero advance in both directions, and the cursor then moves one past it.
        glyphRun.getGlyph(matchIndex[0]).getPositioning().setXAdvance(0);
        glyphRun.getGlyph(matchIndex[0]).getPositioning().setYAdvance(0);
        matchIndex[0]++;
        return true;
    }

    private boolean applyMarkToBase(GlyphRun2 glyphRun, int[] offset) {
        int indexMarkCoverage = table.getMarkCoverage().getIndex(glyphRun.getGlyph(offset[0]).getGlyphId());
        if (indexMarkCoverage == -1) return false;
        for (int i = offset[0]; i != 0; i--) {
            if (LayoutUtils.shouldSkipGlyph(glyphRun.getGlyph(i - 1).getGlyphId(), glyphRun.getFont().getTables().getGdef(), lookupContext, lookupContext.getLookupHeader())) continue;
            // A preceding glyph whose GDEF class maps to anything other than 3 ends the search,
            // and the method returns false.
            if (GdefTable.toGlyphClass(glyphRun.getFont().getTables().getGdef().getGlyphClassDef().getClassOf(glyphRun.getGlyph(i - 1).getGlyphId())) != 3) break;
            int indexBaseCoverage = table.getBaseCoverage().getIndex(glyphRun.getGlyph(i - 1).getGlyphId());
            if (indexBaseCoverage == -1) return false;
            return applyPosition(glyphRun, indexMarkCoverage, indexBaseCoverage, offset, i - 1);
        }
        return false;
    }
}
