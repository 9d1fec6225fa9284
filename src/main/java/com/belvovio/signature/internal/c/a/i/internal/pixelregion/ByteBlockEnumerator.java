/*
 * Regroups a stream of byte segments into bands of rows of the bounds rectangle, each held in a
 * newly allocated array. The items in the stream run row by row across the clip width. hasNext
 * pulls segments from the source and passes each to the inner window, which skips items outside
 * the band and copies the rest. Once the cursor passes the band's bottom row, the band is
 * published as the current segment and a window for the next band is prepared. The memory scope
 * caps the band height, so one region can come out as several blocks. next only returns what
 * hasNext last completed, so hasNext must run before each next.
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

public class ByteBlockEnumerator implements IGenericEnumerable<BufferSegment<Byte>>, IGenericEnumerator
{
    private final Rectangle bounds = new Rectangle();
    private final Rectangle clip = new Rectangle();
    private final IGenericEnumerator<BufferSegment<Byte>> source;
    private final MemoryScope allocator;
    /**
     * Left edge just below the last row of bounds. Reaching it ends enumeration, both after the
     * final band and when the source runs dry.
     */
    private final Point end;
    private final Point cursor = new Point();

    private BufferSegment<Byte> current;
    private ByteBlockWindow window;
    /**
     * Segment being consumed. A null value means no window exists yet.
     */
    private BufferSegment<Byte> item;
    private int index;

    public ByteBlockEnumerator(Rectangle bounds, Rectangle clip, IGenericEnumerator<BufferSegment<Byte>> source, MemoryScope allocator)
    {
        bounds.CloneTo(this.bounds);
        clip.CloneTo(this.clip);
        this.source = source;
        this.allocator = allocator;
        this.bounds.getLocation().CloneTo(this.cursor);
        this.end = new Point(this.bounds.getLeft(), this.bounds.getBottom());
    }

    public final BufferSegment<Byte> getCurrent() {
        return current;
    }

    /**
     * Returns this enumerator.
     *
     * @return This iterator.
     */
    public final IGenericEnumerator<BufferSegment<Byte>> iterator() {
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
        // The window is allocated only once a first segment exists, so an empty source allocates
        // nothing.
        if (this.item == null) {
            if (!this.source.hasNext()) return false;
            item = this.source.next();
            index = (int) this.item.offset;
            window = createWindow();
        }
        while (true) {
            // The read position travels in a one-element array so writeBlock can advance it. The
            // length passed is what remains of the segment after that position. writeBlock gets a
            // copy of the cursor, and the returned point replaces this.cursor.
            int[] i = {index};
            this.window.writeBlock(this.cursor.Clone(), (byte[]) item.array, i, (int) (this.item.length - (i[0] - this.item.offset))).CloneTo(this.cursor);
            index = i[0];
            if (this.cursor.getY() >= this.window.getBounds().getBottom()) {
                this.current = new BufferSegment<Byte>(this.window.getData(), this.window.getBounds());

                // Prepares the next band. Its height is the number of rows left, capped at the
                // current height. For example, 100 rows in 33-row bands gives 33, 33, 33 and then
                // 1 row, whose array copyOf cuts to width items. When the height stays the same,
                // the same array is reused, so the block in current is overwritten while the next
                // band fills; callers must finish with it first.
                if (this.window.getBounds().getBottom() < this.end.getY()) {
                    int y = (int) MathUtils.min((int) this.window.getBounds().getHeight(), this.end.getY() - (this.window.getBounds().getBottom()));
                    byte[] data = this.window.getData();
                    if (y < this.window.getBounds().getHeight())
                        data = Arrays.copyOf(data, y * this.window.getBounds().getWidth());
                    this.window = new ByteBlockWindow(new Rectangle(this.window.getBounds().getX(), this.window.getBounds().getY() + this.window.getBounds().getHeight(), this.window.getBounds().getWidth(), y), this.clip, data);
                }
                return true;
            }
            // The segment is used up without finishing the band. If no segment follows, the cursor
            // jumps to end and the partial band is never published.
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
        // Clearing item makes the next hasNext allocate a new window from the source's first
        // segment.
        this.bounds.getLocation().CloneTo(this.cursor);
        current = null;
        item = null;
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
    private ByteBlockWindow createWindow()
    {
        ArrayBlock block;

        if (this.allocator.hasLimit()) {
            // Rows that fit in the scope's byte budget at one byte per item. For example, 10000
            // bytes over a width of 300 gives 33 rows. Zero rows raises OutOfMemoryException.
            long available = this.allocator.getScopeBytes(this) / this.bounds.getWidth();
            if (available == 0L)
                throw new OutOfMemoryException();

            int height = (int) MathUtils.min(available, this.bounds.getHeight());
            int width = this.bounds.getWidth();
            block = AllocatorFactory.newAllocator(0).allocate(byte.class, width, height);
        } else {
            block = AllocatorFactory.newAllocator(0).allocate(byte.class, this.bounds.getWidth(), this.bounds.getHeight());
        }
        return new ByteBlockWindow(new Rectangle(this.bounds.getLocation(), new Size(block.getWidth(), block.getHeight())), this.clip,
                (byte[]) block.getData());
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
     * Does not advance. Returns the block completed by the latest hasNext, or null before there is
     * one.
     */
    public Object next() {
        return this.getCurrent();
    }

    /**
     * One band of rows: bounds is the band, stored row-major with the band width as stride. clip
     * gives the row layout of the incoming items.
     */
    private static class ByteBlockWindow {
        private final Rectangle bounds = new Rectangle();
        private final Rectangle clip = new Rectangle();
        private final byte[] data;

        public ByteBlockWindow(Rectangle bounds, Rectangle clip, byte[] data)
        {
            bounds.CloneTo(this.bounds);
            clip.CloneTo(this.clip);
            this.data = data;
        }

        public final Rectangle getBounds() {
            return bounds;
        }

        public final byte[] getData() {
            return data;
        }

        // Copies source items into this window starting at the cursor; returns the position after them.
        public final Point writeBlock(Point cursor, byte[] data, int[] dataStart, int length)
        {
            Point next = this.pointAt(cursor, length);
            // Items left of the band on the cursor's row, or all items above its top row, are
            // skipped. Their count in clip order advances the read position and shrinks length.
            Point nextLine = new Point(this.bounds.getX(), MathUtils.max(cursor.getY(), this.bounds.getY()));
            int itemCount = distance(cursor, nextLine);
            if (itemCount > 0) {
                dataStart[0] += itemCount;
                length -= itemCount;
                if (length <= 0)
                    return next;
                nextLine.CloneTo(cursor);
            }
            // Number of items from the cursor to the end of the band's last row, in clip order.
            // Zero or less means the cursor is already below the band.
            itemCount = this.distance(cursor, new Point(this.bounds.getRight(), this.bounds.getBottom() - 1));
            if (itemCount <= 0)
                return next;

            // With equal widths the source and band layouts match, so a single copy is enough. For
            // example, at width 100 with cursor (0,0) and length 250, it copies 250 items and
            // returns (50,2).
            if (this.bounds.getWidth() == this.clip.getWidth()) {
                itemCount = (int) MathUtils.min(length, itemCount);
                System.arraycopy(data, dataStart[0], this.data, this.localIndex(cursor), itemCount);
                dataStart[0] += itemCount;
                return this.pointAt(cursor, itemCount);
            }
            // Otherwise copies row by row. Each row advances the source by a clip row and the
            // array by a band row, skipping clip columns right of the band. For example, with clip
            // width 8, band width 5 at left 0 over two rows, cursor (0,0) and length 20, two rows
            // of 5 are copied, total reaches 16, and pointAt gives (0,2), just below the band.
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
         * Advances length items in clip row order, then wraps to the band's left edge on the next
         * row if it lands at or past the band's right edge. For example, with left 0, clip width
         * 8, band width 5, cursor (3,0) and length 2, the result is (0,1).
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

        private int clipIndex(Point point) {
            return (point.getY() - this.clip.getTop()) * this.clip.getWidth() + point.getX() - this.clip.getLeft();
        }

        private int distance(Point a, Point b) {
            return clipIndex(b) - clipIndex(a);
        }
    }
}
