/*
 * Presents a fixed-count byte array stored in a Stream from a byte offset, where the stream may be
 * shorter than the array. Bytes past the stream's end read as a fill value, and a write past the
 * end first grows the stream, padding the gap with that value. The inner ByteFiller does this
 * work: each access runs a resize step and then the actual read, write or copy. When the stream
 * publishes a sync root, it holds that lock across both steps. Ranges can be exported to or
 * imported from other streams, with missing source bytes padded.
 */
package com.belvovio.signature.internal.buffer2;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.c.a.i.internal.delegates.actions.ExportAction;
import com.belvovio.signature.internal.support.io.TempFileStream;
import com.belvovio.signature.internal.c.a.i.internal.array.IntPixelMarker;
import com.belvovio.signature.internal.c.a.i.internal.threading.SyncRootSource;
import com.belvovio.signature.internal.c.a.i.system.IDisposable;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

import java.util.Arrays;

public class StreamByteArray implements ByteAccessor, IDisposable {
    private final Stream stream;
    /**
     * Holds the fill value; every stream access below goes through it.
     */
    private final StreamByteArray.ByteFiller filler;
    private final long offset;
    private static final String NUM_ITEMS_LABEL = "numItems";
    /**
     * Element count, checked by every index and range method; it does not depend on the stream's
     * current length.
     */
    private long count;

    public StreamByteArray(long count, Stream stream, long offset, byte fillValue) {
        this(stream, offset, fillValue);
        if (count < 0L) {
            throw new ArgumentOutOfRangeException("count", "count value must be positive");
        } else {
            this.count = count;
            // The stream is only positioned at offset and nothing is written, so unwritten bytes
            // read back as the fill value.
            this.stream.setPosition(offset);
        }
    }

    public StreamByteArray(ByteAccessor source, long sourceOffset, long count, Stream stream, long offset) {
        // A copy always uses fill value 0.
        this(stream, offset, (byte)0);
        if (source == null) {
            throw new ArgumentNullException("collection", "source collection is null.");
        } else if (sourceOffset < 0L) {
            throw new ArgumentOutOfRangeException("offset", "offset is less than the lower bound of specified collection.");
        } else if (count < 0L) {
            throw new ArgumentOutOfRangeException("count", "count is less than zero.");
        } else {
            this.count = count;
            // The source range is written into this stream starting at offset, after padding if
            // the stream is shorter than offset.
            this.filler.copyFrom(source, sourceOffset, count, stream, offset);
        }
    }

    private StreamByteArray(Stream stream, long offset, byte fillValue) {
        this.stream = stream;
        this.filler = new StreamByteArray.ByteFiller(fillValue);
        this.offset = offset;
    }

    @Override
    public final int getIntSize() {
        return (int)this.count;
    }

    @Override
    public final long getLongSize() {
        return this.count;
    }

    public final Stream getStream() {
        return this.stream;
    }

    @Override
    public final byte getByte(int index) {
        this.checkIndex((long)index);
        // The index maps directly to byte position offset + index.
        return this.filler.readOrFill(this.stream, this.offset + (long)index);
    }

    @Override
    public final byte getByteAt(long index) {
        this.checkIndex(index);
        return this.filler.readOrFill(this.stream, this.offset + index);
    }

    public Byte getBoxed(int index) {
        return this.getByte(index);
    }

    @Override
    public void setItem(int index, Byte value) {
        this.setByte(index, value.byteValue());
    }

    public Byte getBoxedAt(long index) {
        return this.getByteAt(index);
    }

    @Override
    public void setItemAt(long index, Byte value) {
        this.setByteAt(index, value.byteValue());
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
    public final void setByte(int index, byte value) {
        this.checkIndex((long)index);
        // Writing past the end first pads the stream up to the target position.
        this.filler.writeByteAt(value, this.stream, this.offset + (long)index);
    }

    @Override
    public final void setByteAt(long index, byte value) {
        this.checkIndex(index);
        this.filler.writeByteAt(value, this.stream, this.offset + index);
    }

    @Override
    public final void writeAllTo(Stream destination) {
        // The full count is passed as a long.
        this.writeRangeTo(destination, 0L, this.count);
    }

    @Override
    public final void writeRangeTo(Stream destination, long rangeOffset, long numItems) {
        if (destination == null) {
            throw new ArgumentNullException("dstStream");
        } else if (rangeOffset < 0L) {
            throw new ArgumentOutOfRangeException("offset", "offset is negative.");
        } else if (numItems < 0L) {
            throw new ArgumentOutOfRangeException("numItems", "count is negative.");
        } else if (rangeOffset + numItems > this.count) {
            // Example: with count 100, offset 90 and numItems 20, the range ends at 110 and is
            // rejected.
            throw new ArgumentOutOfRangeException("numItems", "The sum of offset and numItems is greater than the buffer length.");
        } else if (numItems != 0L) {
            // Copying starts at this array's byte position in its stream; bytes the stream lacks
            // reach destination as fill bytes.
            this.filler.copyRange(this.stream, this.offset + rangeOffset, destination, numItems);
        }
    }

    @Override
    public final int readRange(Stream source, long rangeOffset, long numItems) {
        if (source == null) {
            throw new ArgumentNullException("srcStream");
        } else if (rangeOffset < 0L) {
            throw new ArgumentOutOfRangeException("offset", "offset is negative.");
        } else if (numItems < 0L) {
            throw new ArgumentOutOfRangeException("numItems", "count is negative.");
        } else if (rangeOffset + numItems > this.count) {
            throw new ArgumentOutOfRangeException("numItems", "The sum of offset and numItems is greater than the buffer length.");
        } else if (numItems == 0L) {
            return 0;
        } else {
            // A stream shorter than the start is grown to the start, padding with the fill value;
            // otherwise it is only positioned at the start.
            if (this.stream.getLength() < this.offset + rangeOffset) {
                this.filler.resize(this.stream, this.offset + rangeOffset, true, false);
            } else if (this.stream.getPosition() != this.offset + rangeOffset) {
                this.stream.setPosition(this.offset + rangeOffset);
            }

            // Returns the number of bytes actually copied, which is below numItems when source
            // runs out early.
            return StreamByteArray.ByteFiller.copyStream(source, this.stream, numItems);
        }
    }

    @Override
    public void dispose() {
        // Only temp-file streams are disposed; other streams remain with the caller.
        if (this.stream instanceof TempFileStream) {
            this.stream.dispose();
        }

    }

    private void checkIndex(long index) {
        if (index < 0L) {
            throw new ArgumentOutOfRangeException("index", "specified index is less than the lower bound of this collection.");
        } else if (index >= this.count) {
            throw new ArgumentOutOfRangeException("index", "specified index is greater than the higher bound of this collection.");
        }
    }

    @Override
    public Object getItemAt(long index) {
        return this.getBoxedAt(index);
    }

    @Override
    public Object getItem(int index) {
        return this.getBoxed(index);
    }

    /**
     * Holds the fill value and the pad-then-act pattern used by every stream access of the outer
     * class.
     */
    private static class ByteFiller {
        private final byte fillValue;

        public ByteFiller(byte fillValue) {
            this.fillValue = fillValue;
        }

        public final void copyFrom(final ByteAccessor source, final long sourceOffset, final long count, final Stream stream, final long position) {
            // Padding leaves the stream positioned at position, so writeRangeTo places its bytes
            // from that point.
            this.withPadding(stream, position, new ExportAction() {
                @Override
                public void invoke() {
                    source.writeRangeTo(stream, sourceOffset, count);
                }
            }, true);
        }

        public final void writeByteAt(final byte value, final Stream stream, final long position) {
            // Example: with length 10 and fill 0xFF, writing at 14 pads bytes 10 to 13 with 0xFF,
            // then the value is written at 14.
            this.withPadding(stream, position, new ExportAction() {
                @Override
                public void invoke() {
                    stream.writeByte(value);
                }
            }, true);
        }

        public final byte readOrFill(final Stream stream, final long position) {
            final int[] result = {0};
            // Uses grow set to false, so a read never lengthens the stream; if position lies past
            // the end, resize returns early and the fill value is used without touching the
            // stream.
            this.withPadding(stream, position, new ExportAction() {
                @Override
                public void invoke() {
                    // A position equal to the length passes this check, and readByte is then at
                    // the end of the stream, which the check below turns into the fill value.
                    if (stream.getLength() < position) {
                        result[0] = fillValue;
                    } else {
                        result[0] = stream.readByte();
                    }

                }
            }, false);
            // a negative result means the end of the stream was reached
            return result[0] < 0 ? this.fillValue : (byte)result[0];
        }

        public final void copyRange(final Stream source, final long sourcePosition, final Stream destination, final long count) {
            // With grow set to false, source is positioned at sourcePosition only when it is long
            // enough, and it is never lengthened.
            this.withPadding(source, sourcePosition, new ExportAction() {
                @Override
                public void invoke() {
                    long destinationPosition = destination.getPosition();
                    long available = source.getLength() - sourcePosition;
                    if (available <= 0L) {
                        // With nothing to copy, destination receives count fill bytes through a
                        // forced fill.
                        resize(destination, destinationPosition + count, true, true);
                    } else {
                        source.setPosition(sourcePosition);
                        long toCopy = Math.min(available, count);
                        int copied = StreamByteArray.ByteFiller.copyStream(source, destination, toCopy);
                        // Example: with 6 bytes available and a count of 10, 6 bytes are copied,
                        // then destination is padded up to destinationPosition + 10 with the fill
                        // value.
                        if (count - (long)copied > 0L) {
                            resize(destination, destinationPosition + count, true, true);
                        }

                    }
                }
            }, false);
        }

        /**
         * Copies up to count bytes in chunks of at most 8192 and stops early on a non-positive
         * read; for a count of 20000 the reads ask for 8192, 8192 and 3616. The result is the
         * number of bytes copied.
         */
        public static int copyStream(Stream source, Stream destination, long count) {
            byte[] chunk = new byte[(int)MathUtils.min(count, 8192L)];
            int total = 0;

            for(int read = 0; count > 0L; count -= (long)read) {
                read = source.read(chunk, 0, (int)MathUtils.min(count, 8192L));
                if (read <= 0) {
                    break;
                }

                destination.write(chunk, 0, read);
                total += read;
            }

            return total;
        }

        private void withPadding(final Stream stream, final long position, final ExportAction action, final boolean grow) {
            if (stream instanceof SyncRootSource) {
                // The resize and the action run under the same lock, so another user of the sync
                // root cannot move the position between them.
                synchronized(((SyncRootSource)stream).getSyncRoot()) {
                    this.resize(stream, position, grow, false);
                    action.invoke();
                    return;
                }
            }

            this.resize(stream, position, grow, false);
            action.invoke();
        }

        /**
         * Brings the stream to targetLength and leaves the position there. When growing is not
         * allowed, it returns at once. With fill 0 and no forced fill, only the length is set.
         * Otherwise the bytes from the old length onward are written with the fill value, in
         * chunks of up to 8192.
         */
        private void resize(Stream stream, long targetLength, boolean grow, boolean forceFill) {
            long length = stream.getLength();
            if (length < targetLength) {
                if (!grow) {
                    return;
                }

                if (this.fillValue == 0 && !forceFill) {
                    stream.setLength(targetLength);
                    if (stream.getPosition() != targetLength) {
                        stream.setPosition(targetLength);
                    }

                    return;
                }

                stream.setLength(targetLength);
                stream.setPosition(length);
                long remaining = targetLength - length;
                byte[] fill = new byte[(int)Math.min(8192L, remaining)];
                Arrays.fill(fill, this.fillValue);
                for(; remaining > 0L; remaining -= (long)fill.length) {
                    stream.write(fill, 0, (int)Math.min((long)fill.length, remaining));
                }
            } else if (forceFill) {
                // When the stream is already long enough, a forced fill writes fill bytes from the
                // current position up to targetLength.
                long remaining = targetLength - stream.getPosition();
                byte[] fill = new byte[(int)Math.min(8192L, remaining)];
                Arrays.fill(fill, this.fillValue);
                for(; remaining > 0L; remaining -= (long)fill.length) {
                    stream.write(fill, 0, (int)Math.min((long)fill.length, remaining));
                }
            }

            // Both branches end with the position at targetLength, which the action that follows
            // relies on.
            if (stream.getPosition() != targetLength) {
                stream.setPosition(targetLength);
            }

        }
    }
}
