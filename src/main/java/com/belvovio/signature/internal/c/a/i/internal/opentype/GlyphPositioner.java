package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

/**
 * Positions the glyphs of a run.
 */
class GlyphPositioner {
    private TrueTypeFont font;

    /**
     * @param font The font.
     */
    GlyphPositioner(TrueTypeFont font) {
        this.font = font;
    }

    /**
     * Initialize glyph positions from default values from cmap table.
     *
     * @param textRun the GlyphRun2
     */
    public void setAdvances(GlyphRun2 textRun) {
        for (GlyphInfo glyph : textRun.getGlyphs()) {
            // GDEF glyph class 3 is the mark class. The chain through getGdef() runs for every
            // glyph, so the font must provide GDEF with a glyph class definition.
            if (textRun.isReversed() && font.getFontProgram2().getGdef().getGlyphClassDef().getGlyphClass(glyph.getGlyphId()) == 3) {
                // Mark glyphs of a reversed run get zero advance.
                glyph.getValueRecord().setXPlacement(0);
            } else {
                // The cmap advance width is converted to int with toInt32.
                glyph.getValueRecord().setXPlacement(TypeHelper.toInt32(Double.valueOf(font.getCmapTable().getAdvanceWidth(glyph.getGlyphId())), 14));
            }
        }

    }

    /**
     * Folds adjustments added by LookupHelper.addValueRecord into the values. For example,
     * xPlacement 500 with yPlacementDevice -20 gives 480. Each pass adds again, so running it
     * twice doubles the adjustments.
     */
    public void accumulateOffsets(GlyphRun2 textRun) {
        for (int i = 0; i < textRun.getGlyphCount(); i++) {
            GlyphInfo glyph = textRun.getGlyph(i);

            glyph.getValueRecord().setXPlacement(glyph.getValueRecord().getXPlacement() + glyph.getValueRecord().getYPlacementDevice());
            textRun.getGlyph(i).getValueRecord().setYPlacement(textRun.getGlyph(i).getValueRecord().getYPlacement() +  glyph.getValueRecord().getYAdvance());
            textRun.getGlyph(i).getValueRecord().setXAdvance(textRun.getGlyph(i).getValueRecord().getXAdvance() -  glyph.getValueRecord().getXPlacementDevice());
        }
    }
}
