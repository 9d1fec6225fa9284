/*
 * Regroups a stream of segments of a generic element type into bands of rows of the bounds
 * rectangle, each held in a newly allocated array of that type. The items in the stream run row by
 * row across the clip width. hasNext draws segments from the source and hands them to the inner
 * window, which skips items outside the band and copies the rest with BaseArray.copy. A full band
 * becomes the current segment, and the next band below is prepared at once. Band height comes from
 * the memory scope and the element size. next only returns what the preceding hasNext completed.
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
import com.belvovio.signature.internal.array.BaseArray;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.imaging.core.drawing.internal.sync.ElementSizes;
import com.belvovio.signature.internal.imaging.core.drawing.system.collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.imaging.core.drawing.system.collections.Generic.IGenericEnumerator;

import java.util.Arrays;

public class ObjectBlockEnumerator<T> implements IGenericEnumerable<BufferSegment<T>>, IGenericEnumerator
{
    private final Rectangle bounds = new Rectangle();
    private final Rectangle clip = new Rectangle();
    private final IGenericEnumerator<BufferSegment<T>> source;
    private final MemoryScope allocator;
    /**
     * Left edge below the last row of bounds. Reaching it means no further bands are produced.
     */
    private final Point end;
    private final Point cursor = new Point();

    private BufferSegment<T> current;
    private ObjectBlockWindow<T> window;
    /**
     * Segment being read, with index as its read position. A null item means the first window
     * still has to be created.
     */
    private BufferSegment<T> item;
    private int index;

    /**
     * Element class used to allocate band arrays and, through ElementSizes, to turn the scope's
     * byte budget into rows.
     */
    Class elementType;

    public ObjectBlockEnumerator(Class elementType, Rectangle bounds, Rectangle clip, IGenericEnumerator<BufferSegment<T>> source, MemoryScope allocator)
    {
        this.elementType = elementType;
        bounds.CloneTo(this.bounds);
        clip.CloneTo(this.clip);
        this.source = source;
        this.allocator = allocator;
        this.bounds.getLocation().CloneTo(this.cursor);
        this.end = new Point(this.bounds.getLeft(), this.bounds.getBottom());
    }

    public final BufferSegment<T> getCurrent() {
        return current;
    }

    /**
     * Returns this enumerator.
     *
     * @return This iterator.
     */
    public final IGenericEnumerator<BufferSegment<T>> iterator() {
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
            // An empty source ends enumeration without any allocation.
            if (!this.source.hasNext()) return false;
            item = this.source.next();
            index = (int) this.item.offset;
            window = createWindow();
        }
        while (true) {
            int[] i = {index};
            // The segment's array is cast unchecked to T[]. The read position is passed by a
            // one-element array so writeBlock can move it forward. The length is the part of the
            // segment not yet read.
            this.window.writeBlock(this.cursor, (T[]) item.array, i, (int) (this.item.length - (i[0] - this.item.offset))).CloneTo(this.cursor);
            index = i[0];
            if (this.cursor.getY() >= this.window.getBounds().getBottom()) {
                this.current = new BufferSegment<T>(this.window.getData(), this.window.getBounds());

                // Sets up the band below, with a height of min(current height, rows left); for
                // example, 50 rows in 20-row bands gives 20, 20 and then 10. Arrays.copyOf keeps
                // the array's component type when cutting it for a shorter band. An equal-height
                // band shares the array, so the published block is overwritten by the next
                // hasNext.
                if (this.window.getBounds().getBottom() < this.end.getY()) {
                    int y = (int) MathUtils.min((int) this.window.getBounds().getHeight(), this.end.getY() - (this.window.getBounds().getBottom()));
                    T[] data = this.window.getData();
                    if (y < this.window.getBounds().getHeight())
                        data = Arrays.copyOf(data, y * this.window.getBounds().getWidth());
                    this.window = new ObjectBlockWindow<>(new Rectangle(this.window.getBounds().getX(), this.window.getBounds().getY() + this.window.getBounds().getHeight(), this.window.getBounds().getWidth(), y), this.clip, data);
                }
                return true;
            }
            // The source ended inside a band. The partial band is never published, and the cursor
            // moves to end so later calls return false at once.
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
        // Dropping the window forces a new allocation on the next hasNext.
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

    // Allocates the block buffer, limited to the rows that fit into the allocator's memory scope.
    private ObjectBlockWindow<T> createWindow()
    {
        ArrayBlock block;

        if (this.allocator.hasLimit()) {
            // Rows within the byte budget after dividing by width and by the element size. For
            // example, if ElementSizes reports 8 bytes, 64000 bytes over width 100 gives 80 rows.
            // Zero rows raises OutOfMemoryException.
            long available = this.allocator.getScopeBytes(this) / this.bounds.getWidth() / ElementSizes.sizeOf(elementType);
            if (available == 0L)
                throw new OutOfMemoryException();

            int height = (int) MathUtils.min(available, this.bounds.getHeight());
            int width = this.bounds.getWidth();
            block = AllocatorFactory.newAllocator(0).allocate(elementType, width, height);
        } else {
            block = AllocatorFactory.newAllocator(0).allocate(elementType, this.bounds.getWidth(), this.bounds.getHeight());
        }
        // The allocator's data is cast unchecked to T[], and the band size is taken from the
        // returned block.
        return new ObjectBlockWindow<>(new Rectangle(this.bounds.getLocation(), new Size(block.getWidth(), block.getHeight())), this.clip, (T[]) block.getData());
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
     * Does not move forward. Returns the last completed band, or null before one exists.
     */
    public Object next() {
        return this.getCurrent();
    }

    /**
     * One band of rows: bounds is the band, stored row-major with the band width as stride. clip
     * sets the row order of the incoming items.
     */
    private static class ObjectBlockWindow<T> {
        private final Rectangle bounds = new Rectangle();
        private final Rectangle clip = new Rectangle();
        private final T[] data;

        public ObjectBlockWindow(Rectangle bounds, Rectangle clip, T[] data)
        {
            bounds.CloneTo(this.bounds);
            clip.CloneTo(this.clip);
            this.data = data;
        }

        public final Rectangle getBounds() {
            return bounds;
        }

        public final T[] getData() {
            return data;
        }

        // Copies source items into this window starting at the cursor; returns the position after them.
        public final Point writeBlock(Point cursor, T[] data, int[] dataStart, int length)
        {
            Point next = this.pointAt(cursor, length);
            // Source items before the band's left column on the cursor's row, or above its top
            // row, are passed over by advancing the read position.
            Point nextLine = new Point(this.bounds.getX(), MathUtils.max(cursor.getY(), this.bounds.getY()));
            int itemCount = distance(cursor, nextLine);
            if (itemCount > 0) {
                dataStart[0] += itemCount;
                length -= itemCount;
                if (length <= 0)
                    return next;
                nextLine.CloneTo(cursor);
            }
            // Items up to the end of the band's last row in clip order. Zero or less means the
            // cursor is below the band and nothing is copied.
            itemCount = this.distance(cursor, new Point(this.bounds.getRight(), this.bounds.getBottom() - 1));
            if (itemCount <= 0)
                return next;

            // Equal widths need no row splitting: with width 10, cursor (0,0) and length 25, one
            // copy of 25 items is made and the cursor returns as (5,2).
            if (this.bounds.getWidth() == this.clip.getWidth()) {
                itemCount = (int) MathUtils.min(length, itemCount);
                BaseArray.copy(data, dataStart[0], this.data, this.localIndex(cursor), itemCount);
                dataStart[0] += itemCount;
                return this.pointAt(cursor, itemCount);
            }
            // Copies row by row, each pass moving the source a full clip row and skipping columns
            // right of the band. For example, with clip width 10, band width 7 at left 0, one row
            // and length 15 from (0,0), 7 items are copied, total is 10, and pointAt returns
            // (0,1).
            int index = this.localIndex(cursor);
            int clipStride = this.clip.getWidth();
            int boundsStride = this.bounds.getWidth();
            int total = 0;
            int rowOffset = cursor.getX() - this.bounds.getLeft();
            while (length > 0 && itemCount > 0) {
                BaseArray.copy(data, dataStart[0], this.data, index, MathUtils.min(MathUtils.min(boundsStride - rowOffset, itemCount), length));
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
         * Moves length items on in clip row order and wraps to the band's left column when it
         * reaches the band's right edge. For example, with left 0, clip width 10, band width 7,
         * cursor (5,0) and length 2, the result is (0,1).
         */
        private Point pointAt(Point cursor, int length) {
            int offset = cursor.getX() - this.clip.getLeft() + length;
            Point point = new Point(this.clip.getLeft() + offset % this.clip.getWidth(), cursor.getY() + offset / this.clip.getWidth());
            if (point.getX() >= this.bounds.getRight())
                point = new Point(this.bounds.getLeft(), point.getY() + 1);
            return point;
        }

        private int localIndex(Point point) {
            return (point.getY() - this.bounds.getTop()) * this.bounds.getWidth() + point.getX() - this.bounds.getLeft();
        }

        /**
         * Position in clip row order, the order in which the source delivers items. distance
         * subtracts two of these.
         */
        private int clipIndex(Point point) {
            return (point.getY() - this.clip.getTop()) * this.clip.getWidth() + point.getX() - this.clip.getLeft();
        }

        private int distance(Point a, Point b) {
            return clipIndex(b) - clipIndex(a);
        }
    }
}
