package com.belvovio.signature.internal.c.a.i.internal.properties;

import com.belvovio.signature.internal.array.BaseArray;

/**
 * Graphic object properties
 */
public class GraphicProperties extends PropertyBase {
    /**
     * Gets a value indicating whether this object is locked.
     *
     * @return true if locked
     */
    public final boolean isLocked() {
        // Flag 14 is the lock bit, as in the other properties classes.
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
        // The type is read and written through PropertyBase, not through a field of this class.
        setObjectType(value);
    }

    /**
     * Gets the index.
     */
    private int index;

    /**
     * @return Gets the index.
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
     * Gets the elements.
     */
    private BaseArray items;

    /**
     * @return Gets the elements.
     */
    public final BaseArray getItems() {
        // The array is held by reference, never copied here, and stays null until setItems is
        // called, so callers must handle null.
        return items;
    }

    /**
     * Sets the elements.
     */
    public final void setItems(BaseArray value) {
        items = value;
    }


    public GraphicProperties(RecordHeader header) {
        super(header);
    }
}
