/*
 * Serves the EXACT_MAX_ALLOWED type and behaves like LimitlessAllocator in every method. The limit
 * equals the request, and byte arrays have the requested length. Block, region and capacity calls
 * throw NotImplementedException2.
 */
package com.belvovio.signature.internal.c.a.b.internal.alloc;

import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotImplementedException2;
import com.belvovio.signature.internal.drawing4.Rect2;

class RejectingAllocator implements Allocator {
    public final <T> long getAllocationLimit(Class<T> tClass, long requested) {
        return requested;
    }

    @Override
    public byte[] allocateBytes(int length) {
        return new byte[length];
    }

    public final <T> ArrayBlock<T> allocateBlock(Class<T> tClass, int rows, int columns) {
        throw new NotImplementedException2();
    }

    public final boolean canAllocate(long sizeInBytes) {
        throw new NotImplementedException2();
    }

    public final <T> RegionIterator allocateRegion(Class<T> tClass, Rect2 requestedRegion) {
        throw new NotImplementedException2();
    }
}
