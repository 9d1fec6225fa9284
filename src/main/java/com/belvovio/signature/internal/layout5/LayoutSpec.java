/*
 * Holds a first and last index, defaulting to 1 and 2, and an array of color specs. Setters store
 * values without checks, and the array is stored and returned without copying.
 */
package com.belvovio.signature.internal.layout5;

final class LayoutSpec {
    private int firstIndex = 1;
    private int lastIndex = 2;
    private ColorSpec[] items;

    final int getFirstIndex() {
        return this.firstIndex;
    }

    final void setFirstIndex(int firstIndex) {
        this.firstIndex = firstIndex;
    }

    final int getLastIndex() {
        return this.lastIndex;
    }

    final void setLastIndex(int lastIndex) {
        this.lastIndex = lastIndex;
    }

    final ColorSpec[] getItems() {
        return this.items;
    }

    final void setItems(ColorSpec[] items) {
        this.items = items;
    }

    /**
     * A null array and a zero-length array both count as empty.
     */
    final boolean isEmpty() {
        return this.items != null && this.items.length != 0 ? false : true;
    }
}
