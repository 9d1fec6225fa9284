/*
 * Growable bit list backed by a BitArray2, with a logical size kept apart from the array's
 * capacity. append doubles the capacity, to at least 32, when the list is full, while fillRange
 * and setSize grow it to the needed bit count rounded up to a multiple of 32.
 */
package com.belvovio.signature.internal.office.spreadsheet.engine;

class BitBuffer {
    private BitArray2 bits;
    private int size = 0;

    public BitBuffer() {
        this.bits = BitArray2.create2(32);
    }

    public BitBuffer(int capacity) {
        this.bits = BitArray2.create2(capacity);
    }

    public int size() {
        return this.size;
    }

    /**
     * get and set index the backing array directly, so they accept any bit below capacity, not
     * just below size.
     */
    public boolean get(int i) {
        return this.bits.getBit2(i);
    }

    public void set(int i, boolean value) {
        this.bits.setBit10(i, value);
    }

    public void append(boolean value) {
        if (this.size == this.bits.capacity()) {
            this.bits = this.bits.resize(Math.max(this.size << 1, 32));
        }

        this.bits.setBit10(this.size++, value);
    }

    public void fillRange(int startIndex, int endIndex, boolean value) {
        if (endIndex > this.bits.capacity()) {
            this.ensureCapacity(endIndex);
            this.bits.setRange(startIndex, endIndex, value);
            this.size = endIndex;
        } else if (endIndex > startIndex) {
            this.bits.setRange(startIndex, endIndex, value);
            if (endIndex > this.size) {
                this.size = endIndex;
            }
        }

    }

    public BitArray2 toBitArray() {
        // When the backing array's length already equals size, the array itself is returned, so
        // later writes through this buffer show in it.
        return this.size == this.bits.length() ? this.bits : this.bits.resize(this.size);
    }

    public void setSize(int value) {
        if (value > this.bits.capacity()) {
            this.ensureCapacity(value);
        }

        this.size = value;
    }

    private void ensureCapacity(int value) {
        // round up to a multiple of 32 bits
        int capacity = value + 31 >> 5 << 5;
        this.bits = this.bits.resize(capacity);
    }
}
