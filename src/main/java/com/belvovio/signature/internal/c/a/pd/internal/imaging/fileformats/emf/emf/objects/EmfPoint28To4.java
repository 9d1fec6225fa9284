package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.objects;

/**
 * An EMF point with a x and y value consisting of 28 bits for the integer part and 4 bits for the fractional part
 */
public final class EmfPoint28To4 extends EmfObject {

    /**
     * Gets the x value.
     * @return The x value
     */
    public EmfBitFix28To4 getX() {
        // Both coordinates start null, so getX and getY return null until set. The setters keep
        // the caller's reference rather than a copy.
        return x;
    }

    /**
     * Sets the x value.
     * @param value The value
     */
    public void setX(EmfBitFix28To4 value) {
        x = value;
    }

    /**
     * The x value.
     */
    private EmfBitFix28To4 x;

    /**
     * Gets the y value.
     * @return The y value
     */
    public EmfBitFix28To4 getY() {
        return y;
    }

    /**
     * Sets the y value.
     * @param value The value
     */
    public void setY(EmfBitFix28To4 value) {
        y = value;
    }

    /**
     * The y value.
     */
    private EmfBitFix28To4 y;
}
