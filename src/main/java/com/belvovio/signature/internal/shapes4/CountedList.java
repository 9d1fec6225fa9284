/*
 * Holds a mutable index next to an untyped ArrayList of items; the two are set and read
 * independently, with no checks.
 */
package com.belvovio.signature.internal.shapes4;

import java.util.ArrayList;

class CountedList {
    private int index;
    private ArrayList items;

    int getIndex() {
        return this.index;
    }

    void setIndex(int index) {
        this.index = index;
    }

    ArrayList getItems() {
        return this.items;
    }

    void setItems(ArrayList items) {
        this.items = items;
    }
}
