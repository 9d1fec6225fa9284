package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.objects;

/**
 * An EMF structure, which contains color and position information for a single triangle vertex.
 */
public final class EmfTriVertex extends EmfObject {

    /**
     * Gets the x.
     * @return The x value
     */
    public int getX() {
        return x;
    }

    /**
     * Sets the x.
     * @param value The value
     */
    public void setX(int value) {
        // Coordinates are stored as given, with no clipping or scaling.
        this.x = value;
    }

    /**
     * The x value, in logical units.
     */
    private int x;

    /**
     * Gets the y.
     * @return The y value
     */
    public int getY() {
        return y;
    }

    /**
     * Sets the y.
     * @param value The value
     */
    public void setY(int value) {
        this.y = value;
    }

    /**
     * The y value, in logical units.
     */
    private int y;

    /**
     * Gets the red.
     * @return The red value
     */
    public short getRed() {
        // Color channels are signed Java shorts with no range check. A value above 32767 reads
        // back negative, so use & 0xFFFF to read it as unsigned.
        return red;
    }

    /**
     * Sets the red.
     * @param value The value
     */
    public void setRed(short value) {
        this.red = value;
    }

    /**
     * The red value.
     */
    private short red;

    /**
     * Gets the green.
     * @return The green value
     */
    public short getGreen() {
        return green;
    }

    /**
     * Sets the green.
     * @param value The value
     */
    public void setGreen(short value) {
        this.green = value;
    }

    /**
     * The green value.
     */
    private short green;

    /**
     * Gets the blue.
     * @return The blue value
     */
    public short getBlue() {
        return blue;
    }

    /**
     * Sets the blue.
     * @param value The value
     */
    public void setBlue(short value) {
        this.blue = value;
    }

    /**
     * The blue value.
     */
    private short blue;

    /**
     * Gets the alpha.
     * @return The alpha value
     */
    public short getAlpha() {
        return alpha;
    }

    /**
     * Sets the alpha.
     * @param value The value
     */
    public void setAlpha(short value) {
        // Alpha follows the same rules as the other channels, with no range check.
        this.alpha = value;
    }

    /**
     * Alpha.
     */
    private short alpha;
}
