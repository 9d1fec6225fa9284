/*
 * Static helpers for pixel and array buffers. They copy a rectangle out of a row-major byte image,
 * and allocate byte, int, bit and float buffers: a plain Java array is tried first, and a chunked
 * array type is the fallback on OutOfMemoryError. copyBufferRange unwraps both buffers and then
 * picks a copy strategy: a raw array copy, a marker-driven copy, staged chunks through a memory
 * stream, or element by element. The range validators and the backing-array extractors support
 * these paths. A static int, read and written through annotated accessors, is shared by every
 * caller of the class.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixels;

import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.i.internal.ToolMethod;
import com.belvovio.signature.internal.c.a.i.internal.sync.RangeChecker;
import com.belvovio.signature.internal.c.a.i.internal.array.ByteArray;
import com.belvovio.signature.internal.c.a.i.internal.array.FloatArray;
import com.belvovio.signature.internal.c.a.i.internal.array.IntArray;
import com.belvovio.signature.internal.c.a.i.internal.array.IntPixelMarker;
import com.belvovio.signature.internal.c.a.i.internal.arraywrappers.IntArrayWrapper;
import com.belvovio.signature.internal.buffer2.ArgbStore;
import com.belvovio.signature.internal.buffer2.BitAccessor;
import com.belvovio.signature.internal.buffer2.BitArray2;
import com.belvovio.signature.internal.buffer2.ByteAccessor;
import com.belvovio.signature.internal.buffer2.ByteBuffer2;
import com.belvovio.signature.internal.buffer2.IFloatBuffer;
import com.belvovio.signature.internal.buffer2.IntBuffer;
import com.belvovio.signature.internal.buffer2.TypedBuffer;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.buffers.ByteArrayStream;
import com.belvovio.signature.internal.c.a.i.internal.buffers.ComplexArray;
import com.belvovio.signature.internal.c.a.i.internal.buffers.FloatArrayStream;
import com.belvovio.signature.internal.c.a.i.system.IDisposable;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;

public final class BufferHelper {
    private BufferHelper() {
    }

    /**
     * Returns the class-wide value; there is one copy for all callers and no synchronization
     * around it.
     */
    @ToolMethod(guid = toolGuid)
    public static int getSharedValue() {
        return sharedValue;
    }

    @ToolMethod(guid = toolGuid)
    public static void setSharedValue(Integer arg) {
        sharedValue = arg;
    }

    /**
     * The local names run against the getters: y0/y1 hold left/right and x1/x0 hold top/bottom.
     * dest must hold at least bounds width times height bytes, or width*height in the full-image
     * case.
     */
    public static byte[] copyRegion(byte[] source, int width, int height, byte[] dest, Rectangle bounds, boolean copy) {
        int y1 = bounds.getRight();
        int y0 = bounds.getLeft();
        int x1 = bounds.getTop();
        int x0 = bounds.getBottom();
        int xw = bounds.getWidth();
        int xh = bounds.getHeight();
        // When the bounds cover the whole image, copy=false returns source itself rather than
        // dest.
        if (y0 == 0 && y1 == width && x1 == 0 && x0 == height) {
            if (copy)
                System.arraycopy(source, 0, dest, 0, width * height);
            else
                dest = source;
            return dest;
        }
        boolean isWholeRow = y0 == 0 && y1 == width;
        // Full-width rows are contiguous in memory, so one arraycopy starting at row top covers
        // the block.
        if (isWholeRow) {
            int ti = x1 * width;
            System.arraycopy(source, ti, dest, 0, xw * xh);
        } else {
            // Example: width 10, bounds left 2, top 3, width 4, height 2: ti = 32, so source
            // 32..35 goes to dest 0..3 and source 42..45 goes to dest 4..7.
            int ti = x1 * width + y0;
            for (int tr = 0; tr < xh; tr++) {
                int tri = ti + tr * width;
                System.arraycopy(source, tri, dest, tr * xw, xw);
            }
        }
        return dest;
    }

    /**
     * The long count is narrowed to int before the copy.
     */
    public static void copyArray(Object src, Object dest, long count) {
        System.arraycopy(src, 0, dest, 0, (int) count);
    }

    public static void copyArrayRange(
            Object src, long srcOffset,
            Object dest, long destOffset,
            long count) {
        System.arraycopy(src, (int) srcOffset, dest, (int) destOffset, (int) count);
    }

    /**
     * A ByteArray is the fallback when the plain array cannot be allocated; unlike allocateBytes,
     * this one is not marked fixed size.
     */
    public static ByteAccessor allocateByteBuffer(int length) {
        try {
            RangeChecker.check(length, 0);
            return new ByteArrayStream(new byte[length]);
        } catch (OutOfMemoryError e) {
            return new ByteArray(length);
        }
    }

    /**
     * Buffers that do not implement IDisposable are left untouched.
     */
    public static void disposeBuffer(ComplexArray<?> buffer) {
        if (buffer instanceof IDisposable) {
            IDisposable disposable = (IDisposable) buffer;
            disposable.dispose();
        }
    }

    public static ByteAccessor allocateBytes(int length) {
        try {
            return new ByteArrayStream(new byte[length]);
        } catch (OutOfMemoryError e) {
            ByteArray v = new ByteArray(length);
            v.setFixedSize(true);
            return v;
        }
    }

    public static ArgbStore allocateInts(int length) {
        try {
            return new IntArrayWrapper(new int[length]);
        } catch (OutOfMemoryError e) {
            IntArray v = new IntArray(length);
            v.setFixedSize(true);
            return v;
        }
    }

    public static BitAccessor allocateBits(int length) {
        // Rounds up to whole bytes, e.g. 13 bits need (13+7)/8 = 2 bytes.
        int byteLength = (length + 7) / 8;
        ByteAccessor bytes = allocateBytes(byteLength);
        return new BitArray2(bytes, length);
    }

    public static IFloatBuffer allocateFloats(int length) {
        try {
            float[] array = new float[length];
            return new FloatArrayStream(array);
        } catch (OutOfMemoryError e) {
            FloatArray v = new FloatArray(length);
            v.setFixedSize(true);
            return v;
        }
    }

    public static <T> void copyBuffer(
            ComplexArray<T> src, ComplexArray<T> dest,
            long count) {
        copyBufferRange(src, 0, dest, 0, count);
    }

    public static <T> void copyBufferRange(
            ComplexArray<T> src, long srcOffset,
            ComplexArray<T> dest, long destOffset,
            long count) {
        // The exception carries the name of the null argument.
        if (src == null) throw new ArgumentNullException("sourceBuffer");
        if (dest == null) throw new ArgumentNullException("destinationBuffer");
        Object srcArray = unwrapBuffer(src);
        Object destArray = unwrapBuffer(dest);
        // unwrapBuffer never returns null, so getClass is always safe here. The order matters: raw
        // arrays are checked first, then an IntPixelMarker on either side, then paired
        // ByteAccessors.
        if (srcArray.getClass().isArray() && destArray.getClass().isArray()) {
            copyArrayRange(srcArray, srcOffset, destArray, destOffset, count);
        } else if (srcArray instanceof IntPixelMarker) {
            ((IntPixelMarker) srcArray).copyTo(srcOffset, dest, destOffset, count);
        } else if (destArray instanceof IntPixelMarker) {
            ((IntPixelMarker) destArray).copyFrom(destOffset, src, srcOffset, count);
        } else if (srcArray instanceof ByteAccessor && destArray instanceof ByteAccessor) {
            ByteAccessor sBuffer = (ByteAccessor) srcArray;
            ByteAccessor dBuffer = (ByteAccessor) destArray;
            // Bytes are staged in chunks of at most 32 KiB, e.g. count 70000 goes as 32768, 32768
            // and 4464. The stream position is reset before each write and again before each read,
            // so every chunk starts at 0.
            MemoryStream buffer = new MemoryStream(32 * 1024);
            for (long remaining = count; remaining > 0; ) {
                buffer.setPosition(0);
                long currentCount = Math.min(remaining, 32 * 1024);
                sBuffer.writeRangeTo(buffer, srcOffset, currentCount);
                buffer.setPosition(0);
                dBuffer.readRange(buffer, destOffset, currentCount);
                remaining -= currentCount;
                srcOffset += currentCount;
                destOffset += currentCount;
            }
        } else {
            // This fallback is the only path that validates both ranges before copying; it then
            // moves items one at a time through getItem/setItem.
            int sourceIndex = (int) srcOffset;
            int destinationIndex = (int) destOffset;
            validateRange(src, sourceIndex, (int) count);
            validateRange(dest, destinationIndex, (int) count);
            while (count-- > 0) {
                T value = src.getItem(sourceIndex++);
                dest.setItem(destinationIndex++, value);
            }
        }
    }

    /**
     * Returns the innermost storage found: a TypedBuffer's inner value, or the inner array (itself
     * unwrapped one level if it is a TypedBuffer). It falls back to the buffer itself when that is
     * null.
     */
    private static <T> Object unwrapBuffer(ComplexArray<T> buffer) {
        Object result;
        if (buffer instanceof TypedBuffer<?, ?, ?>) result = ((TypedBuffer<?, ?, ?>) buffer).getInner();
        else {
            result = buffer.getInnerArray();
            if (result instanceof TypedBuffer<?, ?, ?>) result = ((TypedBuffer<?, ?, ?>) result).getInner();
        }
        return result == null ? buffer : result;
    }

    /**
     * Example: length 10, offset 8, count 3 gives 11 > 10, so it throws ArgumentException.
     */
    private static <T> void validateRange(ComplexArray<T> buffer, int offset, int count) {
        if (offset < 0) {
            throw new ArgumentOutOfRangeException("offset", "offset is less than the lower bound of the buffer.");
        }
        if (count < 0) {
            throw new ArgumentOutOfRangeException("count", "count is less than zero.");
        }
        if (offset + count > buffer.getLength()) {
            throw new ArgumentException("count", "count is greater than the number of elements from offset to the end of the buffer.");
        }
    }

    /**
     * Same checks as validateRange, but with long arithmetic against getLongLength.
     */
    public static void validateLongRange(ComplexArray<?> buffer, long offset, long count) {
        if (offset < 0) {
            throw new ArgumentOutOfRangeException("offset", "offset is less than the lower bound of the buffer.");
        }
        if (count < 0) {
            throw new ArgumentOutOfRangeException("count", "count is less than zero.");
        }
        if (offset + count > buffer.getLongLength()) {
            throw new ArgumentException("count", "count is greater than the number of elements from offset to the end of the buffer.");
        }
    }

    /**
     * The array element is replaced in place when it is a ByteBuffer2, so the caller sees the
     * swapped accessor. The result is null when the accessor is not backed by a byte array.
     */
    public static byte[] extractByteArray(ByteAccessor[] buffers) {
        if (TypeHelper.isInstance(buffers[0], ByteBuffer2.class)) {
            buffers[0] = ((ByteBuffer2) buffers[0]).getChunkLength();
        }
        return buffers[0].isBacked() ? (byte[]) buffers[0].getInnerArray() : null;
    }

    /**
     * Mirrors extractByteArray for int stores, replacing an IntBuffer element in place.
     */
    public static int[] extractIntArray(ArgbStore[] stores) {
        if (TypeHelper.isInstance(stores[0], IntBuffer.class)) {
            stores[0] = ((IntBuffer) stores[0]).getChunkLength();
        }
        return stores[0].isBacked() ? (int[]) stores[0].getInnerArray() : null;
    }

    private static int sharedValue;
    /**
     * Referenced by the ToolMethod annotations on the shared-value accessors.
     */
    public static final String toolGuid = "fd9cb5ba-5b74-4c6f-93f3-1cce469f26f0";
}
