/*
 * Holds one text font for rendering: face name, charset, weight, size, italic flag, an integer
 * height value, kerning, and the measurer and drawing font behind it. Equality goes through
 * matchesFields, which compares six of these fields. hashCode returns a constant, so all instances
 * hash alike. canRender tests whether each byte of a character in the font's charset is present in
 * the font's char map. The constructor derives lineHeight only when a computed height is
 * requested.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper;
import com.belvovio.signature.internal.font2.Bounds;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.slides.ms.System.MathUtil;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;

/**
 Renderer-specific text font.
 */
class TextFont {
    /**
     * Passes this font's own fields into matchesFields, so the comparison logic lives in one
     * place; flags goes into the height slot.
     */
    public final boolean isSameAs(TextFont other) {
        return matchesFields(other, this.faceName, this.charset, this.weight, this.flags, this.fontSize, this.italic);
    }

    @Override
    public boolean equals(Object obj) {
        // Delegates to isSameAs; when the cast yields null, matchesFields returns false.
        return isSameAs(TypeHelper.castTo(obj, TextFont.class));
    }

    /**
     * Face names are compared with StringHelper.stringEquals and sizes with PptHelper.floatEquals;
     * the other four fields are compared with ==.
     */
    public static boolean matchesFields(TextFont other, String name, byte charset, int weight, int height, float size, boolean italic) {
        return other != null && StringHelper.stringEquals(other.faceName, name) && other.charset == charset && other.weight == weight && other.flags == height && other.italic == italic && PptHelper.floatEquals(other.fontSize, size);
    }

    @Override
    public int hashCode() {
        // A constant hash keeps the equals/hashCode contract for any field values, but it places
        // every font in the same hash bucket.
        return 23454;
    }

    private final com.belvovio.signature.internal.slides.internal.drawing8.DrawingFont fontData;

    public final com.belvovio.signature.internal.slides.internal.drawing8.DrawingFont getFontData() {
        return this.fontData;
    }

    private final com.belvovio.signature.internal.text2.TextMeasurer2 fontProgram;

    public final com.belvovio.signature.internal.text2.TextMeasurer2 getFontProgram() {
        return this.fontProgram;
    }

    private final int flags;

    /**
     * With computedHeight set, the value comes from the drawing font's style; otherwise it comes
     * from the stored flags.
     */
    public final int getHeight() {
        return this.computedHeight ? this.fontData.getStyle() : this.flags;
    }

    private final boolean computedHeight;

    public final boolean isComputedHeight() {
        return this.computedHeight;
    }

    /**
     * Stays NaN unless the constructor is asked for a computed height.
     */
    private float lineHeight = Float.NaN;

    public final float getLineHeight() {
        return lineHeight;
    }

    private final boolean kerning;

    public final boolean isKerning() {
        return kerning;
    }

    /// <summary>
    /// The size of the font.
    /// </summary>
    private final float fontSize;

    public final float getFontSize() {
        return this.fontSize;
    }

    /// <summary>
    /// The char set.
    /// </summary>
    private byte charset = 1;

    public final byte getCharset() {
        return this.charset;
    }

    private final int weight;
    public final String faceName;
    private final boolean italic;

    /**
     * Returns false when the font has no encoding. Otherwise it encodes c in this font's charset
     * and requires every resulting byte to be found in the char map, so an empty encoding passes.
     */
    final boolean canRender(char c) {
        if (!fontProgram.getFont().hasEncoding())
            return false;
        byte[] bytes = CharsetHelper.encodeCharacter(c, this.charset);

        com.belvovio.signature.internal.slides.internal.font2.CharMap map = fontProgram.getFont().getCharMap();
        Bounds bounds;

        // Each encoded byte must be mapped in the 0xF000, 0xF100 or 0xF200 range.
        for (byte b : bytes) {
            // Masking keeps the value in 0 to 255. A byte of 0x41 is looked up as U+F041, then
            // U+F141, then U+F241.
            short bb = (short) (b & 0xFF);
            if (bb > 0xFF)
                return false;

            bounds = map.getBounds((char) ('\uF000' + bb));
            if (bounds == null)
                bounds = map.getBounds((char) ('\uF100' + bb));
            if (bounds == null)
                bounds = map.getBounds((char) ('\uF200' + bb));
            // A byte missing from all three ranges makes the whole character fail.
            if (bounds == null)
                return false;

        }
        return true;
    }

    /// <summary>Initializes a new instance of the <see cref="TextFont" /> class.</summary>
    public TextFont(String name, byte charset, int weight, float size, int lfHeight, boolean italic, boolean height, com.belvovio.signature.internal.text2.TextMeasurer2 fp, com.belvovio.signature.internal.slides.internal.drawing8.DrawingFont fd, boolean kerning) {
        this.fontSize = size;
        this.charset = charset;
        this.flags = lfHeight;
        this.faceName = name;
        this.weight = weight;
        this.italic = italic;
        this.computedHeight = height;
        this.fontProgram = fp;

        this.kerning = kerning;

        if (this.computedHeight) {
            // lineHeight is the measurer's scale, passed through MathUtil.round with 1 digit.
            this.lineHeight = (float) MathUtil.round((double) this.fontProgram.getScale(), 1);

            // When that rounds to zero, lineHeight is 1.1 times the weight divided by
            // maxAdvanceWidth, because the factors of 1000 cancel: a weight of 400 and a max
            // advance of 2000 give 440000 / 2000000 = 0.22.
            if (lineHeight == 0) {
                com.belvovio.signature.internal.font2.TrueTypeFont font = this.fontProgram.getFont();
                float unitsPerEm = font.getMaxAdvanceWidth() * 1000;
                float normalizedLineGap = font.getWeight() * 1000;
                float height90 = normalizedLineGap + (0.1f * normalizedLineGap);
                lineHeight = height90 / unitsPerEm;
            }
        }
        // The drawing font is stored last, because the computed-height path above uses only the
        // measurer.
        this.fontData = fd;
    }
}
