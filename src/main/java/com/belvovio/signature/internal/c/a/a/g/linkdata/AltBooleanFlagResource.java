/*
 * A boolean resource that takes its value from a flag or a byte array, or defaults to false, and
 * reports a fixed identifier from getId.
 */
package com.belvovio.signature.internal.c.a.a.g.linkdata;

public class AltBooleanFlagResource extends BooleanResourceBase
{
    public AltBooleanFlagResource(final boolean value) {
        super(value);
    }

    public AltBooleanFlagResource() {
        this(false);
    }

    public AltBooleanFlagResource(final byte[] data) {
        super(data);
    }

    @Override
    public int getId() {
        return 1802398575;
    }
}
