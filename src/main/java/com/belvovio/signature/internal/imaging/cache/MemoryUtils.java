/*
 * Memory helpers: two allocators that retry with ever smaller sizes after an OutOfMemoryError and
 * may return less than asked, a copier that cuts a rectangle out of a row-major byte image, and a
 * probe that really allocates a size to see whether it fits. A static limit set through setLimit
 * caps the element count both allocators will attempt.
 */
package com.belvovio.signature.internal.imaging.cache;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.OutOfMemoryException;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.c.a.i.internal.buffer.BlockCopier;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.IGenericList;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

/**
 * All purpose things with memory.
 *
 */
public class MemoryUtils {

    public static final String ID = "fd9cb5ba-5b74-4c6f-93f3-1cce469f26f0";

    /**
     * Zero or below disables the cap; because the field is static, one setting applies to all
     * callers.
     */
    private static int limit;

    public static int getLimit() {
        return limit;
    }

    public static void setLimit(int limit) {
        MemoryUtils.limit = limit;
    }

    /**
     * Allocates a byte array, reducing the requested size after each out-of-memory failure.
     *
     * @param bytes The count of bytes to allocate.
     * @return The allocated byte array, which may be smaller than requested.
     */
    public static byte[] allocateBytes(long bytes) {
        if (bytes <= 0L) {
            throw new ArgumentOutOfRangeException("bytesCount", "Expected positive number of bytes.");
        }

        long allocatedBytes = bytes;
        byte[] result = null;
        int divider = 2;
        while (result == null) {
            try {
                // A request above a positive limit throws OutOfMemoryException before any
                // allocation is tried.
                if (MemoryUtils.getLimit() > 0 && allocatedBytes > MemoryUtils.getLimit()) {
                    throw new OutOfMemoryException();
                }

                result = new byte[(int) allocatedBytes];
            } catch (OutOfMemoryError e) {
                // Each failure divides the size by a divider that doubles, and a result of 0 from
                // a size above 1 is raised to 1. For 1000 bytes the tries are 1000, 500, 125, 15
                // and 1, and the next failure rethrows.
                long reducedBytes = allocatedBytes / divider;
                if (allocatedBytes > 1 && reducedBytes == 0) {
                    reducedBytes = 1;
                }

                allocatedBytes = reducedBytes;

                // Let's reduce memory requirements greedily.
                divider = divider << 1;
                if (allocatedBytes == 0) {
                    // Yes, we have not enough RAM. Luckily, just notify everyone about it.
                    throw e;
                }
            }
        }

        return result;
    }

    /**
     * Allocates an int array, reducing the requested size after each out-of-memory failure.
     *
     * @param amount the amount
     * @return the int[]
     */
    public static int[] allocateInts(long amount) {
        // There is no positive check here, unlike in allocateBytes, so 0 returns an empty array.
        long allocatedInts = amount;
        int[] result = null;
        int divider = 2;
        while (result == null) {
            try {
                if (MemoryUtils.getLimit() > 0 && allocatedInts > MemoryUtils.getLimit()) {
                    throw new OutOfMemoryException();
                }

                result = new int[(int) allocatedInts];
            } catch (OutOfMemoryError e) {
                long reducedInts = allocatedInts / divider;
                if (allocatedInts > 1L && reducedInts == 0) {
                    reducedInts = 1L;
                }

                allocatedInts = reducedInts;

                // Let's reduce memory requirements greedily.
                divider = divider << 1;
                if (allocatedInts == 0) {
                    // Yes, we have not enough RAM. Luckily, just notify everyone about it.
                    throw e;
                }
            }
        }

        return result;
    }

    public static byte[] copyRegion(byte[] originalData, int originalWidth, int originalHeight, byte[] destArray, Rectangle2 bounds, boolean createNewArray) {
        int rightX = bounds.getRight();
        int leftX = bounds.getLeft();
        int topY = bounds.getTop();
        int bottomY = bounds.getBottom();

        int destWidth = bounds.getWidth();
        int destHeight = bounds.getHeight();
        // The region covers the whole image. Either all width*height bytes are copied, or, with
        // createNewArray false, originalData itself is returned and shares storage with the
        // source.
        if (leftX == 0 && rightX == originalWidth && topY == 0 && bottomY == originalHeight) {
            if (createNewArray) {
                BlockCopier.copy(originalData, 0, destArray, 0, originalWidth * originalHeight);
            } else {
                destArray = originalData; // Clear, nothing to do.
            }
        } else {
            // Full-width rows are contiguous, so a single copy starting at row topY is enough.
            boolean wholeLinesCopying = leftX == 0 && rightX == originalWidth;
            if (wholeLinesCopying) {
                BlockCopier.copy(originalData, topY * originalWidth, destArray, 0, destWidth * destHeight);
            } else {
                int length = destWidth;
                // Otherwise each row is copied on its own. With originalWidth 100, left 10, top 5,
                // width 20 and height 3, the rows start at 510, 610 and 710 in the source and at
                // 0, 20 and 40 in destArray.
                int sourceStartIndex = topY * originalWidth + leftX;
                for (int i = 0; i < destHeight; i++) {
                    BlockCopier.copy(originalData, sourceStartIndex + i * originalWidth, destArray, i * length, length);
                }
            }
        }

        return destArray;
    }

    /**
     * Answers by really allocating numBytes in arrays of at most Integer.MAX_VALUE-1 bytes, all
     * held at once. For example, 5000000000 bytes takes two arrays of 2147483646 and one of
     * 705032708. Any OutOfMemoryError gives false, and zero or negative input gives true without
     * allocating.
     */
    public static boolean canAllocate(long numBytes) {
        boolean result = false;
        IGenericList<byte[]> tmpList = new List<byte[]>();
        try {
            while (numBytes > 0) {
                long buffSize = numBytes;
                if (buffSize > Integer.MAX_VALUE - 1) {
                    buffSize = Integer.MAX_VALUE - 1;
                }

                numBytes -= buffSize;
                tmpList.addItem(new byte[(int) buffSize]);
            }

            result = true;
        } catch (OutOfMemoryError e) {
            result = false;
        } finally {
            if (!TypeUtils.referenceEquals(tmpList, null)) {
                // References are cleared so the probe arrays can be collected.
                for (int i = tmpList.size() - 1; i >= 0; i--) {
                    tmpList.set_Item(i, null);
                }
                tmpList = null;
            }
        }

        return result;
    }
}
