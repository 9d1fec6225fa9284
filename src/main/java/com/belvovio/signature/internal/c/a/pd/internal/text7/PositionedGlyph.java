package com.belvovio.signature.internal.c.a.pd.internal.text7;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;

/**
 * Represents positioned glyph.
 */
public class PositionedGlyph {

    /**
     * The no-argument constructor leaves glyph null. Every getter except getBaseline delegates to
     * it, so those getters throw NullPointerException until a glyph is set.
     */
    private GlyphBox glyph;
    private float baseline;

    public float getHeight() {
        return glyph.getHeight();
    }

    /**
     * Initializes a new instance of the {@link PositionedGlyph} class.
     */
    public PositionedGlyph() {
    }

    /**
     * Initializes a new instance of the {@link PositionedGlyph} class.
     *
     * @param glyph    The glyph.
     * @param baseline The line baseline.
     */
    public PositionedGlyph(GlyphBox glyph, float baseline) {
        // The glyph is stored as given, so it is shared with the caller.
        this.glyph = glyph;
        this.baseline = baseline;
    }

    /**
     * Initializes a new instance of the {@link PositionedGlyph} class.
     *
     * @param width    The width.
     * @param baseline The line baseline.
     * @param font     The font.
     * @param index    The character code.
     */
    public PositionedGlyph(float width, float baseline, Rectangle2 font, byte index) {
        // font must not be null. The glyph receives the result of font.copy(), not the caller's
        // instance.
        this.glyph = new GlyphBox(width, font.copy(), index);
        this.baseline = baseline;
    }

    /**
     * Gets the baseline y pos of the glyph.
     *
     * @return The corresponding field.
     */
    public float getBaseline() {
        // baseline is held here rather than in the glyph, so it is the only accessor that works
        // without a glyph.
        return baseline;
    }

    /**
     * Gets the font matrix.
     *
     * @return The corresponding field.
     */
    public Rectangle2 getFont() {
        return glyph.getFont();
    }

    /**
     * Gets the font size.
     *
     * @return The corresponding field.
     */
    public float getSize() {
        return glyph.getSize();
    }

    /**
     * Gets a value indicating whether this instance is underlined.
     *
     * @return <c>true</c> if this instance is underlined; otherwise, <c>false</c>.
     */
    public boolean isUnderlined() {
        return this.glyph.isUnderlined();
    }

    /**
     * Gets a value indicating whether this instance is visible.
     *
     * @return <c>true</c> if this instance is visible; otherwise, <c>false</c>.
     */
    public boolean isVisible() {
        return glyph.isVisible();
    }

    /**
     * Gets a value indicating whether this instance is whitespace.
     *
     * @return <c>true</c> if this instance is whitespace; otherwise, <c>false</c>.
     */
    public boolean isSpace() {
        return glyph.isSpace();
    }

    /**
     * Gets the width of the glyph.
     *
     * @return The corresponding field.
     */
    public float getWidth() {
        return glyph.getWidth();
    }

    /**
     * Gets the index of the glyph.
     *
     * @return The corresponding field.
     */
    public int getIndex() {
        return glyph.getIndex();
    }

    /**
     * Gets a value indicating whether this glyph is hidden.
     *
     * @return <c>true</c> if this instance is hidden; otherwise, <c>false</c>.
     */
    public boolean isHidden() {
        return this.glyph.isHidden();
    }

    /**
     * Gets a value indicating whether this glyph is rotated.
     *
     * @return <c>true</c> if this instance is rotated; otherwise, <c>false</c>.
     */
    public boolean isRotated() {
        return this.glyph.isRotated();
    }
}
