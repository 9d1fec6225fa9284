/*
 * Provides a long-typed buffer that forwards element access and stream input/output to the
 * ILongBuffer storage held by TypedBuffer. getRectBlocks clips a requested rectangle to the
 * buffer's bounds and computes the clip's row-major start offset. It then wraps the base segment
 * enumeration in a read enumerator carrying the default value, or in a region copy enumerator for
 * writes. The static copy removes LongBuffer wrappers, then chooses a single System.arraycopy when
 * both sides are ILongArray, LongArray bulk methods when one side is LongArray, or a range-checked
 * element loop otherwise.
 */
package com.belvovio.signature.internal.buffer2;

import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.compat.core.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.compat.core.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.array.Guid2;
import com.belvovio.signature.internal.c.a.i.internal.pixelregion.EmptyEnumerator;
import com.belvovio.signature.internal.c.a.i.internal.pixelregion.LongPixelEnumerator;
import com.belvovio.signature.internal.c.a.i.internal.pixelregion.LongRegionCopyEnumerator;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BufferHelper;
import com.belvovio.signature.internal.core.graphics.imaging.internal.allocation.MemoryScope;
import com.belvovio.signature.internal.compat.core.imaging.internal.storage.ComplexArray;
import com.belvovio.signature.internal.compat.core.imaging.internal.storage.ILongArray;
import com.belvovio.signature.internal.compat.core.imaging.internal.streaming.StreamType;
import com.belvovio.signature.internal.c.a.i.internal.array.LongArray;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.compat.core.imaging.system.collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

/**
 * Storage is created by TypedBuffer from long.class; this class keeps no elements itself.
 */
public class LongBuffer extends TypedBuffer<Long> implements ILongBuffer {
    /**
     * Element-count constructor; extension, default value and stream type are forwarded unchanged.
     */
    public LongBuffer(Guid2 id, MemoryScope scope, long size, boolean canExtend, Long defaultValue,
                      StreamType streamType) {
        super(long.class, id, scope, size, canExtend, defaultValue, streamType);
    }

    /**
     * Rectangle constructor; getRectBlocks clips requests against these bounds and uses their
     * width as the row length.
     */
    public LongBuffer(Guid2 id, MemoryScope scope, Rectangle bounds, boolean canExtend, Long defaultValue,
                      StreamType streamType) {
        super(long.class, id, scope, bounds, canExtend, defaultValue, streamType);
    }

    @Override
    public long get(int index) {
        return getChunkLength().get(index);
    }

    @Override
    public void set(int index, long value) {
        getChunkLength().set(index, value);
    }

    /**
     * Long-indexed read; copy's element loop uses it to fetch each source value.
     */
    @Override
    public long createParams(long index) {
        return getChunkLength().createParams(index);
    }

    @Override
    public void set(long index, long value) {
        getChunkLength().set(index, value);
    }

    /**
     * Returns the same storage as getChunkLength, typed as the generic ComplexArray.
     */
    @Override
    public ComplexArray getInner() {
        return getChunkLength();
    }

    /**
     * Central cast of the TypedBuffer storage to ILongBuffer; every accessor and stream call below
     * goes through it.
     */
    public ILongBuffer getChunkLength() {
        return (ILongBuffer) super.getInner();
    }

    /**
     * Produces the segments covering the overlap of bounds with the buffer, full blocks when the
     * overlap is the entire buffer, or an empty enumeration when nothing overlaps.
     */
    @Override
    public final IGenericEnumerable<BufferSegment<Long>> getRectBlocks(Rectangle bounds, boolean forRead) {
        Rectangle selfBounds = getBounds();
        // Without non-empty bounds there is no row width to map a rectangle onto, so the call is
        // refused.
        if (selfBounds.isEmpty()) {
            throw new NotSupportedException("Current buffer does not support operations with rectangular areas.");
        }

        if (bounds.intersectsWith(selfBounds)) {
            // intersect changes its receiver in place, so a clone protects the caller's rectangle.
            Rectangle rect = bounds.Clone();
            rect.intersect(selfBounds);
            // A clip identical to the buffer bounds needs no per-row filtering and uses the
            // ordinary block enumeration.
            if (Rectangle.op_Equality(rect, selfBounds)) {
                return getBlocks(true);
            }

            // Linear start and end positions of the clipped rectangle inside the row-major buffer
            int offset = rect.getLeft() - selfBounds.getLeft() + (rect.getTop() - selfBounds.getTop()) * selfBounds.getWidth();
            long size = (long) (rect.getRight() - selfBounds.getRight() + (rect.getBottom() - selfBounds.getTop()) * selfBounds.getWidth()) - offset;

            // offset is the row-major index of the clip's top-left element; with bounds at left 2,
            // top 1, width 40 and a clip at left 7, top 4, offset = 5 + 3 * 40 = 125.
            IGenericEnumerable<BufferSegment<Long>> baseEnumerable = createBlockEnumerable(offset, size, true, false);

            // The read enumerator is also handed the buffer's default value; the write enumerator
            // only needs the clip, the bounds and the base segments.
            return (forRead ? (IGenericEnumerable<BufferSegment<Long>>) new LongPixelEnumerator(rect, selfBounds, baseEnumerable.iterator(), getDefaultValue()) :
                    (IGenericEnumerable<BufferSegment<Long>>) new LongRegionCopyEnumerator(rect, selfBounds, baseEnumerable.iterator()));
        }

        // No overlap yields an empty enumeration without touching storage.
        return new EmptyEnumerator<BufferSegment<Long>>();
    }

    @Override
    public final void writeTo(Stream stream) {
        // Whole-buffer form: offset 0 and getLongSize elements.
        writeTo(stream, 0, getLongSize());
    }

    @Override
    public final void writeTo(Stream stream, long bufferOffset, long length) {
        // Serialization of the elements is left entirely to the inner storage.
        getChunkLength().writeTo(stream, bufferOffset, length);
    }

    @Override
    public final int readFrom(Stream stream, long bufferOffset, long length) {
        // The returned count comes straight from the inner storage's read.
        return getChunkLength().readFrom(stream, bufferOffset, length);
    }

    /**
     * Copies length longs; both nulls are checked before unwrapping so the exception names the
     * side that was null.
     */
    public static void copy(ILongBuffer sourceBuffer, long sourceIndex, ILongBuffer destinationBuffer, long destinationIndex, long length) {
        if (sourceBuffer == null) {
            throw new ArgumentNullException("sourceBuffer");
        }

        if (destinationBuffer == null) {
            throw new ArgumentNullException("destinationBuffer");
        }

        // Unwrap typed buffers to their underlying storage
        if (TypeHelper.isInstanceOf(sourceBuffer, LongBuffer.class)) {
            // Unwrapping exposes the real storage, letting an array-backed LongBuffer take the
            // direct-copy branch.
            sourceBuffer = ((LongBuffer) sourceBuffer).getChunkLength();
        }

        if (TypeHelper.isInstanceOf(destinationBuffer, LongBuffer.class)) {
            destinationBuffer = ((LongBuffer) destinationBuffer).getChunkLength();
        }

        // Both sides ILongArray: positions and length are narrowed to int because System.arraycopy
        // takes int arguments.
        if (TypeHelper.isInstanceOf(sourceBuffer, ILongArray.class) &&
                TypeHelper.isInstanceOf(destinationBuffer, ILongArray.class)) {
            System.arraycopy(sourceBuffer.getArray(), (int) sourceIndex, destinationBuffer.getArray(),
                    (int) destinationIndex, (int) length);
        } else if (TypeHelper.isInstanceOf(sourceBuffer, LongArray.class)) {
            ((LongArray) sourceBuffer).copyTo(sourceIndex, destinationBuffer, destinationIndex, length);
        } else if (TypeHelper.isInstanceOf(destinationBuffer, LongArray.class)) {
            ((LongArray) destinationBuffer).copyFrom(destinationIndex, sourceBuffer, sourceIndex, length);
        } else {
            // Ranges are checked only on the generic path, before the first write.
            BufferHelper.validateLongRange(sourceBuffer, sourceIndex, length);
            BufferHelper.validateLongRange(destinationBuffer, destinationIndex, length);

            // Post-decrement runs the body exactly length times; length 4 copies source s..s+3 to
            // d..d+3.
            while ((length--) > 0) {
                destinationBuffer.set(destinationIndex++, sourceBuffer.createParams(sourceIndex++));
            }
        }
    }

    /**
     * Wraps the plain array in ILongArray so it can take the direct-copy branch; a null array
     * raises the sourceBuffer null error.
     */
    public static void copyFromLongArray(long[] sourceArray, long sourceIndex, ILongBuffer destinationBuffer, long destinationIndex, long length) {
        copy(sourceArray != null ? new ILongArray(sourceArray) : null, sourceIndex, destinationBuffer, destinationIndex, length);
    }

    /**
     * A null destination array becomes a null wrapper and raises the destinationBuffer null error.
     */
    public static void copyToLongArray(ILongBuffer sourceBuffer, long sourceIndex, long[] destinationArray, long destinationIndex, long length) {
        copy(sourceBuffer, sourceIndex, destinationArray != null ? new ILongArray(destinationArray) : null, destinationIndex, length);
    }
}
