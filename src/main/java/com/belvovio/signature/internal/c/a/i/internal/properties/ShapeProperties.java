package com.belvovio.signature.internal.c.a.i.internal.properties;

import com.belvovio.signature.internal.c.a.i.internal.drawing.RectangleF;

/**
 * Shape Properties
 */
public class ShapeProperties extends PropertyBase {
    /**
     * Gets a value indicating whether this object is locked.
     *
     * @return true if locked
     */
    public final boolean isLocked() {
        // Flag 14 is the lock bit in every properties class here that has one; setLocked must use
        // the same number or a set value would not read back.
        return getFlag(14);
    }

    /**
     * Sets a value indicating whether this object is locked.
     *
     * @param value true if locked
     */
    public final void setLocked(boolean value) {
        setFlag(14, value);
    }

    /**
     * Gets the object type.
     *
     * @return object type
     */
    public final byte getType() {
        return getObjectType();
    }

    /**
     * Sets the object type.
     *
     * @param value the object type
     */
    public final void setType(byte value) {
        setObjectType(value);
    }

    /**
     * Gets the index.
     */
    private int index;

    /**
     * @return the index
     */
    public final int getIndex() {
        return index;
    }

    /**
     * Sets the index.
     */
    public final void setIndex(int value) {
        index = value;
    }

    /**
     * Gets the first rectangle.
     */
    private RectangleF first = new RectangleF();

    /**
     * @return Gets the first rectangle.
     */
    public final RectangleF getFirst() {
        // Returns the stored instance itself, so a caller that changes it changes this object.
        return first;
    }

    /**
     * Sets the first rectangle.
     */
    public final void copyFirstTo(RectangleF value) {
        // Reads from the argument and keeps the same stored instance, so references obtained from
        // getFirst stay current; a null argument throws NullPointerException.
        value.copyTo(first);
    }

    /**
     * Gets the second rectangle.
     */
    private RectangleF second = new RectangleF();

    /**
     * @return Gets the second rectangle.
     */
    public final RectangleF getSecond() {
        return second;
    }

    /**
     * Sets the second rectangle.
     */
    public final void copySecondTo(RectangleF value) {
        // Same as copyFirstTo, for the second rectangle.
        value.copyTo(second);
    }

    /**
     * Gets the elements count.
     */
    private int count;

    /**
     * @return Gets the count.
     */
    public final int getCount() {
        return count;
    }

    /**
     * Sets the count.
     */
    public final void setCount(int value) {
        count = value;
    }


    public ShapeProperties(RecordHeader header) {
        super(header);
    }
}
