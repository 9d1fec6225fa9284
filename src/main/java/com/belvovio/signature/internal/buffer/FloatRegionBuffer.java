/*
 * Gives float-typed access to a TiledBuffer by forwarding element reads and writes to the backing
 * buffer, and maps rectangular areas onto linear element ranges for scanline or tile iteration.
 * Only the element-count constructor exists here, so bounds are never copied in and getBounds
 * returns TiledBuffer's initial rectangle.
 */
package com.belvovio.signature.internal.buffer;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.collections.sorted.Collection2;
import com.belvovio.signature.internal.allocation.MemoryScope;
import com.belvovio.signature.internal.imaging.api.core.impl.exceptions.NotSupportedException3;
import com.belvovio.signature.internal.c.a.a.g.arrays2.DescriptorKey;
import com.belvovio.signature.internal.flatarrays.ArrayAccess;
import com.belvovio.signature.internal.c.a.a.g.raster4.EmptyIterator;
import com.belvovio.signature.internal.c.a.a.g.raster4.FloatScanlineIterator;
import com.belvovio.signature.internal.c.a.a.g.raster4.FloatTileIterator;

public class FloatRegionBuffer extends TiledBuffer<Float> implements FloatBuffer {
    public FloatRegionBuffer(DescriptorKey fileName, MemoryScope storage, long elementCount, boolean lazy, Float fillValue) {
        super(float.class, fileName, storage, elementCount, lazy, fillValue);
    }

    @Override
    public float getFloat(int index) {
        return this.getFloatBuffer().getFloat(index);
    }

    @Override
    public void setFloat(int index, float value) {
        this.getFloatBuffer().setFloat(index, value);
    }

    @Override
    public float getFloatAt(long index) {
        return this.getFloatBuffer().getFloatAt(index);
    }

    public FloatBuffer getFloatBuffer() {
        // Casts the backing buffer, which must implement FloatBuffer or this throws
        // ClassCastException.
        return (FloatBuffer) super.getBuffer();
    }

    @Override
    public final Collection2<BufferSegment<Float>> viewArea(final Rectangle2 bounds0, final boolean directed) {
        Rectangle2 bounds1 = this.getBounds();
        if (bounds1.isEmpty()) {
            throw new NotSupportedException3("Current buffer does not support operations with rectangular areas.");
        } else {
            // Working on a copy keeps intersectWith from clipping the caller's rectangle.
            Rectangle2 bounds2 = bounds0.copy();
            if (!bounds2.intersects((Rectangle2) bounds1)) {
                return new EmptyIterator<>();
            } else {
                bounds2.intersectWith(bounds1);
                if (Rectangle2.equal(bounds2, bounds1)) {
                    return this.viewAll(true);
                } else {
                    // Same index arithmetic as ByteRegionBuffer: the first area element's
                    // row-major index, then a count that ends after the area's last row, e.g. 32
                    // and 23 for an area from left 2, top 3 to right 5, bottom 6 in a width-10
                    // buffer at the origin.
                    int from = bounds2.getLeft() - bounds1.getLeft() + bounds1.getWidth() * (bounds2.getTop() - bounds1.getTop());
                    long count = (long) (bounds1.getWidth() * (bounds2.getBottom() - bounds1.getTop()) + bounds2.getRight() - bounds1.getRight()) - from;
                    Collection2<BufferSegment<Float>> collection = this.viewRange((long) from, count, true, false);
                    // When directed is true, FloatScanlineIterator, which also receives
                    // getManager(), walks the segments of the range; otherwise FloatTileIterator
                    // does.
                    return (Collection2<BufferSegment<Float>>) (directed ? new FloatScanlineIterator(bounds2, bounds1, collection.toEnumerator(), this.getManager()) : new FloatTileIterator(bounds2, bounds1, collection.toEnumerator()));
                }
            }
        }
    }

    @Override
    public ArrayAccess getBuffer() {
        return this.getFloatBuffer();
    }
}
