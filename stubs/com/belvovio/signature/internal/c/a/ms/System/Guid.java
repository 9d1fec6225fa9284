// Stand-in for the embedded .NET-style runtime's System.Guid, on java.util.UUID.
package com.belvovio.signature.internal.c.a.ms.System;

import java.util.UUID;

/** A 128-bit globally unique identifier. */
public final class Guid {
    private final UUID value;

    private Guid(UUID value) {
        this.value = value;
    }

    /** A new random (version 4) identifier. */
    public static Guid newGuid() {
        return new Guid(UUID.randomUUID());
    }

    /** The 32 hex digits in groups 8-4-4-4-12, lower case, e.g. "0f8fad5b-d9cb-469f-a165-70867728950e". */
    @Override
    public String toString() {
        return value.toString();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Guid && ((Guid) o).value.equals(value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }
}
