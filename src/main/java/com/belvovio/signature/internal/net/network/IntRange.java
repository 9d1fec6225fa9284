/*
 * Abstract source of an integer minimum and maximum supplied by subclasses.
 */
package com.belvovio.signature.internal.net.network;

public abstract class IntRange {
    protected IntRange() {
    }

    public abstract int getMinimum();

    public abstract int getMaximum();
}
