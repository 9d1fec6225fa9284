/*
 * Regroups segments holding arrays of T, for a given element Class, into filled row blocks. Blocks
 * are placed over fullRect, from its top-left corner down to endPoint below its last row.
 * targetRect is the rectangle the source elements follow row by row. hasNext pulls segments, lets
 * the nested ObjectBlock copy the part inside the block, and publishes the block as current once
 * its bottom row is done; next only returns current. Block height is bounded by the scope's
 * figure, measured in bytes of the element type.
 */
package com.belvovio.signature.internal.c.a.a.g.raster4;

import com.belvovio.signature.internal.drawing.text.Point2;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.drawing.text.Size2;
import com.belvovio.signature.internal.collections.sorted.Collection2;
import com.belvovio.signature.internal.collections.sorted.Enumerator;
import com.belvovio.signature.internal.allocation.AllocationFactory;
import com.belvovio.signature.internal.allocation.AllocationResult;
import com.belvovio.signature.internal.allocation.MemoryScope;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.buffer.BufferSegment;
import com.belvovio.signature.internal.imaging.codec.collections.Enumerable;
import com.belvovio.signature.internal.imaging.drawing.core.system.exceptions.EncoderException;
import com.belvovio.signature.internal.c.a.a.g.util.TypeSizes;

import java.util.Arrays;
import java.util.Iterator;

/**
 * Class ObjectRasterIterator.
 */
public class ObjectRasterIterator<T> implements Collection2<BufferSegment<T>>, Enumerator {

    /**
     * Element class, used both to allocate blocks and to size their rows in bytes.
     */
    Class type;
    private final Rectangle2 fullRect = new Rectangle2();
    private final Rectangle2 targetRect = new Rectangle2();
    private final Enumerator<BufferSegment<T>> sourceIterator;
    private final MemoryScope memoryManager;
    /**
     * Left edge of the row just below fullRect, where iteration stops.
     */
    private final Point2 endPoint;
    /**
     * Point that the next unread source element corresponds to.
     */
    private final Point2 position = new Point2();
    /**
     * Field current.
     */
    private BufferSegment<T> current;
    /**
     * Block being filled; its array can also be held by the last published current.
     */
    private ObjectBlock<T> block;
    /**
     * Field sourceBlock.
     */
    private BufferSegment<T> sourceBlock;
    /**
     * Field offset.
     */
    private int offset;

    /**
     * ObjectRasterIterator
     * <p>
     * Constructor ObjectRasterIterator.
     *
     * @param type           the parameter type
     * @param fullArea       the fullArea parameter  of Rectangle2
     * @param targetArea     the targetArea parameter  of Rectangle2
     * @param sourceIterator the sourceIterator parameter  of Enumerator<BufferSegment>
     * @param memoryManager  the memoryManager parameter  of MemoryScope
     */
    public ObjectRasterIterator(final Class type, final Rectangle2 fullArea, final Rectangle2 targetArea,
                                final Enumerator<BufferSegment<T>> sourceIterator, final MemoryScope memoryManager) {
        this.type = type;
        fullArea.copyTo(this.fullRect);
        targetArea.copyTo(this.targetRect);
        this.sourceIterator = sourceIterator;
        this.memoryManager = memoryManager;
        // Iteration starts at the top-left corner of fullRect.
        this.fullRect.toPoint().copyTo(this.position);
        this.endPoint = new Point2(this.fullRect.getLeft(), this.fullRect.getBottom());
    }

    /**
     * Property <code>Current</code>.
     *
     * @return BufferSegment
     */
    public final BufferSegment<T> getCurrent() {
        return this.current;
    }

    /**
     * Method toEnumerator.
     *
     * @return Enumerator<BufferSegment>
     */
    @Override
    public final Enumerator<BufferSegment<T>> toEnumerator() {
        return this;
    }

    /**
     * Method hasNext.
     *
     * @return boolean
     */
    @Override
    public final boolean hasNext() {
        // After position reaches endPoint, calls return false without reading the source again.
        if (Point2.equal(this.position, this.endPoint)) {
            return false;
        }

        // First call only: take the first segment, start at its offset and allocate the first
        // block.
        if (this.sourceBlock == null) {
            if (!this.sourceIterator.hasNext()) {
                return false;
            }

            this.sourceBlock = this.sourceIterator.next();
            this.offset = (int) (this.sourceBlock.offset);
            this.block = createBlock();
        }

        // Each pass offers the block the unconsumed rest of the current segment, which is its
        // length minus what has already been read from it.
        while (true) {
            final int[] offsetHolder = {this.offset};
            // position itself is handed over and may be moved inside copyRows, but it is then
            // overwritten with the returned point.
            final Point2 p =
                this.block.copyRows(this.position, (T[]) this.sourceBlock.data, offsetHolder,
                        (int) (this.sourceBlock.length - (offsetHolder[0] - this.sourceBlock.offset)));

            p.copyTo(this.position);
            this.offset = offsetHolder[0];
            // Reaching the block's bottom row means the block is full and can be published.
            if (this.position.getY() >= this.block.getRect().getBottom()) {
                this.current = new BufferSegment<T>(this.block.getData(), this.block.getRect());

                // to handle last block
                if (this.block.getRect().getBottom() < this.endPoint.getY()) {
                    // Height of the next block: the lesser of this height and the rows left before
                    // endPoint; for example, 16 with 5 left gives 5.
                    int rows =
                        MathHelper.min(this.block.getRect().getHeight(), this.endPoint.getY() - this.block.getRect().getBottom());
                    T[] data = this.block.getData();
                    // Only a shorter final block gets its own trimmed copy. Otherwise the next
                    // block writes into the array that current still holds, so callers must use
                    // current before calling hasNext again.
                    if (rows < this.block.getRect().getHeight()) {
                        data = Arrays.copyOf(data, rows * this.block.getRect().getWidth());
                    }

                    this.block =
                        new ObjectBlock<T>(
                            new Rectangle2(
                                this.block.getRect().getX(),
                                this.block.getRect().getY() + this.block.getRect().getHeight(),
                                this.block.getRect().getWidth(), rows), this.targetRect, data);
                }

                // Segment and offset are kept, so the next call continues from here.
                return true;
            }

            // If the source ends before the block is full, position is set to endPoint so the
            // iteration stays finished, and the partial block is not published.
            if (!this.sourceIterator.hasNext()) {
                this.endPoint.copyTo(this.position);
                return false;
            }

            // Load the next segment and continue filling the same block.
            this.sourceBlock = this.sourceIterator.next();
            this.offset = (int) (this.sourceBlock.offset);
        }
    }

    /**
     * Method dispose.
     */
    @Override
    public final void dispose() {
        // Leaves the memory scope, then disposes the source enumerator.
        this.memoryManager.removeChildScope(this);

        this.sourceIterator.dispose();
    }

    /**
     * Method createBlock.
     *
     * @return the ObjectBlock
     */
    private ObjectBlock<T> createBlock() {
        final AllocationResult h1;
        if (this.memoryManager.isLimited()) {
            // The row count is the reported amount divided by the row width and by the byte size
            // of type; for example, 48000 with width 100 and 4-byte elements gives 120 rows, then
            // capped at the height of fullRect. A result below one row raises EncoderException.
            final long rowsBudget = this.memoryManager.getProcessorUsage(this) / this.fullRect.getWidth() / TypeSizes.sizeOf(type);
            if (rowsBudget == 0) {
                throw new EncoderException();
            }

            final int rows = (int) MathHelper.min(rowsBudget, this.fullRect.getHeight());
            final int width = this.fullRect.getWidth();
            h1 = AllocationFactory.createAllocator(0).allocate(type, width, rows);
        } else {
            h1 = AllocationFactory.createAllocator(0).allocate(type, this.fullRect.getWidth(), this.fullRect.getHeight());
        }

        // The block's layout rectangle is targetRect, so source offsets are measured against it.
        return new ObjectBlock<T>(new Rectangle2(this.fullRect.toPoint(), new Size2(h1.getRows(), h1.getColumns())),
            this.targetRect, (T[]) h1.getData());

    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }

    @Override
    public Enumerable toNode() {
        return toEnumerator();
    }

    @Override
    public Iterator iterator() {
        return toEnumerator();
    }

    @Override
    public Object next() {
        // Does not advance; it repeats what the last hasNext produced.
        return getCurrent();
    }

    /**
     * Class ObjectBlock.
     */
    private static class ObjectBlock<T> {

        /**
         * Field blockRect.
         */
        private final Rectangle2 blockRect = new Rectangle2();
        /**
         * Rectangle that the source elements follow row by row.
         */
        private final Rectangle2 fullRect = new Rectangle2();
        /**
         * Field data.
         */
        private final T[] data;

        /**
         * ObjectBlock
         * <p>
         * Constructor ObjectBlock.
         *
         * @param rect     the rect parameter  of Rectangle2
         * @param fullRect the fullRect parameter  of Rectangle2
         * @param data     the data parameter  of T[]
         */
        public ObjectBlock(final Rectangle2 rect, final Rectangle2 fullRect, final T[] data) {
            rect.copyTo(this.blockRect);
            fullRect.copyTo(this.fullRect);
            this.data = data;
        }

        /**
         * Property <code>Rect</code>.
         *
         * @return Rectangle2
         */
        public final Rectangle2 getRect() {
            return this.blockRect;
        }

        /**
         * Property <code>Data</code>.
         *
         * @return T[]
         */
        public final T[] getData() {
            return this.data;
        }

        /**
         * Method copyRows.
         *
         * @param position the position parameter  of Point2
         * @param source   the source parameter  of T[]
         * @param offset   the offset parameter  of int[]
         * @param count    the count parameter  of int
         * @return Point2
         */
        public final Point2 copyRows(final Point2 position, final T[] source, final int[] offset, int count) {
            // Position reached if every one of the count elements were consumed; it is returned
            // when the segment ends before the block starts.
            final Point2 endPosition = this.advance(position, count);
            final Point2 start = new Point2(this.blockRect.getX(), MathHelper.max(position.getY(), this.blockRect.getY()));

            // Skips source elements above the block's first row or left of it on that row. For
            // example, width 8 and origin 0, with position (0,0) and block corner (1,2), skip 17.
            int delta = this.indexDelta(position, start);
            if (delta > 0) {
                offset[0] += delta;
                count -= delta;
                if (count <= 0) {
                    return endPosition;
                }

                start.copyTo(position);
            }

            final Point2 end = new Point2(this.blockRect.getRight(), this.blockRect.getBottom() - 1);
            // Elements left from position to the end of the block's last row; nothing beyond that
            // is copied.
            int maxCount = this.indexDelta(position, end);
            if (maxCount <= 0) {
                return endPosition;
            }

            // Matching widths make the block rows contiguous in the source, so one range copy
            // covers them.
            if (this.blockRect.getWidth() == this.fullRect.getWidth()) {
                final int l = MathHelper.min(count, maxCount);
                SystemArray.copyRange(source, offset[0], this.data, this.indexOf(position), l);
                offset[0] += l;
                return this.advance(position, l);
            } else // iterate per row
            {
                // Per row, copy the in-block part, advance the source past the rest of the full
                // row to the block's left edge below, and advance the destination by the rest of a
                // block row. rowOffset is non-zero only on the first row.
                int index = this.indexOf(position);
                delta = 0;
                final int blockBaseWidth = this.fullRect.getWidth();
                final int blockWidth = this.blockRect.getWidth();
                int rowOffset = position.getX() - this.blockRect.getLeft();

                while (count > 0 && maxCount > 0) {
                    SystemArray.copyRange(source, offset[0], this.data, index, MathHelper.min(MathHelper.min(blockWidth - rowOffset, maxCount), count));
                    // delta totals the consumed elements, capped by count, and sets the returned
                    // point.
                    delta += MathHelper.min(count, blockBaseWidth - rowOffset);
                    count -= blockBaseWidth - rowOffset;
                    maxCount -= blockBaseWidth - rowOffset;
                    offset[0] += blockBaseWidth - rowOffset;
                    index += blockWidth - rowOffset;
                    rowOffset = 0;
                }

                return this.advance(position, delta);
            }
        }

        /**
         * Method advance.
         *
         * @param position the position parameter  of Point2
         * @param length   the length parameter  of int
         * @return Point2
         */
        private Point2 advance(final Point2 position, final int length) {
            // Linear step wrapped at the full width; for example, with left 0 and width 8, (6,1)
            // plus 4 gives (2,2). A result at or past the block's right edge moves to the block's
            // left edge on the next row.
            final int absoluteIndex = position.getX() - this.fullRect.getLeft() + length;
            Point2 realPosition =
                new Point2(this.fullRect.getLeft() + (absoluteIndex % this.fullRect.getWidth()), position.getY()
                        + absoluteIndex / this.fullRect.getWidth());
            if (realPosition.getX() >= this.blockRect.getRight()) {
                realPosition = new Point2(this.blockRect.getLeft(), realPosition.getY() + 1);
            }

            return realPosition;
        }

        /**
         * Method indexOf.
         *
         * @param p the p parameter  of Point2
         * @return int
         */
        private int indexOf(final Point2 p) {
            // in-rect
            return (p.getY() - this.blockRect.getTop()) * this.blockRect.getWidth() + p.getX() - this.blockRect.getLeft();
        }

        /**
         * Method fullIndexOf.
         *
         * @param p the p parameter  of Point2
         * @return int
         */
        private int fullIndexOf(final Point2 p) {
            // Row-major index of p within the full rectangle.
            return (p.getY() - this.fullRect.getTop()) * this.fullRect.getWidth() + p.getX() - this.fullRect.getLeft();
        }

        /**
         * Method indexDelta.
         *
         * @param start the start parameter  of Point2
         * @param end   the end parameter  of Point2
         * @return int
         */
        private int indexDelta(final Point2 start, final Point2 end) {
            // Number of source elements between the two points, which is negative when end lies
            // before start.
            return this.fullIndexOf(end) - this.fullIndexOf(start);
        }
    }
}
