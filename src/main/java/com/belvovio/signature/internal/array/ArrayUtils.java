/*
 * Copies a run of bytes between arrays whose elements may be of different primitive or boxed
 * types, and measures an array's size in bytes. Both copy overloads treat offsets and count as
 * byte quantities. They classify each array's element type through OneBppIndexedSource and use a
 * System.arraycopy fast path when the types match and the byte range lines up with whole elements.
 * Otherwise they wrap each array in a byte view, move the bytes one at a time and flush the
 * destination view.
 */
package com.belvovio.signature.internal.array;

import com.belvovio.signature.internal.common.net.core.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.common.net.core.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.common.net.core.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.common.net.core.internal.util.OneBppIndexedSource;

import java.nio.ByteBuffer;

public class ArrayUtils {
    /**
     * Offsets and count are measured in bytes of the arrays' element storage, not in elements. A
     * negative value throws ArgumentOutOfRangeException and a null array throws
     * ArgumentNullException.
     */
    public static <T> void copy(T[] src, int srcOffset, T[] dst, int dstOffset, int count) {
        if (src == null) throw new ArgumentNullException("src");
        if (dst == null) throw new ArgumentNullException("dst");
        if (srcOffset < 0) throw new ArgumentOutOfRangeException("srcOffset", "Non-negative number required.");
        if (dstOffset < 0) throw new ArgumentOutOfRangeException("dstOffset", "Non-negative number required.");
        if (count < 0) throw new ArgumentOutOfRangeException("count", "Non-negative number required.");
        // A zero count returns before either element type is looked up, so an empty copy checks
        // nothing further.
        if (count == 0) return;

        OneBppIndexedSource.ElementType srcType = OneBppIndexedSource.getElementType(OneBppIndexedSource.getElementClass(src));
        OneBppIndexedSource.ElementType dstType = OneBppIndexedSource.getElementType(OneBppIndexedSource.getElementClass(dst));

        int srcItemSize = OneBppIndexedSource.getSize(srcType);
        int dstItemSize = OneBppIndexedSource.getSize(dstType);

        if (srcType.equals(dstType)) {
            // Byte element types take the fast path without the alignment test below.
            if (srcType.equals(OneBppIndexedSource.ElementType.ByteObject) || srcType.equals(OneBppIndexedSource.ElementType.BytePrimitive)) {
                copyPrimitives(src, srcOffset, dst, dstOffset, count, srcItemSize);
                return;
            }
            else if (srcOffset % srcItemSize == 0 && dstOffset % dstItemSize == 0 && count % srcItemSize == 0 && count % dstItemSize == 0) {
                // Here every offset and the count divide evenly by the item size, so whole
                // elements can be copied. With an item size of 4, srcOffset 8, dstOffset 0 and
                // count 12 copy 3 elements from index 2 to index 0. A count of 10 would fail the
                // test and fall through to the byte loop.
                copyPrimitives(src, srcOffset, dst, dstOffset, count, srcItemSize);
                return;
            }
        }
        // otherwise copy byte by byte through buffer views of both arrays
        OneBppIndexedSource srcBuffer = OneBppIndexedSource.create(src, srcOffset, count, srcType, srcItemSize);
        OneBppIndexedSource dstBuffer = OneBppIndexedSource.create(dst, dstOffset, count, dstType, dstItemSize);

        ByteBuffer srcBytes = srcBuffer.getBuffer();
        ByteBuffer dstBytes = dstBuffer.getBuffer();

        // The view may begin at an offset of its own, so subtracting getOffset() turns the
        // requested byte offset into a position inside the view.
        dstBytes.position(dstOffset - dstBuffer.getOffset());
        srcBytes.position(srcOffset - srcBuffer.getOffset());

        for (int i = 0; i < count; i++) {
            dstBytes.put(srcBytes.get());
        }
        // Only the destination view is flushed, and only after all count bytes have been put into
        // it. The source view is only read.
        dstBuffer.flush();
    }

    /**
     * Same checks and copy steps as the generic overload, applied to the arrays held inside the
     * BaseArray wrappers. A change to one overload needs the same change in the other.
     */
    public static void copy(BaseArray src, int srcOffset, BaseArray dst, int dstOffset, int count) {
        if (src == null) throw new ArgumentNullException("src");
        if (dst == null) throw new ArgumentNullException("dst");
        if (srcOffset < 0) throw new ArgumentOutOfRangeException("srcOffset", "Non-negative number required.");
        if (dstOffset < 0) throw new ArgumentOutOfRangeException("dstOffset", "Non-negative number required.");
        if (count < 0) throw new ArgumentOutOfRangeException("count", "Non-negative number required.");
        if (count == 0) return;

        Object srcArray = BaseArray.getInnerArray(src);
        Object dstArray = BaseArray.getInnerArray(dst);

        OneBppIndexedSource.ElementType srcType = OneBppIndexedSource.getElementType(OneBppIndexedSource.getElementClass(srcArray));
        OneBppIndexedSource.ElementType dstType = OneBppIndexedSource.getElementType(OneBppIndexedSource.getElementClass(dstArray));

        int srcItemSize = OneBppIndexedSource.getSize(srcType);
        int dstItemSize = OneBppIndexedSource.getSize(dstType);

        if (srcType.equals(dstType)) {
            if (srcType.equals(OneBppIndexedSource.ElementType.ByteObject) || srcType.equals(OneBppIndexedSource.ElementType.BytePrimitive)) {
                copyPrimitives(srcArray, srcOffset, dstArray, dstOffset, count, srcItemSize);
                return;
            }
            else if (srcOffset % srcItemSize == 0 && dstOffset % dstItemSize == 0 && count % srcItemSize == 0 && count % dstItemSize == 0) {
                copyPrimitives(srcArray, srcOffset, dstArray, dstOffset, count, srcItemSize);
                return;
            }
        }
        // otherwise copy byte by byte through buffer views of both arrays
        OneBppIndexedSource srcBuffer = OneBppIndexedSource.create(srcArray, srcOffset, count, srcType, srcItemSize);
        OneBppIndexedSource dstBuffer = OneBppIndexedSource.create(dstArray, dstOffset, count, dstType, dstItemSize);

        ByteBuffer srcBytes = srcBuffer.getBuffer();
        ByteBuffer dstBytes = dstBuffer.getBuffer();

        dstBytes.position(dstOffset - dstBuffer.getOffset());
        srcBytes.position(srcOffset - srcBuffer.getOffset());

        for (int i = 0; i < count; i++) {
            dstBytes.put(srcBytes.get());
        }

        dstBuffer.flush();
    }

    /**
     * Both ranges are checked in byte units. System.arraycopy works in elements, so offsets and
     * count are divided by the item size; on the aligned path no remainder is lost.
     */
    private static void copyPrimitives(Object src, int srcOffset, Object dst, int dstOffset, int count, int itemLength) {
        OneBppIndexedSource.checkRange(src, srcOffset, count, itemLength);
        OneBppIndexedSource.checkRange(dst, dstOffset, count, itemLength);
        System.arraycopy(src, srcOffset / itemLength, dst, dstOffset / itemLength, count / itemLength);
    }

    /**
     * Returns the total byte length of the wrapped array's contents. A negative size from
     * getElementSize marks an Object element type and becomes an ArgumentException.
     */
    public static int getByteLength(BaseArray array) {
        if (array == null) {
            throw new ArgumentNullException("array");
        }
        int len = getElementSize(array);
        if (len < 0) {
            throw new ArgumentException("Object must be an array of primitives.");
        }
        return len;
    }

    /**
     * Strips every array level from the inner array's class to reach the leaf element type, then
     * multiplies the wrapper's count by that type's size. A count of 10 and a size of 4 give 40;
     * Object element types return -1 instead.
     */
    private static int getElementSize(BaseArray array) {
        Class<?> type = BaseArray.getInnerArray(array).getClass();
        while (type.isArray()) {
            type = type.getComponentType();
        }
        OneBppIndexedSource.ElementType at = OneBppIndexedSource.getElementType(type);
        if (at == OneBppIndexedSource.ElementType.Object) {
            return -1;
        }
        return array.getCount() * OneBppIndexedSource.getSize(at);
    }
}
