package com.belvovio.signature.internal.shapes4;

/**
 * Holds a color and a line width.
 */
class ColorHolder {
    /**
     * This is a plain holder with no checks: a null color or any width, negative included, is
     * stored as given.
     */
    private Color color;
    private float width;

    /**
     * Gets the color.
     */
    public Color getColor() {
        return this.color;
    }

    /**
     * Sets the color.
     */
    public void setColor(Color value) {
        this.color = value;
    }

    /**
     * Gets the width of the line.
     */
    public float getWidth() {
        return this.width;
    }

    /**
     * Sets the width of the line.
     */
    public void setWidth(float value) {
        this.width = value;
    }

}
