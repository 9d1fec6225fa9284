package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.drawing.model.PointF2;

/**
 * Represents an Item Array Holder.
 *
 */
class ItemArrayHolder extends BaseChartElement {
    /**
     * The items.
     */
    private PointF2[] items;

    /**
     * Gets the items.
     *
     * @return The items.
     */
    public PointF2[] getItems() {
        // Returns the stored array itself, so changes to its elements show through; it is null
        // until set.
        return this.items;
    }

    /**
     * Sets the items.
     *
     * @param value
     *            The items.
     */
    public void setItems(PointF2[] value) {
        // Keeps the given reference as it is, including null.
        this.items = value;
    }

    public ItemArrayHolder() {}
}
