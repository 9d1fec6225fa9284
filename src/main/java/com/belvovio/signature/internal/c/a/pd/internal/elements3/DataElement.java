package com.belvovio.signature.internal.c.a.pd.internal.elements3;

import com.belvovio.signature.internal.c.a.pd.internal.actions4.BoundedNode;
import com.belvovio.signature.internal.c.a.pd.internal.actions4.BoxNode;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Size2;

/**
 * An element holding raw data.
 */
public class DataElement extends ShapeContext implements BoundedNode {
    private BoxNode parent;

    /**
     * The bounds.
     */
    private Rectangle2 bounds = new Rectangle2();

    private int offset = 0;
    private byte[] data;
    private int length;
    private int index;
    private boolean hidden;
    private boolean flagged;

    /**
     * Initializes a new instance of the {@link DataElement} class.
     * @param parent The parent.
     */
    public DataElement(BoxNode parent) {
        // A font number of -1 is used when none is given.
        this(parent, -1);
    }

    /**
     * Initializes a new instance of the {@link DataElement} class.
     * @param parent     The parent.
     * @param fontNumber The font number.
     */
    public DataElement(BoxNode parent, int fontNumber) {
        super(0, fontNumber);
        this.parent = parent;
    }

    /**
     * Gets the data.
     */
    public byte[] getData() {
        return this.data;
    }

    /**
     * Sets the data.
     * @param value The value.
     */
    public void setData(byte[] value) {
        this.data = value;
    }

    /**
     * Gets the length.
     */
    public int getLength() {
        return this.length;
    }

    /**
     * Sets the length.
     * @param value The value.
     */
    public void setLength(int value) {
        this.length = value;
    }

    /**
     * Gets the index.
     */
    public int getIndex() {
        return this.index;
    }

    /**
     * Sets the index.
     * @param value The value.
     */
    public void setIndex(int value) {
        this.index = value;
    }

    /**
     * Gets a value indicating whether this instance is hidden.
     */
    public boolean isHidden() {
        return this.hidden;
    }

    /**
     * Sets a value indicating whether this instance is hidden.
     * @param value The value.
     */
    public void setHidden(boolean value) {
        this.hidden = value;
    }

    /**
     * Gets the offset.
     */
    public int getOffset() {
        return this.offset;
    }

    /**
     * Sets the offset.
     * @param value The value.
     */
    public void setOffset(int value) {
        this.offset = value;
    }

    /**
     * Gets a value indicating whether this instance is flagged.
     */
    @Override
    public boolean isFlagged() {
        return this.flagged;
    }

    /**
     * Sets a value indicating whether this instance is flagged.
     * @param value The value.
     */
    @Override
    public void setFlagged(boolean value) {
        this.flagged = value;
    }

    /**
     * Gets the local bounds built from the width and height.
     */
    @Override
    public Rectangle2 getLocalBounds() {
        // A new rectangle is built on every call, at origin 0,0 from the current width and height,
        // so it never tracks the bounds field.
        return new Rectangle2(0f, 0f, this.getWidth(), this.getHeight());
    }

    /**
     * Gets the bounds.
     */
    public Rectangle2 getBounds() {
        // This returns the stored rectangle itself, so changes made through it change this
        // element's bounds. copyBoundsTo writes into the caller's rectangle instead.
        return this.bounds;
    }

    /**
     * Copies the bounds into the given rectangle.
     * @param rect The rectangle.
     */
    public void copyBoundsTo(Rectangle2 rect) {
        rect.copyFrom(this.bounds);
    }

    /**
     * Gets the parent.
     */
    public BoxNode getParent() {
        return parent;
    }

    /**
     * Sets the parent.
     *
     * @param value The value.
     */
    public void setParent(BoxNode value) {
        parent = value;
    }

    /**
     * Gets the minimum size, preferring a non-empty size of the parent.
     */
    @Override
    public Size2 getMinimumSize(boolean angleSensitive) {
        // The parent's minimum size takes priority whenever the parent exists and that size is
        // non-empty.
        BoxNode parent = this.getParent();
        if (parent != null) {
            Size2 parentMinimumSize = parent.getMinimumSize(angleSensitive).copy();
            if (!parentMinimumSize.isEmpty()) {
                return parentMinimumSize;
            }
        }

        // With no parent, or an empty parent size, an element whose count is 0 or less reports
        // Size2.Empty rather than the inherited minimum.
        return getCount() > 0 ? super.getMinimumSize(angleSensitive) : Size2.Empty;
    }
}
