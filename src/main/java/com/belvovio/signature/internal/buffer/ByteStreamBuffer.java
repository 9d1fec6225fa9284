/*
 * Stores a fixed-length byte array inside a ColorSpace2 stream, starting at a fixed stream offset,
 * so element i lives at stream position offset + i. Every single-byte read or write and every bulk
 * copy goes through ByteAccessor.runAt, which seeks the stream and runs the operation while
 * holding the stream's sync root when the stream is a ByteSource, so another holder of that lock
 * cannot move the position between the seek and the access. The public constructors set up the
 * backing range, either with zero bytes or by copying from another ByteBuffer2, and checkIndex
 * bounds every single-element access by the length.
 */
package com.belvovio.signature.internal.buffer;

import com.belvovio.signature.internal.io2.ColorSpace2;
import com.belvovio.signature.internal.drawing.engine.core.imaging.delegates.Action0;
import com.belvovio.signature.internal.core.engine.shared.system.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.core.engine.shared.system.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.a.g.primitiveArrays.ArrayBase;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.engine.imaging.drawing.graphics.functional.ByteSource;

public class ByteStreamBuffer implements ByteBuffer2 {
    private final ByteStreamBuffer.ByteAccessor accessor;
    private final ColorSpace2 stream;
    private final long offset;
    /**
     * Set only by the public constructors; the private constructor leaves it at 0.
     */
    private long length;

    public ByteStreamBuffer(long size, ColorSpace2 targetStream, long offset) {
        this(targetStream, offset);
        if (size < 0L) {
            throw new ArgumentOutOfRangeException2("count", "count value must be positive");
        } else {
            this.length = size;
            // Writes one zero byte per element and seeks before each; e.g. size 3 at offset 10
            // writes positions 10, 11 and 12. Size 0 writes nothing.
            long position = offset;
            int value = 0;

            for (long i = size; i-- > 0L; ++position) {
                this.accessor.writeByteAt((byte) value, targetStream, position);
            }

        }
    }

    public ByteStreamBuffer(ByteBuffer2 buffer, long sourceOffset, long size, ColorSpace2 targetStream, long targetOffset) {
        this(targetStream, targetOffset);
        if (buffer == null) {
            throw new ArgumentNullException2("collection", "source collection is null.");
        } else if (sourceOffset < 0L) {
            throw new ArgumentOutOfRangeException2("offset", "offset is less than the lower bound of specified collection.");
        } else if (size < 0L) {
            throw new ArgumentOutOfRangeException2("count", "count is less than zero.");
        } else {
            this.length = size;
            // Copies size bytes of buffer from sourceOffset into the stream at targetOffset under
            // the target's lock; the source range itself is checked only by the source's own
            // copyTo.
            this.accessor.writeBuffer(buffer, sourceOffset, size, targetStream, targetOffset);
        }
    }

    /**
     * Shared setup for the public constructors. Their argument checks run after it, so the fields
     * are already assigned when a check throws.
     */
    private ByteStreamBuffer(ColorSpace2 stream, long offset) {
        this.stream = stream;
        this.accessor = new ByteStreamBuffer.ByteAccessor();
        this.offset = offset;
    }

    @Override
    public final int size() {
        // Narrows the long length to int, so a length above Integer.MAX_VALUE does not come back
        // intact.
        return (int) this.length;
    }

    @Override
    public final long longSize() {
        return this.length;
    }

    @Override
    public final byte getByte(int index) {
        this.checkIndex((long) index);
        // Element index i maps to stream position offset + i; e.g. offset 10 and index 4 read
        // position 14.
        return this.accessor.readByteAt(this.stream, this.offset + (long) index);
    }

    @Override
    public final byte getByteAt(long index) {
        this.checkIndex(index);
        return this.accessor.readByteAt(this.stream, this.offset + index);
    }

    public Byte getByteObject(int index) {
        return this.getByte(index);
    }

    @Override
    public void set(int index, Byte value) {
        this.setByte(index, value);
    }

    public Byte getByteObjectAt(long index) {
        return this.getByteAt(index);
    }

    @Override
    public void set(long index, Byte value) {
        this.setByteAt(index, value);
    }

    @Override
    public boolean isFlat() {
        return false;
    }

    @Override
    public <ArrayType> ArrayType toArray() {
        // Returns null: the data lives in the stream, not in an array, which isFlat also reports.
        return null;
    }

    @Override
    public ArrayBase asFlatArray() {
        return null;
    }

    @Override
    public final void setByte(int index, byte item) {
        this.checkIndex((long) index);
        this.accessor.writeByteAt(item, this.stream, this.offset + (long) index);
    }

    @Override
    public final void setByteAt(long index, byte item) {
        this.checkIndex(index);
        this.accessor.writeByteAt(item, this.stream, this.offset + index);
    }

    @Override
    public final void copyTo(ColorSpace2 dstStream) {
        this.copyTo(dstStream, 0L, this.length);
    }

    @Override
    public final void copyTo(ColorSpace2 dstStream, long offset, long numItems) {
        if (dstStream == null) {
            throw new ArgumentNullException2("dstStream");
        } else if (offset < 0L) {
            throw new ArgumentOutOfRangeException2("offset", "offset is negative.");
        } else if (numItems < 0L) {
            throw new ArgumentOutOfRangeException2("numItems", "count is negative.");
        } else if (offset + numItems > this.length) {
            throw new ArgumentOutOfRangeException2("numItems", "The sum of offset and numItems is greater than the buffer length.");
        } else if (numItems == 0L) {
            ;
        } else {
            // Positions this stream at the range start, because copyStream reads sequentially from
            // the current position. The sync root is held here, as for single-byte access.
            final ColorSpace2 source = this.stream;
            final ColorSpace2 target = dstStream;
            final long count = numItems;
            ByteStreamBuffer.ByteAccessor.runAt(source, this.offset + offset, new Action0() {
                @Override
                public void invoke() {
                    ByteStreamBuffer.ByteAccessor.copyStream(source, target, count);
                }
            });
        }
    }

    @Override
    public final int copyFrom(ColorSpace2 srcStream, long offset, long numItems) {
        if (srcStream == null) {
            throw new ArgumentNullException2("srcStream");
        } else if (offset < 0L) {
            throw new ArgumentOutOfRangeException2("offset", "offset is negative.");
        } else if (numItems < 0L) {
            throw new ArgumentOutOfRangeException2("numItems", "count is negative.");
        } else if (offset + numItems > this.length) {
            throw new ArgumentOutOfRangeException2("numItems", "The sum of offset and numItems is greater than the buffer length.");
        } else if (numItems == 0L) {
            return 0;
        } else {
            final ColorSpace2 source = srcStream;
            final ColorSpace2 target = this.stream;
            final long count = numItems;
            // One-element array so the anonymous action can hand its result back out.
            final int[] copied = new int[]{0};
            // Seeks and locks only this buffer's stream; srcStream is read from its current
            // position and is neither repositioned nor locked. The result can be below numItems if
            // srcStream ends early.
            ByteStreamBuffer.ByteAccessor.runAt(target, this.offset + offset, new Action0() {
                @Override
                public void invoke() {
                    copied[0] = ByteStreamBuffer.ByteAccessor.copyStream(source, target, count);
                }
            });
            return copied[0];
        }
    }

    /**
     * Valid indexes run from 0 to length - 1; an empty buffer rejects every index.
     */
    private void checkIndex(long index) {
        if (index < 0L) {
            throw new ArgumentOutOfRangeException2("index", "specified index is less than the lower bound of this collection.");
        } else if (index >= this.length) {
            throw new ArgumentOutOfRangeException2("index", "specified index is greater than the higher bound of this collection.");
        }
    }

    @Override
    public Object get(long i) {
        return this.getByteObjectAt(i);
    }

    @Override
    public Object get(int i) {
        return this.getByteObject(i);
    }

    private static class ByteAccessor {
        /**
         * Returned by readByteAt when the stream is already at its end.
         */
        private final byte defaultValue;

        public ByteAccessor() {
            this.defaultValue = 0;
        }

        /**
         * Positions the target first, because the source's copyTo writes sequentially at the
         * target's current position.
         */
        public final void writeBuffer(final ByteBuffer2 source, final long sourceOffset, final long count, final ColorSpace2 target, final long targetOffset) {
            runAt(target, targetOffset, new Action0() {
                @Override
                public void invoke() {
                    source.copyTo(target, sourceOffset, count);
                }
            });
        }

        public final void writeByteAt(final byte data, final ColorSpace2 target, final long offset) {
            runAt(target, offset, new Action0() {
                @Override
                public void invoke() {
                    target.writeByte(data);
                }
            });
        }

        public final byte readByteAt(final ColorSpace2 source, final long offset) {
            final int[] cache = new int[]{0};
            runAt(source, offset, new Action0() {
                @Override
                public void invoke() {
                    cache[0] = source.readByte();
                }
            });
            // A negative value means the end of the stream was reached
            return (byte) (cache[0] < 0 ? this.defaultValue : cache[0]);
        }

        /**
         * Copies in chunks of at most 4096 bytes and stops early when src returns 0 or less,
         * returning the total copied; e.g. size 10000 reads 4096, 4096 and 1808. The array is
         * sized min(size, 4096) so small copies do not allocate a full chunk.
         */
        public static int copyStream(ColorSpace2 src, ColorSpace2 dst, long size) {
            int totalSize = 0;
            byte[] data = new byte[(int) MathHelper.min(size, 4096L)];

            while (size > 0L) {
                int read = src.read(data, 0, (int) MathHelper.min(size, 4096L));
                if (read <= 0) {
                    break;
                }

                dst.write(data, 0, read);
                totalSize += read;
                size -= (long) read;
            }

            return totalSize;
        }

        // Positions the stream and runs the action, holding the stream's lock when it provides one
        private static void runAt(ColorSpace2 stream, final long offset, final Action0 adapter) {
            if (stream instanceof ByteSource) {
                synchronized (((ByteSource) stream).getSyncRoot()) {
                    // The seek and the action share one lock scope, so another holder of the sync
                    // root cannot move the position in between.
                    stream.setPosition(offset);
                    adapter.invoke();
                }
            } else {
                stream.setPosition(offset);
                adapter.invoke();
            }

        }
    }
}
