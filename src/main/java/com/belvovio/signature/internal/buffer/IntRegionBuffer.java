/*
 * Gives int-typed access to a TiledBuffer, built either from an element count or from a rectangle
 * whose area fixes the count. Element reads and writes go to the backing buffer from getIntBuffer,
 * and viewArea clips a rectangle to the bounds and walks the matching linear range with a scanline
 * or tile iterator. The static copy methods unwrap IntRegionBuffer arguments, use a raw array copy
 * when both sides are flat IntArrays, and otherwise delegate to a primitive IntArray on either
 * side or loop element by element.
 */
package com.belvovio.signature.internal.buffer;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.collections.sorted.Collection2;
import com.belvovio.signature.internal.allocation.MemoryScope;
import com.belvovio.signature.internal.imaging.api.core.impl.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.imaging.api.core.impl.exceptions.NotSupportedException3;
import com.belvovio.signature.internal.c.a.a.g.imaging2.BufferUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.DescriptorKey;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.flatarrays.ArrayAccess;
import com.belvovio.signature.internal.imaging.api.core.impl.flatarrays.IntArray;
import com.belvovio.signature.internal.c.a.a.g.raster4.EmptyIterator;
import com.belvovio.signature.internal.c.a.a.g.raster4.IntScanlineIterator;
import com.belvovio.signature.internal.c.a.a.g.raster4.IntegerTileIterator;

public class IntRegionBuffer extends TiledBuffer<Integer> implements IntBuffer {
    public IntRegionBuffer(DescriptorKey fileName, MemoryScope storage, long elementCount, boolean lazy, Integer fillValue) {
        super(int.class, fileName, storage, elementCount, lazy, fillValue);
    }

    public IntRegionBuffer(DescriptorKey fileName, MemoryScope storage, Rectangle2 bounds, boolean lazy, Integer fillValue) {
        // The rectangle constructor is the only one that gives the buffer the bounds that viewArea
        // needs.
        super(int.class, fileName, storage, bounds, lazy, fillValue);
    }

    @Override
    public int getInt(int index) {
        return this.getIntBuffer().getInt(index);
    }

    @Override
    public void setInt(int index, int value) {
        this.getIntBuffer().setInt(index, value);
    }

    @Override
    public int getIntAt(long index) {
        return this.getIntBuffer().getIntAt(index);
    }

    @Override
    public void setIntAt(long index, int value) {
        this.getIntBuffer().setIntAt(index, value);
    }

    public IntBuffer getIntBuffer() {
        // Casts the backing buffer to IntBuffer; it is null until TiledBuffer creates it in
        // onResize.
        return (IntBuffer) super.getBuffer();
    }

    @Override
    public final Collection2<BufferSegment<Integer>> viewArea(final Rectangle2 bounds0, final boolean directed) {
        Rectangle2 bounds1 = this.getBounds();
        if (bounds1.isEmpty()) {
            throw new NotSupportedException3("Current buffer does not support operations with rectangular areas.");
        } else if (!bounds0.intersects((Rectangle2) bounds1)) {
            return new EmptyIterator<>();
        } else {
            Rectangle2 bounds2 = bounds0.copy();
            bounds2.intersectWith(bounds1);
            // A clipped area equal to the bounds is viewed whole through viewAll.
            if (Rectangle2.equal(bounds2, bounds1)) {
                return this.viewAll(true);
            } else {
                // Row-major index of the area's top-left element: with bounds left 0, top 0, width
                // 10 and area left 2, top 3, from is 2 + 10 * 3 = 32.
                int from = bounds2.getLeft() - bounds1.getLeft() + bounds1.getWidth() * (bounds2.getTop() - bounds1.getTop());
                // The range ends after the area's last row, so the full rows in between are
                // included: with area right 5, bottom 6 and bounds right 10, count is 60 + 5 - 10
                // - 32 = 23.
                long count = (long) (bounds1.getWidth() * (bounds2.getBottom() - bounds1.getTop()) + bounds2.getRight() - bounds1.getRight()) - from;
                Collection2<BufferSegment<Integer>> collection = this.viewRange((long) from, count, true, false);
                // When directed is true, IntScanlineIterator, which also receives getManager(), is
                // used; otherwise IntegerTileIterator is used.
                return (Collection2<BufferSegment<Integer>>) (directed ? new IntScanlineIterator(bounds2, bounds1, collection.toEnumerator(), this.getManager()) : new IntegerTileIterator(bounds2, bounds1, collection.toEnumerator()));
            }
        }
    }

    public static void copy(IntBuffer sourceBuffer, long sourceIndex, IntBuffer destinationBuffer, long destinationIndex, long count) {
        if (sourceBuffer == null) {
            throw new ArgumentNullException2("sourceBuffer");
        } else if (destinationBuffer == null) {
            throw new ArgumentNullException2("destinationBuffer");
        } else {
            IntBuffer buffer1 = sourceBuffer;
            IntBuffer buffer2 = destinationBuffer;
            // region buffers are unwrapped to their backing buffers
            if (TypeUtils.isInstance(sourceBuffer, IntRegionBuffer.class)) {
                buffer1 = ((IntRegionBuffer) sourceBuffer).getIntBuffer();
            }

            if (TypeUtils.isInstance(destinationBuffer, IntRegionBuffer.class)) {
                buffer2 = ((IntRegionBuffer) destinationBuffer).getIntBuffer();
            }

            // The raw copy runs only when both unwrapped buffers are flat IntArrays, and it
            // narrows both indices and count to int, so they must fit that range.
            if (!TypeUtils.isInstance(buffer1, IntArray.class) || !TypeUtils.isInstance(buffer2, IntArray.class)) {
                // Otherwise a primitive IntArray source copies out with copyTo, or failing that a
                // primitive IntArray destination copies in with copyFrom.
                if (TypeUtils.isInstance(buffer1, com.belvovio.signature.internal.imaging.api.core.impl.primitiveArrays.IntArray.class)) {
                    ((com.belvovio.signature.internal.imaging.api.core.impl.primitiveArrays.IntArray) buffer1).copyTo(sourceIndex, buffer2, destinationIndex, count);
                } else if (TypeUtils.isInstance(buffer2, com.belvovio.signature.internal.imaging.api.core.impl.primitiveArrays.IntArray.class)) {
                    ((com.belvovio.signature.internal.imaging.api.core.impl.primitiveArrays.IntArray) buffer2).copyFrom(destinationIndex, buffer1, sourceIndex, count);
                } else {
                    // The fallback checks both ranges before writing, then moves count elements
                    // one at a time, e.g. count 3 from source index 5 to destination index 0
                    // writes indexes 0, 1 and 2 from 5, 6 and 7.
                    BufferUtils.checkBounds(buffer1, sourceIndex, count);
                    BufferUtils.checkBounds(buffer2, destinationIndex, count);

                    while (count-- > 0L) {
                        buffer2.setIntAt(destinationIndex++, buffer1.getIntAt(sourceIndex++));
                    }

                }
            } else {
                SystemArray.copyRaw(buffer1.toArray(), (int) sourceIndex, buffer2.toArray(), (int) destinationIndex, (int) count);
            }
        }
    }

    public static void copy(int[] sourceBuffer, long sourceIndex, IntBuffer destinationBuffer, long destinationIndex, long count) {
        // A null array stays null, so the general copy throws for sourceBuffer.
        IntArray array = sourceBuffer != null ? new IntArray(sourceBuffer) : null;
        copy(array, sourceIndex, destinationBuffer, destinationIndex, count);
    }

    public static void copy(IntBuffer sourceBuffer, long sourceIndex, int[] destinationBuffer, long destinationIndex, long count) {
        // A null array stays null, so the general copy throws for destinationBuffer.
        IntArray array = destinationBuffer != null ? new IntArray(destinationBuffer) : null;
        copy(sourceBuffer, sourceIndex, array, destinationIndex, count);
    }

    @Override
    public ArrayAccess getBuffer() {
        return this.getIntBuffer();
    }
}
