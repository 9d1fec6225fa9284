/*
 * Presents a fixed-length array of shorts held as 2-byte slots in a Stream, with element i at
 * baseOffset + i * 2 and bounds checked against the length field. The size constructor writes a
 * zero into every slot up front. Writes do no padding of their own, because ShortCodec just seeks
 * and writes. A read that cannot get both bytes returns 0, and dispose disposes the stream only
 * when it is a TempFileStream.
 */
package com.belvovio.signature.internal.buffer2;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.i.internal.array.IntPixelMarker;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BitConverter2;
import com.belvovio.signature.internal.c.a.i.internal.streams.SynchronizedStream;
import com.belvovio.signature.internal.support.io.TempFileStream;
import com.belvovio.signature.internal.c.a.i.system.IDisposable;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

/**
 * Short array. Keep data in stream.
 */
public class ShortStreamArray implements IShortBuffer, IDisposable {
    private final Stream baseStream;
    private final ShortCodec codec;
    private final long baseOffset;
    private long length;

    /**
     * Writes numItems zeros into consecutive slots from offset, so after construction the stream
     * covers the whole array; e.g. numItems 3 at offset 10 fills bytes 10 to 15.
     */
    public ShortStreamArray(long numItems, Stream stream, long offset) {
        this(stream, offset);

        if (numItems < 0) {
            throw new ArgumentOutOfRangeException("count", "count value must be positive");
        }

        length = numItems;

        long blockPosition = offset;
        short shortValue = 0;
        while (numItems-- > 0) {
            codec.writeValue(shortValue, stream, blockPosition);
            blockPosition += codec.getSize();
        }
    }

    /**
     * Copies count elements of collection, read through getShortItem from index offset onward,
     * into consecutive 2-byte slots starting at baseOffset.
     */
    public ShortStreamArray(IShortBuffer collection, int offset, int count, Stream baseStream, long baseOffset) {
        this(baseStream, baseOffset);

        if (collection == null) {
            throw new ArgumentNullException("collection", "source collection is null.");
        }

        if (offset < 0) {
            throw new ArgumentOutOfRangeException("offset", "offset is less than the lower bound of specified collection.");
        }

        if (count < 0) {
            throw new ArgumentOutOfRangeException("count", "count is less than zero.");
        }

        length = count;

        long blockPosition = baseOffset;
        while (count-- > 0) {
            codec.writeValue(collection.getShortItem(offset++), baseStream, blockPosition);
            blockPosition += codec.getSize();
        }
    }

    private ShortStreamArray(Stream baseStream, long baseOffset) {
        this.baseStream = baseStream;
        this.codec = new ShortCodec();
        this.baseOffset = baseOffset;
    }

    @Override
    public void dispose() {
        // Any other stream type is left open.
        if (baseStream instanceof TempFileStream) {
            baseStream.dispose();
        }
    }

    @Override
    public final int getIntSize() {
        return (int) length;
    }

    @Override
    public final long getLongSize() {
        return length;
    }

    public Short getBoxedItem(int index) {
        return getShortItem(index);
    }

    @Override
    public void setItem(int index, Short value) {
        setShortItem(index, value);
    }

    public Short getBoxedItemAt(long offset) {
        return getShortItemAt(offset);
    }

    @Override
    public void setItemAt(long offset, Short value) {
        setShortItemAt(offset, value);
    }

    @Override
    public boolean isBacked() {
        return false;
    }

    @Override
    public <ArrayType> ArrayType getInnerArray() {
        return null;
    }

    @Override
    public IntPixelMarker getInnerObject() {
        return null;
    }

    @Override
    public final short getShortItem(int index) {
        checkIndex(index);

        // The long cast keeps index * 2 from overflowing int.
        return codec.readValue(baseStream, baseOffset + (long) index * codec.getSize());
    }

    @Override
    public final void setShortItem(int index, short value) {
        checkIndex(index);

        codec.writeValue(value, baseStream, baseOffset + (long) index * codec.getSize());
    }

    @Override
    public final short getShortItemAt(long offset) {
        checkIndex(offset);

        return codec.readValue(baseStream, baseOffset + offset * codec.getSize());
    }

    @Override
    public final void setShortItemAt(long offset, short value) {
        checkIndex(offset);

        codec.writeValue(value, baseStream, baseOffset + offset * codec.getSize());
    }

    /**
     * Valid indexes run from 0 to length - 1; the stream's own size is not consulted.
     */
    private void checkIndex(long index) {
        if (index < 0) {
            throw new ArgumentOutOfRangeException("index", "specified index is less than the lower bound of this collection.");
        }

        if (index >= length) {
            throw new ArgumentOutOfRangeException("index", "specified index is greater than the higher bound of this collection.");
        }
    }

    @Override
    public Object getItemAt(long index) {
        return getBoxedItemAt(index);
    }

    @Override
    public Object getItem(int index) {
        return getBoxedItem(index);
    }

    /**
     * Encodes shorts through BitConverter2 into one shared 2-byte buffer. Each call locks buffer
     * and then, for a SynchronizedStream, its sync root, in that order. defaultValue is fixed at 0
     * and is returned when a read comes up short.
     */
    private static class ShortCodec {
        private final int size;
        private final byte[] buffer;
        private final short defaultValue;

        public ShortCodec() {
            size = 2;
            buffer = new byte[size];
            defaultValue = 0;
        }

        public final int getSize() {
            return size;
        }

        public final void writeValue(short value, Stream stream, long position) {
            synchronized (buffer) {
                BitConverter2.writeShort(value, buffer, 0);

                // Holding the stream's sync root keeps other users of the stream from splitting
                // the seek from the write.
                if (TypeHelper.isInstanceOf(stream, SynchronizedStream.class)) {
                    synchronized (((SynchronizedStream) stream).getSyncRoot()) {
                        writeBytes(stream, position);
                    }
                } else {
                    writeBytes(stream, position);
                }
            }
        }

        public final short readValue(Stream stream, long position) {
            synchronized (buffer) {
                boolean read;
                if (TypeHelper.isInstanceOf(stream, SynchronizedStream.class)) {
                    synchronized (((SynchronizedStream) stream).getSyncRoot()) {
                        read = tryReadBytes(stream, position);
                    }
                } else {
                    read = tryReadBytes(stream, position);
                }
                // A read at the stream's end, or of a single trailing byte, returns 0 instead of
                // decoding partial data.
                if (!read) return defaultValue;
                return BitConverter2.readShort(buffer, 0);
            }
        }

        /**
         * Unlike LongCodec, nothing is padded before the seek.
         */
        private void writeBytes(Stream stream, long position) {
            stream.setPosition(position);

            stream.write(buffer, 0, size);
        }

        /**
         * Always seeks before reading, and reports whether both bytes arrived.
         */
        private boolean tryReadBytes(Stream stream, long position) {
            stream.setPosition(position);
            return stream.read(buffer, 0, size) == size;
        }
    }
}
