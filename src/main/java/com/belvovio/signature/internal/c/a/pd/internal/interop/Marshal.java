/*
 * Emulates a native-memory marshalling API on top of Java arrays. A NativeHandle wraps a
 * DataHandle whose data is a primitive array and which carries an offset into that data. The
 * public typed overloads check the handle for null and then pass into one of two private workers,
 * copyToPointer or copyFromPointer, along with the element width from sizeOf and the handle's
 * offset. Those workers require an ArrayMemoryBlock, check the bounds, and hand the copy to
 * Array2.copy with counts scaled by element width. The single-value read and write helpers use
 * one-element arrays through the same workers, and allocate creates handles backed by a fresh byte
 * array.
 */
package com.belvovio.signature.internal.c.a.pd.internal.interop;

import com.belvovio.signature.internal.c.a.pd.internal.handle.ArrayMemoryBlock;
import com.belvovio.signature.internal.c.a.pd.internal.handle.DataHandle;
import com.belvovio.signature.internal.c.a.pd.internal.platform.IntPtrInfo;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Array2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NativeHandle;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException3;

public class Marshal {
    /**
     * Returns the size reported by the DataHandle, either the one wrapped by a NativeHandle or a
     * DataHandle passed directly; any other object, including null, fails with
     * NotSupportedException2.
     */
    public static long getAddress(Object value) {
        if (value instanceof NativeHandle) {
            return ((NativeHandle) value).getDataHandle().getSize();
        } else if (value instanceof DataHandle) {
            return ((DataHandle) value).getSize();
        } else {
            throw new NotSupportedException3("");
        }
    }

    /**
     * Each array-to-handle overload follows this pattern: it rejects a null handle or handle data,
     * then delegates with the element width and the handle's current offset as the destination
     * start, so writing always begins where the handle points.
     */
    public static void copyToPointer(byte[] source, int sourceStartIndex, NativeHandle destination, int length)
    {
        if ((destination == null) || (destination.getDataHandle() == null))
            throw new ArgumentNullException2();
        // For byte data the width is 1, so source index and length pass through unchanged as byte
        // counts.
        copyToPointer(source, sizeOf(byte.class), sourceStartIndex, destination, destination.getDataHandle().getOffset(), length);
    }

    public static void copyToPointer(short[] source, int sourceStartIndex, NativeHandle destination, int length)
    {
        if ((destination == null) || (destination.getDataHandle() == null))
            throw new ArgumentNullException2();
        copyToPointer(source, sizeOf(short.class), sourceStartIndex, destination, destination.getDataHandle().getOffset(), length);
    }

    public static void copyToPointer(int[] source, int sourceStartIndex, NativeHandle destination, int length)
    {
        if ((destination == null) || (destination.getDataHandle() == null))
            throw new ArgumentNullException2();
        copyToPointer(source, sizeOf(int.class), sourceStartIndex, destination, destination.getDataHandle().getOffset(), length);
    }

    public static void copyToPointer(long[] source, int sourceStartIndex, NativeHandle destination, int length)
    {
        if ((destination == null) || (destination.getDataHandle() == null))
            throw new ArgumentNullException2();
        copyToPointer(source, sizeOf(long.class), sourceStartIndex, destination, destination.getDataHandle().getOffset(), length);
    }

    public static void copyToPointer(float[] source, int sourceStartIndex, NativeHandle destination, int length)
    {
        if ((destination == null) || (destination.getDataHandle() == null))
            throw new ArgumentNullException2();
        copyToPointer(source, sizeOf(float.class), sourceStartIndex, destination, destination.getDataHandle().getOffset(), length);
    }

    public static void copyToPointer(char[] source, int sourceStartIndex, NativeHandle destination, int length)
    {
        if ((destination == null) || (destination.getDataHandle() == null))
            throw new ArgumentNullException2();
        copyToPointer(source, sizeOf(char.class), sourceStartIndex, destination, destination.getDataHandle().getOffset(), length);
    }

    /**
     * The handle-to-array overloads mirror the writers: the source position is the handle's own
     * offset, and destinationStartIndex is an element index that the private worker scales by the
     * width of char.
     */
    public static void copyFromPointer(NativeHandle source, char[] destination, int destinationStartIndex,
            int length)
    {
        if ((source == null) || (source.getDataHandle() == null))
            throw new ArgumentNullException2();
        copyFromPointer(source, source.getDataHandle().getOffset(), destination, sizeOf(char.class), destinationStartIndex, length);
    }

    public static void copyToPointer(double[] source, int sourceStartIndex, NativeHandle destination, int length)
    {
        if ((destination == null) || (destination.getDataHandle() == null))
            throw new ArgumentNullException2();
        copyToPointer(source, sizeOf(double.class), sourceStartIndex, destination, destination.getDataHandle().getOffset(), length);
    }

    public static void copyFromPointer(NativeHandle source, double[] destination, int destinationStartIndex,
            int length)
    {
        if ((source == null) || (source.getDataHandle() == null))
            throw new ArgumentNullException2();
        copyFromPointer(source, source.getDataHandle().getOffset(), destination, sizeOf(double.class), destinationStartIndex, length);
    }

    public static void copyFromPointer(NativeHandle source, float[] destination, int destinationStartIndex, int length)
    {
        if ((source == null) || (source.getDataHandle() == null))
            throw new ArgumentNullException2();
        copyFromPointer(source, source.getDataHandle().getOffset(), destination, sizeOf(float.class), destinationStartIndex, length);
    }

    public static void copyFromPointer(NativeHandle source, byte[] destination, int destinationStartIndex,
            int length)
    {
        if ((source == null) || (source.getDataHandle() == null))
            throw new ArgumentNullException2();
        copyFromPointer(source, source.getDataHandle().getOffset(), destination, sizeOf(byte.class), destinationStartIndex, length);
    }

    public static void copyFromPointer(NativeHandle source, short[] destination, int destinationStartIndex,
            int length)
    {
        if ((source == null) || (source.getDataHandle() == null))
            throw new ArgumentNullException2();
        copyFromPointer(source, source.getDataHandle().getOffset(), destination, sizeOf(short.class), destinationStartIndex, length);
    }

    public static void copyFromPointer(NativeHandle source, int[] destination, int destinationStartIndex, int length)
    {
        if ((source == null) || (source.getDataHandle() == null))
            throw new ArgumentNullException2();
        copyFromPointer(source, source.getDataHandle().getOffset(), destination, sizeOf(int.class), destinationStartIndex, length);
    }

    public static void copyFromPointer(NativeHandle source, long[] destination, int destinationStartIndex, int length)
    {
        if ((source == null) || (source.getDataHandle() == null))
            throw new ArgumentNullException2();
        copyFromPointer(source, source.getDataHandle().getOffset(), destination, sizeOf(long.class), destinationStartIndex, length);
    }

    /**
     * Zero is rejected along with negatives, so the smallest block is one byte; the block is a new
     * byte array of exactly cb entries, wrapped in a DataHandle.
     */
    public static NativeHandle allocate(int cb)
    {
        if (cb <= 0)
            throw new ArgumentOutOfRangeException2("cb", "Non-negative number required.");
        return new NativeHandle(com.belvovio.signature.internal.c.a.pd.internal.handle.DataHandle.wrap(new byte[cb]));
    }

    /**
     * Sizes the new block in bytes from the existing handle's array; for example, an int[] of 5
     * elements gives 5 * 4 = 20 bytes.
     */
    public static NativeHandle allocateMatching(NativeHandle ptr)
    {
        if (ptr == null || ptr.getDataHandle() == null || ptr.getDataHandle().getData() == null)
            throw new ArgumentNullException2("cb cannot be null");
        if (ptr.getDataHandle().getData() instanceof byte[])
            return allocate(((byte[])ptr.getDataHandle().getData()).length);

        if (ptr.getDataHandle().getData() instanceof short[])
            return allocate(((short[])ptr.getDataHandle().getData()).length * 2);
        if (ptr.getDataHandle().getData() instanceof int[])
            return allocate(((int[])ptr.getDataHandle().getData()).length * 4);
        if (ptr.getDataHandle().getData() instanceof long[])
            return allocate(((long[])ptr.getDataHandle().getData()).length * 8);
        // Only byte, short, int and long arrays are matched; float, double, char or any other
        // backing data ends here.
        throw new com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException2();
    }

    /**
     * Unlike the other members there is no null check, so a null ptr or a handle with no
     * DataHandle fails with NullPointerException.
     */
    public static void free(NativeHandle ptr) {
        ptr.getDataHandle().release();
    }

    // 8bit
    public static byte readByte(NativeHandle ptr) {
        if ((ptr == null) || (ptr.getDataHandle() == null)) {
            throw new ArgumentNullException2();
        }
        // A one-element array receives the value, so the shared worker's bounds and copy logic
        // also apply to single reads.
        byte[] result = new byte[1];
        copyFromPointer(ptr, ptr.getDataHandle().getOffset(), result, sizeOf(byte.class), 0, 1);
        return result[0];
    }

    public static byte readByte(NativeHandle ptr, int offset) {
        if ((ptr == null) || (ptr.getDataHandle() == null)) {
            throw new ArgumentNullException2();
        }
        byte[] result = new byte[1];
        // The offset is added to the handle's own offset and is passed unscaled as the source
        // position; with a handle offset of 4 and offset 3 the byte is read from position 7.
        copyFromPointer(ptr, ptr.getDataHandle().getOffset() + offset, result, sizeOf(byte.class), 0, 1);
        return result[0];
    }

    /**
     * Overloads taking a plain Object exist only to reject non-handle pointers; they throw without
     * looking at either argument.
     */
    public static byte readByte(Object ptr, int offset) {
        throw new NotSupportedException2("Only IntPtr supported");
    }

    public static void writeByte(NativeHandle ptr, byte val) {
        if ((ptr == null) || (ptr.getDataHandle() == null)) {
            throw new ArgumentNullException2();
        }
        // The value is wrapped in a one-element array and written at the handle's current offset,
        // which leaves the handle itself unchanged.
        copyToPointer(new byte[]{val}, sizeOf(byte.class), 0, ptr, ptr.getDataHandle().getOffset(), 1);
    }

    public static void writeByte(NativeHandle ptr, int offset, byte val) {
        if ((ptr == null) || (ptr.getDataHandle() == null)) {
            throw new ArgumentNullException2();
        }
        // As with reads, offset is added to the handle's offset unscaled, so it counts bytes, not
        // elements of the target.
        copyToPointer(new byte[]{val}, sizeOf(byte.class), 0, ptr, ptr.getDataHandle().getOffset() + offset, 1);
    }

    public static void writeByte(Object ptr, int offset, byte val) {
        throw new NotSupportedException2("Only IntPtr supported");
    }

    // 16bit
    public static short readInt16(NativeHandle ptr) {
        if ((ptr == null) || (ptr.getDataHandle() == null)) {
            throw new ArgumentNullException2();
        }
        // Reads two bytes starting at the handle's offset into a short; how they combine depends
        // on Array2.copy and ArrayHelper.
        short[] result = new short[1];
        copyFromPointer(ptr, ptr.getDataHandle().getOffset(), result, sizeOf(short.class), 0, 1);
        return result[0];
    }

    public static short readInt16(NativeHandle ptr, int offset) {
        if ((ptr == null) || (ptr.getDataHandle() == null)) {
            throw new ArgumentNullException2();
        }
        short[] result = new short[1];
        // Offset 2 on a handle at offset 0 reads the short that starts at position 2, not the
        // third short.
        copyFromPointer(ptr, ptr.getDataHandle().getOffset() + offset, result, sizeOf(short.class), 0, 1);
        return result[0];
    }

    public static short readInt16(Object ptr, int offset) {
        throw new NotSupportedException2("Only IntPtr supported");
    }

    public static void writeInt16(NativeHandle ptr, short val) {
        if ((ptr == null) || (ptr.getDataHandle() == null)) {
            throw new ArgumentNullException2();
        }
        // Writes the two bytes of val starting at the handle's current offset.
        copyToPointer(new short[]{val}, sizeOf(short.class), 0, ptr, ptr.getDataHandle().getOffset(), 1);
    }

    public static void writeInt16(NativeHandle ptr, int offset, short val) {
        if ((ptr == null) || (ptr.getDataHandle() == null)) {
            throw new ArgumentNullException2();
        }
        copyToPointer(new short[]{val}, sizeOf(short.class), 0, ptr, ptr.getDataHandle().getOffset() + offset, 1);
    }

    /**
     * Takes a byte value but rejects every call in the same way as the other Object overloads.
     */
    public static void writeByte2(Object ptr, int offset, byte val) {
        throw new NotSupportedException2("Only IntPtr supported");
    }


    // 32bit
    public static int readInt32(NativeHandle ptr) {
        if ((ptr == null) || (ptr.getDataHandle() == null)) {
            throw new ArgumentNullException2();
        }
        int[] result = new int[1];
        // Copies four bytes into a single int through the shared read path.
        copyFromPointer(ptr, ptr.getDataHandle().getOffset(), result, sizeOf(int.class), 0, 1);
        return result[0];
    }

    public static int readInt32(NativeHandle ptr, int offset) {
        if ((ptr == null) || (ptr.getDataHandle() == null)) {
            throw new ArgumentNullException2();
        }
        int[] result = new int[1];
        // Offsets are not checked for being negative here; any rejection of a bad position comes
        // from the worker's checks or from Array2.copy.
        copyFromPointer(ptr, ptr.getDataHandle().getOffset() + offset, result, sizeOf(int.class), 0, 1);
        return result[0];
    }

    public static int readInt32(Object ptr, int offset) {
        throw new NotSupportedException2("Only IntPtr supported");
    }

    public static void writeInt32(NativeHandle ptr, int val) {
        if ((ptr == null) || (ptr.getDataHandle() == null)) {
            throw new ArgumentNullException2();
        }
        // Passing 1 as length with width 4 makes the worker copy four bytes into the destination
        // data.
        copyToPointer(new int[]{val}, sizeOf(int.class), 0, ptr, ptr.getDataHandle().getOffset(), 1);
    }

    public static void writeInt32(NativeHandle ptr, int offset, int val) {
        if ((ptr == null) || (ptr.getDataHandle() == null)) {
            throw new ArgumentNullException2();
        }
        copyToPointer(new int[]{val}, sizeOf(int.class), 0, ptr, ptr.getDataHandle().getOffset() + offset, 1);
    }

    public static void writeInt32(Object ptr, int offset, int val) {
        throw new NotSupportedException2("Only IntPtr supported");
    }

    // 64bit
    public static long readInt64(NativeHandle ptr) {
        if ((ptr == null) || (ptr.getDataHandle() == null)) {
            throw new ArgumentNullException2();
        }
        long[] result = new long[1];
        // Eight bytes are copied, the width given by sizeOf(long.class).
        copyFromPointer(ptr, ptr.getDataHandle().getOffset(), result, sizeOf(long.class), 0, 1);
        return result[0];
    }

    public static long readInt64(NativeHandle ptr, int offset) {
        if ((ptr == null) || (ptr.getDataHandle() == null)) {
            throw new ArgumentNullException2();
        }
        long[] result = new long[1];
        copyFromPointer(ptr, ptr.getDataHandle().getOffset() + offset, result, sizeOf(long.class), 0, 1);
        return result[0];
    }

    /**
     * Rejects every call like the other Object overloads; it declares int even though its handle
     * counterpart returns long.
     */
    public static int readInt64(Object ptr, int offset) {
        throw new NotSupportedException2("Only IntPtr supported");
    }

    public static void writeInt64(NativeHandle ptr, long val) {
        if ((ptr == null) || (ptr.getDataHandle() == null)) {
            throw new ArgumentNullException2();
        }
        // The same eight-byte path is reused by writePointer.
        copyToPointer(new long[]{val}, sizeOf(long.class), 0, ptr, ptr.getDataHandle().getOffset(), 1);
    }

    public static void writeInt64(NativeHandle ptr, int offset, long val) {
        if ((ptr == null) || (ptr.getDataHandle() == null)) {
            throw new ArgumentNullException2();
        }
        copyToPointer(new long[]{val}, sizeOf(long.class), 0, ptr, ptr.getDataHandle().getOffset() + offset, 1);
    }

    public static void writeInt64(Object ptr, int offset, long val) {
        throw new NotSupportedException2("Only IntPtr supported");
    }

    public static NativeHandle readPointer(NativeHandle ptr) {
        if ((ptr == null) || (ptr.getDataHandle() == null)) {
            throw new ArgumentNullException2();
        }
        // A pointer is read as an eight-byte value and wrapped in a new NativeHandle built from
        // that long, whatever getPointerSize reports.
        return new NativeHandle(readInt64(ptr));
    }

    public static NativeHandle readPointer(NativeHandle ptr, int offset) {
        if ((ptr == null) || (ptr.getDataHandle() == null)) {
            throw new ArgumentNullException2();
        }
        // The offset follows the same unscaled rule as readInt64, so it counts bytes from the
        // handle's offset.
        return new NativeHandle(readInt64(ptr, offset));
    }

    public static int readPointer(Object ptr, int offset) {
        throw new NotSupportedException2("Only IntPtr supported");
    }

    public static void writePointer(NativeHandle ptr, NativeHandle val) {
        if ((ptr == null) || (ptr.getDataHandle() == null)) {
            throw new ArgumentNullException2();
        }
        // val is not checked; a null val fails on toInt64 before anything is written.
        writeInt64(ptr, val.toInt64());
    }

    public static void writePointer(NativeHandle ptr, int offset, NativeHandle val) {
        if ((ptr == null) || (ptr.getDataHandle() == null)) {
            throw new ArgumentNullException2();
        }
        // Stores the pointer's 64-bit value at offset bytes past the handle's own offset.
        writeInt64(ptr, offset, val.toInt64());
    }

    /**
     * Maps each primitive and its wrapper class to a width in bytes, used as the elementSize for
     * every copy in this class.
     */
    public static int sizeOf(Class t) {
        // A NativeHandle always counts as 8 bytes here, a fixed value not taken from
        // getPointerSize.
        if (t == NativeHandle.class) {
            return 8;
        }
        if ((t == long.class) || (t == Long.class)) {
            return 8;
        }
        if ((t == int.class) || (t == Integer.class)) {
            return 4;
        }
        if ((t == short.class) || (t == Short.class)) {
            return 2;
        }
        if ((t == byte.class) || (t == Byte.class)) {
            return 1;
        }
        // char is 2 and boolean is 1; these widths follow Java's char and the one-byte storage
        // assumed here.
        if ((t == char.class) || (t == Character.class)) {
            return 2;
        }
        if ((t == boolean.class) || (t == Boolean.class)) {
            return 1;
        }
        if ((t == float.class) || (t == Float.class)) {
            return 4;
        }
        if ((t == double.class) || (t == Double.class)) {
            return 8;
        }
        // Arrays, String and any other class end here with the class name in the message.
        throw new NotSupportedException2(t + " type is not supported");
    }

    /**
     * Worker for all writes: sourceStartIndex is an element index into source, while
     * destinationStartIndex is used as a position in the destination data without scaling.
     */
    private static void copyToPointer(java.lang.Object source, int elementSize, int sourceStartIndex,
            NativeHandle destination, int destinationStartIndex, int length) {
        // isNull is checked in addition to null, so an empty handle is refused before its data is
        // touched.
        if ((destination == null) || destination.isNull()) {
            throw new ArgumentNullException2("Destination cannot be null");
        }
        if (source == null) {
            throw new ArgumentNullException2("Source cannot be null");
        }

        DataHandle handle = destination.getDataHandle();
        // Only ArrayMemoryBlock handles have an element size, which the last bounds check needs.
        if (!(handle instanceof ArrayMemoryBlock)) {
            throw new ArgumentException3("invalid type of destination", "destination");
        }
        ArrayMemoryBlock arrayMemoryBlock = (ArrayMemoryBlock) handle;
        // Both sides are wrapped in ArrayHelper so that Array2.copy can treat arrays of different
        // primitive types uniformly.
        ArrayHelper srcHelper = ArrayHelper.fromArray(source);
        ArrayHelper destHelper = ArrayHelper.fromArray(handle.getData());

        if (length < 0) {
            throw new com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentOutOfRangeException2("length", "Non-negative number required.");
        }
        if (sourceStartIndex < 0) {
            throw new ArgumentOutOfRangeException2("sourceStartIndex", "Non-negative number required.");
        }
        // For example, with a source length of 10 and length 4, start indexes up to 6 pass and 7
        // throws.
        if (sourceStartIndex > (srcHelper.getLength() - length)) {
            throw new ArgumentOutOfRangeException2("Source array was not long enough");
        }
        // Uses the same element count against the destination's length; with a destination length
        // of 16 and length 4, positions above 12 throw.
        if (destinationStartIndex > (destHelper.getLength() - length)) {
            throw new InvalidOperationException3("Source array was not long enough");
        }
        // The handle's offset is compared with the remaining room measured in the block's element
        // size; with length 16, length 4 and element size 1, offsets above 12 throw.
        if (handle.getOffset() > (destHelper.getLength() - length) * arrayMemoryBlock.getElementSize()) {
            throw new ArgumentOutOfRangeException2("Destination array was not long enough");
        }

        try {
            // The source start and the count are multiplied by elementSize, so an int[] with start
            // 2 and length 3 copies 12 units from position 8.
            Array2.copy(srcHelper, sourceStartIndex * elementSize, destHelper, destinationStartIndex, length * elementSize);
        } catch (com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3 e) {
            throw new InvalidOperationException3("Cannot write. Address inaccessible");
        }
    }

    /**
     * Worker for all reads, the reverse of copyToPointer: sourceOffset is used as a position in
     * the handle's data without scaling, while destinationStartIndex is an element index into the
     * Java array.
     */
    private static void copyFromPointer(NativeHandle source, int sourceOffset, Object destination,
            int elementSize, int destinationStartIndex, int length) {
        // The messages here name the opposite arguments from the checks, but the checks themselves
        // test source then destination.
        if ((source == null) || (source.isNull())) {
            throw new ArgumentNullException2("Destination cannot be null");
        }
        if (destination == null) {
            throw new ArgumentNullException2("Source cannot be null");
        }

        DataHandle handle = source.getDataHandle();
        if (!(handle instanceof ArrayMemoryBlock)) {
            throw new ArgumentException3("invalid type of source", "source");
        }
        ArrayMemoryBlock arrayMemoryBlock = (ArrayMemoryBlock) handle;
        ArrayHelper srcHelper = ArrayHelper.fromArray(handle.getData());
        ArrayHelper destHelper = ArrayHelper.fromArray(destination);

        if (length < 0) {
            throw new ArgumentOutOfRangeException2("length", "Non-negative number required.");
        }
        if (destinationStartIndex < 0) {
            throw new ArgumentOutOfRangeException2("destinationStartIndex", "Non-negative number required.");
        }
        // With a destination of length 1 and length 1, only index 0 passes, which is what the
        // single-value readers rely on.
        if (destinationStartIndex > (destHelper.getLength() - length)) {
            throw new ArgumentOutOfRangeException2("Destination array was not long enough");
        }
        // The check uses the handle's stored offset, not the sourceOffset argument, so an extra
        // offset from the offset-taking readers is not part of this test.
        if (handle.getOffset() > (srcHelper.getLength() - length) * arrayMemoryBlock.getElementSize()) {
            throw new ArgumentOutOfRangeException2("Source array was not long enough");
        }

        try {
            // Only the destination start and the count are scaled; a double[] with start 1 and
            // length 2 receives 16 units written at position 8.
            Array2.copy(srcHelper, sourceOffset, destHelper, destinationStartIndex * elementSize, length * elementSize);
        } catch (com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3 e) {
            throw new InvalidOperationException3("Cannot read. Address inaccessible");
        }
    }

    /**
     * Reports the pointer width from IntPtrInfo; sizeOf and the pointer read and write methods use
     * 8 regardless of this value.
     */
    public static int getPointerSize() {
        return IntPtrInfo.getSize();
    }
}
