/*
 * Precomputes cumulative advances for a string from the glyph tables of a primary font and an
 * optional fallback font, so range widths and line breaks come from array lookups rather than a
 * text layout. A synthetic bold widening is added to each character when a bold style resolves to
 * a Regular face.
 */
package com.belvovio.signature.internal.c.a.s.internal.textmeasure;

import com.belvovio.signature.internal.drawing8.TextFont;
import com.belvovio.signature.internal.c.a.s.internal.font.FontUtil;
import com.belvovio.signature.internal.fonts7.FontMatch;
import com.belvovio.signature.internal.fonts7.Glyph;
import com.belvovio.signature.internal.fonts7.GlyphMap;
import com.belvovio.signature.internal.c.a.s.ms.System.CharHelper;

import java.awt.Font;

public class TextRunMetrics implements TextLayoutMetrics {
    private final String text;

    private final FontInfo primary;
    private final FontInfo fallback;

    private final float[] advances;

    public TextRunMetrics(String text, TextFont primaryFont, TextFont fallbackFont) {
        this.text = text;

        this.primary = new FontInfo(primaryFont);
        this.fallback = fallbackFont != null ? new FontInfo(fallbackFont) : null;

        // advances[0] stays 0 and advances[i + 1] is the width of the first i + 1 characters,
        // hence the extra slot.
        advances = new float[text.length() + 1];
        float totalAdvance = 0;

        // Widening step: a line height of 2048 gives (int)(2048 / 512 × 10) = 40, which is halved
        // to 20 for Gulim and then scaled like a glyph advance.
        int v = (int) ((float) primary.lineHeight / 512.0F * 10);

        if (primaryFont.getName().equals("Gulim"))
            v /= 2;

        float bold = FontUtil.scaleValue(primary.emSize, primary.lineHeight, v);

        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            float chAdvance = this.getCharAdvance(ch);

            if ((primaryFont.getStyle() & Font.BOLD) == Font.BOLD
                    && primaryFont.getFamily().getMatch(primaryFont.getStyle()).getStyleName().equals("Regular")) {
                chAdvance += bold;
            }

            totalAdvance += chAdvance;
            advances[i + 1] = totalAdvance;
        }
    }

    @Override
    public float getAdvance(int start, int end) {
        // Prefix-sum difference; with advances {0, 5, 12, 20}, getAdvance(1, 3) is 20 − 5 = 15.
        return advances[end] - advances[start];
    }

    @Override
    public int getLineBreakIndex(int startIndex, float maxAdvance) {
        int count = text.length();

        for (int i = startIndex; i < count; i++) {
            float advance = advances[i + 1] - advances[startIndex];
            // Returns the first index whose character would push the width past maxAdvance: with
            // advances {0, 5, 12, 20}, start 0 and max 10 it returns 1. It can return startIndex
            // itself, and it returns the length when everything fits.
            if (advance > maxAdvance)
                return i;
        }

        return count;
    }

    private float getCharAdvance(char ch) {
        // Tabs and zero-width characters take no advance.
        if (ch == '\t' || Character.isIdentifierIgnorable(ch))
            return 0;

        GlyphMap map = null;

        // Fallback glyphs take precedence over primary ones; a character found in neither map
        // takes the fallback's space width, or the primary's when there is no fallback.
        if (this.fallback != null && this.fallback.glyphMap != null) {
            Glyph glyph = this.fallback.glyphMap.getGlyph(ch);
            if (glyph != null)
                return measureGlyph(this.fallback.emSize, this.fallback.lineHeight, glyph);
        }

        if (this.primary.glyphMap != null) {
            Glyph glyph = this.primary.glyphMap.getGlyph(ch);
            if (glyph != null)
                return measureGlyph(this.primary.emSize, this.primary.lineHeight, glyph);
        }

        if (this.fallback != null)
            return this.fallback.spaceWidth;

        // Each surrogate half gets half a space, so an unmapped pair adds up to one space width.
        if (CharHelper.isSurrogate(ch))
            return this.primary.spaceWidth / 2;

        return this.primary.spaceWidth;
    }

    private float measureGlyph(float emSize, float lineHeight, Glyph glyph) {
        return FontUtil.scaleValue(emSize, lineHeight, glyph.getAdvanceWidth());
    }

    private class FontInfo {
        private final float emSize;
        private final float lineHeight;
        private final GlyphMap glyphMap;
        private final float spaceWidth;

        public FontInfo(TextFont font) {
            this.emSize = font.getNativeFont().getSize2D();

            FontMatch fontMatch = font.getFamily().getMatch(font.getStyle());
            this.lineHeight = fontMatch.getLineHeight();
            this.glyphMap = fontMatch.getGlyphMap();
            // The space width is the scaled advance of the default glyph, or 0 without a glyph map.
            this.spaceWidth = glyphMap != null
                    ? measureGlyph(this.emSize, this.lineHeight, glyphMap.getDefaultGlyph())
                    : 0;
        }
    }
}
