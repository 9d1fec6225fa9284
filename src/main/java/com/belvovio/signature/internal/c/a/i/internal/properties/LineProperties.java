package com.belvovio.signature.internal.c.a.i.internal.properties;

import com.belvovio.signature.internal.array.BaseArray;

/**
 * Line Properties
 */
public class LineProperties extends PropertyBase {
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
     * Gets a value indicating whether this object is locked.
     *
     * @return true if locked
     */
    public final boolean isLocked() {
        // Lock uses flag 14, the same number as in the other properties classes.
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
     * Gets a value indicating whether this object is hidden.
     *
     * @return true if hidden
     */
    public final boolean isHidden() {
        // In this class hidden is flag 11 and selected is flag 13; each getter must use the same
        // number as its setter.
        return getFlag(11);
    }

    /**
     * Set the object hidden state
     *
     * @param value true if hidden
     */
    public final void setHidden(boolean value) {
        setFlag(11, value);
    }


    /**
     * Gets a value indicating whether this object is selected.
     *
     * @return true if selected
     */
    public final boolean isSelected() {
        return getFlag(13);
    }

    /**
     * Sets a value indicating whether this object is selected.
     *
     * @param value true if selected
     */
    public final void setSelected(boolean value) {
        setFlag(13, value);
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
     * Gets the elements.
     */
    private BaseArray elements;

    /**
     * @return Gets the items.
     */
    public final BaseArray getItems() {
        // The field is named elements but the accessors are getItems and setItems; the array is
        // held by reference and is null until set.
        return elements;
    }

    /**
     * Sets the elements.
     */
    public final void setItems(BaseArray value) {
        elements = value;
    }

    public LineProperties(RecordHeader header) {
        super(header);
    }
}
