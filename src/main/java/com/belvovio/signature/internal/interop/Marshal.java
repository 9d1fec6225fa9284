/*
 * Reads and writes primitive values and arrays through Handle objects whose internal DataHandle is
 * backed by a Java array, and allocates new byte-array-backed handles. Each Handle-taking read or
 * write checks the handle, takes its stored offset (plus an optional extra offset) narrowed to
 * int, and goes through copyArrayToPointer or copyPointerToArray, which validate the ranges and
 * copy. A byte[] backing paired with an int[] Java side is handled as little-endian ints through
 * ByteBuffer; every other pairing goes through DotNetArray and ArrayCopy with counts scaled by
 * sizeOf. Overloads taking Object instead of Handle always throw NotSupportedException2.
 */
package com.belvovio.signature.internal.interop;

import com.belvovio.signature.internal.arrayutil.ArrayCopy;
import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.arrayutil.Handle;
import com.belvovio.signature.internal.c.a.b.internal.threadstate.ThreadLocalCounter;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.AccessViolationException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotImplementedException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotSupportedException2;
import com.belvovio.signature.internal.core.shared.engine.internal.handles.ArrayHandle;
import com.belvovio.signature.internal.core.shared.engine.internal.handles.DataHandle;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;

public class Marshal {
    
    /**
     * Returns byteSize of the Handle's internal DataHandle, or of a DataHandle passed directly;
     * any other argument, null included, throws NotImplementedException2 because neither
     * instanceof test matches.
     */
    public static long addressOf(Object jni) {
        if (jni instanceof Handle)
            return ((Handle) jni).getInternal().byteSize();
        else if (jni instanceof DataHandle)
            return ((DataHandle) jni).byteSize();
        else
            throw new NotImplementedException2("");
    }

    /**
     * Copies length bytes from data starting at startIndex to the handle's own offset, which is
     * narrowed to int before use. The other array write methods follow this same shape, taking the
     * element width from sizeOf.
     */
    public static void writeBytes(byte[] data, int startIndex, Handle ptr, int length) {
        if (ptr == null || ptr.getInternal() == null)
            throw new ArgumentNullException2();

        long offset = ptr.getInternal().getOffset();
        copyArrayToPointer(data, sizeOf(Byte.class), startIndex, ptr, (int) offset, length);
    }

    public static void writeShorts(short[] data, int startIndex, Handle ptr, int length) {
        if (ptr == null || ptr.getInternal() == null)
            throw new ArgumentNullException2();
        long offset = ptr.getInternal().getOffset();
        copyArrayToPointer(data, sizeOf(Short.class), startIndex, ptr, (int) offset, length);
    }

    /**
     * With a byte[]-backed handle this takes the little-endian path, so writing the int 1 at
     * offset 0 stores the bytes 1, 0, 0, 0; any other backing array is copied through ArrayCopy.
     */
    public static void writeInts(int[] data, int startIndex, Handle ptr, int length) {
        if (ptr == null || ptr.getInternal() == null)
            throw new ArgumentNullException2();
        long offset = ptr.getInternal().getOffset();
        copyArrayToPointer(data, sizeOf(Integer.class), startIndex, ptr, (int) offset, length);
    }

    public static void writeLongs(long[] data, int startIndex, Handle ptr, int length) {
        if (ptr == null || ptr.getInternal() == null)
            throw new ArgumentNullException2();
        long offset = ptr.getInternal().getOffset();
        copyArrayToPointer(data, sizeOf(Long.class), startIndex, ptr, (int) offset, length);
    }

    public static void writeFloats(float[] data, int startIndex, Handle ptr, int length) {
        if (ptr == null || ptr.getInternal() == null)
            throw new ArgumentNullException2();
        long offset = ptr.getInternal().getOffset();
        copyArrayToPointer(data, sizeOf(Float.class), startIndex, ptr, (int) offset, length);
    }

    public static void writeChars(char[] data, int startIndex, Handle ptr, int length) {
        if (ptr == null || ptr.getInternal() == null)
            throw new ArgumentNullException2();
        long offset = ptr.getInternal().getOffset();
        copyArrayToPointer(data, sizeOf(Character.class), startIndex, ptr, (int) offset, length);
    }

    /**
     * Read counterpart of the write methods: copies length chars from the handle's offset into buf
     * starting at startIndex; the other array read methods below follow the same shape.
     */
    public static void readChars(Handle ptr, char[] buf, int startIndex, int length) {
        if (ptr == null || ptr.getInternal() == null)
            throw new ArgumentNullException2();
        long offset = ptr.getInternal().getOffset();
        copyPointerToArray(ptr, (int) offset, buf, sizeOf(Character.class), startIndex, length);
    }

    public static void writeDoubles(double[] data, int startIndex, Handle ptr, int length) {
        if (ptr == null || ptr.getInternal() == null)
            throw new ArgumentNullException2();

        long offset = ptr.getInternal().getOffset();
        copyArrayToPointer(data, sizeOf(Double.class), startIndex, ptr, (int) offset, length);
    }

    public static void readDoubles(Handle ptr, double[] buf, int startIndex, int length) {
        if (ptr == null || ptr.getInternal() == null)
            throw new ArgumentNullException2();
        long offset = ptr.getInternal().getOffset();
        copyPointerToArray(ptr, (int) offset, buf, sizeOf(Double.class), startIndex, length);
    }

    public static void readFloats(Handle ptr, float[] buf, int startIndex, int length) {
        if (ptr == null || ptr.getInternal() == null)
            throw new ArgumentNullException2();
        long offset = ptr.getInternal().getOffset();
        copyPointerToArray(ptr, (int) offset, buf, sizeOf(Float.class), startIndex, length);
    }

    public static void readBytes(Handle ptr, byte[] buf, int startIndex, int length) {
        if (ptr == null || ptr.getInternal() == null)
            throw new ArgumentNullException2();
        long offset = ptr.getInternal().getOffset();
        copyPointerToArray(ptr, (int) offset, buf, sizeOf(Byte.class), startIndex, length);
    }

    public static void readShorts(Handle ptr, short[] buf, int startIndex, int length) {
        if (ptr == null || ptr.getInternal() == null)
            throw new ArgumentNullException2();
        long offset = ptr.getInternal().getOffset();
        copyPointerToArray(ptr, (int) offset, buf, sizeOf(Short.class), startIndex, length);
    }

    /**
     * A byte[]-backed handle is decoded here as little-endian ints, four bytes per int, starting
     * at the handle's offset.
     */
    public static void readInts(Handle ptr, int[] buf, int startIndex, int length) {
        if (ptr == null || ptr.getInternal() == null)
            throw new ArgumentNullException2();
        long offset = ptr.getInternal().getOffset();
        copyPointerToArray(ptr, (int) offset, buf, sizeOf(Integer.class), startIndex, length);
    }

    public static void readLongs(Handle ptr, long[] buf, int startIndex, int length) {
        if (ptr == null || ptr.getInternal() == null)
            throw new ArgumentNullException2();
        long offset = ptr.getInternal().getOffset();
        copyPointerToArray(ptr, (int) offset, buf, sizeOf(Long.class), startIndex, length);
    }

    /**
     * Wraps a fresh zero-filled byte array of cb bytes in a new Handle; cb must be at least 1, so
     * zero is rejected as well as negative sizes.
     */
    public static Handle allocate(int cb) {
        if (cb <= 0)
            throw new ArgumentOutOfRangeException2("cb", "Non-negative number required.");

        return new Handle(DataHandle.wrap(new byte[cb]));
    }

    /**
     * Allocates a byte handle sized in bytes to match the existing array: its length times 1, 2, 4
     * or 8 for byte[], short[], int[] and long[], so an int[5] gives allocate(20). Any other array
     * type throws NotSupportedException2, and an empty array reaches allocate(0), which throws.
     */
    public static Handle allocateLike(Handle ptr) {
        if (ptr == null || ptr.getInternal() == null || ptr.getInternal().getData() == null)
            throw new ArgumentNullException2("cb cannot be null");
        if (ptr.getInternal().getData() instanceof byte[])
            return allocate(((byte[]) ptr.getInternal().getData()).length);
        else if (ptr.getInternal().getData() instanceof short[])
            return allocate(((short[]) ptr.getInternal().getData()).length * 2);
        else if (ptr.getInternal().getData() instanceof int[])
            return allocate(((int[]) ptr.getInternal().getData()).length * 4);
        else if (ptr.getInternal().getData() instanceof long[])
            return allocate(((long[]) ptr.getInternal().getData()).length * 8);
        else
            throw new NotSupportedException2();

    }

    /**
     * Releases the internal DataHandle; there is no null check, so a null handle or a null
     * internal throws NullPointerException.
     */
    public static void free(Handle ptr) {
        ptr.getInternal().release();
    }

    /**
     * Single values are read by copying one element into a one-slot buffer of the matching type at
     * the handle's own offset.
     */
    public static byte readByte(Handle ptr) {
        if (ptr == null || ptr.getInternal() == null)
            throw new ArgumentNullException2();
        byte[] buf = new byte[1];
        copyPointerToArray(ptr, (int) ptr.getInternal().getOffset(), buf, sizeOf(Byte.class), 0, 1);
        return buf[0];
    }

    /**
     * ofs is added to the narrowed handle offset, so a handle at offset 8 read with ofs 3 starts
     * at position 11.
     */
    public static byte readByte(Handle ptr, int ofs) {
        if (ptr == null || ptr.getInternal() == null)
            throw new ArgumentNullException2();
        byte[] buf = new byte[1];
        copyPointerToArray(ptr, (int) ptr.getInternal().getOffset() + ofs, buf, sizeOf(Byte.class), 0, 1);
        return buf[0];
    }

    public static void writeByte(Handle ptr, byte val) {
        if (ptr == null || ptr.getInternal() == null)
            throw new ArgumentNullException2();

        copyArrayToPointer(new byte[] { val }, sizeOf(Byte.class), 0, ptr, (int) ptr.getInternal().getOffset(), 1);
    }

    public static void writeByte(Handle ptr, int ofs, byte val) {
        if (ptr == null || ptr.getInternal() == null)
            throw new ArgumentNullException2();

        copyArrayToPointer(new byte[] { val }, sizeOf(Byte.class), 0, ptr, (int) ptr.getInternal().getOffset() + ofs, 1);
    }

    /**
     * Overloads typed Object are picked only when the argument's static type is not Handle; they
     * always throw NotSupportedException2, as do the other Object overloads below.
     */
    public static byte readByte(Object ptr, int ofs) {
        throw new NotSupportedException2("Only IntPtr supported");
    }

    public static void writeByte(Object ptr, int ofs, byte val) {
        throw new NotSupportedException2("Only IntPtr supported");
    }

    public static short readInt16(Handle ptr) {
        if (ptr == null || ptr.getInternal() == null)
            throw new ArgumentNullException2();
        short[] buf = new short[1];
        copyPointerToArray(ptr, (int) ptr.getInternal().getOffset(), buf, sizeOf(Short.class), 0, 1);
        return buf[0];
    }

    public static short readInt16(Handle ptr, int ofs) {
        if (ptr == null || ptr.getInternal() == null)
            throw new ArgumentNullException2();
        short[] buf = new short[1];
        copyPointerToArray(ptr, (int) ptr.getInternal().getOffset() + ofs, buf, sizeOf(Short.class), 0, 1);
        return buf[0];
    }

    public static short readInt16(Object ptr, int ofs) {
        throw new NotSupportedException2("Only IntPtr supported");
    }

    public static void writeInt16(Handle ptr, short val) {
        if (ptr == null || ptr.getInternal() == null)
            throw new ArgumentNullException2();

        copyArrayToPointer(new short[] { val }, sizeOf(Short.class), 0, ptr, (int) ptr.getInternal().getOffset(), 1);
    }

    public static void writeInt16(Handle ptr, int ofs, short val) {
        if (ptr == null || ptr.getInternal() == null)
            throw new ArgumentNullException2();

        copyArrayToPointer(new short[] { val }, sizeOf(Short.class), 0, ptr, (int) ptr.getInternal().getOffset() + ofs, 1);
    }

    /**
     * Unlike writeByte, this name has only an Object overload, so every call throws
     * NotSupportedException2.
     */
    public static void writeByte2(Object ptr, int ofs, byte val) {
        throw new NotSupportedException2("Only IntPtr supported");
    }

    /**
     * Over a byte[] backing this reads four little-endian bytes, so bytes 1, 0, 0, 0 at the offset
     * return 1; over an int[] backing the value goes through ArrayCopy instead.
     */
    public static int readInt32(Handle ptr) {
        if (ptr == null || ptr.getInternal() == null)
            throw new ArgumentNullException2();
        int[] buf = new int[1];
        copyPointerToArray(ptr, (int) ptr.getInternal().getOffset(), buf, sizeOf(Integer.class), 0, 1);
        return buf[0];
    }

    public static int readInt32(Handle ptr, int ofs) {
        if (ptr == null || ptr.getInternal() == null)
            throw new ArgumentNullException2();
        int[] buf = new int[1];
        copyPointerToArray(ptr, (int) ptr.getInternal().getOffset() + ofs, buf, sizeOf(Integer.class), 0, 1);
        return buf[0];
    }

    public static int readInt32(Object ptr, int ofs) {
        throw new NotSupportedException2("Only IntPtr supported");
    }

    /**
     * The value is wrapped in a one-element int array so it takes the same path as writeInts,
     * including little-endian packing into a byte[] backing.
     */
    public static void writeInt32(Handle ptr, int val) {
        if (ptr == null || ptr.getInternal() == null)
            throw new ArgumentNullException2();
        copyArrayToPointer(new int[] { val }, sizeOf(Integer.class), 0, ptr, (int) ptr.getInternal().getOffset(), 1);
    }

    public static void writeInt32(Handle ptr, int ofs, int val) {
        if (ptr == null || ptr.getInternal() == null)
            throw new ArgumentNullException2();

        copyArrayToPointer(new int[] { val }, sizeOf(Integer.class), 0, ptr, (int) ptr.getInternal().getOffset() + ofs, 1);
    }

    public static void writeInt32(Object ptr, int ofs, int val) {
        throw new NotSupportedException2("Only IntPtr supported");
    }

    public static long readInt64(Handle ptr) {
        if (ptr == null || ptr.getInternal() == null)
            throw new ArgumentNullException2();
        long[] buf = new long[1];
        copyPointerToArray(ptr, (int) ptr.getInternal().getOffset(), buf, sizeOf(Long.class), 0, 1);
        return buf[0];
    }

    public static long readInt64(Handle ptr, int ofs) {
        if (ptr == null || ptr.getInternal() == null)
            throw new ArgumentNullException2();
        long[] buf = new long[1];
        copyPointerToArray(ptr, (int) ptr.getInternal().getOffset() + ofs, buf, sizeOf(Long.class), 0, 1);
        return buf[0];
    }

    public static void writeInt64(Handle ptr, long val) {
        if (ptr == null || ptr.getInternal() == null)
            throw new ArgumentNullException2();
        copyArrayToPointer(new long[] { val }, sizeOf(Long.class), 0, ptr, (int) ptr.getInternal().getOffset(), 1);
    }

    public static void writeInt64(Handle ptr, int ofs, long val) {
        if (ptr == null || ptr.getInternal() == null)
            throw new ArgumentNullException2();
        copyArrayToPointer(new long[] { val }, sizeOf(Long.class), 0, ptr, (int) ptr.getInternal().getOffset() + ofs, 1);
    }

    public static void writeInt64(Object ptr, int ofs, long val) {
        throw new NotSupportedException2("Only IntPtr supported");
    }

    /**
     * Reads one long through readInt64 (an ArrayCopy with a count of 8) and wraps the value in a
     * new Handle; a long[] destination never takes the little-endian int branch.
     */
    public static Handle readIntPtr(Handle ptr) {
        if (ptr == null || ptr.getInternal() == null)
            throw new ArgumentNullException2();
        return new Handle((readInt64(ptr)));
    }

    public static Handle readIntPtr(Handle ptr, int ofs) {
        if (ptr == null || ptr.getInternal() == null)
            throw new ArgumentNullException2();
        return new Handle((readInt64(ptr, ofs)));
    }

    public static int readInt32a(Object ptr, int ofs) {
        throw new NotSupportedException2("Only IntPtr supported");
    }

    public static int readInt32b(Object ptr, int ofs) {
        throw new NotSupportedException2("Only IntPtr supported");
    }

    /**
     * Stores val.getValue() as a long through writeInt64; val itself is not null-checked, so a
     * null val throws NullPointerException.
     */
    public static void writeIntPtr(Handle ptr, Handle val) {
        if (ptr == null || ptr.getInternal() == null)
            throw new ArgumentNullException2();

        writeInt64(ptr, val.getValue());
    }

    public static void writeIntPtr(Handle ptr, int ofs, Handle val) {
        if (ptr == null || ptr.getInternal() == null)
            throw new ArgumentNullException2();
        writeInt64(ptr, ofs, val.getValue());
    }

    /**
     * Byte widths used to scale indices and counts: Handle counts as 8 like long, char as 2 and
     * boolean as 1. Any other class, and null, throws NotSupportedException2 once every comparison
     * fails.
     */
    public static int sizeOf(Class clazz) {
        if (clazz == Handle.class || clazz == long.class || clazz == Long.class)
            return 8;
        if (clazz == int.class || clazz == Integer.class)
            return 4;
        if (clazz == short.class || clazz == Short.class)
            return 2;
        if (clazz == byte.class || clazz == Byte.class)
            return 1;
        if (clazz == char.class || clazz == Character.class)
            return 2;
        if (clazz == boolean.class || clazz == Boolean.class)
            return 1;
        if (clazz == float.class || clazz == Float.class)
            return 4;
        if (clazz == double.class || clazz == Double.class)
            return 8;
        throw new NotSupportedException2(clazz + " type is not supported");
    }

    /**
     * Validates the destination handle and source array, then copies length elements from source
     * into the handle's backing array at destOffset. destination must wrap an ArrayHandle, and
     * isZero handles are rejected with the null-argument exception.
     */
    private static void copyArrayToPointer(Object source, int elementSize, int startIndex, Handle destination, int destOffset, int length) {

        if (destination == null || destination.isZero())
            throw new ArgumentNullException2("Destination cannot be null");
        if (source == null)
            throw new ArgumentNullException2("Source cannot be null");
        DataHandle destHandle = destination.getInternal();
        if (!(destHandle instanceof ArrayHandle))
            throw new ArgumentException2("invalid type of destination", "destination");
        ArrayHandle arrHandle = (ArrayHandle) destHandle;
        // Only a byte[] backing combined with an int[] source is packed as little-endian ints; a
        // byte[] backing with short[] or long[] sources, and every other pairing, takes the
        // ArrayCopy branch.
        if (arrHandle.getData() instanceof byte[] && source instanceof int[]) {
            // ints are stored little-endian into the backing byte array
            int[] sourceInt = (int[]) source;
            byte[] destInt = (byte[]) arrHandle.getData();

            // Here srcLength is the int count and destLength the byte count, as passed to
            // checkWriteArgs.
            checkWriteArgs(startIndex, destOffset, length, destHandle, arrHandle, sourceInt.length, destInt.length);
            // The order must be set before asIntBuffer, since the view takes the buffer's order
            // when it is created; the view starts at destOffset and holds length ints. wrap throws
            // IndexOutOfBoundsException if destOffset is negative or destOffset plus length times
            // 4 passes the array end.
            ByteBuffer buf = ByteBuffer.wrap(destInt, destOffset, length * elementSize).order(ByteOrder.LITTLE_ENDIAN);
            IntBuffer tbuf = buf.asIntBuffer();
            tbuf.put(sourceInt, startIndex, length);
        } else {
            // Both arrays are wrapped with DotNetArray.of, and their getLength values go to
            // checkWriteArgs as srcLength and destLength.
            DotNetArray from = DotNetArray.of(source);
            DotNetArray to = DotNetArray.of(destHandle.getData());

            checkWriteArgs(startIndex, destOffset, length, destHandle, arrHandle, from.getLength(), to.getLength());
            try {
                // The source position and count are scaled by elementSize while destOffset is
                // passed unscaled, so writeShorts with startIndex 2 and length 3 copies from
                // position 4 with a count of 6.
                ArrayCopy.copy(from, startIndex * elementSize, to, destOffset, length * elementSize);
            } catch (ArgumentException2 e) {
                // ArgumentException2 from ArrayCopy is rethrown as AccessViolationException2, so
                // callers see an out-of-range copy as an inaccessible address.
                throw new AccessViolationException2("Cannot write. Address inaccessible");
            }
        }
    }

    /**
     * Rejects a negative length or startIndex, a source span running past srcLength, a destOffset
     * leaving fewer than length slots in destLength, and a stored handle offset beyond (destLength
     * - length) times arrHandle.elementSize(). Lengths are compared as given, without scaling.
     */
    private static void checkWriteArgs(int startIndex, int destOffset, int length, DataHandle destHandle, ArrayHandle arrHandle, int srcLength, int destLength) {
        if (length < 0) {
            throw new ArgumentOutOfRangeException2("length", "Non-negative number required.");
        }
        if (startIndex < 0) {
            throw new ArgumentOutOfRangeException2("sourceStartIndex", "Non-negative number required.");
        }
        // The subtraction form avoids overflowing startIndex + length; srcLength 10 and length 4
        // allow startIndex up to 6, and 7 throws.
        if (startIndex > srcLength - length) {
            throw new ArgumentOutOfRangeException2("Source array was not long enough");
        }
        // This case throws AccessViolationException2 rather than an out-of-range exception;
        // destOffset 7 into a destLength of 8 with length 2 fails because 7 > 6.
        if (destOffset > destLength - length) {
            throw new AccessViolationException2("Source array was not long enough");
        }
        // Uses the handle's own stored offset, not destOffset: with destLength 8, length 2 and
        // elementSize 4, a stored offset above 24 throws.
        if (destHandle.getOffset() > (destLength - length) * arrHandle.elementSize())
            throw new ArgumentOutOfRangeException2("Destination array was not long enough");
    }

    /**
     * Mirror of copyArrayToPointer: validates the source handle and destination array, then copies
     * length elements from the handle's backing array at offset into dest starting at startIndex.
     */
    private static void copyPointerToArray(Handle sourcePtr, int offset, Object dest, int elementSize, int startIndex, int length) {

        if (sourcePtr == null || sourcePtr.isZero())
            throw new ArgumentNullException2("Destination cannot be null");
        if (dest == null)
            throw new ArgumentNullException2("Source cannot be null");
        DataHandle destHandle = sourcePtr.getInternal();
        if (!(destHandle instanceof ArrayHandle))
            throw new ArgumentException2("invalid type of source", "source");
        ArrayHandle arrHandle = (ArrayHandle) destHandle;
        // A byte[] backing read into an int[] decodes little-endian ints; every other pairing uses
        // ArrayCopy.
        if (destHandle.getData() instanceof byte[] && dest instanceof int[]) {
            // ints are read little-endian from the backing byte array
            byte[] sourceInt = (byte[]) destHandle.getData();
            int[] destInt = (int[]) dest;

            checkReadArgs(offset, startIndex, length, destHandle, arrHandle, sourceInt.length, destInt.length);
            // The byte span is length times 4, fixed rather than taken from elementSize; the
            // little-endian order is set before asIntBuffer so the view reads bytes 1, 0, 0, 0 as
            // 1.
            ByteBuffer buf = ByteBuffer.wrap(sourceInt, offset, length * 4).order(ByteOrder.LITTLE_ENDIAN);
            IntBuffer ibuf = buf.asIntBuffer();
            ibuf.get(destInt, startIndex, length);
        } else {
            DotNetArray from = DotNetArray.of(destHandle.getData());
            DotNetArray to = DotNetArray.of(dest);
            checkReadArgs(offset, startIndex, length, destHandle, arrHandle, from.getLength(), to.getLength());
            try {
                // Here offset goes in unscaled as the source position while startIndex and length
                // are scaled, so readShorts with startIndex 1 and length 2 copies from offset into
                // position 2 with a count of 4.
                ArrayCopy.copy(from, offset, to, startIndex * elementSize, length * elementSize);
            } catch (ArgumentException2 e) {
                throw new AccessViolationException2("Cannot read. Address inaccessible");
            }
        }
    }

    /**
     * Same rules as checkWriteArgs with the roles swapped: offset is checked against srcLength,
     * startIndex against destLength, and the handle's stored offset against (srcLength - length)
     * times arrHandle.elementSize().
     */
    private static void checkReadArgs(int offset, int startIndex, int length, DataHandle destHandle, ArrayHandle arrHandle, int srcLength, int destLength) {
        if (length < 0) {
            throw new ArgumentOutOfRangeException2("length", "Non-negative number required.");
        }
        // srcLength 16 and length 4 allow offset up to 12; 13 throws.
        if (offset > srcLength - length) {
            throw new ArgumentOutOfRangeException2("Source array was not long enough");
        }
        if (startIndex < 0) {
            throw new ArgumentOutOfRangeException2("destinationStartIndex", "Non-negative number required.");
        }
        if (startIndex > destLength - length) {
            throw new ArgumentOutOfRangeException2("Destination array was not long enough");
        }
        if (destHandle.getOffset() > (srcLength - length) * arrHandle.elementSize()) {
            throw new ArgumentOutOfRangeException2("Source array was not long enough");
        }
    }

    /**
     * Returns ThreadLocalCounter.getCurrent() rather than a constant, unlike sizeOf(Handle.class),
     * which always returns 8.
     */
    public static int intPtrSize() {
        return ThreadLocalCounter.getCurrent();
    }

}
