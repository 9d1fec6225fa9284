/*
 * Reads and writes single primitives and byte runs between Java arrays and the array a
 * ByteStreamReader points at. Each public method rejects a missing reader or pointer, adds the
 * caller's offset to the pointer's own offset, and hands a small local array to copyToMemory or
 * copyFromMemory. Those helpers require a TypedCacheKey pointer, wrap both sides as SystemArray,
 * check bounds and delegate to ArrayHelper.copy, turning its ArgumentException into
 * AccessViolationException. sizeOf maps primitive and boxed types to fixed widths.
 */
package com.belvovio.signature.internal.memory;

import com.belvovio.signature.internal.c.a.a.g.cache.CacheKey;
import com.belvovio.signature.internal.c.a.a.g.cache.TypedCacheKey;
import com.belvovio.signature.internal.platform.runtime.system.core.exceptions.AccessViolationException;
import com.belvovio.signature.internal.platform.runtime.system.core.exceptions.ArgumentException;
import com.belvovio.signature.internal.platform.runtime.system.core.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.platform.runtime.system.core.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.platform.runtime.system.core.exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ByteStreamReader;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.platform.runtime.system.core.arrays2.ArrayHelper;
import com.belvovio.signature.internal.platform.runtime.system.core.interop.PointerSizeHelper;

public class ArrayAccess {

    /**
     * The array is the data written: count elements are copied from index sourceOffset of it into
     * the reader's target, starting at the pointer's current offset, with element size 1.
     */
    public static void writeBytes(byte[] destination, int sourceOffset, ByteStreamReader source, int count) {
        if (null == source || null == source.getPointer()) {
            throw new ArgumentNullException();
        }
        copyToMemory(destination, 1, sourceOffset, source, source.getPointer().getOffset(), count);
    }

    /**
     * Copies count elements from the reader's target, starting at the pointer's offset, into
     * destination from destinationOffset onward.
     */
    public static void readBytes(ByteStreamReader source, byte[] destination, int destinationOffset, int count) {
        if (null == source || null == source.getPointer()) {
            throw new ArgumentNullException();
        }
        copyFromMemory(source, source.getPointer().getOffset(), destination, 1, destinationOffset, count);
    }

    public static byte readByte(ByteStreamReader source, final int offset) {
        if (null == source || null == source.getPointer()) {
            throw new ArgumentNullException();
        }
        final byte[] result = new byte[1];
        // The position is relative to the pointer: with pointer offset 10 and offset 3, the byte
        // at target position 13 lands in result[0].
        copyFromMemory(source, source.getPointer().getOffset() + offset, result, 1, 0, 1);
        return result[0];
    }

    public static void writeByte(ByteStreamReader source, final int offset, byte value) {
        if (null == source || null == source.getPointer()) {
            throw new ArgumentNullException();
        }
        final byte[] buffer = new byte[]{ value };
        copyToMemory(buffer, sizeOf(byte.class), 0, source, source.getPointer().getOffset() + offset, 1);
    }

    public static short readShort(ByteStreamReader source, final int offset) {
        if (null == source || null == source.getPointer()) {
            throw new ArgumentNullException();
        }
        final short[] result = new short[1];
        // Element size 2 scales the count, so one short copies 1 × 2 = 2 units from position
        // pointer offset + offset into result.
        copyFromMemory(source, source.getPointer().getOffset() + offset, result, 2, 0, 1);
        return result[0];
    }

    public static void writeShort(ByteStreamReader source, final int offset, short value) {
        if (null == source || null == source.getPointer()) {
            throw new ArgumentNullException();
        }
        final short[] buffer = new short[]{ value };
        copyToMemory(buffer, 2, 0, source, source.getPointer().getOffset() + offset, 1);
    }

    public static int readInt(ByteStreamReader source, final int offset) {
        if (null == source || null == source.getPointer()) {
            throw new ArgumentNullException();
        }
        final int[] result = new int[1];
        copyFromMemory(source, source.getPointer().getOffset() + offset, result, 4, 0, 1);
        return result[0];
    }

    public static void writeInt(ByteStreamReader source, final int offset, int value) {
        if (null == source || null == source.getPointer()) {
            throw new ArgumentNullException();
        }
        final int[] buffer = new int[]{ value };
        // The value is placed in a one-element array so the generic array copy can be used, with
        // element size 4.
        copyToMemory(buffer, 4, 0, source, source.getPointer().getOffset() + offset, 1);
    }

    public static void writeLong(ByteStreamReader source, final int offset, long value) {
        if (null == source || null == source.getPointer()) {
            throw new ArgumentNullException();
        }
        final long[] buffer = new long[]{ value };
        copyToMemory(buffer, 8, 0, source, source.getPointer().getOffset() + offset, 1);
    }

    /**
     * Widths used for primitive and boxed types; ByteStreamReader itself counts as 8, like long.
     * Any other type, null included, reaches the NotSupportedException.
     */
    public static int sizeOf(Class<?> type) {
        if (type == ByteStreamReader.class || type == long.class || type == Long.class) {
            return 8;
        } else if (type == int.class || type == Integer.class) {
            return 4;
        } else if (type == short.class || type == Short.class) {
            return 2;
        } else if (type == byte.class || type == Byte.class) {
            return 1;
        } else if (type == char.class || type == Character.class) {
            return 2;
        } else if (type == boolean.class || type == Boolean.class) {
            return 1;
        } else if (type == float.class || type == Float.class) {
            return 4;
        } else if (type == double.class || type == Double.class) {
            return 8;
        }
        throw new NotSupportedException(type + " type is not supported");
    }

    /**
     * Writes from the local array source into destination's target: destinationOffset indexes
     * source, sourceOffset is the position in the target, and length counts elements of
     * elementSize units.
     */
    private static void copyToMemory(Object source, int elementSize, int destinationOffset, ByteStreamReader destination, int sourceOffset, int length) {
        // A null reader and a disposed reader both end in the final ArgumentNullException.
        if (null != destination && !destination.isDisposed()) {
            if (source == null) {
                throw new ArgumentNullException("Source cannot be null");
            }
            final CacheKey destinationCacheKey = destination.getPointer();
            // Only a TypedCacheKey supplies the element size used in the pointer-offset check
            // below.
            if (!(destinationCacheKey instanceof TypedCacheKey)) {
                throw new ArgumentException("invalid type of destination", "destination");
            }
            TypedCacheKey typedCacheKey = (TypedCacheKey) destinationCacheKey;
            final SystemArray sourceArray = SystemArray.wrap(source);
            final SystemArray destinationArray = SystemArray.wrap(destinationCacheKey.getTarget());
            // Bounds are checked in element counts, before any scaling: for writeInt the local
            // array has length 1 and index 0, so 0 ≤ 1 - 1 passes.
            if (length < 0) {
                throw new ArgumentOutOfRangeException("length", "Non-negative number required.");
            }
            if (destinationOffset < 0) {
                throw new ArgumentOutOfRangeException("sourceStartIndex", "Non-negative number required.");
            }
            if (destinationOffset > sourceArray.getLength() - length) {
                throw new ArgumentOutOfRangeException("Source array was not long enough");
            }
            // An out-of-range target position is reported as AccessViolationException rather than
            // an argument error.
            if (sourceOffset > destinationArray.getLength() - length) {
                throw new AccessViolationException("Source array was not long enough");
            }
            // The pointer's own offset must not pass the target length minus length, multiplied by
            // the key's element size; with target length 16, length 1 and element size 1, offsets
            // up to 15 pass.
            if (destinationCacheKey.getOffset() > (destinationArray.getLength() - length) * typedCacheKey.elementSize()) {
                throw new ArgumentOutOfRangeException("Destination array was not long enough");
            }
            try {
                // Local-side index and count are multiplied by elementSize; the target position is
                // passed unscaled.
                ArrayHelper.copy(sourceArray, destinationOffset * elementSize, destinationArray, sourceOffset, length * elementSize);
            } catch (ArgumentException e) {
                throw new AccessViolationException("Cannot write. Address inaccessible");
            }
        } else {
            throw new ArgumentNullException("Destination cannot be null");
        }
    }

    /**
     * Mirror of copyToMemory: reads length elements from the target at sourceOffset into
     * destination starting at destinationOffset, with the same pointer, bound and scaling rules.
     */
    private static void copyFromMemory(ByteStreamReader source, int sourceOffset, Object destination, int elementSize, int destinationOffset, int length) {
        if (null != source && !source.isDisposed()) {
            if (destination == null) {
                throw new ArgumentNullException("Source cannot be null");
            }
            final CacheKey sourceCacheKey = source.getPointer();
            if (!(sourceCacheKey instanceof TypedCacheKey)) {
                throw new ArgumentException("invalid type of source", "source");
            }
            TypedCacheKey typedCacheKey = (TypedCacheKey) sourceCacheKey;
            final SystemArray sourceArray = SystemArray.wrap(sourceCacheKey.getTarget());
            final SystemArray destinationArray = SystemArray.wrap(destination);
            if (length < 0) {
                throw new ArgumentOutOfRangeException("length", "Non-negative number required.");
            }
            // Here the target-side bound is checked before the local index, so when both are out
            // of range the target error is the one thrown.
            if (sourceOffset > sourceArray.getLength() - length) {
                throw new ArgumentOutOfRangeException("Source array was not long enough");
            }
            if (destinationOffset < 0) {
                throw new ArgumentOutOfRangeException("destinationStartIndex", "Non-negative number required.");
            }
            if (destinationOffset > destinationArray.getLength() - length) {
                throw new ArgumentOutOfRangeException("Destination array was not long enough");
            }
            if (sourceCacheKey.getOffset() > (sourceArray.getLength() - length) * typedCacheKey.elementSize()) {
                throw new ArgumentOutOfRangeException("Source array was not long enough");
            }
            try {
                ArrayHelper.copy(sourceArray, sourceOffset, destinationArray, destinationOffset * elementSize, length * elementSize);
            } catch (ArgumentException e) {
                // Any ArgumentException from the copy surfaces as AccessViolationException, so
                // callers see one failure type for unreachable positions.
                throw new AccessViolationException("Cannot read. Address inaccessible");
            }
        } else {
            throw new ArgumentNullException("Destination cannot be null");
        }
    }

    /**
     * Delegates to PointerSizeHelper; sizeOf does not use it and fixes ByteStreamReader at 8.
     */
    public static int pointerSize() {
        return PointerSizeHelper.pointerSize();
    }
}
