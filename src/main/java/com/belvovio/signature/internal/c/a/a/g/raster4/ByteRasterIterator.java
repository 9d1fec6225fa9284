/*
 * Regroups a stream of byte segments, whose bytes follow fullRect row by row, into filled blocks
 * that cover the rows of bounds. hasNext does all the work. It pulls source segments and lets the
 * nested ByteBlock copy whatever part of each segment falls inside the current block. When the
 * block's last row is reached, it publishes the block as current and prepares the block below.
 * next only returns current, so a caller must call hasNext before each next. Block height comes
 * from the MemoryScope figure when the scope is limited; otherwise a single block spans all of
 * bounds.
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
import com.belvovio.signature.internal.buffer.BufferSegment;
import com.belvovio.signature.internal.imaging.codec.collections.Enumerable;
import com.belvovio.signature.internal.imaging.drawing.core.system.exceptions.EncoderException;

import java.util.Arrays;
import java.util.Iterator;

/**
 * Class ByteRasterIterator.
 */
public class ByteRasterIterator implements Collection2<BufferSegment<Byte>>, Enumerator {

    private final Rectangle2 bounds = new Rectangle2();
    private final Rectangle2 fullRect = new Rectangle2();
    private final Enumerator<BufferSegment<Byte>> sourceIterator;
    private final MemoryScope memoryManager;
    /**
     * Left edge of the row just below bounds; reaching it ends iteration.
     */
    private final Point2 endPoint;
    /**
     * Point in fullRect that the next unread source byte corresponds to.
     */
    private final Point2 position = new Point2();
    /**
     * Field current.
     */
    private BufferSegment<Byte> current;
    /**
     * Block being filled. Its data array can be the same array held by the last published current.
     */
    private ByteBlock block;
    /**
     * Field sourceBlock.
     */
    private BufferSegment<Byte> sourceBlock;
    /**
     * Field offset.
     */
    private int offset;

    /**
     * ByteRasterIterator
     * <p>
     * Constructor ByteRasterIterator.
     *
     * @param bounds         the bounds parameter  of Rectangle2
     * @param fullRect       the fullRect parameter  of Rectangle2
     * @param sourceIterator the sourceIterator parameter  of Enumerator<BufferSegment>
     * @param memoryManager  the memoryManager parameter  of MemoryScope
     */
    public ByteRasterIterator(final Rectangle2 bounds, final Rectangle2 fullRect,
                              final Enumerator<BufferSegment<Byte>> sourceIterator, final MemoryScope memoryManager) {
        // The values of the rectangles are copied into fields owned by this iterator, so later
        // changes to the caller's objects do not move it.
        bounds.copyTo(this.bounds);
        fullRect.copyTo(this.fullRect);
        this.sourceIterator = sourceIterator;
        this.memoryManager = memoryManager;
        this.bounds.toPoint().copyTo(this.position);
        this.endPoint = new Point2(this.bounds.getLeft(), this.bounds.getBottom());
    }

    /**
     * Property <code>Current</code>.
     *
     * @return BufferSegment
     */
    public final BufferSegment<Byte> getCurrent() {
        return this.current;
    }

    /**
     * Method toEnumerator.
     *
     * @return Enumerator<BufferSegment>
     */
    @Override
    public final Enumerator<BufferSegment<Byte>> toEnumerator() {
        return this;
    }

    /**
     * Method hasNext.
     *
     * @return boolean
     */
    @Override
    public final boolean hasNext() {
        // Once position equals endPoint, every later call returns false without touching the
        // source.
        if (Point2.equal(this.position, this.endPoint)) {
            return false;
        }

        // First call only: fetch the first segment, start at its offset and allocate the first
        // block.
        if (this.sourceBlock == null) {
            if (!this.sourceIterator.hasNext()) {
                return false;
            }

            this.sourceBlock = this.sourceIterator.next();
            this.offset = (int) (this.sourceBlock.offset);
            this.block = createBlock();
        }

        // Each pass hands the block what remains of the current segment, which is its length minus
        // the bytes already consumed from it.
        while (true) {
            int[] offsetHolder = {this.offset};
            // A copy is passed because copyRows may move the point it receives; the point it
            // returns then replaces position.
            final Point2 p = this.block.copyRows(this.position.copy(), (byte[]) this.sourceBlock.data, offsetHolder,
                    (int) (this.sourceBlock.length - (offsetHolder[0] - this.sourceBlock.offset)));

            p.copyTo(this.position);
            this.offset = offsetHolder[0];
            // The block is complete once position has moved past its bottom row.
            if (this.position.getY() >= this.block.getRect().getBottom()) {
                // current shares the block's array instead of copying it.
                this.current = new BufferSegment<Byte>(this.block.getData(), this.block.getRect());
                // to handle last block
                if (this.block.getRect().getBottom() < this.endPoint.getY()) {
                    // rows is the lesser of the block height and the rows left before endPoint;
                    // for example, height 32 with 10 rows left gives a 10-row block below this
                    // one.
                    int rows =
                            MathHelper.min(this.block.getRect().getHeight(),
                                    this.endPoint.getY() - this.block.getRect().getBottom());
                    byte[] data = this.block.getData();
                    // Only a shorter final block gets a new, trimmed array. Otherwise the next
                    // block reuses the same array, so the next hasNext overwrites the data in
                    // current, and it must be consumed before then.
                    if (rows < this.block.getRect().getHeight()) {
                        data = Arrays.copyOf(data, rows * this.block.getRect().getWidth());
                    }

                    this.block =
                            new ByteBlock(new Rectangle2(this.block.getRect().getX(), this.block.getRect().getY()
                                    + this.block.getRect().getHeight(), this.block.getRect().getWidth(), rows), this.fullRect,
                                    data);
                }

                // The source segment and offset are kept, so the next call resumes exactly where
                // this copy stopped.
                return true;
            }

            // If the source runs out before the block fills, position jumps to endPoint so later
            // calls return false, and the partial block is never published.
            if (!this.sourceIterator.hasNext()) {
                this.endPoint.copyTo(this.position);
                return false;
            }

            // Otherwise, move to the next segment and keep filling the same block.
            this.sourceBlock = this.sourceIterator.next();
            this.offset = (int) (this.sourceBlock.offset);
        }
    }

    /**
     * Method dispose.
     */
    @Override
    public final void dispose() {
        // Leaves the memory scope first, then releases the source enumerator.
        this.memoryManager.removeChildScope(this);

        this.sourceIterator.dispose();
    }

    /**
     * Method createBlock.
     *
     * @return the ByteBlock
     */
    private ByteBlock createBlock() {
        // Allocates a block as wide as bounds, placed at its top-left corner. With a limited
        // scope, the height is the amount getProcessorUsage reports divided by the width, capped
        // at the height of bounds; for example, 10000 with width 300 gives 33 rows. A result below
        // one row raises EncoderException.
        final AllocationResult h1;
        if (this.memoryManager.isLimited()) {
            final long rowsBudget = this.memoryManager.getProcessorUsage(this) / this.bounds.getWidth();
            if (rowsBudget == 0) {
                throw new EncoderException();
            }

            final int rows = (int) MathHelper.min(rowsBudget, this.bounds.getHeight());
            final int width = this.bounds.getWidth();
            h1 = AllocationFactory.createAllocator(0).allocate(byte.class, width, rows);
        } else {
            h1 = AllocationFactory.createAllocator(0).allocate(byte.class, this.bounds.getWidth(), this.bounds.getHeight());
        }

        return new ByteBlock(new Rectangle2(this.bounds.toPoint(), new Size2(h1.getRows(), h1.getColumns())),
                this.fullRect, (byte[]) h1.getData());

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
        // Returns the block published by the last hasNext and does not advance.
        return this.getCurrent();
    }

    /**
     * Class ByteBlock.
     */
    private static class ByteBlock {

        /**
         * Field blockRect.
         */
        private final Rectangle2 blockRect = new Rectangle2();
        /**
         * Rectangle over which the source bytes run row by row; it decides how far offsets move
         * per row.
         */
        private final Rectangle2 fullRect = new Rectangle2();
        /**
         * Field data.
         */
        private final byte[] data;

        /**
         * ByteBlock
         * <p>
         * Constructor ByteBlock.
         *
         * @param rect     the rect parameter  of Rectangle2
         * @param fullRect the fullRect parameter  of Rectangle2
         * @param data     the data parameter  of byte[]
         */
        public ByteBlock(final Rectangle2 rect, final Rectangle2 fullRect, final byte[] data) {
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
         * @return byte[]
         */
        public final byte[] getData() {
            return this.data;
        }

        /**
         * Method copyRows.
         *
         * @param position the position parameter  of Point2
         * @param source   the source parameter  of byte[]
         * @param offset   the offset parameter  of int[]
         * @param count    the count parameter  of int
         * @return Point2
         */
        public final Point2 copyRows(final Point2 position, final byte[] source, final int[] offset, int count) {
            // endPosition is where position would land after all count bytes; it is returned when
            // nothing in the segment reaches the block.
            final Point2 endPosition = this.advance(position, count);
            final Point2 start = new Point2(this.blockRect.getX(), MathHelper.max(position.getY(), this.blockRect.getY()));

            // Source bytes before the block's first row, or left of the block on that row, are
            // skipped. For example, with full width 10 and origin 0, position (0,1) and block
            // corner (2,3) give a delta of 22.
            int delta = this.indexDelta(position, start);
            if (delta > 0) {
                offset[0] += delta;
                count -= delta;
                if (count <= 0) {
                    return endPosition;
                }

                start.copyTo(position);
            }

            // maxCount is the number of source bytes from position to the end of the block's last
            // row, so bytes past the block are not copied.
            final Point2 end = new Point2(this.blockRect.getRight(), this.blockRect.getBottom() - 1);
            int maxCount = this.indexDelta(position, end);

            if (maxCount <= 0) {
                return endPosition;
            }

            // With equal widths, the block rows are contiguous in the source, so a single copy is
            // enough.
            if (this.blockRect.getWidth() == this.fullRect.getWidth()) {
                final int l = MathHelper.min(count, maxCount);
                System.arraycopy(source, offset[0], this.data, this.indexOf(position), l);
                offset[0] += l;
                return this.advance(position, l);
            } else // iterate per row
            {
                // Per row, copy the part inside the block, then step the source by the rest of the
                // full row so offset lands on the block's left edge one row down. The destination
                // steps by the rest of a block row, and only the first row can start mid-row.
                int index = this.indexOf(position);
                delta = 0;
                final int blockBaseWidth = this.fullRect.getWidth();
                final int blockWidth = this.blockRect.getWidth();
                int rowOffset = position.getX() - this.blockRect.getLeft();

                while (count > 0 && maxCount > 0) {
                    System.arraycopy(source, offset[0], this.data, index, MathHelper.min(MathHelper.min(blockWidth - rowOffset, maxCount), count));
                    // delta counts the source bytes consumed, capped by count, and it fixes the
                    // returned position.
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
            // Turns a step of length bytes into a point, wrapping at the full width; for example,
            // with left 0 and width 10, (7,2) plus 5 gives (2,3). A point at or past the block's
            // right edge moves to the block's left edge on the next row.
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
            // Number of source bytes from start to end, which is negative when end comes first.
            return this.fullIndexOf(end) - this.fullIndexOf(start);
        }
    }
}
