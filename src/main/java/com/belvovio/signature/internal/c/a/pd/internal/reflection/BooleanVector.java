/*
 * Fixed-size set of boolean flags indexed from zero, sized at construction and copied into other
 * vectors.
 */
package com.belvovio.signature.internal.c.a.pd.internal.reflection;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;

public class BooleanVector {
    private boolean[] bits;

    public BooleanVector(int count) {
        if (count <= 0) {
            throw new ArgumentException3("Must specify one or more parameters.");
        }
        bits = new boolean[count];
    }

    public boolean get(int index) {
        return bits[index];
    }

    public void set(int index, boolean value) {
        bits[index] = value;
    }

    public void copyTo(BooleanVector that) {
        // Replaces the target's array with a clone, so later writes to either vector stay
        // separate.
        that.bits = bits.clone();
    }
}
