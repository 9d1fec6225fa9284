/*
 * Gives byte-typed access to a TiledBuffer, sending each read, write, stream copy and resize to
 * the backing buffer returned by getByteBuffer. viewArea turns a rectangle into a linear element
 * range, asks viewRange for its segments and wraps them in a raster or tile iterator. The static
 * copy methods unwrap region buffers to their backing buffers and then use a bulk copy on the
 * source, a bulk copy on the destination, or an element-by-element loop; the byte[] overloads wrap
 * plain arrays first. Calls that reach the backing buffer need TiledBuffer to have created it in
 * onResize.
 */
package com.belvovio.signature.internal.buffer;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.collections.sorted.Collection2;
import com.belvovio.signature.internal.io2.ColorSpace2;
import com.belvovio.signature.internal.allocation.MemoryScope;
import com.belvovio.signature.internal.imaging.api.core.impl.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.imaging.api.core.impl.exceptions.NotSupportedException3;
import com.belvovio.signature.internal.c.a.a.g.imaging2.BufferUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.DescriptorKey;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.flatarrays.ArrayAccess;
import com.belvovio.signature.internal.imaging.api.core.impl.flatarrays.ByteArray;
import com.belvovio.signature.internal.imaging.api.core.impl.flatarrays.IntArray;
import com.belvovio.signature.internal.c.a.a.g.raster4.ByteRasterIterator;
import com.belvovio.signature.internal.c.a.a.g.raster4.ByteTileIterator;
import com.belvovio.signature.internal.c.a.a.g.raster4.EmptyIterator;

public class ByteRegionBuffer extends TiledBuffer<Byte> implements ByteBuffer2 {
    public ByteRegionBuffer(DescriptorKey fileName, MemoryScope storage, long elementCount, boolean lazy, Byte fillValue) {
        super(byte.class, fileName, storage, elementCount, lazy, fillValue);
    }

    public ByteRegionBuffer(DescriptorKey fileName, MemoryScope storage, Rectangle2 bounds, boolean lazy, Byte fillValue) {
        super(byte.class, fileName, storage, bounds, lazy, fillValue);
    }

    /**
     * Copies count elements from index 0 of the source to index 0 of the destination through the
     * general copy.
     */
    public static void copyAll(ByteBuffer2 sourceBuffer, ByteRegionBuffer destinationBuffer, long count) {
        copy(sourceBuffer, 0L, destinationBuffer, 0L, count);
    }

    @Override
    public byte getByte(int index) {
        return this.getByteBuffer().getByte(index);
    }

    @Override
    public void setByte(int index, byte value) {
        this.getByteBuffer().setByte(index, value);
    }

    @Override
    public final byte getByteAt(long index) {
        return this.getByteBuffer().getByteAt(index);
    }

    @Override
    public final void setByteAt(final long index, final byte value) {
        this.getByteBuffer().setByteAt(index, value);
    }

    /**
     * Casts TiledBuffer's backing buffer, which must implement ByteBuffer2 or this throws
     * ClassCastException; a buffer not yet created comes back as null.
     */
    public ByteBuffer2 getByteBuffer() {
        return (ByteBuffer2) super.getBuffer();
    }

    @Override
    public Collection2<BufferSegment<Byte>> viewArea(final Rectangle2 bounds0, final boolean directed) {
        Rectangle2 bounds1 = this.getBounds();
        // Only the rectangle constructor sets bounds, so an element-count buffer keeps
        // TiledBuffer's initial rectangle, and when that rectangle is empty, area views are
        // refused.
        if (bounds1.isEmpty()) {
            throw new NotSupportedException3("Current buffer does not support operations with rectangular areas.");
        } else {
            // Working on a copy keeps intersectWith from clipping the caller's rectangle.
            Rectangle2 bounds2 = bounds0.copy();
            if (!bounds2.intersects((Rectangle2) bounds1)) {
                // A request lying wholly outside the buffer gives an empty iterator rather than an
                // error.
                return new EmptyIterator<>();
            } else {
                bounds2.intersectWith(bounds1);
                // When the clipped area is the whole buffer, every element is viewed through
                // viewAll with no area iterator.
                if (Rectangle2.equal(bounds2, bounds1)) {
                    return this.viewAll(true);
                } else {
                    // from is the row-major index of the area's first element: with buffer left 0,
                    // top 0, width 10 and area left 2, top 3, from is 2 + 10 * 3 = 32.
                    int from = bounds2.getLeft() - bounds1.getLeft() + bounds1.getWidth() * (bounds2.getTop() - bounds1.getTop());
                    // count reaches the end of the area's last row, so the full rows in between
                    // are included: with area right 5, bottom 6 and buffer right 10, count is 10 *
                    // 6 + 5 - 10 - 32 = 23, covering indexes 32 to 54.
                    long count = (long) (bounds1.getWidth() * (bounds2.getBottom() - bounds1.getTop()) + bounds2.getRight() - bounds1.getRight()) - from;
                    Collection2<BufferSegment<Byte>> collection = this.viewRange((long) from, count, true, false);
                    // When directed is true, ByteRasterIterator, which also receives getManager(),
                    // is used; otherwise ByteTileIterator is used. Both get the clipped area, the
                    // buffer bounds and the segments of the range.
                    return (Collection2<BufferSegment<Byte>>) (directed ? new ByteRasterIterator(bounds2, bounds1, collection.toEnumerator(), this.getManager()) : new ByteTileIterator(bounds2, bounds1, collection.toEnumerator()));
                }
            }
        }
    }

    public static void copy(ByteBuffer2 sourceBuffer, long sourceIndex, ByteBuffer2 destinationBuffer, long destinationIndex, long count) {
        // Nulls are rejected before any unwrapping, and the exception names the parameter at
        // fault.
        if (sourceBuffer == null) {
            throw new ArgumentNullException2("sourceBuffer");
        } else if (destinationBuffer == null) {
            throw new ArgumentNullException2("destinationBuffer");
        } else {
            ByteBuffer2 buffer1 = sourceBuffer;
            ByteBuffer2 buffer2 = destinationBuffer;
            // region buffers are unwrapped to their backing buffers
            if (TypeUtils.isInstance(sourceBuffer, ByteRegionBuffer.class)) {
                buffer1 = ((ByteRegionBuffer) sourceBuffer).getByteBuffer();
            }

            if (TypeUtils.isInstance(destinationBuffer, ByteRegionBuffer.class)) {
                buffer2 = ((ByteRegionBuffer) destinationBuffer).getByteBuffer();
            }

            if (!TypeUtils.isInstance(buffer1, IntArray.class) || !TypeUtils.isInstance(buffer2, IntArray.class)) {
                // A primitive-array byte buffer on the source side copies out with copyTo; failing
                // that, one on the destination side copies in with copyFrom.
                if (TypeUtils.isInstance(buffer1, com.belvovio.signature.internal.imaging.api.core.impl.primitiveArrays.ByteArray.class)) {
                    ((com.belvovio.signature.internal.imaging.api.core.impl.primitiveArrays.ByteArray) buffer1).copyTo(sourceIndex, buffer2, destinationIndex, count);
                } else if (TypeUtils.isInstance(buffer2, com.belvovio.signature.internal.imaging.api.core.impl.primitiveArrays.ByteArray.class)) {
                    ((com.belvovio.signature.internal.imaging.api.core.impl.primitiveArrays.ByteArray) buffer2).copyFrom(destinationIndex, buffer1, sourceIndex, count);
                } else {
                    // The generic path checks both ranges before the first write, then moves one
                    // element at a time; a count of 0 copies nothing.
                    BufferUtils.checkBounds(buffer1, sourceIndex, count);
                    BufferUtils.checkBounds(buffer2, destinationIndex, count);

                    while (count-- > 0L) {
                        buffer2.setByteAt(destinationIndex++, buffer1.getByteAt(sourceIndex++));
                    }

                }
            } else {
                SystemArray.copyRaw(buffer1.toArray(), (int) sourceIndex, buffer2.toArray(), (int) destinationIndex, (int) count);
            }
        }
    }

    public static void copy(byte[] sourceBuffer, long sourceIndex, ByteBuffer2 destinationBuffer, long destinationIndex, long count) {
        // A null array stays null, so the general copy reports it as sourceBuffer.
        ByteArray array = sourceBuffer != null ? new ByteArray(sourceBuffer) : null;
        copy(array, sourceIndex, destinationBuffer, destinationIndex, count);
    }

    public static void copy(ByteBuffer2 sourceBuffer, long sourceIndex, byte[] destinationBuffer, long destinationIndex, long count) {
        // A null array stays null, so the general copy reports it as destinationBuffer.
        ByteArray array = destinationBuffer != null ? new ByteArray(destinationBuffer) : null;
        copy(sourceBuffer, sourceIndex, array, destinationIndex, count);
    }

    @Override
    public final void copyTo(ColorSpace2 stream) {
        // Streams every element, from index 0 through longSize, by way of the ranged copyTo.
        this.copyTo(stream, 0L, this.longSize());
    }

    @Override
    public final void copyTo(ColorSpace2 stream, long offset, long count) {
        this.getByteBuffer().copyTo(stream, offset, count);
    }

    @Override
    public final int copyFrom(ColorSpace2 stream, long offset, long count) {
        return this.getByteBuffer().copyFrom(stream, offset, count);
    }

    public void resize(final long count) {
        // Equal sizes leave the buffer untouched; otherwise a flat ByteArray is resized and a
        // primitive ByteArray has its length set, and only these two kinds are changed.
        if (count != this.longSize()) {
            ByteBuffer2 buffer2 = this.getByteBuffer();
            if (buffer2 instanceof ByteArray) {
                ((ByteArray) buffer2).resize(count);
            } else if (buffer2 instanceof com.belvovio.signature.internal.imaging.api.core.impl.primitiveArrays.ByteArray) {
                ((com.belvovio.signature.internal.imaging.api.core.impl.primitiveArrays.ByteArray) buffer2).setLength(count);
            }
        }
    }

    @Override
    public ArrayAccess getBuffer() {
        return this.getByteBuffer();
    }
}
