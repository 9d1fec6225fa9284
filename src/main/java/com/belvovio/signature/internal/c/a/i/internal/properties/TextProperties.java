package com.belvovio.signature.internal.c.a.i.internal.properties;

import com.belvovio.signature.internal.array.BaseArray;
import com.belvovio.signature.internal.c.a.i.internal.drawing.RectangleF;

/**
 * Text Properties
 */
public class TextProperties extends PropertyBase {
    /**
     * Gets a value indicating whether this object is locked.
     *
     * @return true if locked
     */
    public final boolean isLocked() {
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
     * Gets a value indicating whether this object is hidden.
     *
     * @return true if hidden
     */
    public final boolean isHidden() {
        // Flags 13 and 11 back hidden and selected here; each getter and its setter must keep
        // using the same number.
        return getFlag(13);
    }

    /**
     * Set the object hidden state
     *
     * @param value true if hidden
     */
    public final void setHidden(boolean value) {
        setFlag(13, value);
    }

    /**
     * Gets a value indicating whether this object is selected.
     *
     * @return true if selected
     */
    public final boolean isSelected() {
        return getFlag(11);
    }

    /**
     * Sets a value indicating whether this object is selected.
     *
     * @param value true if selected
     */
    public final void setSelected(boolean value) {
        setFlag(11, value);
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

    /**
     * Gets the bounds of the object.
     */
    private RectangleF bounds = new RectangleF();

    /**
     * @return Gets the bounds.
     */
    public final RectangleF getBounds() {
        // Unlike the other properties classes here, bounds pass through copy() on the way out, so
        // the caller gets a result of copy() rather than the stored field.
        return bounds.copy();
    }

    /**
     * Sets the bounds.
     */
    public final void setBounds(RectangleF value) {
        // Also calls copy() on the way in and replaces the stored instance; a null value throws
        // NullPointerException before the field is assigned, leaving the old bounds.
        bounds = value.copy();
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
     * Gets the items.
     */
    private BaseArray items;

    /**
     * @return Gets the items.
     */
    public final BaseArray getItems() {
        // Items are held by reference, with no copy made here in either direction, and are null
        // until setItems is called.
        return items;
    }

    /**
     * Sets the items.
     */
    public final void setItems(BaseArray value) {
        items = value;
    }


    public TextProperties(RecordHeader header) {
        super(header);
    }
}
