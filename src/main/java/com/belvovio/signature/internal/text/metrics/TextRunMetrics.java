/*
 * Precomputes per-character advances of a string as a prefix-sum table, so range widths and break
 * searches become array lookups. Each character's advance comes from the fallback font's glyph map
 * first, then the primary's, and otherwise from a default glyph advance; tabs and
 * identifier-ignorable characters count as zero. FontInfo holds each font's size, units per em,
 * glyph map and default advance. Both FontInfo fields are assigned before the constructor loop,
 * which reads them through getCharAdvance.
 */
package com.belvovio.signature.internal.text.metrics;

import com.belvovio.signature.internal.c.a.i.internal.font4.CharGlyphMap;
import com.belvovio.signature.internal.c.a.i.internal.font4.FontFace;
import com.belvovio.signature.internal.c.a.i.internal.font4.Glyph;
import com.belvovio.signature.internal.fontutil.FontCheck;
import com.belvovio.signature.internal.graphics.GdiFont;

public class TextRunMetrics implements TextMetrics {
    private final String text;

    private final FontInfo primary;
    private final FontInfo fallback;

    // advances[i] holds the summed advance of the first i characters
    private final float[] advances;

    public TextRunMetrics(String text, GdiFont primary, GdiFont fallback) {
        this.text = text;

        this.primary = new FontInfo(primary);
        this.fallback = fallback != null ? new FontInfo(fallback) : null;

        int length = text.length();

        // One slot more than the length keeps advances[0] at 0 and puts the total width in
        // advances[length]; "ab" with advances 5 and 7 gives [0, 5, 12].
        advances = new float[length + 1];

        float position = 0;

        for (int offset = 0; offset < length; ++offset) {
            position += getCharAdvance(text.charAt(offset));
            advances[offset + 1] = position;
        }
    }

    @Override
    public float getWidth(int from, int until) {
        // Difference of prefix sums, so both indices must lie in 0..length; with [0, 5, 12],
        // getWidth(1, 2) is 12 - 5 = 7.
        return advances[until] - advances[from];
    }

    @Override
    public int findOffset(int offset, float advance) {
        int length = text.length();

        // Returns the first index whose character makes the width from offset exceed advance, or
        // length if all fit; with [0, 5, 12], findOffset(0, 6) checks 5 > 6 (no), then 12 > 6, and
        // returns 1.
        for (int n = offset; n < length; ++n)
            if (advances[n + 1] - advances[offset] > advance)
                return n;

        return length;
    }

    private float getCharAdvance(char c) {
        if ((c == 0x9) || Character.isIdentifierIgnorable(c))
            return 0.0f;

        Glyph glyph = null;

        // The fallback font is consulted first, so a character found in both maps takes the
        // fallback's advance.
        if ((fallback != null) && (fallback.charMap != null)) {
            glyph = fallback.charMap.findGlyph(c);

            if (glyph != null)
                return computeAdvance(fallback.size, fallback.unitsPerEm, glyph);
        }

        if (primary.charMap != null) {
            glyph = primary.charMap.findGlyph(c);

            if (glyph != null)
                return computeAdvance(primary.size, primary.unitsPerEm, glyph);
        }

        // No glyph in either map: use the fallback's default advance if a fallback exists, else
        // the primary's; a font without a char map contributes 0 here.
        return fallback != null ? fallback.defaultAdvance : primary.defaultAdvance;
    }

    private float computeAdvance(float size, float unitsPerEm, Glyph glyph) {
        return FontCheck.scaleAdvance(size, unitsPerEm, glyph.getAdvance());
    }

    private class FontInfo {
        private final float size;
        private final float unitsPerEm;

        private final CharGlyphMap charMap;
        private final float defaultAdvance;

        public FontInfo(GdiFont font) {
            this.size = font.getNativeFont().getSize2D();

            FontFace face = font.getFamily().getFace(font.getStyle());

            this.unitsPerEm = face.getUnitsPerEm();
            this.charMap = face.getCharMap();
            // A face without a char map gets a zero default advance.
            this.defaultAdvance = this.charMap != null
                    ? computeAdvance(size, unitsPerEm, this.charMap.getDefaultGlyph())
                    : 0;
        }
    }
}
