/*
 * Adapts the font inside a TextMeasurer2 to the FontMetricsBase contract. Glyph questions are
 * answered through the font's char map. Each sized metric multiplies a font-level value by the
 * requested size, divides by a scale taken once from the descender, and converts the float result
 * with TypeHelper.toInt. The encoding name is always empty, the font is never double-byte, and
 * asking for kerning pairs throws NotImplementedException.
 */
package com.belvovio.signature.internal.font.metrics;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;
import com.belvovio.signature.internal.text2.TextMeasurer2;
import com.belvovio.signature.internal.util2.TypeHelper;

public class EmbeddedFontMetrics extends FontMetricsBase {
    private TextMeasurer2 font;
    private float scale;
    private String name;

    public EmbeddedFontMetrics(TextMeasurer2 font, String name) {
        this.font = font;
        // Computed once and used as the divisor by every sized metric; e.g. a descender of 250
        // gives 0.25, so a font value of 500 at size 12 becomes 500 * 12 / 0.25 = 24000 before
        // conversion.
        this.scale = this.font.getFont().getDescender() / 1000.0F;
        this.name = name;
    }

    @Override
    public String getEncodingName() {
        return "";
    }

    @Override
    public int lookupGlyphCode(int c) {
        return this.font.getFont().getCharMap().getGlyph(c).getCode();
    }

    @Override
    public boolean containsChar(char c) {
        // Presence is a null check on findGlyph, while lookupGlyphCode goes through getGlyph and
        // reads the code of what it returns.
        return this.font.getFont().getCharMap().findGlyph(c) != null;
    }

    @Override
    public String getFontName() {
        return this.name;
    }

    @Override
    public String getFullFontName() {
        return this.font.getFont().getFullName();
    }

    @Override
    public int getAscent(int size) {
        return TypeHelper.toInt(
            Float.valueOf(this.font.getFont().getLineGap() * size / this.scale),
            13
        );
    }

    @Override
    public int getLineGap(int size) {
        return TypeHelper.toInt(
            Float.valueOf(this.font.getFont().getMaxAdvanceWidth() * size / this.scale),
            13
        );
    }

    @Override
    public int getDescent(int size) {
        return TypeHelper.toInt(
            Float.valueOf(-this.font.getFont().getBodyHeight() * size / this.scale),
            13
        );
    }

    @Override
    public int getCapHeight(int size) {
        return TypeHelper.toInt(
            Float.valueOf(this.font.getFont().getWeight() * size / this.scale),
            13
        );
    }

    @Override
    public int getGlyphWidth(int c, int size) {
        // The int argument is cast to char before the lookup, so only its low 16 bits select the
        // glyph whose advance width is scaled.
        return TypeHelper.toInt(
            Float.valueOf(this.font.getFont().getCharMap().getGlyph((char)c).getAdvanceWidth() * size / this.scale),
            13
        );
    }

    @Override
    public boolean isDoubleByte() {
        return false;
    }

    @Override
    public Dictionary<Integer, Dictionary<Integer, Integer>> getKerningPairs() {
        throw new NotImplementedException();
    }
}
