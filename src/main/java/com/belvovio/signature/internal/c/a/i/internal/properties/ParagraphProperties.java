package com.belvovio.signature.internal.c.a.i.internal.properties;

import com.belvovio.signature.internal.c.a.i.internal.drawing.RectangleF;

/**
 * Paragraph Properties
 *
 */
public class ParagraphProperties extends PropertyBase
{
    /**
     * Gets a value indicating whether this object is active.
     *
     * @return true if active
     */
    public final boolean isActive()
    {
        // Flag 15 marks the active state and flag 14 the lock, the same numbering as the other
        // properties classes.
        return getFlag(15);
    }

    /**
     * Sets a value indicating whether this object is active.
     *
     * @param value true if active
     */
    public final void setActive(boolean value)
    {
        setFlag(15, value);
    }

    /**
     * Gets a value indicating whether this object is locked.
     *
     * @return true if locked
     */
    public final boolean isLocked()
    {
        return getFlag(14);
    }

    /**
     * Sets a value indicating whether this object is locked.
     *
     * @param value true if locked
     */
    public final void setLocked(boolean value)
    {
        setFlag(14, value);
    }

    /**
     * Gets the index.
     *
     */
    private int index;

    /**
     * @return the index
     */
    public final int getIndex()
    {
        return index;
    }

    /**
     * Sets the index.
     *
     */
    public final void setIndex(int value)
    {
        index = value;
    }

    /**
     * Gets the bounds of the object.
     *
     */
    private RectangleF bounds = new RectangleF();

    /**
     * @return Gets the bounds.
     */
    public final RectangleF getBounds()
    {
        // Returns the stored instance itself, so edits made by the caller change this object.
        return bounds;
    }

    /**
     * Copies the object bounds.
     *
     */
    public final void copyBoundsTo(RectangleF value)
    {
        // Fills the stored rectangle from the argument and keeps the same instance; a null
        // argument throws NullPointerException.
        value.copyTo(bounds);
    }

    public ParagraphProperties(RecordHeader header)
    {
        super(header);
    }
}
