package com.belvovio.signature.internal.c.a.i.internal.properties;

import com.belvovio.signature.internal.c.a.i.internal.drawing.RectangleF;

/**
 * String Properties
 */
public class StringProperties extends PropertyBase {
    /**
     * Gets a value indicating whether this object is active.
     *
     * @return true if active
     */
    public final boolean isActive() {
        // Flag 15 marks the active state; this class has no lock accessor, so it never touches
        // flag 14.
        return getFlag(15);
    }

    /**
     * Sets a value indicating whether this object is active.
     *
     * @param value true if active
     */
    public final void setActive(boolean value) {
        setFlag(15, value);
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
     * Gets the count.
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


    /**
     * Gets the order.
     */
    private int order;

    /**
     * @return Gets the order.
     */
    public final int getOrder() {
        return order;
    }

    /**
     * Sets the order.
     */
    public final void setOrder(int value) {
        order = value;
    }


    /**
     * Gets the bounds of the object.
     */
    private RectangleF bounds = new RectangleF();

    /**
     * @return Gets the bounds.
     */
    public final RectangleF getBounds() {
        // Returns the stored instance; copyBoundsTo fills it from the argument instead of
        // replacing it, so held references stay current.
        return bounds;
    }

    /**
     * Sets the bounds.
     */
    public final void copyBoundsTo(RectangleF value) {
        value.copyTo(bounds);
    }


    /**
     * Gets the string.
     */
    private String label;

    /**
     * @return Gets the string.
     */
    public final String getLabel() {
        // The label is null until setLabel is called.
        return label;
    }

    /**
     * Sets the string.
     */
    public final void setLabel(String value) {
        label = value;
    }


    /**
     * Gets the raw data as byte array.
     */
    private byte[] data;

    /**
     * @return Gets the raw data.
     */
    public final byte[] getData() {
        // The same array passed to setData is returned, so changes made by either side show
        // through; it is null until set.
        return data;
    }

    /**
     * Sets the raw data as byte array.
     */
    public final void setData(byte[] value) {
        data = value;
    }

    public StringProperties(RecordHeader header) {
        super(header);
    }
}
