/*
 * Stores one boolean per index in a fixed array of at least one entry; the constructor rejects
 * zero or negative sizes.
 */
package com.belvovio.signature.internal.c.a.i.internal.reflection;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;

/**
 * Holds one boolean flag per parameter.
 */
public class FlagArray {
    private boolean[] flags;

    public FlagArray(int size) {
        if (size <= 0) {
            throw new ArgumentException("Must specify one or more parameters.");
        }

        this.flags = new boolean[size];
    }

    public boolean get(int n) {
        return this.flags[n];
    }

    public void set(int n, boolean value) {
        this.flags[n] = value;
    }

    public void copyTo(FlagArray other) {
        // The target gets a clone, so later sets on either object stay separate.
        other.flags = this.flags.clone();
    }
}
