/*
 * Contract for byte-array allocators: allocate a buffer, or test whether a size fits.
 */
package com.belvovio.signature.internal.c.a.s.internal.memory;

public interface Allocator {
    byte[] allocate(int size);

    boolean canAllocate(long size);
}
