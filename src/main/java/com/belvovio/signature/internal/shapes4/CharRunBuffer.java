/*
 * Keeps one character together with the measured items gathered for it, in the order they were
 * added.
 */
package com.belvovio.signature.internal.shapes4;

import java.util.ArrayList;

class CharRunBuffer {
    char symbol;
    ArrayList items = new ArrayList();

    CharRunBuffer(char symbol) {
        this.symbol = symbol;
    }

    void addItem(MeasuredItem item) {
        this.items.add(item);
    }
}
