/*
 * Precomputes cumulative advance widths for a string so that getAdvance is a single subtraction
 * and getBreakIndex is a linear scan. The constructor builds font info for the primary font and
 * the optional fallback font. It then adds each character's width from advanceOf, plus an
 * emulated-bold extra when style bit 1 is set and the family's font for that style is named
 * "Regular". advances[k] is the width of the first k characters.
 */
package com.belvovio.signature.internal.text.measure2;

import com.belvovio.signature.internal.arrayutil.CharUtil;
import com.belvovio.signature.internal.c.a.b.internal.font.Font2;
import com.belvovio.signature.internal.c.a.b.internal.font.Glyph;
import com.belvovio.signature.internal.c.a.b.internal.font.GlyphMap;
import com.belvovio.signature.internal.drawing4.GraphicsFont;
import com.belvovio.signature.internal.fonts3.FontUtils;

public class TextLayout2 implements Measurer
{
    private final String text;

    private final FontInfo primaryFont;
    private final FontInfo fallbackFont;

    private final float[] advances;

    public TextLayout2(String text, GraphicsFont font, GraphicsFont fallback)
    {
        this.text = text;

        this.primaryFont = new FontInfo(font);
        this.fallbackFont = fallback != null ? new FontInfo(fallback) : null;

        float bold = 0;

        // The array is one slot longer than the text, and advances[0] stays 0.
        this.advances = new float[text.length() + 1];

        float advance = 0;

        // Truncated toward zero: an ascent of 1024 gives 20, which is halved to 10 for "Gulim".
        // The bold extra is then computed once for all characters.
        int boldTrails = (int) (this.primaryFont.ascent / 512f * 10);
        // Gulim gets half the bold extra.
        if (font.getName().equals("Gulim"))
        {
            boldTrails /= 2;
        }
        bold = FontUtils.boldExtra(this.primaryFont.size, this.primaryFont.ascent, boldTrails);

        for (int count = 0; count < text.length(); count++)
        {
            char ch = text.charAt(count);
            advance = this.advanceOf(ch);

            // Apply Emulated Bold
            if ((font.getStyle() & 1) == 1)
            {
                // The same extra is added to every character, so text of length n gains n times
                // the extra.
                if (font.getFamily().getFont(font.getStyle()).getStyleName().equals("Regular"))
                    advance += bold;
            }
            // This is a running sum: widths 3 and 4 give [0, 3, 7].
            advances[count + 1] = advances[count] + advance;
        }
    }

    @Override
    public float getAdvance(int start, int end)
    {
        // Both indices must lie in 0..length; start greater than end gives a negative width, and
        // out-of-range indices throw.
        return this.advances[end] - this.advances[start];
    }

    @Override
    public int getBreakIndex(int start, float width)
    {
        int count = this.text.length();
        // Advances are one slot wider than the text length.
        for (int index = start; index < count; index++)
        {
            // Returns the first index whose character would push the width past the limit: with
            // advances [0, 3, 7, 12], start 0 and width 8, it returns 2. A width of 12 returns 3,
            // the text length.
            if ((this.advances[index + 1] - this.advances[start]) > width)
            {
                return index;
            }
        }
        return count;
    }

    private float advanceOf(char ch)
    {
        // Tabs and ignorable characters add no width.
        if (ch == '\t' || Character.isIdentifierIgnorable(ch))
        {
            return 0f;
        }

        Glyph glyph = null;

        // First, try the fallback font's glyph
        if (this.fallbackFont != null)
        {
            // The fallback font is tried first, so its glyph wins even when the primary font also
            // has one.
            if (this.fallbackFont.metrics != null)
            {
                glyph = this.fallbackFont.metrics.getGlyph(ch);
                // Let's return the calculated value
                if (glyph != null)
                {
                    return this.scaledAdvance(this.fallbackFont.size, this.fallbackFont.ascent, glyph);
                }
            }
        }

        // Then the primary font's glyph.
        if (this.primaryFont.metrics != null)
        {
            glyph = this.primaryFont.metrics.getGlyph(ch);
            // Let's return the calculated value
            if (glyph != null)
            {
                return this.scaledAdvance(this.primaryFont.size, this.primaryFont.ascent, glyph);
            }
        }

        if (this.fallbackFont != null)
        {
            // A character with no glyph in either font takes the fallback's default width, with no
            // surrogate halving.
            return this.fallbackFont.spaceAdvance;
        }

        // Each half of a surrogate pair gets half the default width, so a pair adds up to one full
        // default width.
        return CharUtil.isSurrogate(ch)
                ?   // Half of the default advance.
                this.primaryFont.spaceAdvance / 2f
                :
                this.primaryFont.spaceAdvance;
    }

    private float scaledAdvance(float fontSize, float fontAscent, Glyph glyph)
    {
        return FontUtils.scaleAdvance(fontSize, fontAscent, glyph.getAdvance());
    }

    /**
     * Size, ascent and glyph metrics of a font.
     */
    private class FontInfo
    {
        private final float size;
        private final float ascent;
        private final GlyphMap metrics;
        private final float spaceAdvance;

        public FontInfo(GraphicsFont font)
        {
            // Size comes from the AWT font, while ascent and glyph metrics come from the family's
            // font for this style.
            this.size = font.getFont().getSize2D();
            Font2 nativeFont = font.getFamily().getFont(font.getStyle());
            this.ascent = nativeFont.getAscent();
            this.metrics = nativeFont.getGlyphMap();
            // The default glyph's scaled advance is the width given to characters that have no
            // glyph, or 0 without glyph metrics.
            this.spaceAdvance = this.metrics != null
                    ? scaledAdvance(this.size, this.ascent, this.metrics.getDefaultGlyph())
                    : 0;
        }
    }
}
