/*
 * Presents a fixed-length array of longs held as 8-byte slots in a Stream, with element i at
 * baseOffset + i * 8. Bounds come from the length field, not from the stream's size. A slot the
 * stream does not fully hold reads as the default value, and a write first pads any gap before its
 * slot with that default. writeRangeTo and readRange move whole ranges as raw bytes, padding where
 * the stream falls short. The nested LongCodec handles encoding, locking and padding, and dispose
 * disposes the stream only when it is a TempFileStream.
 */
package com.belvovio.signature.internal.buffer2;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.i.internal.actions.ActionHolder.ExportAction;
import com.belvovio.signature.internal.c.a.i.internal.array.IntPixelMarker;
import com.belvovio.signature.internal.c.a.i.internal.byteorder.ByteOrderConverter;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.c.a.i.internal.streams.SynchronizedStream;
import com.belvovio.signature.internal.support.io.TempFileStream;
import com.belvovio.signature.internal.c.a.i.system.IDisposable;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

/**
 * Long array. Keep data in stream.
 */
public class LongStreamArray implements ILongBuffer, IDisposable {
    private static final String NUM_ITEMS = "numItems";
    private final Stream baseStream;
    private final LongCodec codec;
    private final long baseOffset;
    /**
     * Element count; only the constructors set it, so the setters and readRange never change it.
     */
    private long length;

    /**
     * Creates an array of numItems elements without writing anything; each unwritten slot reads as
     * defaultValue until it is set.
     */
    public LongStreamArray(long numItems, Stream baseStream, long baseOffset, long defaultValue) {
        this(baseStream, baseOffset, defaultValue);

        if (numItems < 0) {
            throw new ArgumentOutOfRangeException("count", "count value must be positive");
        }

        length = numItems;

        //defer blocks writing
        this.baseStream.setPosition(baseOffset);
    }

    /**
     * Copies count elements of collection, from index offset onward, into consecutive slots
     * starting at baseOffset, with a default value of 0.
     */
    public LongStreamArray(ILongBuffer collection, long offset, long count, Stream baseStream, long baseOffset) {
        this(baseStream, baseOffset, 0);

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
        // Each write goes through the codec, which pads any gap between the stream's end and
        // baseOffset before the first element.
        while (count-- > 0) {
            codec.writeValue(collection.getLongItemAt(offset++), baseStream, blockPosition);
            blockPosition += codec.getSize();
        }
    }

    private LongStreamArray(Stream baseStream, long baseOffset, long defaultValue) {
        this.baseStream = baseStream;
        this.codec = new LongCodec(defaultValue);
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
    public int getIntSize() {
        return (int) length;
    }

    @Override
    public long getLongSize() {
        return length;
    }

    public Long getBoxedItem(int index) {
        return getLongItem(index);
    }

    @Override
    public void setItem(int index, Long value) {
        setLongItem(index, value);
    }

    public Long getBoxedItemAt(long offset) {
        return getLongItemAt(offset);
    }

    @Override
    public void setItemAt(long offset, Long value) {
        setLongItemAt(offset, value);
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
    public final long getLongItem(int index) {
        checkIndex(index);

        // The long cast keeps index * 8 from overflowing int for indexes above 268435455.
        return codec.readValue(baseStream, baseOffset + (long) index * codec.getSize());
    }

    @Override
    public final void setLongItem(int index, long value) {
        checkIndex(index);

        codec.writeValue(value, baseStream, baseOffset + (long) index * codec.getSize());
    }

    @Override
    public final long getLongItemAt(long offset) {
        checkIndex(offset);

        return codec.readValue(baseStream, baseOffset + offset * codec.getSize());
    }

    @Override
    public final void setLongItemAt(long offset, long value) {
        checkIndex(offset);

        codec.writeValue(value, baseStream, baseOffset + offset * codec.getSize());
    }

    @Override
    public final void writeAllTo(Stream dstStream) {
        // The full length is passed as a long.
        writeRangeTo(dstStream, 0, length);
    }

    @Override
    public final void writeRangeTo(Stream dstStream, long offset, long numItems) {
        if (dstStream == null) {
            throw new ArgumentNullException("dstStream");
        }
        if (offset < 0) {
            throw new ArgumentOutOfRangeException("offset", "offset is negative.");
        }
        if (numItems < 0) {
            throw new ArgumentOutOfRangeException(NUM_ITEMS, "count is negative.");
        }

        // A range that ends exactly at length is allowed, e.g. length 10, offset 4 and numItems 6.
        if (offset + numItems > length) {
            throw new ArgumentOutOfRangeException(NUM_ITEMS, "The sum of offset and numItems is greater than the buffer length.");
        }

        if (numItems == 0) {
            //nothing to do
            return;
        }

        long baseStreamPosition = baseOffset + offset * codec.getSize();
        long srcStreamLength = baseStream.getLength();
        // The base stream ends at or before the range, so the destination only gets padded with
        // the default up to its current position plus numItems * 8 bytes.
        if (srcStreamLength <= baseStreamPosition) {
            //we definitely do not have enough data
            codec.ensureLength(dstStream, dstStream.getPosition() + numItems * codec.getSize(), true, true);
            return;
        }

        if (baseStream.getPosition() != baseStreamPosition) {
            baseStream.setPosition(baseStreamPosition);
        }

        //we copy our data
        long myDataLength = Math.min(srcStreamLength - baseStreamPosition, numItems * codec.getSize());

        // Copies only what the base stream holds. E.g. with baseOffset 0, a 40-byte stream, offset
        // 0 and numItems 10, it copies 40 bytes, and the step below pads the other 40 with the
        // default.
        LongCodec.copyStream(baseStream, dstStream, myDataLength);

        //we fill the rest
        long diff = (numItems * codec.getSize()) - myDataLength;
        if (diff > 0) {
            codec.ensureLength(dstStream, dstStream.getPosition() + diff, true, true);
        }
    }

    @Override
    public final int readRange(Stream srcStream, long offset, long numItems) {
        if (srcStream == null) {
            throw new ArgumentNullException("srcStream");
        }

        if (offset < 0) {
            throw new ArgumentOutOfRangeException("offset", "offset is negative.");
        }

        if (numItems < 0) {
            throw new ArgumentOutOfRangeException(NUM_ITEMS, "count is negative.");
        }

        if (offset + numItems > length) {
            throw new ArgumentOutOfRangeException(NUM_ITEMS, "The sum of offset and numItems is greater than the buffer length.");
        }

        if (numItems == 0) {
            //we read nothing
            return 0;
        }

        //we read the data right into our stream
        codec.ensureLength(baseStream, baseOffset + offset * codec.getSize(), true, false);

        // ensureLength has left the base stream at the target slot, growing it that far if it was
        // shorter, with default padding only when the default is non-zero. Up to numItems * 8
        // bytes are copied in, and the result counts whole elements, so 20 bytes copied give 2.
        return LongCodec.copyStream(srcStream, baseStream, numItems * codec.getSize()) / codec.getSize();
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

    public Stream getStream() {
        return baseStream;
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
     * Encodes longs through one 8-byte buffer and pads streams with defaultValue. Each read and
     * write locks buffer first and then, for a SynchronizedStream, its sync root, always in that
     * order.
     */
    private static class LongCodec {
        private final int size;
        private final byte[] buffer;
        private final long defaultValue;

        public LongCodec(long defaultValue) {
            this.size = 8;
            this.buffer = new byte[size];
            this.defaultValue = defaultValue;
        }

        public final int getSize() {
            return size;
        }

        public final void writeValue(long value, Stream stream, long position) {
            synchronized (buffer) {
                ByteOrderConverter.Converter.writeLong(value, this.buffer, 0);

                if (TypeHelper.isInstanceOf(stream, SynchronizedStream.class)) {
                    synchronized (((SynchronizedStream) stream).getSyncRoot()) {
                        writeBytes(stream, position);
                    }
                } else {
                    writeBytes(stream, position);
                }
            }
        }

        public final long readValue(Stream stream, long position) {
            // the underlying stream could be too short
            if (stream.getLength() < position) {
                return defaultValue;
            }

            // A slot that starts exactly at the stream's end, or is only partly present, fails in
            // tryReadBytes and also yields the default.
            synchronized (buffer) {
                boolean read;
                if (TypeHelper.isInstanceOf(stream, SynchronizedStream.class)) {
                    synchronized (((SynchronizedStream) stream).getSyncRoot()) {
                        read = tryReadBytes(stream, position);
                    }
                } else {
                    read = tryReadBytes(stream, position);
                }
                if (!read) return defaultValue;
                return ByteOrderConverter.Converter.readLong(buffer, 0);
            }
        }

        /**
         * With force set, ensureLength pads any gap from the stream's end up to position and
         * leaves the stream there. E.g. with stream length 8 and position 24, it writes 16 default
         * bytes from offset 8, and then the value goes to 24.
         */
        private void writeBytes(Stream stream, long position) {
            ensureLength(stream, position, true, true);

            stream.write(buffer, 0, size);
        }

        private boolean tryReadBytes(Stream stream, long position) {
            // Seeks only when needed; a short read returns false so the caller substitutes the
            // default.
            if (stream.getPosition() != position) {
                stream.setPosition(position);
            }
            return stream.read(buffer, 0, size) == size;
        }

        /**
         * Treats numItems as a byte count and copies that many bytes from srcStream at srcOffset
         * to dstStream's current position, padding with the default where the source runs out.
         * runAction runs this under the source's sync root, with fill off so the source is never
         * grown.
         */
        public final void copyTo(final Stream srcStream, final long srcOffset, final Stream dstStream, final long numItems) {
            runAction(srcStream, srcOffset, new ExportAction() {
                @Override
                public void execute() {
                    long dstStartPosition = dstStream.getPosition();
                    long srcSize = srcStream.getLength() - srcOffset;
                    if (srcSize <= 0) {
                        //we need fill with default all destination array
                        ensureLength(dstStream, dstStartPosition + numItems, true, true);

                        return;
                    }

                    srcStream.setPosition(srcOffset);

                    //we copy our data
                    long myDataLength = Math.min(srcSize, numItems);

                    int copied = copyStream(srcStream, dstStream, myDataLength);

                    //we fill the rest
                    long diff = numItems - copied;
                    // copied may be less than myDataLength when the source returns fewer bytes;
                    // the padding target is absolute, measured from dstStartPosition.
                    if (diff > 0) {
                        ensureLength(dstStream, dstStartPosition + numItems, true, true);
                    }
                }
            }, false);
        }

        /**
         * Copy a stream to a stream
         *
         * @param from input stream
         * @param out  output stream
         * @param len  length of data to copyStream
         * @return the number of bytes actually copied
         */
        public static int copyStream(Stream from, Stream out, long len) {
            int bytes;
            // The buffer is sized to len, capped at 8192 bytes; len 20000 reads 8192, 8192 and
            // then 3616 bytes, and len 0 copies nothing.
            byte buffer[] = new byte[(int) MathUtils.min(len, 8192)];
            //the number of bytes copied
            int totalBytes = 0;

            while (len > 0) {
                int size = (int) MathUtils.min(len, 8192);
                bytes = from.read(buffer, 0, size);

                if (bytes <= 0) {
                    //if we get invalid data, then don't bother copying it
                    break;
                } else {
                    out.write(buffer, 0, bytes);
                    totalBytes += bytes;
                    len -= bytes;
                }
            }

            return totalBytes;
        }

        /**
         * Prepares stream at offset, then runs action, holding the sync root of a
         * SynchronizedStream so both happen as one step.
         */
        private void runAction(Stream stream, long offset, ExportAction action, boolean fill) {
            boolean synchronizedStream = stream instanceof SynchronizedStream;
            if (synchronizedStream) {
                synchronized (((SynchronizedStream) stream).getSyncRoot()) {
                    ensureLength(stream, offset, fill, false);

                    action.execute();
                }
            } else {
                ensureLength(stream, offset, fill, false);

                action.execute();
            }
        }

        /**
         * Makes the stream reach length and leaves it positioned there. A shorter stream, with
         * fill set, is extended: from its old end it is padded with repeated defaultValue bytes
         * when the default is non-zero or force is set, and otherwise only setLength grows it.
         * Without fill, a short stream is left untouched, position included. A stream that is
         * already long enough is only repositioned.
         */
        private void ensureLength(final Stream stream, long length, boolean fill, boolean force) {
            final long currentLength = stream.getLength();
            if (currentLength < length) {
                if (!fill) return;

                if (defaultValue != 0 || force) {
                    stream.setLength(length);
                    stream.setPosition(currentLength);

                    byte[] longBytes = new byte[(int) Math.min(8192, Math.max(size, length - currentLength))];

                    ByteOrderConverter.Converter.writeLong(defaultValue, longBytes, 0);

                    // replicate the default value over the whole buffer
                    for (int i = size; i < longBytes.length; i += Math.min(i, longBytes.length - i)) {
                        // Each pass doubles the filled prefix, capped at the buffer end; for a
                        // 24-byte buffer, 8 bytes go to offset 8 and then 8 bytes to offset 16.
                        System.arraycopy(longBytes, 0, longBytes, i, Math.min(i, longBytes.length - i));
                    }
                    // Writes the gap in buffer-sized pieces; a gap that is not a multiple of 8
                    // ends with a partial copy of the pattern.
                    long normalEnsure = length - currentLength;
                    while (normalEnsure > 0) {
                        stream.write(longBytes, 0, (int) Math.min(longBytes.length, normalEnsure));
                        normalEnsure -= longBytes.length;
                    }
                } else {
                    // With a zero default and no force, setLength alone supplies the new bytes.
                    stream.setLength(length);
                    if (stream.getPosition() != length) {
                        stream.setPosition(length);
                    }
                    return;
                }
            } else if (force) {
                //the stream already reaches length; its bytes are kept
                stream.setPosition(currentLength);

                // Here length - currentLength is at most 0, so the buffer holds a single long and
                // the loop below writes nothing.
                byte[] longBytes = new byte[(int) Math.min(8192, Math.max(size, length - currentLength))];

                ByteOrderConverter.Converter.writeLong(defaultValue, longBytes, 0);

                for (int i = size; i < longBytes.length; i += Math.min(i, longBytes.length - i)) {
                    System.arraycopy(longBytes, 0, longBytes, i, Math.min(i, longBytes.length - i));
                }
                long normalEnsure = length - currentLength;
                while (normalEnsure > 0) {
                    stream.write(longBytes, 0, (int) Math.min(longBytes.length, normalEnsure));
                    normalEnsure -= longBytes.length;
                }
            }

            if (stream.getPosition() != length) {
                stream.setPosition(length);
            }
        }
    }
}
