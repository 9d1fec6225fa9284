/*
 * Holds an array of ContentBlock items and a separate count, and computes a byte size from the
 * items.
 */
package com.belvovio.signature.internal.c.a.b.internal.layout2;

public class ItemList extends Annotated {
    private int count;
    private ContentBlock[] items;

    public final int getCount() {
        return count;
    }

    public final void setCount(int value) {
        count = value;
    }

    public final ContentBlock[] getItems() {
        return items;
    }

    public final void setItems(ContentBlock[] value) {
        items = value;
    }

    /**
     * Starts at 8 and adds measure() for each non-null item. The items array must be set first, or
     * the loop throws NullPointerException. The count field plays no part here. For example, items
     * measuring 10 and 6 plus one null give 8 + 10 + 6 = 24.
     */
    public int computeSize() {
        int totalSize = 8;

        for (ContentBlock item : items) {
            if (item != null) {
                totalSize += item.measure();
            }
        }
        return totalSize;
    }
}
