/*
 * Provides a short-typed buffer whose element reads and writes forward to the IShortBuffer storage
 * held by TypedBuffer. getRectBlocks intersects a requested rectangle with the buffer's bounds
 * into a new rectangle and computes its row-major start offset. It then returns a pixel enumerator
 * carrying the default value for reads, or a SubRegionEnumerator for writes. The static copy
 * removes ShortBuffer wrappers, then uses System.arraycopy when both sides are ShortArrayWrapper,
 * ShortArray bulk methods when either side is ShortArray, or a checked element loop otherwise.
 */
package com.belvovio.signature.internal.buffer2;

import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.compat.core.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.compat.core.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.array.Guid2;
import com.belvovio.signature.internal.c.a.i.internal.arraywrappers.ShortArrayWrapper;
import com.belvovio.signature.internal.c.a.i.internal.pixelregion.EmptyEnumerator;
import com.belvovio.signature.internal.c.a.i.internal.pixelregion.ShortPixelEnumerator;
import com.belvovio.signature.internal.c.a.i.internal.pixelregion.SubRegionEnumerator;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BufferHelper;
import com.belvovio.signature.internal.core.graphics.imaging.internal.allocation.MemoryScope;
import com.belvovio.signature.internal.compat.core.imaging.internal.storage.ComplexArray;
import com.belvovio.signature.internal.compat.core.imaging.internal.streaming.StreamType;
import com.belvovio.signature.internal.c.a.i.internal.array.ShortArray;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.compat.core.imaging.system.collections.Generic.IGenericEnumerable;

/**
 * short.class makes TypedBuffer build short storage, which getChunkLength exposes as IShortBuffer.
 */
public class ShortBuffer extends TypedBuffer<Short> implements IShortBuffer {
    /**
     * Element-count constructor; all other settings pass straight to TypedBuffer.
     */
    public ShortBuffer(Guid2 id, MemoryScope scope, long size, boolean canExtend, Short defaultValue,
                       StreamType streamType) {
        super(short.class, id, scope, size, canExtend, defaultValue, streamType);
    }

    /**
     * Rectangle constructor; the bounds set here are what rectangular requests are clipped to.
     */
    public ShortBuffer(Guid2 id, MemoryScope scope, Rectangle bounds, boolean canExtend, Short defaultValue,
                       StreamType streamType) {
        super(short.class, id, scope, bounds, canExtend, defaultValue, streamType);
    }

    @Override
    public short get(int index) {
        return getChunkLength().get(index);
    }

    @Override
    public void set(int index, short value) {
        getChunkLength().set(index, value);
    }

    /**
     * Long-indexed read, used as the source read in copy's element loop.
     */
    @Override
    public short createParams(long index) {
        return getChunkLength().createParams(index);
    }

    @Override
    public void set(long index, short value) {
        getChunkLength().set(index, value);
    }

    /**
     * Same object as getChunkLength, seen as the generic ComplexArray.
     */
    @Override
    public ComplexArray getInner() {
        return getChunkLength();
    }

    /**
     * Casts the TypedBuffer storage to IFloatBuffer's short counterpart; every accessor here
     * depends on this cast.
     */
    public IShortBuffer getChunkLength() {
        return (IShortBuffer) super.getInner();
    }

    /**
     * Returns segments for the overlap of bounds with this buffer, full blocks when the overlap is
     * the whole buffer, or an empty enumeration when they do not meet.
     */
    @Override
    public final IGenericEnumerable<BufferSegment<Short>> getRectBlocks(Rectangle bounds, boolean forRead) {
        Rectangle selfBounds = getBounds();
        // Rectangular access needs non-empty bounds for the row width used in the offset, so it is
        // refused otherwise.
        if (selfBounds.isEmpty()) {
            throw new NotSupportedException("Current buffer does not support operations with rectangular areas.");
        }

        if (bounds.intersectsWith(selfBounds)) {
            // The static intersect returns a new rectangle, so neither bounds nor the buffer's own
            // rectangle is changed.
            Rectangle rect = Rectangle.intersect(bounds, selfBounds);

            // A clip covering the entire buffer skips per-row filtering and uses the full block
            // enumeration.
            if (Rectangle.op_Equality(rect, selfBounds)) {
                return getBlocks(true);
            }

            // Linear start and end positions of the clipped rectangle inside the row-major buffer
            int offset = rect.getLeft() - selfBounds.getLeft() + (rect.getTop() - selfBounds.getTop()) * selfBounds.getWidth();
            long size = (long) (rect.getRight() - selfBounds.getRight() + (rect.getBottom() - selfBounds.getTop()) * selfBounds.getWidth()) - offset;

            // offset is the row-major index of the clip's top-left element; bounds at left 0, top
            // 0, width 8 with a clip at left 3, top 2 give offset = 3 + 2 * 8 = 19.
            IGenericEnumerable<BufferSegment<Short>> baseEnumerable = createBlockEnumerable(offset, size, true, false);

            // Reads use ShortPixelEnumerator, which also receives the default value; writes use
            // SubRegionEnumerator. Both map base segments back onto the clip using the full
            // bounds.
            return (forRead ? (IGenericEnumerable<BufferSegment<Short>>) new ShortPixelEnumerator(rect, selfBounds, baseEnumerable.iterator(), getDefaultValue()) :
                    (IGenericEnumerable<BufferSegment<Short>>) new SubRegionEnumerator(rect, selfBounds, baseEnumerable.iterator()));
        }

        // Nothing overlaps, so an empty enumeration is returned without building a base one.
        return new EmptyEnumerator<BufferSegment<Short>>();
    }

    /**
     * Copies length shorts; null checks precede unwrapping so the ArgumentNullException names the
     * null side.
     */
    public static void copy(IShortBuffer sourceBuffer, long sourceIndex, IShortBuffer destinationBuffer, long destinationIndex, long length) {
        if (sourceBuffer == null) {
            throw new ArgumentNullException("sourceBuffer");
        }

        if (destinationBuffer == null) {
            throw new ArgumentNullException("destinationBuffer");
        }

        // Unwrap typed buffers to their underlying storage
        if (TypeHelper.isInstanceOf(sourceBuffer, ShortBuffer.class)) {
            // Unwrapping exposes the storage so an array-backed ShortBuffer can reach the
            // direct-copy branch.
            sourceBuffer = ((ShortBuffer) sourceBuffer).getChunkLength();
        }

        if (TypeHelper.isInstanceOf(destinationBuffer, ShortBuffer.class)) {
            destinationBuffer = ((ShortBuffer) destinationBuffer).getChunkLength();
        }

        // Both sides ShortArrayWrapper: long positions and length are narrowed to int because
        // System.arraycopy takes int arguments.
        if (TypeHelper.isInstanceOf(sourceBuffer, ShortArrayWrapper.class) &&
                TypeHelper.isInstanceOf(destinationBuffer, ShortArrayWrapper.class)) {
            System.arraycopy(sourceBuffer.getArray(), (int) sourceIndex, destinationBuffer.getArray(),
                    (int) destinationIndex, (int) length);
        } else if (TypeHelper.isInstanceOf(sourceBuffer, ShortArray.class)) {
            ((ShortArray) sourceBuffer).copyTo(sourceIndex, destinationBuffer, destinationIndex, length);
        } else if (TypeHelper.isInstanceOf(destinationBuffer, ShortArray.class)) {
            ((ShortArray) destinationBuffer).copyFrom(destinationIndex, sourceBuffer, sourceIndex, length);
        } else {
            // Range checks on the generic path run before any element is written.
            BufferHelper.validateLongRange(sourceBuffer, sourceIndex, length);
            BufferHelper.validateLongRange(destinationBuffer, destinationIndex, length);

            // Post-decrement runs the body exactly length times; length 2 copies s to d and s+1 to
            // d+1.
            while ((length--) > 0) {
                destinationBuffer.set(destinationIndex++, sourceBuffer.createParams(sourceIndex++));
            }
        }
    }


    /**
     * Wraps the plain array so it can take the direct-copy branch; a null array raises the
     * sourceBuffer null error.
     */
    public static void copyFromShortArray(short[] sourceArray, long sourceIndex, IShortBuffer destinationBuffer, long destinationIndex, long length) {
        copy(sourceArray != null ? new ShortArrayWrapper(sourceArray) : null, sourceIndex, destinationBuffer, destinationIndex, length);
    }

    /**
     * A null destination array becomes a null wrapper and raises the destinationBuffer null error
     * from copy.
     */
    public static void copyToShortArray(IShortBuffer sourceBuffer, long sourceIndex, short[] destinationArray, long destinationIndex, long length) {
        copy(sourceBuffer, sourceIndex, destinationArray != null ? new ShortArrayWrapper(destinationArray) : null, destinationIndex, length);
    }
}
