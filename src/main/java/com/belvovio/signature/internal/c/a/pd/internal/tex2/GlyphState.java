package com.belvovio.signature.internal.c.a.pd.internal.tex2;

/**
 * A position plus four step sizes. In TextLayoutBuilder the width and height steps advance hPos,
 * while the depth and spacing steps advance vPos. All values are in the unscaled units of the
 * positions.
 */
class GlyphState {
    private int hPos;
    private int vPos;
    private int width;
    private int height;
    private int depth;
    private int spacing;

    /**
     * Zeroes all six fields, leaving the same values as a new instance.
     */
    void reset() {
        hPos = 0;
        vPos = 0;
        width = 0;
        height = 0;
        depth = 0;
        spacing = 0;
    }

    /**
     * Gets the H position.
     *
     * @return The H position.
     */
    int getHPos() {
        return hPos;
    }

    /**
     * Sets the H position.
     *
     * @param value The value.
     */
    void setHPos(int value) {
        hPos = value;
    }

    /**
     * Gets the V position.
     *
     * @return The V position.
     */
    int getVPos() {
        return vPos;
    }

    /**
     * Sets the V position.
     *
     * @param value The value.
     */
    void setVPos(int value) {
        vPos = value;
    }

    /**
     * Gets the width.
     *
     * @return The width.
     */
    int getWidth() {
        return width;
    }

    /**
     * Sets the width.
     *
     * @param value The value.
     */
    void setWidth(int value) {
        width = value;
    }

    /**
     * Gets the height.
     *
     * @return The height.
     */
    int getHeight() {
        return height;
    }

    /**
     * Sets the height.
     *
     * @param value The value.
     */
    void setHeight(int value) {
        height = value;
    }

    /**
     * Gets the depth.
     *
     * @return The depth.
     */
    int getDepth() {
        return depth;
    }

    /**
     * Sets the depth.
     *
     * @param value The value.
     */
    void setDepth(int value) {
        depth = value;
    }

    /**
     * Gets the spacing.
     *
     * @return The spacing.
     */
    int getSpacing() {
        return spacing;
    }

    /**
     * Sets the spacing.
     *
     * @param value The value.
     */
    void setSpacing(int value) {
        spacing = value;
    }

    /**
     * Returns an independent instance, so a saved state is unaffected by later setter calls on
     * this one.
     */
    GlyphState copy() {
        GlyphState state = new GlyphState();
        state.setHPos(hPos);
        state.setVPos(vPos);
        state.setWidth(width);
        state.setHeight(height);
        state.setDepth(depth);
        state.setSpacing(spacing);
        return state;
    }
}
