/*
 * Lockable options type with no state of its own; cloning goes through the copy constructor, which
 * keeps the lock flag.
 */
package com.belvovio.signature.internal.tiff3;

public class ExtendedOptions extends LockableOptions {

    public ExtendedOptions() {
    }

    public ExtendedOptions(ExtendedOptions another) {
        super(another);
    }

    @Override
    protected Object createClone() {
        return new ExtendedOptions(this);
    }
}
