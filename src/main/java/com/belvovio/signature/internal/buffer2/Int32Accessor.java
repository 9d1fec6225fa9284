/*
 * Reads and writes 32-bit integers at byte positions in a stream, converting through
 * ByteOrderConverter.standard and one 4-byte scratch array. Every stream operation holds the
 * instance lock through synchronized methods, then the stream's sync root. It seeks only when the
 * stream position differs, then moves four bytes per element. writeBlock reads consecutive
 * integers from the stream into an int array, and copyBlock writes integers from an array, or a
 * repeated fill value, into the stream. withValue and createWithValue build a new accessor
 * carrying a given fill value.
 */
package com.belvovio.signature.internal.buffer2;

import com.belvovio.signature.internal.common.adapters.imaging.internal.conversion.ByteOrderConverter;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

/// <summary>
/// Indexed accessor to the array of int32 values.
/// </summary>
public class Int32Accessor extends ElementAccessor {
    /**
     * One 4-byte scratch array per instance. Each read or write fills it just before use.
     */
    private final byte[] buffer = new byte[4];

    // Fill value written when no source array is given.
    private int value;

    
    public Int32Accessor() {
    }

    
    public Int32Accessor(int value) {
        this.value = value;
    }

    
    public synchronized Integer readInteger(Stream stream, long index) {
        synchronized (syncRootOf(stream)) {
            // Seeking is skipped when the stream is already at the requested byte position.
            if (stream.getPosition() != index) {
                stream.setPosition(index);
            }

            stream.read(buffer, 0, 4);
            return ByteOrderConverter.standard.toInt32(buffer, 0);
        }
    }

    
    /**
     * Same as readInteger but returns the primitive, avoiding boxing.
     */
    public synchronized int readInt(Stream stream, long index) {
        synchronized (syncRootOf(stream)) {
            if (stream.getPosition() != index) {
                stream.setPosition(index);
            }

            stream.read(buffer, 0, 4);
            return ByteOrderConverter.standard.toInt32(buffer, 0);
        }
    }

    @Override
    public synchronized void writeBlock(Stream stream, long index, Object arrayBuffer, int offset,
                                        int length) {
        // The array must be an int array; anything else throws ClassCastException.
        int[] array = (int[]) arrayBuffer;
        synchronized (syncRootOf(stream)) {
            if (stream.getPosition() != index) {
                stream.setPosition(index);
            }

            // Each pass consumes four bytes and stores one int at the advancing offset, so length
            // 3 from index 100 reads bytes 100 to 111.
            for (int i = 0; i < length; i++) {
                int value;
                stream.read(buffer, 0, 4);
                value = ByteOrderConverter.standard.toInt32(buffer, 0);
                array[offset++] = value;
            }
        }
    }

    
    public synchronized void writeInteger(Integer value, Stream stream, long index) {
        // The value is converted into the scratch array before the stream lock is taken; the
        // instance lock already guards the scratch array. A null value throws NullPointerException
        // on unboxing.
        ByteOrderConverter.standard.writeInt32((int) value, buffer, 0);
        synchronized (syncRootOf(stream)) {
            if (stream.getPosition() != index) {
                stream.setPosition(index);
            }

            stream.write(buffer, 0, 4);
        }
    }

    @Override
    public synchronized void copyBlock(Object array, long shift, long count, Stream target, long index) {
        int[] arrayBuffer = (int[]) array;
        // With no source array, the scratch bytes are filled once from the fill value and every
        // pass writes the same four bytes, so count 3 writes twelve bytes.
        if (arrayBuffer == null) {
            ByteOrderConverter.standard.writeInt32(value, buffer, 0);
        }

        synchronized (syncRootOf(target)) {
            if (target.getPosition() != index) {
                target.setPosition(index);
            }

            for (long i = 0; i < count; i++) {
                if (arrayBuffer != null) {
                    // shift indexes the source array and advances once per element, so elements
                    // shift to shift + count - 1 are written.
                    ByteOrderConverter.standard.writeInt32(arrayBuffer[(int) shift], buffer, 0);
                }

                target.write(buffer, 0, 4);
                shift++;
            }
        }
    }

    @Override
    public int getElementSize() {
        return 4;
    }

    
    public ElementAccessor<Integer> withValue(Integer value) {
        // Unboxing throws NullPointerException when value is null.
        return new Int32Accessor((int) value);
    }

    @Override
    public ElementAccessor createWithValue(Object value) {
        return withValue((Integer) value);
    }

    @Override
    public void writeValue(Object value, Stream stream, long index) {
        writeInteger((Integer) value, stream, index);
    }

    @Override
    public Object readValue(Stream stream, long index) {
        return readInteger(stream, index);
    }
}
