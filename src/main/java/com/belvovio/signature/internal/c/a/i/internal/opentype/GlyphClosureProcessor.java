/*
 * Before writing, grows a subset's glyph set until it holds glyph zero and every glyph that any
 * retained glyph references, as reported by the source font, and then hands off to the inherited
 * processing. Each pass asks the source font about every glyph currently in the set and repeats
 * until a pass finds nothing new.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import java.util.Iterator;

class GlyphClosureProcessor extends TableWriter2 {
    // Adds glyphs referenced by the retained glyphs to the subset before processing
    @Override
    public void process() {
        SubsetFont font = (SubsetFont) this.font;
        if (!font.getGlyphIds().containsGlyph(LongValue.getZero())) {
            font.getGlyphIds().addGlyph(LongValue.getZero());
        }
        // referencedGlyphs is reused and cleared for each glyph; newReferencedGlyphs gathers one
        // pass's additions, which are applied only after the scan so the set being iterated is not
        // changed during iteration.
        GlyphIdList referencedGlyphs = new GlyphIdList();
        GlyphIdList newReferencedGlyphs = new GlyphIdList();
        do {
            newReferencedGlyphs.clear();
            for (Iterator iterator = font.getGlyphIds().iterator(); iterator.hasNext();) {
                GlyphId glyphId = (GlyphId) iterator.next();
                referencedGlyphs.clear();
                ((TrueTypeFont) font.getSourceFont()).setGlyph(glyphId, referencedGlyphs);
                if (referencedGlyphs.size() == 0) {
                    continue;
                }
                for (Iterator referencedIterator = referencedGlyphs.iterator(); referencedIterator.hasNext();) {
                    GlyphId referencedGlyph = (GlyphId) referencedIterator.next();
                    if (!font.getGlyphIds().containsGlyph(referencedGlyph) && !newReferencedGlyphs.containsGlyph(referencedGlyph)) {
                        newReferencedGlyphs.addGlyph(referencedGlyph);
                    }
                }
            }
            for (Iterator additionalIterator = newReferencedGlyphs.iterator(); additionalIterator.hasNext();) {
                GlyphId additionalGlyph = (GlyphId) additionalIterator.next();
                if (!font.getGlyphIds().containsGlyph(additionalGlyph)) {
                    font.getGlyphIds().addGlyph(additionalGlyph);
                }
            }
        } while (newReferencedGlyphs.size() > 0);
        super.process();
    }
}
