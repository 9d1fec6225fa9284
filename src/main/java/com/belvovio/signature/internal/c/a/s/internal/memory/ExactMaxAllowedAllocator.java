/*
 * Allocates a new zero-filled byte array of exactly the requested length; a negative size makes
 * the array creation throw NegativeArraySizeException.
 */
package com.belvovio.signature.internal.c.a.s.internal.memory;

import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;

class ExactMaxAllowedAllocator implements Allocator {
    @Override
    public byte[] allocate(int size) {
        return new byte[size];
    }

    @Override
    public final boolean canAllocate(long size) {
        throw new NotImplementedException();
    }
}
