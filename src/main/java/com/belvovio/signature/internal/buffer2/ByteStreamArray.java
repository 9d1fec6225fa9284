/*
 * Reads and writes single-byte elements at absolute positions in a Stream for the one-byte
 * ElementAccessor. Each stream access seeks and then transfers while holding the lock that
 * syncRootOf returns for that stream, so no other caller can split a seek from its read or write.
 * The value field is the byte that copyBlock writes when it gets no source array, and withValue
 * makes a new accessor that carries such a value.
 */
package com.belvovio.signature.internal.buffer2;

import com.belvovio.signature.internal.c.a.i.system.io.Stream;

import java.util.Arrays;

class ByteStreamArray<T> extends ElementAccessor {

    /**
     * One-byte buffer reused by writeElement; that method is synchronized, so two calls cannot
     * overwrite it at once.
     */
    private final byte[] scratch = new byte[1];
    private byte value;

    public ByteStreamArray() {
    }

    public ByteStreamArray(byte value) {
        this.value = value;
    }

    public Byte readBoxed(Stream stream, long position) {
        synchronized (syncRootOf(stream)) {
            stream.setPosition(position);
            return (byte) stream.readByte();
        }
    }

    public static byte readByte(Stream stream, long position) {
        synchronized (syncRootOf(stream)) {
            stream.setPosition(position);
            return (byte) stream.readByte();
        }
    }

    @Override
    public void writeBlock(Stream stream, long offset, Object values, int valueOffset, int count) {
        // Reads count bytes from the stream at offset straight into values, starting at
        // valueOffset, so data flows from stream to array.
        byte[] bytes = (byte[]) values;
        synchronized (syncRootOf(stream)) {
            stream.setPosition(offset);
            stream.read(bytes, valueOffset, count);
        }
    }

    public synchronized void writeElement(Byte intVal, Stream stream, long position) {
        scratch[0] = intVal;
        synchronized (syncRootOf(stream)) {
            stream.setPosition(position);
            stream.write(scratch, 0, 1);
        }
    }

    @Override
    public synchronized void copyBlock(Object src_values, long srcOffset, long count, Stream stream, long dstPosition) {
        byte[] bytes = (byte[]) src_values;

        synchronized (syncRootOf(stream)) {
            stream.setPosition(dstPosition);

            // A source array goes out in one write. With null, count copies of value are written
            // in chunks of at most 8096 bytes, e.g. count 20000 writes 8096, 8096 and then 3808
            // bytes.
            if (bytes != null) {
                stream.write(bytes, (int) srcOffset, (int) count);
            } else {
                byte[] write = new byte[(int) Math.min(8096, count)];
                // A new array is already all zero, so filling is needed only for a non-zero value.
                if (value != 0) {
                    Arrays.fill(write, value);
                }
                long written = 0;
                while (written < count) {
                    stream.write(write, 0, (int) Math.min(write.length, count - written));
                    written += write.length;
                }
            }
        }
    }

    @Override
    public int getElementSize() {
        return 1;
    }

    public ElementAccessor<Byte> withValue(Byte value) {
        return new ByteStreamArray<Byte>(value);
    }

    @Override
    public ElementAccessor withBoxedValue(Object value) {
        return withValue((Byte) value);
    }

    @Override
    public void writeBoxed(Object value, Stream stream, long position) {
        writeElement((Byte) value, stream, position);
    }

    @Override
    public Object readElement(Stream stream, long offsetInStream) {
        return readBoxed(stream, offsetInStream);
    }
}
