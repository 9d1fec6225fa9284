/*
 * Positions a mark glyph on the glyph before it using mark-to-base attachment data. apply checks
 * both glyphs against their coverage tables, and adjustPair turns their anchors into the mark's
 * placement. reference is a one-element cursor into the glyph run, moved forward only when a
 * placement is made.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.util2.TypeHelper;

class PairValueRule implements LookupStep {
    private MarkToBaseAttachment attachment;
    private LookupTableBase lookup;

    PairValueRule(MarkToBaseAttachment attachment, LookupTableBase lookup) {
        this.attachment = attachment;
        this.lookup = lookup;
    }

    @Override
    public final boolean apply(GlyphRun glyphRun, int[] reference) {
        // Any failed check returns false without moving the cursor.
        int mIndex = this.attachment.getMarkCoverage().indexOf(glyphRun.getItem(reference[0]).getGlyphId());
        if (mIndex == -1) {
            return false;
        }
        int prev = reference[0] - 1;
        if (prev < 0) {
            return false;
        }
        int bIndex = this.attachment.getBaseCoverage().indexOf(glyphRun.getItem(prev).getGlyphId());
        if (bIndex == -1) {
            return false;
        }
        return this.adjustPair(glyphRun, mIndex, bIndex, reference, prev);
    }

    private boolean adjustPair(GlyphRun glyphRun, int markIndex, int baseIndex, int[] reference, int prev) {
        int mY = 0;
        int mX = 0;
        int bY = 0;
        int bX = 0;
        SubstitutionEntry mark = this.attachment.getMarkArray().get(markIndex);
        int[] xx = new int[]{bX};
        int[] yy = new int[]{bY};
        OpenTypeLayout.adjustPlacement(mark.getAnchor(), glyphRun, xx, yy);
        mX = xx[0];
        mY = yy[0];
        AnchorOffsetArray baseValue = this.attachment.getBaseArray().get(baseIndex);
        int[] x2 = new int[]{bX};
        int[] y2 = new int[]{bY};
        OpenTypeLayout.adjustPlacement(baseValue.getAnchor(mark.getMarkClass()), glyphRun, x2, y2);
        bX = x2[0];
        bY = y2[0];
        // The base's advance is subtracted because the mark's placement is measured from its own
        // pen position, which lies after the base. With base anchor (500, 700), mark anchor (100,
        // 0) and base advance 600, the mark gets x placement -200 and y placement 700.
        int prevWidth = TypeHelper.toInt16(Double.valueOf(glyphRun.getContext().getMetrics().getAdvance(glyphRun.getItem(prev).getGlyphId())), 14);
        glyphRun.getItem(reference[0]).getPlacement().setXPlacement(bX - mX - prevWidth);
        glyphRun.getItem(reference[0]).getPlacement().setYPlacement(bY - mY);
        // Zeroed advances let the mark take no space in the run.
        glyphRun.getItem(reference[0]).getPlacement().setXAdvance(0);
        glyphRun.getItem(reference[0]).getPlacement().setYAdvance(0);
        reference[0]++;
        return true;
    }
}
