/*
 * Holds an item list and a count that is set on its own; the count is not derived from the list's
 * size.
 */
package com.belvovio.signature.internal.shapes4;

import java.util.ArrayList;

class ItemHolder2 {
    private int count;
    private ArrayList items;

    int getCount() {
        return count;
    }

    void setCount(int count) {
        this.count = count;
    }

    ArrayList getItems() {
        return items;
    }

    void setItems(ArrayList items) {
        this.items = items;
    }
}
