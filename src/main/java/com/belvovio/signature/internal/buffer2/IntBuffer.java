/*
 * Provides an int-typed buffer that implements ArgbStore by forwarding element access and stream
 * input/output to the storage held by TypedBuffer. getRectBlocks clips a requested rectangle to
 * the buffer bounds and turns the clip's top-left corner into a row-major offset. It then wraps
 * the base block enumeration in a read or copy enumerator. The static copy removes IntBuffer
 * wrappers, then copies through System.arraycopy when both sides are IntArrayWrapper, through
 * IntArray bulk methods when either side is IntArray, or element by element after range checks.
 * The int-array helpers wrap plain arrays so they pass through the same copy path.
 */
package com.belvovio.signature.internal.buffer2;

import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.compat.core.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.compat.core.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.array.Guid2;
import com.belvovio.signature.internal.c.a.i.internal.arraywrappers.IntArrayWrapper;
import com.belvovio.signature.internal.c.a.i.internal.pixelregion.EmptyEnumerator;
import com.belvovio.signature.internal.c.a.i.internal.pixelregion.IntPixelEnumerator;
import com.belvovio.signature.internal.c.a.i.internal.pixelregion.IntegerRegionCopyEnumerator;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BufferHelper;
import com.belvovio.signature.internal.core.graphics.imaging.internal.allocation.MemoryScope;
import com.belvovio.signature.internal.compat.core.imaging.internal.storage.ComplexArray;
import com.belvovio.signature.internal.compat.core.imaging.internal.streaming.StreamType;
import com.belvovio.signature.internal.c.a.i.internal.array.IntArray;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.compat.core.imaging.system.SerializableAttribute;
import com.belvovio.signature.internal.compat.core.imaging.system.collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

/**
 * Marked serializable; writeTo and readFrom below stream the inner storage's contents.
 */
@SerializableAttribute
public class IntBuffer extends TypedBuffer<Integer> implements ArgbStore {
    /**
     * Element-count constructor; int.class tells TypedBuffer which primitive storage to build.
     */
    public IntBuffer(Guid2 id, MemoryScope scope, long size, boolean canExtend, Integer defaultValue,
                     StreamType streamType) {
        super(int.class, id, scope, size, canExtend, defaultValue, streamType);
    }

    /**
     * Rectangle constructor; these bounds drive the clipping and row width in getRectBlocks.
     */
    public IntBuffer(Guid2 id, MemoryScope scope, Rectangle bounds, boolean canExtend, Integer defaultValue,
                     StreamType streamType) {
        super(int.class, id, scope, bounds, canExtend, defaultValue, streamType);
    }

    @Override
    public int get(int index) {
        return getChunkLength().get(index);
    }

    @Override
    public void set(int index, int value) {
        getChunkLength().set(index, value);
    }

    /**
     * Long-indexed read, used by copy's element loop to fetch each source value.
     */
    @Override
    public int createParams(long index) {
        return getChunkLength().createParams(index);
    }

    @Override
    public void set(long index, int value) {
        getChunkLength().set(index, value);
    }

    /**
     * Same object as getChunkLength, exposed as the generic ComplexArray view.
     */
    @Override
    public ComplexArray getInner() {
        return getChunkLength();
    }

    /**
     * Every read, write and stream call in this class goes through this cast of the TypedBuffer
     * storage to ArgbStore.
     */
    public ArgbStore getChunkLength() {
        return (ArgbStore) super.getInner();
    }

    /**
     * Returns the segments covering the overlap of bounds with this buffer, the full block
     * enumeration when the overlap is the whole buffer, or an empty enumeration when there is
     * none.
     */
    @Override
    public final IGenericEnumerable<BufferSegment<Integer>> getRectBlocks(Rectangle bounds, boolean forRead) {
        Rectangle selfBounds = getBounds();
        // Rectangular access needs non-empty bounds for its row width, so such buffers reject it.
        if (selfBounds.isEmpty()) {
            throw new NotSupportedException("Current buffer does not support operations with rectangular areas.");
        }

        if (bounds.intersectsWith(selfBounds)) {
            // Cloned before intersect, which changes its receiver, so the caller's rectangle is
            // left as passed.
            Rectangle rect = bounds.Clone();
            rect.intersect(selfBounds);
            // A clip equal to the buffer bounds needs no per-row filtering.
            if (Rectangle.op_Equality(rect, selfBounds)) {
                return getBlocks(true);
            }

            // Linear start and end positions of the clipped rectangle inside the row-major buffer
            int offset = rect.getLeft() - selfBounds.getLeft() + (rect.getTop() - selfBounds.getTop()) * selfBounds.getWidth();
            long size = (long) (rect.getRight() - selfBounds.getRight() + (rect.getBottom() - selfBounds.getTop()) * selfBounds.getWidth()) - offset;

            // offset is the linear index of the clip's top-left element in row-major order; bounds
            // at left 0, top 0, width 50 with a clip starting at left 4, top 3 give offset = 4 + 3
            // * 50 = 154.
            IGenericEnumerable<BufferSegment<Integer>> baseEnumerable = createBlockEnumerable(offset, size, true, false);
            // forRead chooses IntPixelEnumerator, which also takes the default value, otherwise
            // IntegerRegionCopyEnumerator. Both receive clip and full bounds to map base segments
            // onto the rectangle.
            return (forRead ? (IGenericEnumerable<BufferSegment<Integer>>) new IntPixelEnumerator(rect, selfBounds, baseEnumerable.iterator(), getDefaultValue()) :
                    (IGenericEnumerable<BufferSegment<Integer>>) new IntegerRegionCopyEnumerator(rect, selfBounds, baseEnumerable.iterator()));
        }

        // No overlap means nothing to enumerate, so no base enumeration is built.
        return new EmptyEnumerator<BufferSegment<Integer>>();
    }

    @Override
    public final void writeTo(Stream stream) {
        // Writes the whole buffer: from offset 0 for getLongSize elements.
        writeTo(stream, 0, getLongSize());
    }

    @Override
    public final void writeTo(Stream stream, long bufferOffset, long length) {
        // Stream output is done entirely by the inner storage; this class adds no header or
        // framing.
        getChunkLength().writeTo(stream, bufferOffset, length);
    }

    @Override
    public final int readFrom(Stream stream, long bufferOffset, long length) {
        // Returns whatever count the inner storage reports for the read.
        return getChunkLength().readFrom(stream, bufferOffset, length);
    }

    /**
     * Copies length ints between two ArgbStore objects; null checks come before unwrapping so each
     * null side is named in its ArgumentNullException.
     */
    public static void copy(ArgbStore sourceBuffer, long sourceIndex, ArgbStore destinationBuffer, long destinationIndex, long length) {
        if (sourceBuffer == null) {
            throw new ArgumentNullException("sourceBuffer");
        }

        if (destinationBuffer == null) {
            throw new ArgumentNullException("destinationBuffer");
        }

        // Unwrap typed buffers to their underlying storage
        if (TypeHelper.isInstanceOf(sourceBuffer, IntBuffer.class)) {
            // Unwrapping exposes the real storage so array-backed buffers can take the direct-copy
            // branch.
            sourceBuffer = ((IntBuffer) sourceBuffer).getChunkLength();
        }

        if (TypeHelper.isInstanceOf(destinationBuffer, IntBuffer.class)) {
            destinationBuffer = ((IntBuffer) destinationBuffer).getChunkLength();
        }

        // Both sides backed by IntArrayWrapper: the long positions and length are narrowed to int
        // because System.arraycopy takes int arguments.
        if (TypeHelper.isInstanceOf(sourceBuffer, IntArrayWrapper.class) &&
                TypeHelper.isInstanceOf(destinationBuffer, IntArrayWrapper.class)) {
            System.arraycopy(sourceBuffer.getArray(), (int) sourceIndex,
                    destinationBuffer.getArray(), (int) destinationIndex, (int) length);
        } else if (TypeHelper.isInstanceOf(sourceBuffer, IntArray.class)) {
            ((IntArray) sourceBuffer).copyTo(sourceIndex, destinationBuffer, destinationIndex, length);
        } else if (TypeHelper.isInstanceOf(destinationBuffer, IntArray.class)) {
            ((IntArray) destinationBuffer).copyFrom(destinationIndex, sourceBuffer, sourceIndex, length);
        } else {
            // The generic path checks both ranges up front, so an out-of-range request fails
            // before any write.
            BufferHelper.validateLongRange(sourceBuffer, sourceIndex, length);
            BufferHelper.validateLongRange(destinationBuffer, destinationIndex, length);

            // Post-decrement makes the loop run exactly length times; length 2 copies s to d and
            // s+1 to d+1.
            while ((length--) > 0) {
                destinationBuffer.set(destinationIndex++, sourceBuffer.createParams(sourceIndex++));
            }
        }
    }


    /**
     * A null source array becomes a null wrapper and so raises the sourceBuffer null error from
     * copy.
     */
    public static void copyFromIntArray(int[] sourceArray, long sourceIndex, ArgbStore destinationBuffer, long destinationIndex, long length) {
        copy(sourceArray != null ? new IntArrayWrapper(sourceArray) : null, sourceIndex, destinationBuffer, destinationIndex, length);
    }

    /**
     * A null destination array raises the destinationBuffer null error from copy.
     */
    public static void copyToIntArray(ArgbStore sourceBuffer, long sourceIndex, int[] destinationArray, long destinationIndex, long length) {
        copy(sourceBuffer, sourceIndex, destinationArray != null ? new IntArrayWrapper(destinationArray) : null, destinationIndex, length);
    }
}
