package com.belvovio.signature.internal.text.measure;

import com.belvovio.signature.internal.engine.render.core.drawing.draw.FontDescriptor;
import com.belvovio.signature.internal.font.names.CharGlyph;
import com.belvovio.signature.internal.font.names.CharGlyphMap;
import com.belvovio.signature.internal.engine.render.core.drawing.font.FontFace;
import com.belvovio.signature.internal.fonts.FontUtils;

/**
 * Measures text advances using cached font metrics with prefix-sum lookups.
 *
 * <p>Builds a cumulative advance array during construction: O(n) setup,
 * O(1) per advance query, O(n) per line-break query.
 *
 * <p>Handles font fallback (primary + optional secondary font) with
 * per-character glyph lookup in each font's glyph map.
 */
public class CachedTextMeasurer implements TextMeasuring {

    private final String text;
    private final FontRun primaryRun;
    private final FontRun secondaryRun;
    private final float[] cumulativeAdvances;

    public CachedTextMeasurer(String text, FontDescriptor primary, FontDescriptor secondary) {
        this.text = text;
        this.primaryRun = new FontRun(primary);
        this.secondaryRun = secondary != null ? new FontRun(secondary) : null;

        // Empty text gives a one-element array holding 0, so every advance query on it returns 0.
        int len = text.length();
        // Build cumulative advance array: cumulative[0] = 0, cumulative[i+1] = sum of advances[0..i]
        this.cumulativeAdvances = new float[len + 1];
        float sum = 0f;
        // Both font runs must already be assigned here, because advanceOf reads them for every
        // character.
        for (int i = 0; i < len; i++) {
            sum += advanceOf(text.charAt(i));
            this.cumulativeAdvances[i + 1] = sum;
        }
    }

    @Override
    public float getAdvanceBetween(int start, int end) {
        // There is no bounds check: start and end must lie in 0..length, and start > end gives a
        // negative result. Example: advances 2, 3, 4 give cumulative [0, 2, 5, 9], so (1, 3) is 9
        // - 2 = 7.
        return this.cumulativeAdvances[end] - this.cumulativeAdvances[start];
    }

    @Override
    public int getLineBreakIndex(int start, float maxAdvance) {
        int i;
        int len = this.text.length();
        // Stops at the first character whose inclusion exceeds maxAdvance. With [0, 2, 5, 9],
        // start 0 and max 6, it returns 2. If the first character alone is too wide, start itself
        // is returned, so a caller looping on this makes no progress.
        for (i = start; i < len; i++) {
            float nextAdvance = this.cumulativeAdvances[i + 1] - this.cumulativeAdvances[start];
            if (nextAdvance > maxAdvance) {
                break;
            }
        }
        return i;
    }

    /**
     * Per-character advance lookup, preferring the secondary font.
     */
    private float advanceOf(char c) {
        // Tabs and identifier-ignorable characters take no width.
        if (c == '\t' || Character.isIdentifierIgnorable(c)) {
            return 0.0f;
        }
        CharGlyph glyph = null;
        // The secondary font wins whenever it maps the character. The primary is consulted only
        // when it does not.
        if (this.secondaryRun != null && this.secondaryRun.glyphs != null) {
            glyph = this.secondaryRun.glyphs.find(c);
            if (glyph != null) {
                return scaledAdvance(this.secondaryRun.size, this.secondaryRun.ascent, glyph);
            }
        }
        if (this.primaryRun.glyphs != null) {
            glyph = this.primaryRun.glyphs.find(c);
            if (glyph != null) {
                return scaledAdvance(this.primaryRun.size, this.primaryRun.ascent, glyph);
            }
        }
        // Fall back to the fallback glyph advance
        return (this.secondaryRun != null)
                ? this.secondaryRun.spaceAdvance
                : this.primaryRun.spaceAdvance;
    }

    /**
     * Scaled advance of a glyph.
     */
    private float scaledAdvance(float fontSize, float ascent, CharGlyph glyph) {
        return FontUtils.computeScaledValue(fontSize, ascent, glyph.getAdvanceWidth());
    }

    /**
     * Holds cached metrics for a primary or secondary font run.
     */
    private class FontRun {
        private final float size;
        private final float ascent;
        private final CharGlyphMap glyphs;
        private final float spaceAdvance;

        public FontRun(FontDescriptor font) {
            this.size = font.getFont().getSize2D();
            FontFace descriptor = font.getFontFamily().getFace(font.getStyleFlags());
            this.ascent = descriptor.getAscender();
            this.glyphs = descriptor.getCmapTable();
            // Pre-compute fallback glyph advance
            this.spaceAdvance = scaledAdvance(this.size, this.ascent, this.glyphs.getFallback());
        }
    }
}
