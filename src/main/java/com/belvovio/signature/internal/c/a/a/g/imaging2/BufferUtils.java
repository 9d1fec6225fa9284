/*
 * Utility methods for raw buffers. allocateBytes reserves a byte array that may end up smaller
 * than asked for. extractRegion copies a rectangle out of a row-major, one-byte-per-cell image.
 * Copy helpers narrow long indexes to int for System.arraycopy. copyBufferRange picks a copy path
 * from what each ArrayAccess unwraps to and uses element-by-element copying only after range
 * checks. toByteArray and toIntArray swap a region wrapper for its backing buffer in place, and
 * return the flat array or null.
 */
package com.belvovio.signature.internal.c.a.a.g.imaging2;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.imaging.codec.MethodMarker;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.buffer.ByteBuffer2;
import com.belvovio.signature.internal.buffer.ByteRegionBuffer;
import com.belvovio.signature.internal.buffer.IntBuffer;
import com.belvovio.signature.internal.buffer.IntRegionBuffer;
import com.belvovio.signature.internal.buffer.TiledBuffer;
import com.belvovio.signature.internal.core.common.shared.general.exceptions.ArgumentException2;
import com.belvovio.signature.internal.core.common.shared.general.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.core.common.shared.general.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.flatarrays.ArrayAccess;
import com.belvovio.signature.internal.core.common.shared.general.flatarrays.FlatByteArray;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.primitiveArrays.ArrayBase;
import com.belvovio.signature.internal.core.common.shared.general.primitiveArrays.ByteArray;
import com.belvovio.signature.internal.c.a.a.g.util.MemoryGuard;

public final class BufferUtils {
    /**
     * A value of zero or below means allocateBytes applies no fixed cap; only a positive value
     * limits the count.
     */
    private static int maxAllocation;

    @MethodMarker
    public static int getMaxAllocation() {
        return maxAllocation;
    }

    @Deprecated
    public static byte[] allocateBytes(long bytesCount) {
        if (bytesCount <= 0) {
            throw new ArgumentOutOfRangeException2("bytesCount", "Expected positive number of bytes.");
        }
        long countLong = bytesCount;

        byte[] result = null;
        int factor = 2;
        Runtime runtime = Runtime.getRuntime();

        // Permit allocation of 3/4 of the available memory
        long maxAvailableMemory = (runtime.maxMemory() - runtime.totalMemory() + runtime.freeMemory()) * 3 / 4;

        long maxArraySize = Integer.MAX_VALUE;

        while (result == null) {
            try {
                if (maxAllocation > 0 && countLong > maxAllocation || countLong > maxAvailableMemory
                    || countLong > maxArraySize) {
                    // Going over a limit is thrown as an OutOfMemoryError so it takes the same
                    // shrinking path as a real allocation failure.
                    throw new OutOfMemoryError();
                }

                result = new byte[(int) countLong];
            } catch (OutOfMemoryError ex) {
                long nextCount = countLong / factor;
                // A count that divides down to zero is raised to 1 once, so the smallest request
                // is tried before giving up.
                if (countLong > 1 && nextCount == 0) {
                    nextCount = 1;
                }
                countLong = nextCount;
                factor <<= 1;
                if (countLong == 0) {
                    throw ex;
                }
            }
        }

        return result;
    }

    public static byte[] extractRegion(byte[] srcBuffer, int width, int height, byte[] dstBuffer, Rectangle2 region,
                                       boolean ignoreAlpha) {
        int right = region.getRight();
        int left = region.getLeft();
        int top = region.getTop();
        int bottom = region.getBottom();
        int roiWidth = region.getWidth();
        int roiHeight = region.getHeight();
        if (left == 0 && right == width && top == 0 && bottom == height) {
            if (ignoreAlpha) {
                java.lang.System.arraycopy(srcBuffer, 0, dstBuffer, 0, width * height);
            } else {
                // When the whole image is requested and ignoreAlpha is false, the caller gets
                // srcBuffer itself, so later writes to the result change the source.
                dstBuffer = srcBuffer;
            }
        } else if (left == 0 && right == width) {
            // Full-width rows lie next to each other in memory, so one copy starting at row top
            // covers the whole band.
            java.lang.System
                .arraycopy(srcBuffer, top * width, dstBuffer, 0, roiWidth * roiHeight);
        } else {
            // Otherwise each row is copied from its own start in the source to a tightly packed
            // row in the destination.
            int srcBase = top * width + left;
            for (int line = 0; line < roiHeight; line++) {
                java.lang.System
                    .arraycopy(srcBuffer, srcBase + line * width, dstBuffer, line * roiWidth, roiWidth);
            }
        }

        return dstBuffer;
    }

    public static void copyArray(Object src, Object dst, long length) {
        // Lengths are cast to int, so a length above Integer.MAX_VALUE does not survive the cast.
        java.lang.System.arraycopy(src, 0, dst, 0, (int) length);
    }

    public static void copyArrayRange(Object src, long srcIndex, Object dst, long dstIndex, long length) {
        java.lang.System.arraycopy(src, (int) srcIndex, dst, (int) dstIndex, (int) length);
    }

    public static ByteBuffer2 createBuffer(int size) {
        try {
            // The guard is checked before the flat array is made. An OutOfMemoryError from either
            // step switches to the ByteArray form of the same size.
            MemoryGuard.ensureAvailable(size, 0);
            return new FlatByteArray(new byte[size]);
        } catch (OutOfMemoryError ex) {
            return new ByteArray(size);
        }
    }

    public static void disposeBuffer(ArrayAccess<?> arrayAccess) {
        // Only buffers that implement Disposable are released; others are left alone.
        if (arrayAccess instanceof Disposable) {
            ((Disposable) arrayAccess).dispose();
        }
    }

    public static <T> void copyBuffer(ArrayAccess<T> src, ArrayAccess<T> dst, long length) {
        copyBufferRange(src, 0L, dst, 0L, length);
    }

    public static <T> void copyBufferRange(ArrayAccess<T> src, long srcIndex, ArrayAccess<T> dst, long dstIndex,
                                           long length) {
        if (src == null) {
            throw new ArgumentNullException2("sourceBuffer");
        }

        if (dst == null) {
            throw new ArgumentNullException2("destinationBuffer");
        }

        // Both sides are unwrapped first, so a TiledBuffer is judged by its inner buffer when
        // choosing the copy path.
        Object srcArray = unwrapBuffer(src);
        Object dstArray = unwrapBuffer(dst);

        // Java arrays on both sides use System.arraycopy. Otherwise an ArrayBase on either side
        // does the copy, with the source tried first. Only when none of these match does the
        // generic loop run.
        if (srcArray.getClass().isArray() && dstArray.getClass().isArray()) {
            copyArrayRange(srcArray, srcIndex, dstArray, dstIndex, length);
        } else if (srcArray instanceof ArrayBase) {
            ((ArrayBase) srcArray).copyTo(srcIndex, dst, dstIndex, length);
        } else if (dstArray instanceof ArrayBase) {
            ((ArrayBase) dstArray).copyFrom(dstIndex, src, srcIndex, length);
        } else {
            int srcOffset = (int) srcIndex;
            int dstOffset = (int) dstIndex;
            // Indexes and length are narrowed to int before checking, and both ranges are checked
            // before anything is written, so a bad range leaves dst unchanged.
            checkRange(src, srcOffset, (int) length);
            checkRange(dst, dstOffset, (int) length);
            for (; length-- > 0; ) {
                dst.set(dstOffset++, src.get(srcOffset++));
            }
        }
    }

    private static <T> Object unwrapBuffer(ArrayAccess<T> buffer) {
        Object result = buffer.toArray();
        if (result instanceof TiledBuffer) {
            result = ((TiledBuffer) result).getBuffer();
        }

        return result;
    }

    /**
     * Checks run in a fixed order: a negative offset, then a negative count, then a range that
     * runs past the end as measured by longSize.
     */
    private static <T> void checkRange(ArrayAccess<T> buffer, int offset, int count) {
        if (offset < 0) {
            throw new ArgumentOutOfRangeException2("offset", "offset is less than the lower bound of the buffer.");
        }

        if (count < 0) {
            throw new ArgumentOutOfRangeException2("count", "count is less than zero.");
        }

        if (offset + count > buffer.longSize()) {
            throw new ArgumentException2("count",
                "count is greater than the number of elements from offset to the end of the buffer.");
        }
    }

    /**
     * Same checks as checkRange but with long arguments and measured against size(), for callers
     * outside this class.
     */
    public static void checkBounds(ArrayAccess<?> buffer, long offset, long count) {
        if (offset < 0) {
            throw new ArgumentOutOfRangeException2("offset", "offset is less than the lower bound of the buffer.");
        }

        if (count < 0) {
            throw new ArgumentOutOfRangeException2("count", "count is less than zero.");
        }

        if (offset + count > buffer.size()) {
            throw new ArgumentException2("count",
                "count is greater than the number of elements from offset to the end of the buffer.");
        }
    }

    /**
     * The argument is a one-element array so a ByteRegionBuffer can be replaced by its backing
     * buffer, and the caller sees that change. The method returns null when the buffer is not
     * flat.
     */
    public static byte[] toByteArray(ByteBuffer2[] buffData) {
        if (TypeUtils.isInstanceOf(buffData[0], ByteRegionBuffer.class)) {
            buffData[0] = ((ByteRegionBuffer) buffData[0]).getByteBuffer();
        }

        return buffData[0].isFlat() ? (byte[]) buffData[0].toArray() : null;
    }

    /**
     * Works like toByteArray for int buffers, unwrapping an IntRegionBuffer in place.
     */
    public static int[] toIntArray(IntBuffer[] buffData) {
        if (TypeUtils.isInstanceOf(buffData[0], IntRegionBuffer.class)) {
            buffData[0] = ((IntRegionBuffer) buffData[0]).getIntBuffer();
        }

        return buffData[0].isFlat() ? (int[]) buffData[0].toArray() : null;
    }
}
