package com.belvovio.signature.internal.c.a.pd.internal.fontfallback;

import com.belvovio.signature.internal.c.a.pd.internal.font6.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.graphics3.TextSegment2;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.GlyphId;

/// <summary>
/// Represents a glyph state.
/// </summary>
public class GlyphState implements TextSegment2 {
    private char glyph;
    private GlyphId font;
    /**
     * Never reassigned, so getGraphicsState always returns this same instance, and updates reach
     * it only through copyTo.
     */
    private Rectangle2 graphicsState = new Rectangle2();

    /**
     * Gets the graphics state.
     */
    @Override
    public Rectangle2 getGraphicsState() {
        return graphicsState;
    }

    /**
     * Applies the graphics state.
     */
    public void applyGraphicsState(Rectangle2 value) {
        // The value must be non-null.
        value.copyTo(graphicsState);
    }

    private double fontSize;

    /**
     * Gets the size of the font.
     */
    @Override
    public double getFontSize() {
        return fontSize;
    }

    /**
     * Sets the size of the font.
     */
    public void setFontSize(double value) {
        fontSize = value;
    }

    private int charCode;

    /**
     * Gets the character code.
     */
    @Override
    public int getCharCode() {
        return charCode;
    }

    /**
     * Sets the character code.
     */
    public void setCharCode(int value) {
        charCode = value;
    }

    private int position;

    /**
     * Gets the position.
     */
    @Override
    public int getPosition() {
        return position;
    }

    /**
     * Sets the position.
     */
    public void setPosition(int value) {
        position = value;
    }

    private char[] chars;

    /**
     * Gets the unicode char.
     */
    public char[] getChars() {
        // Null unless setChars was called; neither constructor sets it.
        return chars;
    }

    public void setChars(char[] value) {
        chars = value;
    }

    /**
     * Initializes a new instance of the <see cref="GlyphState"/> class.
     */
    public GlyphState() {
    }

    /**
     * Initializes a new instance of the <see cref="GlyphState"/> class.
     */
    public GlyphState(int charCode, int position, char unicode, GlyphId glyphId, Rectangle2 state, double fontSize) {
        // The unicode argument becomes the glyph and glyphId becomes the font. The state argument
        // must be non-null. The default constructor leaves the glyph as '\0' and the font null.
        glyph = unicode;
        font = glyphId;
        state.copyTo(graphicsState);
        this.fontSize = fontSize;
        this.charCode = charCode;
        this.position = position;
    }

    @Override
    public char getGlyph() {
        return glyph;
    }

    public void setGlyph(char value) {
        glyph = value;
    }

    @Override
    public GlyphId getFont() {
        return font;
    }

    public void setFont(GlyphId value) {
        font = value;
    }
}
