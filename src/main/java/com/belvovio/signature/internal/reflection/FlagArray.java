/*
 * Fixed-size boolean array wrapper whose size is set once at construction.
 */
package com.belvovio.signature.internal.reflection;

import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;

/**
 * Array of boolean flags.<br>
 * Essentially just a wrapper of <code>boolean[]</code>.
 */
public class FlagArray {
    private boolean[] flags;

    public FlagArray(final int count) {
        // Zero or negative sizes are rejected; get and set beyond the size throw
        // ArrayIndexOutOfBoundsException.
        if (count <= 0) {
            throw new ArgumentException2("Must specify one or more parameters.");
        }
        this.flags = new boolean[count];
    }

    public boolean get(final int index) {
        return this.flags[index];
    }

    public void set(final int index, final boolean value) {
        this.flags[index] = value;
    }

    public void copyTo(final FlagArray other) {
        // Replaces other's array with a copy, so other takes this array's size and later changes
        // to either one do not affect the other.
        other.flags = this.flags.clone();
    }
}
