/*
 * Mutable record pairing an integer key and an index with an arbitrary value.
 */
package com.belvovio.signature.internal.shapes4;

class IndexedEntry2 {
    private int key;
    private int index;
    private Object value;

    IndexedEntry2(int key, int index, Object value) {
        this.key = key;
        this.value = value;
        this.index = index;
    }

    /**
     * Tests bit 0x8000 of the key's low 16 bits; for example, key 0x8001 is flagged and 0x7FFF is
     * not.
     */
    boolean isFlagged() {
        return (this.key & 0xffff & 0x8000) != 0;
    }

    int getKey() {
        return this.key;
    }

    int getIndex() {
        return this.index;
    }

    void setIndex(int index) {
        this.index = index;
    }

    Object getValue() {
        return this.value;
    }

    void setValue(Object value) {
        this.value = value;
    }
}
