/*
 * Copies byte ranges between arrays. Offsets and counts are in bytes, and the same-type overloads
 * divide them by the element size before calling System.arraycopy. The Object overload looks up
 * both leaf element types through PrimitiveArrays. It copies element by element when the types
 * match and the byte values are aligned, and otherwise moves single bytes between ByteBuffer views
 * of the two arrays. The mixed overloads wrap the byte array in a little-endian ByteBuffer and
 * transfer through a typed view. Each public copy runs validateArgs first, directly or through the
 * overload it delegates to.
 */
package com.belvovio.signature.internal.arrayutil;

import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.vendor.common.core.internal.memory.PrimitiveArrays;
import com.belvovio.signature.internal.vendor.common.core.internal.memory.PrimitiveArrays.ArrayElementType;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Copies data between arrays with offsets and counts given in bytes. Copies between byte arrays and arrays of wider
 * primitives use little-endian order.
 */
public class ArrayCopy {
    /**
     * Unwraps both holders with DotNetArray.getArray and delegates to the Object overload, so the
     * same type checks and byte-based offsets apply.
     */
    public static void copy(DotNetArray src, int srcOffset, DotNetArray dst, int dstOffset, int count) {
        copy(DotNetArray.getArray(src), srcOffset, DotNetArray.getArray(dst), dstOffset, count);
    }


    /**
     * Source and destination may have different element types. In that case the count bytes are
     * moved one at a time through buffer views instead of by System.arraycopy.
     */
    public static void copy(Object src, int srcOffset, Object dst, int dstOffset, int count) {
        validateArgs(src, srcOffset, dst, dstOffset, count);

        final ArrayElementType srcType = PrimitiveArrays.elementTypeOf(PrimitiveArrays.getLeafClass(src));
        final ArrayElementType dstType = PrimitiveArrays.elementTypeOf(PrimitiveArrays.getLeafClass(dst));

        // Strides are element sizes in bytes. They are used both to test alignment and to turn
        // byte offsets into element indices.
        final int srcStride = PrimitiveArrays.elementSizeOf(srcType);
        final int dstStride = PrimitiveArrays.elementSizeOf(dstType);

        // same element type on both sides
        if (srcType.equals(dstType)) {
            // byte arrays copy directly
            if (srcType.equals(ArrayElementType.ByteObject) || srcType.equals(ArrayElementType.BytePrimitive)) {
                copyWithStride(src, srcOffset, dst, dstOffset, count, srcStride);
                return;
            }
            // offsets and count aligned to the element size copy element by element
            if ((srcOffset % srcStride == 0) && (dstOffset % dstStride == 0) && (count % srcStride == 0)
                    && (count % dstStride == 0)) {
                copyWithStride(src, srcOffset, dst, dstOffset, count, srcStride);
                return;
            }

        }

        // otherwise copy byte by byte through buffer views
        final PrimitiveArrays srcView = PrimitiveArrays.createView(src, srcOffset, count, srcType, srcStride);
        final PrimitiveArrays dstView = PrimitiveArrays.createView(dst, dstOffset, count, dstType, dstStride);
        final ByteBuffer srcByteBuffer = srcView.getBuffer();
        final ByteBuffer dstByteBuffer = dstView.getBuffer();
        // Positions are taken relative to each view's start offset from getOffset, so the first
        // get and put land on srcOffset and dstOffset of the underlying arrays.
        dstByteBuffer.position(dstOffset - dstView.getOffset());
        srcByteBuffer.position(srcOffset - srcView.getOffset());

        // Moves exactly count bytes, one get and one put per byte, advancing both buffer
        // positions.
        for (int i = 0; i < count; i++) {
            dstByteBuffer.put(srcByteBuffer.get());
        }
        dstView.release();
    }


    /**
     * Byte arrays need no scaling. System.arraycopy throws IndexOutOfBoundsException if the range
     * runs past either array.
     */
    public static void copy(byte[] src, int srcOffset, byte[] dst, int dstOffset, int count) {
        validateArgs(src, srcOffset, dst, dstOffset, count);
        System.arraycopy(src, srcOffset, dst, dstOffset, count);

    }


    /**
     * Offsets and count are in bytes and are divided by the 2-byte char size, so any remainder is
     * dropped: srcOffset 6 with count 5 copies 2 chars starting at index 3.
     */
    public static void copy(char[] src, int srcOffset, char[] dst, int dstOffset, int count) {
        validateArgs(src, srcOffset, dst, dstOffset, count);
        System.arraycopy(src, srcOffset / 2, dst, dstOffset / 2, count / 2);
    }


    public static void copy(short[] src, int srcOffset, short[] dst, int dstOffset, int count) {
        validateArgs(src, srcOffset, dst, dstOffset, count);
        System.arraycopy(src, srcOffset / 2, dst, dstOffset / 2, count / 2);

    }


    /**
     * Same scaling with a 4-byte element: byte offset 8 is index 2, and count 10 copies 2 ints.
     */
    public static void copy(int[] src, int srcOffset, int[] dst, int dstOffset, int count) {
        validateArgs(src, srcOffset, dst, dstOffset, count);
        System.arraycopy(src, srcOffset / 4, dst, dstOffset / 4, count / 4);

    }


    public static void copy(float[] src, int srcOffset, float[] dst, int dstOffset, int count) {
        validateArgs(src, srcOffset, dst, dstOffset, count);
        System.arraycopy(src, srcOffset / 4, dst, dstOffset / 4, count / 4);

    }


    /**
     * Scaling is by 8 bytes per element, so any count below 8 copies nothing; the double overload
     * below works the same way.
     */
    public static void copy(long[] src, int srcOffset, long[] dst, int dstOffset, int count) {
        validateArgs(src, srcOffset, dst, dstOffset, count);
        System.arraycopy(src, srcOffset / 8, dst, dstOffset / 8, count / 8);

    }


    public static void copy(double[] src, int srcOffset, double[] dst, int dstOffset, int count) {
        validateArgs(src, srcOffset, dst, dstOffset, count);
        System.arraycopy(src, srcOffset / 8, dst, dstOffset / 8, count / 8);
    }


    /**
     * Checks nulls first, then offsets, then count, so the first failing argument decides which
     * exception is thrown. Upper bounds are not checked here and are left to the copy calls.
     */
    private static void validateArgs(Object src,
                                     int srcOffset, Object dst, int dstOffset, int count) {
        // validate arguments
        if (src == null) {
            throw new ArgumentNullException2("src");
        } else if (dst == null) {
            throw new ArgumentNullException2("dst");
        } else if (srcOffset < 0) {
            throw new ArgumentOutOfRangeException2("srcOffset", "Non-negative number required.");
        } else if (dstOffset < 0) {
            throw new ArgumentOutOfRangeException2("dstOffset", "Non-negative number required.");
        } else if (count < 0) {
            throw new ArgumentOutOfRangeException2("count", "Non-negative number required.");
        } else if (count == 0) {
            // do nothing
            return;
        }
    }


    /**
     * Callers use this only when both arrays share one element type, so the source stride also
     * serves as the destination stride. PrimitiveArrays.checkRange runs on both sides before
     * anything is copied.
     */
    private static void copyWithStride(Object src,
                                       int srcOffset, Object dst, int dstOffset, int count, int srcStride) {
        PrimitiveArrays.checkRange(src, srcOffset, count, srcStride);
        PrimitiveArrays.checkRange(dst, dstOffset, count, srcStride);
        System.arraycopy(src, srcOffset / srcStride, dst, dstOffset / srcStride, count / srcStride);
    }


    /**
     * Returns the total byte size of a primitive array, for example 12 for an int array of length
     * 3. Throws ArgumentException2 when the leaf element type is Object.
     */
    public static int getValidByteCount(DotNetArray array) {
        if (array == null) {
            throw new ArgumentNullException2("array");
        }
        int nbytes = computeByteCount(array);
        if (nbytes < 0) {
            throw new ArgumentException2(
                    "Object must be an array of primitives.");
        }
        return nbytes;
    }


    /**
     * Strips every array level from the runtime class to reach the leaf type, so a nested array is
     * judged by its innermost element; -1 marks an Object leaf.
     */
    private static int computeByteCount(DotNetArray array) {
        // Find the innermost component type of the array.
        Class<?> type = DotNetArray.getArray(array).getClass();
        while (type.isArray()) {
            type = type.getComponentType();
        }

        ArrayElementType elementType = PrimitiveArrays.elementTypeOf(type);
        if (elementType == ArrayElementType.Object) {
            return -1;
        }
        return array.getLength() * PrimitiveArrays.elementSizeOf(elementType);
    }

    // TYPE CONVERSIONS

    public static void copy(byte[] src, int srcOffset, char[] dst, int dstOffset, int count) {
        validateArgs(src, srcOffset, dst, dstOffset, count);
        // Here srcOffset is a byte offset into the wrapped array, dstOffset is an element index
        // into dst, and count is in bytes. The little-endian view reads count / 2 chars, so the
        // bytes 0x41 0x00 become 'A'.
        ByteBuffer.wrap(src, srcOffset, src.length - srcOffset).order(ByteOrder.LITTLE_ENDIAN).asCharBuffer().get(dst, dstOffset
                , count / 2);
    }


    public static void copy(byte[] src, int srcOffset, short[] dst, int dstOffset, int count) {
        validateArgs(src, srcOffset, dst, dstOffset, count);
        ByteBuffer.wrap(src, srcOffset, src.length - srcOffset).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(dst, dstOffset
                , count / 2);
    }


    public static void copy(byte[] src, int srcOffset, int[] dst, int dstOffset, int count) {
        validateArgs(src, srcOffset, dst, dstOffset, count);
        // Reads count / 4 ints; the bytes 01 00 00 00 yield 1.
        ByteBuffer.wrap(src, srcOffset, src.length - srcOffset).order(ByteOrder.LITTLE_ENDIAN).asIntBuffer().get(dst, dstOffset
                , count / 4);
    }


    public static void copy(byte[] src, int srcOffset, float[] dst, int dstOffset, int count) {
        validateArgs(src, srcOffset, dst, dstOffset, count);
        ByteBuffer.wrap(src, srcOffset, src.length - srcOffset).order(ByteOrder.LITTLE_ENDIAN).asFloatBuffer().get(dst,
                dstOffset, count / 4);
    }


    public static void copy(byte[] src, int srcOffset, long[] dst, int dstOffset, int count) {
        validateArgs(src, srcOffset, dst, dstOffset, count);
        ByteBuffer.wrap(src, srcOffset, src.length - srcOffset).order(ByteOrder.LITTLE_ENDIAN).asLongBuffer().get(dst,
                dstOffset, count / 8);
    }


    public static void copy(byte[] src, int srcOffset, double[] dst, int dstOffset, int count) {
        validateArgs(src, srcOffset, dst, dstOffset, count);
        ByteBuffer.wrap(src, srcOffset, src.length - srcOffset).order(ByteOrder.LITTLE_ENDIAN).asDoubleBuffer().get(dst,
                dstOffset, count / 8);
    }


    public static void copy(short[] src, int srcOffset, byte[] dst, int dstOffset, int count) {
        validateArgs(src, srcOffset, dst, dstOffset, count);
        // In this direction the wrapped range is count bytes of dst starting at dstOffset, and
        // srcOffset indexes elements of src. count / 2 shorts are written little-endian, so 1
        // becomes 01 00.
        ByteBuffer.wrap(dst, dstOffset, count).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().put(src, srcOffset
                , count / 2);
    }


    public static void copy(char[] src, int srcOffset, byte[] dst, int dstOffset, int count) {
        validateArgs(src, srcOffset, dst, dstOffset, count);
        ByteBuffer.wrap(dst, dstOffset, count).order(ByteOrder.LITTLE_ENDIAN).asCharBuffer().put(src, srcOffset
                , count / 2);
    }


    public static void copy(int[] src, int srcOffset, byte[] dst, int dstOffset, int count) {
        validateArgs(src, srcOffset, dst, dstOffset, count);
        // Writes count / 4 ints into the count bytes wrapped from dst. With count 6, one int fills
        // 4 bytes and the last 2 wrapped bytes are left as they were.
        ByteBuffer.wrap(dst, dstOffset, count).order(ByteOrder.LITTLE_ENDIAN).asIntBuffer().put(src, srcOffset
                , count / 4);
    }


    public static void copy(float[] src, int srcOffset, byte[] dst, int dstOffset, int count) {
        validateArgs(src, srcOffset, dst, dstOffset, count);
        ByteBuffer.wrap(dst, dstOffset, count).order(ByteOrder.LITTLE_ENDIAN).asFloatBuffer().put(src, srcOffset
                , count / 4);
    }


    public static void copy(long[] src, int srcOffset, byte[] dst, int dstOffset, int count) {
        validateArgs(src, srcOffset, dst, dstOffset, count);
        // Writes count / 8 longs, each stored as 8 little-endian bytes.
        ByteBuffer.wrap(dst, dstOffset, count).order(ByteOrder.LITTLE_ENDIAN).asLongBuffer().put(src, srcOffset
                , count / 8);
    }


    public static void copy(double[] src, int srcOffset, byte[] dst, int dstOffset, int count) {
        validateArgs(src, srcOffset, dst, dstOffset, count);
        ByteBuffer.wrap(dst, dstOffset, count).order(ByteOrder.LITTLE_ENDIAN).asDoubleBuffer().put(src, srcOffset
                , count / 8);
    }
}
