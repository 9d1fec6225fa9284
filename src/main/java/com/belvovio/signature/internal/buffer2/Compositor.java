/*
 * Builds a stream-backed array over a fresh TempFileStream. It chooses a specialized class when
 * the unwrapped element type is byte, short, int, long or float, and the generic StreamArray
 * otherwise. createFilled makes an array of a given length, while createCopy fills one from a
 * range of an existing array. Both start their storage at the given stream offset.
 */
package com.belvovio.signature.internal.buffer2;

import com.belvovio.signature.internal.c.a.i.internal.collections.ComplexArray;
import com.belvovio.signature.internal.support.io.TempFileStream;
import com.belvovio.signature.internal.c.a.i.internal.reflection.PrimitiveTypes;

public final class Compositor {
    private Compositor() {
    }

    public static <T> ComplexArray createFilled(Class<T> elementType, long count, Object value, long offset) {
        Class primitiveType = PrimitiveTypes.unwrap(elementType);
        // Only the byte case and the generic fallback use the fill value; the short, int, long and
        // float arrays are built without it, and the byte case unboxes it as a Byte.
        if (primitiveType.isPrimitive()) {
            if (primitiveType == Byte.TYPE) {
                return new StreamByteArray(count, new TempFileStream(), offset, ((Byte)value).byteValue());
            }

            if (primitiveType == Short.TYPE) {
                return new ShortStreamArray(count, new TempFileStream(), offset);
            }

            if (primitiveType == Integer.TYPE) {
                return new StreamIntCollection(count, new TempFileStream(), offset, 0);
            }

            if (primitiveType == Long.TYPE) {
                return new LongStreamArray(count, new TempFileStream(), offset, 0L);
            }

            if (primitiveType == Float.TYPE) {
                return new StreamFloatCollection(count, new TempFileStream(), offset);
            }
        }

        // Generic arrays are created with initialize set to false, so no initial data is written
        // up front; element types the accessor registry does not support throw inside this
        // constructor.
        return new StreamArray(elementType, count, value, new TempFileStream(), offset, false);
    }

    public static <T> ComplexArray createCopy(Class<T> elementType, ComplexArray<T> source, int sourceOffset, long count, long offset) {
        Class primitiveType = PrimitiveTypes.unwrap(elementType);
        // Each primitive branch casts source to the matching specialized interface, so source must
        // implement that interface for its element type; count is narrowed to int.
        if (primitiveType.isPrimitive()) {
            if (primitiveType == Byte.TYPE) {
                return new StreamByteArray((ByteAccessor)source, sourceOffset, (int)count, new TempFileStream(), offset);
            }

            if (primitiveType == Short.TYPE) {
                return new ShortStreamArray((IShortBuffer)source, sourceOffset, (int)count, new TempFileStream(), offset);
            }

            if (primitiveType == Integer.TYPE) {
                return new StreamIntCollection((ArgbStore)source, sourceOffset, (int)count, new TempFileStream(), offset);
            }

            if (primitiveType == Long.TYPE) {
                return new LongStreamArray((ILongBuffer)source, sourceOffset, (int)count, new TempFileStream(), offset);
            }

            if (primitiveType == Float.TYPE) {
                return new StreamFloatCollection((IFloatBuffer)source, sourceOffset, (int)count, new TempFileStream(), offset);
            }
        }

        return new StreamArray(elementType, source, sourceOffset, (int)count, new TempFileStream(), offset);
    }
}
