/*
 * Regroups a stream of float segments into bands of rows of the bounds rectangle, each held in a
 * newly allocated float array. The items in the stream run row by row across the clip width.
 * hasNext drives the work: it feeds one segment after another to the inner window, which drops
 * items outside the band and copies the rest. When a band fills, hasNext publishes it as the
 * current segment and sets up the band below. The number of bands depends on how many rows the
 * memory scope allows. next only returns the band from the latest hasNext, so the two calls must
 * alternate.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelregion;

import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.Size;
import com.belvovio.signature.internal.imaging.core.drawing.internal.Exceptions.OutOfMemoryException;
import com.belvovio.signature.internal.core.graphics.imaging.internal.allocation.AllocatorFactory;
import com.belvovio.signature.internal.core.graphics.imaging.internal.allocation.ArrayBlock;
import com.belvovio.signature.internal.core.graphics.imaging.internal.allocation.MemoryScope;
import com.belvovio.signature.internal.buffer2.BufferSegment;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.imaging.core.drawing.system.collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.imaging.core.drawing.system.collections.Generic.IGenericEnumerator;

import java.util.Arrays;

public class FloatBlockEnumerator implements IGenericEnumerable<BufferSegment<Float>>, IGenericEnumerator
{
    private final Rectangle bounds = new Rectangle();
    private final Rectangle clip = new Rectangle();
    private final IGenericEnumerator<BufferSegment<Float>> source;
    private final MemoryScope allocator;
    /**
     * Left edge one row below bounds. Once the cursor equals it, hasNext returns false whether the
     * region was finished or the source ran out.
     */
    private final Point end;
    private final Point cursor = new Point();

    private BufferSegment<Float> current;
    private FloatBlockWindow window;
    /**
     * Segment being read, with index as the read position in its array. A null item marks that no
     * window has been created yet.
     */
    private BufferSegment<Float> item;
    private int index;

    public FloatBlockEnumerator(Rectangle bounds, Rectangle clip, IGenericEnumerator<BufferSegment<Float>> source, MemoryScope allocator)
    {
        bounds.CloneTo(this.bounds);
        clip.CloneTo(this.clip);
        this.source = source;
        this.allocator = allocator;
        this.bounds.getLocation().CloneTo(this.cursor);
        this.end = new Point(this.bounds.getLeft(), this.bounds.getBottom());
    }

    public final BufferSegment<Float> getCurrent() {
        return current;
    }

    /**
     * Returns this enumerator.
     *
     * @return This iterator.
     */
    public final IGenericEnumerator<BufferSegment<Float>> iterator() {
        return this;
    }

    /**
     * Fills the next block from the source segments.
     *
     * @return {@code true} if a block was completed; {@code false} when the source or the bounds are exhausted.
     */
    @SuppressWarnings("unchecked")
    public final boolean hasNext() {
        if (Point.op_Equality(this.cursor, this.end)) return false;
        if (this.item == null) {
            // Nothing is allocated until the source yields a first segment.
            if (!this.source.hasNext()) return false;
            item = this.source.next();
            index = (int) this.item.offset;
            window = createWindow();
        }
        while (true) {
            int[] i = {index};
            // this.cursor itself is passed, so writeBlock's skip to the band edge can move it in
            // place. The returned point then overwrites it either way. The length is whatever
            // remains of the segment after the read position.
            this.window.writeBlock(this.cursor, (float[]) item.array, i, (int) (this.item.length - (i[0] - this.item.offset))).CloneTo(this.cursor);
            index = i[0];
            if (this.cursor.getY() >= this.window.getBounds().getBottom()) {
                this.current = new BufferSegment<Float>(this.window.getData(), this.window.getBounds());

                // Builds the band below. Its height is min(current height, rows left); for
                // example, 90 rows in 40-row bands gives 40, 40 and then 10. A shorter band gets a
                // cut-down copy of the array. An equal one reuses the same array, so the published
                // block is overwritten by the next hasNext.
                if (this.window.getBounds().getBottom() < this.end.getY()) {
                    int y = (int) MathUtils.min((int) this.window.getBounds().getHeight(), this.end.getY() - (this.window.getBounds().getBottom()));
                    float[] data = this.window.getData();
                    if (y < this.window.getBounds().getHeight())
                        data = Arrays.copyOf(data, y * this.window.getBounds().getWidth());
                    this.window = new FloatBlockWindow(new Rectangle(this.window.getBounds().getX(), this.window.getBounds().getY() + this.window.getBounds().getHeight(), this.window.getBounds().getWidth(), y), this.clip, data);
                }
                return true;
            }
            // The segment ran out before the band was full. With no more segments the unfinished
            // band is dropped and the cursor is moved to end.
            if (!this.source.hasNext()) {
                this.end.CloneTo(this.cursor);
                return false;
            }
            item = this.source.next();
            index = (int) this.item.offset;
        }
    }

    /**
     * Resets this enumerator.
     */
    public final void reset() {
        this.bounds.getLocation().CloneTo(this.cursor);
        current = null;
        item = null;
        // With the window cleared, the next hasNext allocates a new one.
        window = null;
        this.index = 0;
        this.source.reset();
    }

    /**
     * Disposes this enumerator.
     */
    public final void dispose() {
        this.allocator.releaseProcessor(this);
        this.source.dispose();
    }

    // Allocates the block buffer, limited to the rows that fit into the allocator's memory scope (4 bytes per float).
    private FloatBlockWindow createWindow()
    {
        ArrayBlock block;

        if (this.allocator.hasLimit()) {
            // Converts the byte budget into rows. For example, 40000 bytes over a width of 250 is
            // 160 bytes per column, or 40 rows. A budget below one row raises
            // OutOfMemoryException.
            long available = this.allocator.getScopeBytes(this) / this.bounds.getWidth() / 4;
            if (available == 0L)
                throw new OutOfMemoryException();

            int height = (int) MathUtils.min(available, this.bounds.getHeight());
            int width = this.bounds.getWidth();
            block = AllocatorFactory.newAllocator(0).allocate(float.class, width, height);
        } else {
            block = AllocatorFactory.newAllocator(0).allocate(float.class, this.bounds.getWidth(), this.bounds.getHeight());
        }
        // The first band starts at the bounds origin, sized by what the allocator returned.
        return new FloatBlockWindow(new Rectangle(this.bounds.getLocation(), new Size(block.getWidth(), block.getHeight())), this.clip,
                (float[]) block.getData());
    }

    /**
     * Removing elements is not supported.
     *
     * @throws UnsupportedOperationException always.
     */
    public void remove() {
        throw new UnsupportedOperationException();
    }

    /**
     * Returns the band completed by the last hasNext without advancing; it is null before the
     * first one.
     */
    public Object next() {
        return this.getCurrent();
    }

    /**
     * One band of rows: bounds is the band, kept row-major with the band width as stride. clip is
     * the layout in which the source delivers items.
     */
    private static class FloatBlockWindow {
        private final Rectangle bounds = new Rectangle();
        private final Rectangle clip = new Rectangle();
        private final float[] data;

        public FloatBlockWindow(Rectangle bounds, Rectangle clip, float[] data)
        {
            bounds.CloneTo(this.bounds);
            clip.CloneTo(this.clip);
            this.data = data;
        }

        public final Rectangle getBounds() {
            return bounds;
        }

        public final float[] getData() {
            return data;
        }

        // Copies source items into this window starting at the cursor; returns the position after them.
        public final Point writeBlock(Point cursor, float[] data, int[] dataStart, int length)
        {
            // Position after all length items, returned when nothing lands in the band.
            Point next = this.pointAt(cursor, length);
            // Source items before the band's left column on this row, or above its top row, are
            // skipped. The read position moves past them, and if none remain the call ends.
            Point nextLine = new Point(this.bounds.getX(), MathUtils.max(cursor.getY(), this.bounds.getY()));
            int itemCount = distance(cursor, nextLine);
            if (itemCount > 0) {
                dataStart[0] += itemCount;
                length -= itemCount;
                if (length <= 0)
                    return next;
                nextLine.CloneTo(cursor);
            }
            // Count of items up to the end of the band's last row in clip order. Zero or less
            // means the band is already passed.
            itemCount = this.distance(cursor, new Point(this.bounds.getRight(), this.bounds.getBottom() - 1));
            if (itemCount <= 0)
                return next;

            // Matching widths allow one straight copy: with width 64, cursor (0,0) and length 100,
            // 100 items are copied and the cursor becomes (36,1).
            if (this.bounds.getWidth() == this.clip.getWidth()) {
                itemCount = (int) MathUtils.min(length, itemCount);
                System.arraycopy(data, dataStart[0], this.data, this.localIndex(cursor), itemCount);
                dataStart[0] += itemCount;
                return this.pointAt(cursor, itemCount);
            }
            // Row-wise copy for a band narrower than clip. Each pass copies up to the band width
            // and then moves the source a full clip row, skipping columns right of the band. For
            // example, with clip width 6, band width 4 at left 0 over three rows and 30 items from
            // (0,0), three rows of 4 are copied, total is 18, and pointAt gives (0,3).
            int index = this.localIndex(cursor);
            int clipStride = this.clip.getWidth();
            int boundsStride = this.bounds.getWidth();
            int total = 0;
            int rowOffset = cursor.getX() - this.bounds.getLeft();
            while (length > 0 && itemCount > 0) {
                System.arraycopy(data, dataStart[0], this.data, index, MathUtils.min(MathUtils.min(boundsStride - rowOffset, itemCount), length));
                total += MathUtils.min(length, clipStride - rowOffset);
                dataStart[0] += clipStride - rowOffset;
                index += boundsStride - rowOffset;

                length -= clipStride - rowOffset;
                itemCount -= clipStride - rowOffset;
                rowOffset = 0;
            }
            return this.pointAt(cursor, total);
        }

        /**
         * Steps length items forward in clip row order, wrapping to the band's left column on the
         * next row when the result reaches the band's right edge. For example, with left 0, clip
         * width 6, band width 4, cursor (2,1) and length 2, the result is (0,2).
         */
        private Point pointAt(Point cursor, int length) {
            int offset = cursor.getX() - this.clip.getLeft() + length;
            Point point = new Point(this.clip.getLeft() + offset % this.clip.getWidth(), cursor.getY() + offset / this.clip.getWidth());
            if (point.getX() >= this.bounds.getRight())
                point = new Point(this.bounds.getLeft(), point.getY() + 1);
            return point;
        }

        /**
         * Index into the band's array, using the band width as stride.
         */
        private int localIndex(Point point) {
            return (point.getY() - this.bounds.getTop()) * this.bounds.getWidth() + point.getX() - this.bounds.getLeft();
        }

        private int clipIndex(Point point) {
            return (point.getY() - this.clip.getTop()) * this.clip.getWidth() + point.getX() - this.clip.getLeft();
        }

        private int distance(Point a, Point b) {
            return clipIndex(b) - clipIndex(a);
        }
    }
}
