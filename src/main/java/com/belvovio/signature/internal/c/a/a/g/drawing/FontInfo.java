/*
 * Holds a font face at one size together with its scaled ascent, descent and leading, and measures
 * text widths with it. In mode 1, measurement goes straight to FontFace. In mode 2, the
 * constructor derives a scale from the face's x-height and cap height. Lowercase text is then
 * measured as uppercase glyphs shrunk by that scale.
 */
package com.belvovio.signature.internal.c.a.a.g.drawing;

import com.belvovio.signature.internal.c.a.a.g.arrays2.CharHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FloatSize;
import com.belvovio.signature.internal.c.a.a.g.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.font.FontFace;
import com.belvovio.signature.internal.font.GlyphHeights;

public class FontInfo {

    private FontFace font;
    private float size;
    private int style;
    private float ascent;
    private float descent;
    private float leading;
    /**
     * Chosen at construction. Only 1 and 2 are tested, and the three-argument constructor picks 1.
     */
    private int mode;
    /**
     * Computed only in mode 2. With an x-height of 0.5 and a cap height of 0.7 it becomes (500 +
     * 50) / 700, about 0.79.
     */
    private float scale;

    public FontInfo(float size, int style, FontFace font, int mode) {
        // The null check runs before any field is touched.
        if (font == null) {
            throw new ArgumentNullException2("trueTypeFont");
        }

        this.font = font;
        this.size = size;
        this.style = style;
        // Ascent, descent and leading are scaled to the size given here. setSize later
        // recomputes them for a new size.
        ascent = this.font.scaleValue(this.font.getAscender(), this.size);
        descent = this.font.scaleValue(this.font.getDescender(), this.size);
        leading = this.font.scaleValue(this.font.getLineGap(), this.size);
        this.mode = mode;
        if (mode == 2) {
            float capHeight = GlyphHeights.measureCapHeight(this.font) * 1000;
            float xHeight = GlyphHeights.measureXHeight(this.font) * 1000;
            scale = (xHeight + 0.1f * xHeight) / capHeight;
        }
    }

    public FontInfo(float size, int style, FontFace font) {
        this(size, style, font, 1);
    }

    /**
     * Copies the face, size, style and metrics; mode and scale keep this instance's own values.
     */
    public void copyFrom(FontInfo info) {
        font = info.font;
        size = info.size;
        style = info.style;
        ascent = info.ascent;
        descent = info.descent;
        leading = info.leading;
    }

    public FontFace getFont() {
        return font;
    }

    public int getStyle() {
        return style;
    }


    public boolean isBold() {
        // Style bit 1 means bold and bit 2 means italic, so style 3 gives both.
        return (style & 1) != 0;
    }


    public boolean isItalic() {
        return (style & 2) != 0;
    }


    public int getMode() {
        return mode;
    }


    public String getName() {
        return font.getFamilyName();
    }


    public float getSize() {
        return size;
    }

    /**
     * The scale is left as it is, because it is computed from the face alone.
     */
    public void setSize(float value) {
        this.size = value;
        ascent = this.font.scaleValue(this.font.getAscender(), this.size);
        descent = this.font.scaleValue(this.font.getDescender(), this.size);
        leading = this.font.scaleValue(this.font.getLineGap(), this.size);
    }


    public float getAscent() {
        return ascent;
    }


    public float getDescent() {
        return descent;
    }


    public float getHeight() {
        return ascent + descent;
    }


    public float getLeading() {
        return leading;
    }

    /**
     * For a lowercase char in mode 2, this measures the uppercase form and multiplies by scale;
     * the two 1000 factors cancel. Other chars, and any other mode, are measured by the face
     * directly.
     */
    public float measureChar(char value) {
        if ((mode == 2) && (CharHelper.isLowerCase(value))) {
            char upperCh = CharHelper.toUpperInvariant(value);
            return font.measureChar(upperCh, size) * 1000.0f * scale / 1000.0f;
        }

        return font.measureChar(value, size);
    }

    public float measureString(String text) {
        if (mode == 1) {
            return font.measureString(text, size);
        }

        // Outside mode 1, the whole string goes through measureSubstring so that the tokenized
        // path applies.
        return measureSubstring(text, 0, text.length());
    }

    public float measureSubstring(String text, int startIndex, int length) {
        if (mode == 1) {
            return font.measureRange(text, startIndex, length, size);
        }

        float width = 0;
        // Splits the range into tokens. Word tokens are uppercased and scaled, other tokens are
        // measured as they are, and all widths are summed in thousandths and divided by 1000 at
        // the end.
        CharacterIterator tokens = new CharacterIterator(StringUtils.substring(text, startIndex, length));
        while (tokens.hasNext()) {
            CharacterIterator.Token token = tokens.getCurrentToken();
            if (!token.isWordChar()) {
                width += font.measureString(token.getText(), size) * 1000.0f;
            } else {
                // uppercased run, scaled down
                width += font.measureString(StringUtils.toUpperInvariant(token.getText()), size) * 1000.0f * scale;
            }
        }

        return width / 1000.0f;
    }

    public FloatSize measure(String text) {
        return new FloatSize(measureString(text), getHeight());
    }
}
