/*
 * Presents a fixed number of 32-bit integers, stored back to back in a ColorSpace2 stream from a
 * byte offset, as an ArrayAccess<Integer>. Every read or write goes through the nested
 * Int32Buffer. It seeks the stream to offset plus index times four and moves four bytes through
 * one scratch array. The public constructor writes over the whole range before use. Each index is
 * checked against count, so these accessors never reach bytes outside offset to offset plus four
 * times count.
 */
package com.belvovio.signature.internal.buffer;

import com.belvovio.signature.internal.io2.ColorSpace2;
import com.belvovio.signature.internal.imaging.drawing.core.system.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;
import com.belvovio.signature.internal.c.a.a.g.primitiveArrays.ArrayBase;
import com.belvovio.signature.internal.engine.imaging.drawing.graphics.functional.ByteSource;

public class StreamIntArray implements ArrayAccess<Integer> {
    private final ColorSpace2 stream;
    private final Int32Buffer buffer;
    private final long offset;
    /**
     * Number of items. The public constructor sets it after the private one has left it at zero,
     * and it bounds every index check.
     */
    private long count;

    /**
     * Rejects a negative count, then writes one item per slot. The loop decrements the parameter
     * copy, so the field keeps the original value; for example, count 3 with offset 16 writes four
     * bytes each at 16, 20 and 24.
     */
    public StreamIntArray(long count, ColorSpace2 stream, long offset) {
        this(stream, offset);
        if (count < 0)
            throw new ArgumentOutOfRangeException2("count", "count value must be positive");
        this.count = count;
        long position = offset;
        int index = 0;
        // initialise every item in the stream with zero
        while (count-- > 0) {
            buffer.writeAt(index, stream, position);
            // Each item occupies getItemSize() bytes, which is four for Int32Buffer.
            position += buffer.getItemSize();
        }
    }

    /**
     * Shared setup that creates the single Int32Buffer; its scratch array serialises all stream
     * access made through this instance.
     */
    private StreamIntArray(ColorSpace2 stream, long offset) {
        this.stream = stream;
        this.buffer = new StreamIntArray.Int32Buffer();
        this.offset = offset;
    }

    @Override
    public int size() {
        return (int) count;
    }

    @Override
    public long longSize() {
        return count;
    }

    public Integer getItem(int index) {
        return getInt(index);
    }

    @Override
    public void set(int index, Integer value) {
        // Unboxing a null Integer raises NullPointerException before any index check runs.
        setInt(index, (int) value);
    }

    public Integer getItemAt(long index) {
        return getIntAt(index);
    }

    @Override
    public void set(long index, Integer value) {
        setIntAt(index, (int) value);
    }

    @Override
    public boolean isFlat() {
        return false;
    }

    @Override
    public <ArrayType> ArrayType toArray() {
        return null;
    }

    @Override
    public ArrayBase asFlatArray() {
        return null;
    }

    /**
     * Holds one four-byte scratch array reused for every transfer. Locking on it keeps a
     * conversion and its stream transfer together when several threads share this instance.
     */
    private static class Int32Buffer {

        private final int itemSize;
        private final byte[] bytes;
        private final int defaultValue;

        public Int32Buffer() {
            this.itemSize = 4;
            this.bytes = new byte[itemSize];
            this.defaultValue = 0;
        }

        public final int getItemSize() { return this.itemSize; }

        /**
         * Converts value into the scratch bytes, then seeks and writes them. When the stream is a
         * ByteSource, its sync root is also locked, always after the scratch lock, so the seek and
         * the write cannot be split by other users of that source.
         */
        public final void writeAt(int value, ColorSpace2 stream, long position) {
            synchronized (bytes) {
                ByteConverter.writeInt(value, bytes, 0);
                if (TypeUtils.isInstanceOf(stream, ByteSource.class)) {
                    synchronized (((ByteSource)stream).getSyncRoot()) {
                        writeBytes(stream, position);
                    }
                } else {
                    writeBytes(stream, position);
                }
            }
        }

        /**
         * Seeks and reads four bytes with the same lock order as writeAt. A short read returns
         * defaultValue, which is zero, instead of decoding leftover scratch bytes.
         */
        public final int readAt(ColorSpace2 stream, long position) {
            synchronized (bytes) {
                boolean read;
                if (TypeUtils.isInstanceOf(stream, ByteSource.class)) {
                    synchronized (((ByteSource)stream).getSyncRoot()) {
                        read = readBytes(stream, position);
                    }
                } else {
                    read = readBytes(stream, position);
                }

                if (!read) return defaultValue;
                return ByteConverter.readInt(bytes, 0);
            }
        }

        private void writeBytes(ColorSpace2 stream, long position) {
            stream.setPosition(position);
            stream.write(bytes, 0, itemSize);
        }

        private boolean readBytes(ColorSpace2 stream, long position) {
            stream.setPosition(position);
            // True only when all itemSize bytes arrive from a single read call.
            return stream.read(bytes, 0, itemSize) == itemSize;
        }
    }

    @Override
    public final int getInt(int index) {
        checkIndex(index);
        // The byte position is offset plus index times four; for example, offset 100 and index 3
        // read bytes 112 to 115.
        return buffer.readAt(stream, offset + index * buffer.getItemSize());
    }

    @Override
    public final void setInt(int index, int value) {
        checkIndex(index);
        buffer.writeAt(value, stream, offset + index * buffer.getItemSize());
    }

    @Override
    public final int getIntAt(long index) {
        checkIndex(index);
        return buffer.readAt(stream, offset + index * buffer.getItemSize());
    }

    @Override
    public final void setIntAt(long index, int value) {
        checkIndex(index);
        buffer.writeAt(value, stream, offset + index * buffer.getItemSize());
    }

    /**
     * Shared by all four accessors. Valid indices run from 0 to count-1, so an array with a count
     * of zero rejects every index.
     */
    private void checkIndex(long index) {
        if (index < 0)
            throw new ArgumentOutOfRangeException2("index",
                    "specified index is less than the lower bound of this collection.");
        if (index >= count)
            throw new ArgumentOutOfRangeException2("index",
                    "specified index is greater than the higher bound of this collection.");
    }

    @Override
    public Object get(long index) {
        return getItemAt(index);
    }

    @Override
    public Object get(int index) {
        return getItem(index);
    }

}
