/*
 * Exposes a TiledBuffer of shorts through the ShortBuffer interface by forwarding every element
 * access to the buffer the base class holds. viewArea maps a rectangle onto the buffer's linear
 * layout within its bounds and returns segment iterators in scanline or pixel-region order.
 * copyBuffer unwraps views, then picks a copy path by the concrete types of both buffers, falling
 * back to copying element by element.
 */
package com.belvovio.signature.internal.buffer;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.imaging.codec.collections.Enumerable;
import com.belvovio.signature.internal.flatarrays.ArrayAccess;
import com.belvovio.signature.internal.core.engine.shared.system.arrays.FlatShortArray;
import com.belvovio.signature.internal.core.engine.shared.system.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.core.engine.shared.system.exceptions.NotSupportedException3;
import com.belvovio.signature.internal.c.a.a.g.imaging2.BufferUtils;
import com.belvovio.signature.internal.c.a.a.g.raster4.EmptyIterator;
import com.belvovio.signature.internal.c.a.a.g.raster4.PixelRegionIterator;
import com.belvovio.signature.internal.c.a.a.g.raster4.ShortScanlineIterator;
import com.belvovio.signature.internal.allocation.MemoryScope;
import com.belvovio.signature.internal.core.engine.shared.system.paged.ShortArray;
import com.belvovio.signature.internal.c.a.a.g.arrays2.DescriptorKey;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

public class ShortBufferView extends TiledBuffer<Short> implements ShortBuffer {
    public ShortBufferView(DescriptorKey resources, MemoryScope manager, long capacity, boolean horizontal, Short defaultValue) {
        super(short.class, resources, manager, capacity, horizontal, defaultValue);
    }

    @Override
    public short getShort(int index) {
        return this.getUnderlying().getShort(index);
    }

    @Override
    public void setShort(int index, short item) {
        this.getUnderlying().setShort(index, item);
    }

    @Override
    public short getShortAt(long index) {
        return this.getUnderlying().getShortAt(index);
    }

    @Override
    public void setShortAt(long index, short item) {
        this.getUnderlying().setShortAt(index, item);
    }

    public ShortBuffer getUnderlying() {
        // The cast assumes the base class was given a ShortBuffer.
        return (ShortBuffer) super.getBuffer();
    }

    @Override
    public final Enumerable<BufferSegment<Short>> viewArea(Rectangle2 area, boolean scanlineOrder) {
        Rectangle2 frame = this.getBounds();
        if (frame.isEmpty()) {
            // Empty bounds mean the buffer has no rectangular layout to map an area onto.
            throw new NotSupportedException3("Current buffer does not support operations with rectangular areas.");
        } else if (!area.intersects(frame)) {
            // An area outside the bounds yields an iterator with no segments.
            return new EmptyIterator();
        } else {
            Rectangle2 region = Rectangle2.intersect(area, frame);
            if (Rectangle2.equal(region, frame)) {
                // An area covering the whole frame is served by one view of the entire buffer.
                return this.viewAll(true);
            } else {
                // Row-major offset of the region's top-left corner; e.g. a frame at left 0, top 0,
                // width 10 and a region at left 2, top 3 give 10 * 3 + 2 = 32.
                int startOffset = frame.getWidth() * (region.getTop() - frame.getTop()) + region.getLeft() - frame.getLeft();
                int endOffset = frame.getWidth() * (region.getBottom() - frame.getTop()) + region.getRight() - frame.getRight();
                Enumerable enumerator = this.viewRange(startOffset, (long) endOffset - startOffset, true, false);
                // Scanline order wraps the range in a ShortScanlineIterator that also receives the
                // manager; otherwise a PixelRegionIterator gets the region and frame.
                return (Enumerable) (scanlineOrder ? new ShortScanlineIterator(region, frame, enumerator.toEnumerator(), this.getManager()) : new PixelRegionIterator(region, frame, enumerator.toEnumerator()));
            }
        }
    }

    public static void copyBuffer(ShortBuffer sourceBuffer, long sourceOffset, ShortBuffer destinationBuffer, long destinationOffset, long count) {
        if (sourceBuffer == null) {
            throw new ArgumentNullException2("sourceBuffer");
        } else if (destinationBuffer == null) {
            throw new ArgumentNullException2("destinationBuffer");
        } else {
            // Unwrapping the views lets the type checks below see the concrete buffers.
            if (TypeUtils.isInstanceOf(sourceBuffer, ShortBufferView.class)) {
                sourceBuffer = ((ShortBufferView) sourceBuffer).getUnderlying();
            }

            if (TypeUtils.isInstanceOf(destinationBuffer, ShortBufferView.class)) {
                destinationBuffer = ((ShortBufferView) destinationBuffer).getUnderlying();
            }

            // Two flat arrays are copied raw through their backing arrays with int casts.
            // Otherwise a paged ShortArray on either side does the copy, the source taking
            // precedence.
            if (TypeUtils.isInstanceOf(sourceBuffer, FlatShortArray.class) && TypeUtils.isInstanceOf(destinationBuffer, FlatShortArray.class)) {
                SystemArray.copyRaw((Object) sourceBuffer.toArray(), (int) sourceOffset, (Object) destinationBuffer.toArray(), (int) destinationOffset, (int) count);
            } else if (TypeUtils.isInstanceOf(sourceBuffer, ShortArray.class)) {
                ((ShortArray) sourceBuffer).copyTo(sourceOffset, destinationBuffer, destinationOffset, count);
            } else if (TypeUtils.isInstanceOf(destinationBuffer, ShortArray.class)) {
                ((ShortArray) destinationBuffer).copyFrom(destinationOffset, sourceBuffer, sourceOffset, count);
            } else {
                // The fallback checks both ranges first, then copies one element at a time from
                // low to high indexes.
                BufferUtils.checkBounds(sourceBuffer, sourceOffset, count);
                BufferUtils.checkBounds(destinationBuffer, destinationOffset, count);

                while (count-- > 0L) {
                    destinationBuffer.setShortAt(destinationOffset++, sourceBuffer.getShortAt(sourceOffset++));
                }
            }

        }
    }

    @Override
    public ArrayAccess getBuffer() {
        // Returns the same object as getUnderlying.
        return this.getUnderlying();
    }
}
