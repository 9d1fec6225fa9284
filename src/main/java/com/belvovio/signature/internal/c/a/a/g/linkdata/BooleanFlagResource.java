/*
 * A boolean resource built from a flag, from raw bytes or as false by default; it differs from its
 * sibling types only in the constant that getId returns.
 */
package com.belvovio.signature.internal.c.a.a.g.linkdata;

public class BooleanFlagResource extends BooleanResourceBase
{
    public BooleanFlagResource(final boolean value) {
        super(value);
    }

    public BooleanFlagResource() {
        this(false);
    }

    public BooleanFlagResource(final byte[] data) {
        super(data);
    }

    @Override
    public int getId() {
        return 1768842872;
    }
}
