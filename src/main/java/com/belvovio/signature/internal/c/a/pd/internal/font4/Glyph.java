package com.belvovio.signature.internal.c.a.pd.internal.font4;

/**
 * A glyph of a typeface.
 */
public class Glyph {
    private final char character;
    private final int glyphIndex;
    private final int width;
    private final int height;

    /**
     * Initializes a new instance of the {@link Glyph} class.
     *
     * @param character  An associated character value.
     * @param glyphIndex A glyph index.
     * @param width      A width of a glyph.
     * @param height     A height of a glyph.
     */
    public Glyph(char character, int glyphIndex, int width, int height) {
        this.character = character;
        this.glyphIndex = glyphIndex;
        this.width = width;
        this.height = height;
    }

    /**
     * An associated character value.
     */
    public char getCharacter() {
        return character;
    }

    /**
     * A glyph index.
     */
    public int getGlyphIndex() {
        return glyphIndex;
    }

    /**
     * A width of a glyph.
     */
    public int getWidth() {
        return width;
    }

    /**
     * A height of a glyph.
     */
    public int getHeight() {
        return height;
    }
}
