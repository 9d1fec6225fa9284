/*
 * Measures one character against a TrueTypeFont using glyph data collected by a GlyphMapper.
 * addText only passes characters to the mapper and keeps no result. getGlyph requests one more
 * glyph index, rebuilds the glyph table into the shared glyphs field and reads that index from it.
 * measureChar uses getGlyph and scales the glyph's metrics by imageSize divided by the font's
 * descender.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.s.internal.drawing.SizeF2;
import com.belvovio.signature.internal.font2.GlyphCache;
import com.belvovio.signature.internal.font2.GlyphMapper;
import com.belvovio.signature.internal.font2.TrueTypeFont;

class TextMeasurer2 {
    /**
     * Replaced on every getGlyph call; it stays null until the first one.
     */
    Dictionary<Integer, GlyphCache> glyphs;
    private GlyphMapper glyphBuilder;
    private TrueTypeFont font;

    public TextMeasurer2(TrueTypeFont font) {
        this.font = font;
        this.glyphBuilder = new GlyphMapper(font, false);
    }

    public final void addText(String text) {
        // Results are discarded; the loop only registers each character with the mapper before
        // later lookups.
        for (int i = 0; i < text.length(); i++) {
            glyphBuilder.getGlyphIndex(text.charAt(i));
        }
    }

    public final GlyphCache getGlyph(char ch) {
        int glyphIndex = glyphBuilder.getGlyphIndex(ch);
        // Rebuilt on each call, so measuring many characters repeats this work every time.
        glyphs = glyphBuilder.buildGlyphs();
        GlyphCache glyph = glyphs.get_Item(glyphIndex);
        return glyph;
    }

    public final SizeF2 measureChar(char ch, float imageSize) {
        GlyphCache glyph = getGlyph(ch);
        // Both dimensions are divided by the font's descender, and the second also adds imageSize
        // / 10; for example, imageSize 100 adds 10. Because the arithmetic is floating point, a
        // zero descender yields infinite or NaN sizes instead of an exception.
        return new SizeF2(imageSize * (glyph.getGlyphHeight() + glyph.getGlyphIndex()) / font.getDescender(), imageSize * (glyph.getGlyphDepth() + glyph.getGlyphWidth()) / font.getDescender() + imageSize / 10);
    }
}
