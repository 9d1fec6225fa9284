/*
 * Provides a float-typed buffer whose element reads and writes all forward to the storage object
 * held by TypedBuffer, reached through getChunkLength. getRectBlocks clips a requested rectangle
 * to the buffer's own bounds, converts the clip's top-left corner to a linear row-major offset,
 * and wraps the base block enumeration in a read or copy enumerator. The static copy routine
 * removes FloatBuffer wrappers from both sides, then picks the fastest route. That route is a raw
 * array copy, a FloatArray bulk copy, or a range-checked element loop.
 */
package com.belvovio.signature.internal.buffer2;

import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.compat.core.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.compat.core.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.array.Guid2;
import com.belvovio.signature.internal.c.a.i.internal.pixelregion.EmptyEnumerator;
import com.belvovio.signature.internal.c.a.i.internal.pixelregion.FloatBlockEnumerator;
import com.belvovio.signature.internal.c.a.i.internal.pixelregion.FloatRegionCopyEnumerator;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BufferHelper;
import com.belvovio.signature.internal.core.graphics.imaging.internal.allocation.MemoryScope;
import com.belvovio.signature.internal.compat.core.imaging.internal.storage.ComplexArray;
import com.belvovio.signature.internal.compat.core.imaging.internal.storage.IntArrayFloatView;
import com.belvovio.signature.internal.compat.core.imaging.internal.streaming.StreamType;
import com.belvovio.signature.internal.c.a.i.internal.array.FloatArray;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.compat.core.imaging.system.collections.Generic.IGenericEnumerable;

/**
 * The constructors pass float.class to TypedBuffer, which fixes the element type of the underlying
 * storage that getChunkLength later casts to IFloatBuffer.
 */
public class FloatBuffer extends TypedBuffer<Float> implements IFloatBuffer {
    /**
     * Sizes the buffer by element count rather than by a rectangle; canExtend, defaultValue and
     * streamType are handed unchanged to TypedBuffer.
     */
    public FloatBuffer(Guid2 id, MemoryScope scope, long size, boolean canExtend, Float defaultValue,
                       StreamType streamType) {
        super(float.class, id, scope, size, canExtend, defaultValue, streamType);
    }

    /**
     * Sizes the buffer from a rectangle; these bounds are what getRectBlocks clips against and
     * uses for its row width.
     */
    public FloatBuffer(Guid2 id, MemoryScope scope, Rectangle bounds, boolean canExtend, Float defaultValue,
                       StreamType streamType) {
        super(float.class, id, scope, bounds, canExtend, defaultValue, streamType);
    }

    /**
     * Every accessor below delegates to the inner storage, so this class holds no element data of
     * its own.
     */
    @Override
    public float get(int index) {
        return getChunkLength().get(index);
    }

    @Override
    public void set(int index, float value) {
        getChunkLength().set(index, value);
    }

    /**
     * The long-indexed read; copy uses it as the source read in its element loop for other buffer
     * types.
     */
    @Override
    public float createParams(long index) {
        return getChunkLength().createParams(index);
    }

    @Override
    public void set(long index, float value) {
        getChunkLength().set(index, value);
    }

    /**
     * Returns the same object as getChunkLength, narrowed to ComplexArray for callers that only
     * need the generic storage view.
     */
    @Override
    public ComplexArray getInner() {
        return getChunkLength();
    }

    /**
     * Casts the storage created by TypedBuffer to IFloatBuffer; this cast is the single point
     * through which all float access passes.
     */
    public IFloatBuffer getChunkLength() {
        return (IFloatBuffer) super.getInner();
    }

    /**
     * Yields the buffer segments that cover the part of bounds lying inside this buffer, or an
     * empty enumeration when the two do not overlap.
     */
    @Override
    public final IGenericEnumerable<BufferSegment<Float>> getRectBlocks(Rectangle bounds, boolean forRead) {
        Rectangle selfBounds = getBounds();
        // A buffer with empty bounds has no row width to map rectangles onto, so rectangular
        // access is refused outright.
        if (selfBounds.isEmpty()) {
            throw new NotSupportedException("Current buffer does not support operations with rectangular areas.");
        }

        // intersect mutates its receiver, so a clone keeps the caller's rectangle unchanged.
        Rectangle rect = bounds.Clone();

        if (rect.intersectsWith(selfBounds)) {
            rect.intersect(selfBounds);

            // When the clip covers the whole buffer, no per-row filtering is needed and the plain
            // full block enumeration is returned.
            if (Rectangle.op_Equality(rect, selfBounds)) {
                return getBlocks(true);
            }

            // Linear start and end positions of the clipped rectangle inside the row-major buffer
            int offset = rect.getLeft() - selfBounds.getLeft() + (rect.getTop() - selfBounds.getTop()) * selfBounds.getWidth();
            long size = (long) (rect.getRight() - selfBounds.getRight() + (rect.getBottom() - selfBounds.getTop()) * selfBounds.getWidth()) - offset;

            // The enumeration starts at offset, the row-major index of the clip's top-left
            // element; with bounds left 10, top 20, width 100 and a clip at left 15, top 22,
            // offset = 5 + 2 * 100 = 205.
            IGenericEnumerable<BufferSegment<Float>> baseEnumerable = createBlockEnumerable(offset, size, true, false);

            // Reads go through FloatBlockEnumerator, which also receives the buffer's default
            // value; writes use FloatRegionCopyEnumerator. Both get the clip and full bounds to
            // map segments back to the rectangle.
            return forRead ? new FloatBlockEnumerator(rect, selfBounds, baseEnumerable.iterator(), getDefaultValue()) :
                    new FloatRegionCopyEnumerator(rect, selfBounds, baseEnumerable.iterator());
        } else {
            return new EmptyEnumerator<BufferSegment<Float>>();
        }
    }

    /**
     * Copies length floats from sourceIndex to destinationIndex; null checks run before
     * unwrapping, so a null argument raises ArgumentNullException naming that side.
     */
    public static void copy(IFloatBuffer sourceBuffer, int sourceIndex, IFloatBuffer destinationBuffer, int destinationIndex, int length) {
        if (sourceBuffer == null) {
            throw new ArgumentNullException("sourceBuffer");
        }

        if (destinationBuffer == null) {
            throw new ArgumentNullException("destinationBuffer");
        }

        // Unwrap typed buffers to their underlying storage
        if (TypeHelper.isInstanceOf(sourceBuffer, FloatBuffer.class)) {
            // Unwrapping lets a FloatBuffer whose storage is an array view reach the faster
            // branches below instead of the element loop.
            sourceBuffer = ((FloatBuffer) sourceBuffer).getChunkLength();
        }

        if (TypeHelper.isInstanceOf(destinationBuffer, FloatBuffer.class)) {
            destinationBuffer = ((FloatBuffer) destinationBuffer).getChunkLength();
        }

        // When both sides are IntArrayFloatView, their backing arrays are copied in one
        // System.arraycopy call with no per-element conversion.
        if (TypeHelper.isInstanceOf(sourceBuffer, IntArrayFloatView.class) &&
                TypeHelper.isInstanceOf(destinationBuffer, IntArrayFloatView.class)) {
            System.arraycopy(sourceBuffer.getArray(), sourceIndex, destinationBuffer.getArray(),
                    destinationIndex, length);
        } else if (TypeHelper.isInstanceOf(sourceBuffer, FloatArray.class)) {
            ((FloatArray) sourceBuffer).copyTo(sourceIndex, destinationBuffer, destinationIndex, length);
        } else if (TypeHelper.isInstanceOf(destinationBuffer, FloatArray.class)) {
            ((FloatArray) destinationBuffer).copyFrom(destinationIndex, sourceBuffer, sourceIndex, length);
        } else {
            // Only the generic loop checks ranges here, so a bad range fails before any element is
            // written.
            BufferHelper.validateRange(sourceBuffer, sourceIndex, length);
            BufferHelper.validateRange(destinationBuffer, destinationIndex, length);

            // Post-decrement runs the body exactly length times; length 3 copies source indices s,
            // s+1, s+2 to d, d+1, d+2.
            while ((length--) > 0) {
                destinationBuffer.set(destinationIndex++, sourceBuffer.get(sourceIndex++));
            }
        }
    }


    /**
     * Wraps the int array in an IntArrayFloatView so copy can treat it as a float buffer; a null
     * array surfaces as the sourceBuffer null error.
     */
    public static void copyFromIntArray(int[] sourceArray, int sourceIndex, IFloatBuffer destinationBuffer, int destinationIndex, int length) {
        copy(sourceArray != null ? new IntArrayFloatView(sourceArray) : null, sourceIndex, destinationBuffer, destinationIndex, length);
    }

    /**
     * Mirror of copyFromIntArray; a null destination array surfaces as the destinationBuffer null
     * error.
     */
    public static void copyToIntArray(IFloatBuffer sourceBuffer, int sourceIndex, int[] destinationArray, int destinationIndex, int length) {
        copy(sourceBuffer, sourceIndex, destinationArray != null ? new IntArrayFloatView(destinationArray) : null, destinationIndex, length);
    }
}
