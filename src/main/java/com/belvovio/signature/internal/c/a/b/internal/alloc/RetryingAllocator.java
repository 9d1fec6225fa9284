/*
 * Serves the STANDARD type. It tries the full request and, on OutOfMemoryError, retries with
 * smaller dimensions until an array is obtained or a 1x1 request fails. canAllocate tests capacity
 * by really allocating the bytes and then dropping them.
 */
package com.belvovio.signature.internal.c.a.b.internal.alloc;

import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotImplementedException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.OutOfMemoryException2;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.collections2.BufferList;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.drawing4.Rect2;
import com.belvovio.signature.internal.imaging.engine.core.internal.raster2.RegionUtils;

class RetryingAllocator implements Allocator {
    public final <T> long getAllocationLimit(Class<T> tClass, long requested) {
        throw new NotImplementedException2();
    }

    @Override
    public byte[] allocateBytes(int length) {
        return new byte[length];
    }

    public final <T> ArrayBlock<T> allocateBlock(Class<T> tClass, int rows, int columns) {
        // Each failure divides columns by a growing multiplier (2, 4, 8, ...) until they reach 1,
        // then divides rows the same way. For example, 4x1000 shrinks to 4x500, 4x125, 4x15, 4x1,
        // 2x1 and 1x1, and a failure at 1x1 rethrows the error.
        int memoryMultiplier = 2;
        T[] result = null;
        int memoryRows = rows;
        int memoryColumns = columns;

        while (result == null) {
            try {
                int memoryPixels = memoryRows * memoryColumns;
                // A positive RegionUtils.getMaxPixels limit is checked before each attempt,
                // including the shrunken ones.
                if (RegionUtils.getMaxPixels() > 0 && memoryPixels > RegionUtils.getMaxPixels()) {
                    // reject due to exceeding image size limit.
                    throw new OutOfMemoryException2();
                }

                result = TypeHelper.<T>newArray(tClass, memoryPixels);
            } catch (OutOfMemoryError e) {
                if (memoryColumns > 1) {
                    memoryColumns /= memoryMultiplier;
                    if (memoryColumns <= 1) {
                        memoryColumns = 1;
                        memoryMultiplier = 1;
                    }
                } else if (memoryRows > 1) {
                    memoryRows /= memoryMultiplier;
                    if (memoryRows < 1)
                        memoryRows = 1;
                } else {
                    throw e;
                }

                memoryMultiplier <<= 1;
            }
        }

        // The block carries the dimensions that succeeded, which may be smaller than the ones
        // requested.
        return new ArrayBlock<T>(memoryRows, memoryColumns, result);
    }

    public final boolean canAllocate(long sizeInBytes) {
        boolean success = false;

        BufferList buffers = new GenericList<byte[]>();
        try {
            long remaining = sizeInBytes;
            // Zero or negative sizes skip the loop and report true; requests above
            // Integer.MAX_VALUE - 1 are split over several arrays, because a Java array length is
            // an int.
            while (remaining > 0) {
                long size = remaining;
                if (size > Integer.MAX_VALUE - 1) {
                    size = TypeHelper.alignDown(Integer.MAX_VALUE - 1, 9);
                }
                remaining -= size;
                buffers.append(new byte[(int) size]);
            }

            success = true;
        } catch (java.lang.OutOfMemoryError e) {
            success = false;
        } finally {
            // Clearing the list releases the probe arrays after both success and failure, so they
            // can be reclaimed and nothing allocated here is kept.
            for (int i = buffers.size() - 1; i >= 0; i--) {
                buffers.setItem(i, null);
            }
        }

        return success;
    }

    public final <T> RegionIterator allocateRegion(Class<T> tClass, Rect2 requestedRegion) {
        throw new NotImplementedException2();
    }
}
