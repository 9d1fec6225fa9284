/*
 * Pairs a Color2 with an int value and keeps a separate index. The copy constructor copies the
 * colour through copy() and the value but leaves index at 0, so it needs a non-null colour in the
 * source. equals ignores index and demands the exact class IndexedPair, so no subclass instance is
 * ever equal to one.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.Color2;

class IndexedPair {
    private int index;
    Color2 color;
    int value;

    IndexedPair() {
    }

    IndexedPair(IndexedPair other) {
        this.color = new Color2(other.color.copy());
        this.value = other.value;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj != null && obj.getClass() == IndexedPair.class) {
            IndexedPair other = (IndexedPair)obj;
            return this.value != other.value ? false : this.color.equals(other.color);
        } else {
            return false;
        }
    }

    final int getIndex() {
        return this.index;
    }

    final void setIndex(int index) {
        this.index = index;
    }
}
