package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.objects;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.Rectangle;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentOutOfRangeException;

/**
 * An EMF structure defining the header of a region.
 */
public final class EmfRegionDataHeader extends EmfObject {

    /**
     * Gets the size.
     * @return The size
     */
    public int getSize() {
        return size;
    }

    /**
     * Sets the size.
     * @param value The value
     */
    public void setSize(int value) {
        // Only 32 is accepted. Until setSize(32) runs, getSize returns 0.
        if (value != 32) {
            throw new ArgumentOutOfRangeException("value");
        }
        this.size = value;
    }

    /**
     * The size.
     */
    private int size;

    /**
     * Gets the type.
     * @return The type
     */
    public int getType() {
        return type;
    }

    /**
     * Sets the type.
     * @param value The value
     */
    public void setType(int value) {
        // Only 1 is accepted. Until then, getType returns 0.
        if (value != 1) {
            throw new ArgumentOutOfRangeException("value");
        }

        this.type = value;
    }

    /**
     * The type.
     */
    private int type;

    /**
     * Gets the count rects.
     * @return The count of rectangles
     */
    public int getCountRects() {
        return countRects;
    }

    /**
     * Sets the count rects.
     * @param value The value
     */
    public void setCountRects(int value) {
        // The count is not checked against any data array, so it can differ from the number of
        // rectangles held.
        this.countRects = value;
    }

    /**
     * The count of rectangles.
     */
    private int countRects;

    /**
     * Gets the size of the region.
     * @return The region size
     */
    public int getRgnSize() {
        return rgnSize;
    }

    /**
     * Sets the size of the region.
     * @param value The value
     */
    public void setRgnSize(int value) {
        // The size is stored as given. updateHeader derives it as 16 bytes per rectangle.
        rgnSize = value;
    }

    /**
     * The region size.
     */
    private int rgnSize;

    /**
     * Gets the bounds.
     * @return The bounds.
     */
    public Rectangle getBounds() {
        // The held instance is returned, so changing it changes the header's bounds.
        return bounds;
    }

    /**
     * Sets the bounds.
     * @param value The value
     */
    public void setBounds(Rectangle value) {
        // The value is copied into the held rectangle, so later changes to the argument do not
        // reach the header. A null value throws NullPointerException.
        value.CloneTo(bounds);
    }

    /**
     * The bounds.
     */
    private final Rectangle bounds = new Rectangle();
}
