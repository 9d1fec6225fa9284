package com.belvovio.signature.internal.c.a.s.internal.geometry4;

/**
 * Single CSS value with typed access by index
 */
public abstract class CharacterToken extends CssCallback {
    protected CharacterToken(short index) {
        // All single values share code 1, and the index argument is stored apart from it and plays
        // no part in equals.
        super((short) 1);

        this.index = index;
    }

    /**
     * Gets the index.
     *
     * @return the index.
     */
    private short index;

    /**
     * index is assigned only in the constructor and has no setter, so it stays fixed.
     */
    public final short getIndex() {
        return index;
    }


    /**
     * Gets the string.
     *
     * @return the string.
     */
    public abstract String getString();

    /**
     * Gets the CSS quad.
     *
     * @return the CSS quad.
     */
    public abstract CssQuad getQuad();

    /**
     * Gets the color quad.
     *
     * @return the color quad.
     */
    public abstract ColorQuad getColorQuad();

    /**
     * Gets the font info.
     *
     * @return the font info.
     */
    public abstract FontInfo getFontInfo();

    /**
     * Sets the float value.
     *
     * @param index The index.
     * @param value The value.
     */
    public abstract void setFloat(short index, float value);

    /**
     * Gets the float value.
     *
     * @param index The index.
     * @return the float.
     */
    public abstract float getFloat(short index);

    /**
     * Gets the int value.
     *
     * @param index The index.
     * @return the int.
     */
    public abstract int getInt(short index);

    /**
     * Sets the string.
     *
     * @param index The index.
     * @param value The value.
     */
    public abstract void setString(short index, String value);
}
