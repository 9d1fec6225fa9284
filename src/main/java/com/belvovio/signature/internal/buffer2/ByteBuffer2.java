/*
 * Holds bytes in a typed buffer: single-byte reads and writes, stream I/O and resizing are
 * forwarded to the inner byte accessor. copyRange first unwraps ByteBuffer2 arguments to their
 * inner accessors, then picks a path by storage type. If both sides are ByteArrayStream it uses
 * one System.arraycopy; if either side is a ByteArray it does a bulk copy; otherwise it copies
 * byte by byte after a range check. getRectBlocks maps a rectangle onto a linear index range and
 * wraps the resulting block enumeration in one of two enumerators, chosen by the copy flag.
 */
package com.belvovio.signature.internal.buffer2;

import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.common.adapters.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.common.adapters.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.common.adapters.imaging.internal.storage.StreamType;
import com.belvovio.signature.internal.c.a.i.internal.array.ByteArray;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.core.graphics.imaging.internal.allocation.MemoryScope;
import com.belvovio.signature.internal.common.adapters.imaging.internal.lists.ByteArrayStream;
import com.belvovio.signature.internal.common.adapters.imaging.internal.lists.ComplexArray;
import com.belvovio.signature.internal.c.a.i.internal.pixelregion.ByteBlockEnumerator;
import com.belvovio.signature.internal.c.a.i.internal.pixelregion.ByteRegionCopyEnumerator;
import com.belvovio.signature.internal.c.a.i.internal.pixelregion.EmptyEnumerator;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BufferHelper;
import com.belvovio.signature.internal.array.Guid2;
import com.belvovio.signature.internal.common.adapters.imaging.system.collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

public class ByteBuffer2 extends TypedBuffer<Byte> implements ByteAccessor {
    
    public ByteBuffer2(Guid2 id, MemoryScope memoryScope, long length, boolean allowFallback, Byte defaultValue,
                       StreamType type) {
        super(byte.class, id, memoryScope, length, allowFallback, defaultValue, type);
    }
    
    public ByteBuffer2(Guid2 id, MemoryScope memoryScope, Rectangle bounds, boolean allowFallback, Byte defaultValue,
                       StreamType type) {
        super(byte.class, id, memoryScope, bounds, allowFallback, defaultValue, type);
    }

    public static void copy(ByteAccessor source, ByteBuffer2 destination, long length) {
        // Copies length bytes from index 0 of the source to index 0 of the destination.
        copyRange(source, 0, destination, 0, length);
    }

    @Override
    public byte getByte(int index) {
        return getAccessor().getByte(index);
    }

    @Override
    public void setByte(int index, byte value) {
        getAccessor().setByte(index, value);
    }

    @Override
    public final byte getByteAt(long index) {
        return getAccessor().getByteAt(index);
    }

    @Override
    public final void setByteAt(long index, byte value) {
        getAccessor().setByteAt(index, value);
    }

    public ByteAccessor getAccessor() {
        // The inner storage is cast to a byte accessor; until storage has been allocated, or after
        // it has been released, this returns null.
        return (ByteAccessor) super.getInner();
    }
    
    @Override
    public IGenericEnumerable<BufferSegment<Byte>> getRectBlocks(Rectangle slice, boolean makeCopy) {
        Rectangle bounds = getBounds();
        if (bounds.isEmpty()) {
            throw new NotSupportedException(
                    "Current buffer does not support operations with rectangular areas.");
        }

        // Works on a clone so that intersecting does not change the caller's rectangle.
        Rectangle intersect = slice.Clone();
        if (!intersect.intersectsWith(bounds)) {
            return new EmptyEnumerator<>();
        }

        intersect.intersect(bounds);
        // The whole buffer area is requested.
        if (Rectangle.op_Equality(intersect, bounds)) {
            return getBlocks(true);
        }

        // Offset of the intersection's top-left corner in row-major order; with bounds at (0,0)
        // and width 10, an intersection at left 2 and top 3 starts at 2 + 3 × 10 = 32.
        long startIndex = intersect.getLeft() - bounds.getLeft() +
                (long) (intersect.getTop() - bounds.getTop()) *
                        bounds.getWidth();

        // Continuing the example with bounds right 10 and an intersection at right 8 and bottom 6,
        // this gives -2 + 6 × 10 = 58, so the range passed on below has length 58 - 32 = 26.
        long endIndex = (intersect.getRight() - bounds.getRight()) +
                (long) (intersect.getBottom() - bounds.getTop()) * bounds.getWidth();

        // Ranges are not translated here; the enumerators below receive the intersection and
        // bounds instead.
        IGenericEnumerable<BufferSegment<Byte>> entries = createBlockEnumerable(startIndex,
                endIndex - startIndex, true, false);
        // makeCopy selects the enumerator that takes the buffer's pool; otherwise the region
        // enumerator wraps the same entries without a pool.
        if (makeCopy) {
            return new ByteBlockEnumerator(intersect, bounds,
                    entries.iterator(), getPool());
        } else {
            return new ByteRegionCopyEnumerator(intersect, bounds,
                    entries.iterator());
        }
    }

    public static void copyRange(ByteAccessor source, long startIndex, ByteAccessor destination,
                                 long destStartIndex, long length) {
        if (source == null) {
            throw new ArgumentNullException("sourceBuffer");
        }

        if (destination == null) {
            throw new ArgumentNullException("destinationBuffer");
        }

        // Unwrapping lets the type checks below see the actual storage instead of the wrapper.
        if (TypeHelper.isInstanceOf(source, ByteBuffer2.class)) {
            source = ((ByteBuffer2) source).getAccessor();
        }

        if (TypeHelper.isInstanceOf(destination, ByteBuffer2.class)) {
            destination = ((ByteBuffer2) destination).getAccessor();
        }

        if (TypeHelper.isInstanceOf(source, ByteArrayStream.class)
                && TypeHelper.isInstanceOf(destination, ByteArrayStream.class)) {
            // The long indices and length are cast to int; System.arraycopy throws
            // IndexOutOfBoundsException if either range falls outside its array.
            System.arraycopy(source.getBuffer(), (int) startIndex, destination.getBuffer(),
                    (int) destStartIndex, (int) length);
        } else if (TypeHelper.isInstanceOf(source, ByteArray.class)) {
            ((ByteArray) source)
                    .copyTo(startIndex, destination, destStartIndex, length);
        } else if (TypeHelper.isInstanceOf(destination, ByteArray.class)) {
            ((ByteArray) destination).copyFrom(destStartIndex, source, startIndex, length);
        } else {
            // Ranges are checked here, on this path, before the element loop.
            BufferHelper.validateLongRange(source, startIndex, length);
            BufferHelper.validateLongRange(destination, destStartIndex, length);
            // The post-decrement copies exactly length bytes; a zero or negative length copies
            // nothing.
            while (length-- > 0) {
                destination.setByteAt(destStartIndex++,
                        source.getByteAt(startIndex++));
            }
        }
    }

    public static void copyFromBytes(byte[] buffer, long startIndex, ByteAccessor destination,
                                     long destStartIndex, long length) {
        // A null array is passed on as null, so copyRange reports it with an
        // ArgumentNullException.
        ByteBuffer2.copyRange((buffer != null) ? new ByteArrayStream(buffer) : null,
                startIndex, destination, destStartIndex, length);
    }

    public static void copyToBytes(ByteAccessor source, long srcStartIndex, byte[] destination,
                                   long destStartIndex, long length) {
        ByteBuffer2.copyRange(source, srcStartIndex,
                (destination != null) ? new ByteArrayStream(destination)
                        : null, destStartIndex, length);
    }

    @Override
    public final void writeAllTo(Stream stream) {
        // Writes from index 0 for the buffer's reported length.
        writeRangeTo(stream, 0, getLongLength());
    }

    @Override
    public final void writeRangeTo(Stream destination, long startIndex, long length) {
        getAccessor().writeRangeTo(destination, startIndex, length);
    }

    @Override
    public final int readRange(Stream source, long startIndex, long length) {
        return getAccessor().readRange(source, startIndex, length);
    }

    /**
     * Does nothing when the capacity is unchanged; only ByteArrayStream and ByteArray inner
     * storage is resized, and any other inner type is left as it is.
     */
    public void resize(long capacity) {
        if (capacity == getLongLength()) {
            return;
        }

        ByteAccessor inner = getAccessor();
        if (inner instanceof ByteArrayStream) {
            ((ByteArrayStream) inner)
                    .setLength(capacity);
        } else if (inner instanceof ByteArray) {
            ((ByteArray) inner).resize(capacity);
        }
    }

    /**
     * Overrides the inherited getter so that callers receive the inner storage viewed as a byte
     * accessor.
     */
    @Override
    public ComplexArray getInner() {
        return getAccessor();
    }
}
