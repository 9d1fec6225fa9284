/*
 * Declares what every allocator offers: element limits, byte arrays, typed element blocks,
 * capacity checks and region tiling; AllocatorFactory picks the implementation for each
 * AllocationType.
 */
package com.belvovio.signature.internal.c.a.b.internal.alloc;

import com.belvovio.signature.internal.drawing4.Rect2;

public interface Allocator {
    <T> long getAllocationLimit(Class<T> tClass, long requested);

    byte[] allocateBytes(int length);

    <T> ArrayBlock<T> allocateBlock(Class<T> tClass, int rows, int columns);

    boolean canAllocate(long sizeInBytes);

    <T> RegionIterator allocateRegion(Class<T> tClass, Rect2 requestedRegion);
}
