/*
 * Helpers for raw byte buffers of one byte per pixel, laid out row by row. allocateBytes allocates
 * an array and shrinks its request when memory runs out. copyRegion copies a rectangle out of such
 * a buffer, and canAllocate probes whether a given number of bytes could be allocated. The only
 * shared state is the static memoryLimit, which allocateBytes checks; while it is 0, no limit
 * applies.
 */
package com.belvovio.signature.internal.c.a.a.g.imaging;

import com.belvovio.signature.internal.c.a.a.g.arrays.ArrayUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.core.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.core.exceptions.EncoderException;
import com.belvovio.signature.internal.collections.sorted.ItemList;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

public class ByteBuffers {
    private static int memoryLimit = 0;

    /** Gets MemoryLimit.
     @return Int32. */
    public static int getMemoryLimit() {
        return memoryLimit;
    }

    /** Allocate new instance of byte array with defined size.
     @param bytesCount Number of bytes to allocate.
     @return byte[]. */
    public static byte[] allocateBytes(long bytesCount) {
        if (bytesCount <= 0) {
            throw new ArgumentOutOfRangeException2("bytesCount", "Expected positive number of bytes.");
        }

        long size = bytesCount;
        int divisor = 2;
        byte[] result = null;
        // Each OutOfMemoryError divides the current size by a divisor that doubles every time. For
        // example, 1000 becomes 500, then 125, then 15, then 1, because a size above 1 never drops
        // straight to 0. Only when a size of 1 fails does the error propagate. The array may be
        // shorter than requested, so callers must use its length.
        while (result == null) {
            try {
                // The EncoderException for exceeding a positive memoryLimit is not caught below,
                // so it is not retried with a smaller size.
                if (getMemoryLimit() > 0 && size > getMemoryLimit()) {
                    throw new EncoderException();
                }

                result = new byte[(int) size];
            }
            catch (java.lang.OutOfMemoryError ex) {
                long newSize = (size / divisor);
                if ((size > 1) && (newSize == 0)) {
                    newSize = 1;
                }

                size = newSize;
                divisor <<= 1;
                if (size == 0) {
                    throw ex;
                }
            }
        }

        return result;
    }

    /** Copies the region of array.
     @param sourceArray Source array.
     @param sourceWidth Width of the image.
     @param sourceHeight Height of the image.
     @param destArray Destination array.
     @param decodeArea Area to decode.
     @param useCache Use cache array.
     @return byte[]. */
    public static byte[] copyRegion(byte[] sourceArray, int sourceWidth, int sourceHeight, byte[] destArray,
                                    SignatureContext2 decodeArea, boolean useCache) {
        int sourceStride = decodeArea.getSourceWidth();
        int x = decodeArea.getX();
        int y = decodeArea.getY();
        int areaHeight = decodeArea.getSourceHeight();
        int destStride = decodeArea.getRegionWidth();
        int destHeight = decodeArea.getRegionHeight();
        // There are three cases: the area is the whole image, the area is whole rows starting at
        // row y, or the area is an arbitrary rectangle. Without useCache, the whole-image case
        // returns sourceArray itself rather than destArray.
        if ((x == 0) && (sourceStride == sourceWidth) && (y == 0) && (areaHeight == sourceHeight)) {
            if (useCache) {
                ArrayUtils.copyBytes(sourceArray, 0, destArray, 0, (sourceWidth * sourceHeight));
            }
            else {
                destArray = sourceArray;
            }
        }
        else if ((x == 0) && (sourceStride == sourceWidth)) {
            ArrayUtils.copyBytes(sourceArray, (y * sourceWidth), destArray, 0, (destStride * destHeight));
        }
        else {
            int destIndex = destStride;
            int sourceIndex = (y * sourceWidth) + x;
            // Row i of the region starts at (y + i) * sourceWidth + x in the source and at i *
            // destStride in the destination. For example, with sourceWidth 10, x 2, y 3 and
            // destStride 4, rows are read from offsets 32, 42 and so on, four bytes each.
            for (int i = 0; i < destHeight; i++) {
                ArrayUtils.copyBytes(sourceArray, sourceIndex + (i * sourceWidth), destArray, i * destIndex, destIndex);
            }
        }

        return destArray;
    }

    /** Helper method to check that we can allocate desired amount of buffer.
     @param size Size of buffer.
     @return Boolean. */
    public static boolean canAllocate(long size) {
        boolean result = false;
        ItemList items = new ItemList2();
        try {
            // The size is split into chunks of at most 0x7ffffffe bytes, all held in a list so
            // they are alive at once. The method returns true only if every chunk succeeds, and an
            // OutOfMemoryError yields false.
            while (size > 0) {
                long toAllocate = size;
                if (toAllocate > 0x7ffffffe) {
                    toAllocate = 0x7ffffffe;
                }

                size -= toAllocate;
                items.addItem(new byte[(int) toAllocate]);
            }

            return true;
        }
        catch (java.lang.OutOfMemoryError x) {
        }
        finally {
            // Every entry is cleared on both outcomes, so the probe arrays become unreachable.
            if (!ObjectUtil.referenceEquals(items, null)) {
                for (int i = items.size() - 1; i >= 0; i--) {
                    items.set_Item(i, null);
                }

                items = null;
            }
        }

        return result;
    }
}
