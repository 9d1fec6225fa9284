/*
 * Lockable options with no extra state; createClone goes through the copy constructor, so the lock
 * flag is kept.
 */
package com.belvovio.signature.internal.tiff3;

public class SimpleOptions extends LockableOptions {

    public SimpleOptions() {
    }

    protected SimpleOptions(SimpleOptions another) {
        super(another);
    }

    @Override
    protected Object createClone() {
        return new SimpleOptions(this);
    }

}
