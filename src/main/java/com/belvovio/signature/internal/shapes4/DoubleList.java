/*
 * A growable array of doubles that tracks a logical size apart from the backing array's length.
 * add and addRepeated grow by a fixed step, or by the current size when growth is below 1. insert
 * shifts later values right, and ensureCapacity reallocates to twice the needed length. getArray
 * hands out the backing array itself, including unused slots past size.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.common.util.Brush3;

/**
 * Simple array list.
 */
class DoubleList {

    private double[] values;
    private int growth;
    private int size = 0;

    /**
     * A growth value below 1 makes a full list grow by its current size, or by one when empty.
     */
    public DoubleList(int init, int growth) {
        this.values = new double[init];
        this.growth = growth;
    }

    /**
     * Leaves growth at 0, so the list grows by its current size, as described for the other
     * constructor.
     */
    DoubleList(int init) {
        this.values = new double[init];
    }

    public int size() {
        return this.size;
    }

    public void add(double v) {
        if (this.size == this.values.length) {
            // With growth 0, a full list of 4 grows to length 8; an empty list with zero capacity
            // grows to length 1.
            int gr = this.growth < 1 ? Math.max(this.size, 1) : this.growth;
            double[] n = new double[this.size + gr];
            System.arraycopy(this.values, 0, n, 0, this.size);
            this.values = n;
        }
        this.values[size++] = v;
    }

    public void addRepeated(double v, int count) {
        if ((this.size + count) > this.values.length) {
            // With growth below 1 the step is the current size, and count is added when the step
            // doesn't exceed it: size 4, count 3 gives length 8; size 4, count 5 gives step 9 and
            // length 13.
            int gr = this.growth < 1 ? this.size : this.growth;
            if (gr <= count) {
                gr += count;
            }
            double[] n = new double[this.size + gr];
            System.arraycopy(this.values, 0, n, 0, this.size);
            this.values = n;
        }
        Brush3.fill(this.values, this.size, this.size + count, v);
        this.size += count;
    }

    public double get(int index) {
        // Reads the backing array without checking size, so an index past size but within capacity
        // returns whatever that slot holds.
        return this.values[index];
    }

    void insert(int index, double obj) {
        this.ensureCapacity(1);
        // When index equals size nothing is shifted and the value is appended.
        if (index < this.size) {
            System.arraycopy(this.values, index, this.values, index + 1, this.size - index);
        }
        this.values[index] = obj;
        this.size++;
    }

    void ensureCapacity(int count) {
        int len = this.size + count;
        if (len > this.values.length) {
            // Doubles the required length: size 5 with count 1 and a full array of 5 gives length
            // 12.
            double[] newarray = new double[len << 1];
            System.arraycopy(this.values, 0, newarray, 0, this.size);
            this.values = newarray;
        }
    }

    public double[] getArray() {
        return this.values;
    }
}
