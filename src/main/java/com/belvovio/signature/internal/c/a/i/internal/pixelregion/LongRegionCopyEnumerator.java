/*
 * Walks a pixel region across a sequence of long buffer segments, and tags each yielded segment
 * with the rectangle it covers. The constructor chooses between two readers by width. A same-width
 * reader emits each segment whole with its row count. A resizing reader splits each segment into
 * single rows of the source width. hasNext advances the reader, next and getCurrent expose its
 * latest segment, and reset restores the start point and resets the underlying sequence.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelregion;

import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.Size;
import com.belvovio.signature.internal.buffer2.BufferSegment;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.c.a.i.system.IDisposable;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.IGenericEnumerator;

/// <summary>
/// Enumerates rows of pixels within a region from the underlying sequence of segments.
/// </summary>
public class LongRegionCopyEnumerator implements IGenericEnumerable<BufferSegment<Long>>, IGenericEnumerator {

    private final LongRowReaderBase rowReader;

    public LongRegionCopyEnumerator(Rectangle source, Rectangle target, IGenericEnumerator<BufferSegment<Long>> sequence) {
        // Matching widths use the pass-through reader, given the source location and the target
        // rectangle for width; otherwise the row-splitting reader receives both rectangles.
        if (source.getWidth() == target.getWidth()) {
            // No need to copy pixels if the source and target are the same width, as they are in the same arrangement of rows.
            rowReader = new LongSameWidthRowReader(sequence, source.getLocation(), target);
        } else {
            rowReader = new LongResizedRowReader(sequence, source, target);
        }
    }

    public final BufferSegment<Long> getCurrent() {
        return rowReader.getCurrent();
    }

    @Override
    public final IGenericEnumerator<BufferSegment<Long>> iterator() {
        return this;
    }

    @Override
    public final void reset() {
        rowReader.restart();
    }

    @Override
    public final void dispose() {
        rowReader.dispose();
    }

    @Override
    public final boolean hasNext() {
        // Advancing lives here, so one hasNext must precede each next. Extra calls skip segments,
        // and next before the first hasNext returns null.
        return rowReader.advance();
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }

    @Override
    public Object next() {
        // Returns the segment from the last hasNext without advancing; repeated calls return the
        // same object.
        return getCurrent();
    }

    /**
     * Shared reader state: the source sequence, the start point, the cursor and the last produced
     * segment.
     */
    private abstract static class LongRowReaderBase implements IDisposable {
        /**
         * Starting location stored apart from the cursor, so restart can restore it.
         */
        private final Point origin = new Point();
        /**
         * The underlying sequence we are enumerating.
         */
        protected final IGenericEnumerator<BufferSegment<Long>> source;
        /**
         * A single Point object overwritten in place by setCursor, so getCursor hands out a live
         * point whose values change on the next advance.
         */
        private final Point cursor = new Point();
        private BufferSegment<Long> current;

        protected LongRowReaderBase(IGenericEnumerator<BufferSegment<Long>> sequence, Point location) {
            source = sequence;
            location.CloneTo(origin);
            setCursor(location);
        }

        /**
         * Gets the current row segment.
         */
        public final BufferSegment<Long> getCurrent() {
            return current;
        }

        protected final void setCurrent(BufferSegment<Long> segment) {
            current = segment;
        }

        protected final Point getCursor() {
            return cursor;
        }

        protected final void setCursor(Point point) {
            // Copies the coordinates into the existing cursor instead of replacing it, so the
            // given point and origin stay unchanged.
            point.CloneTo(cursor);
        }

        public abstract boolean advance();

        /**
         * Copies origin back into the cursor, clears current so getCurrent returns null until the
         * next advance, and resets the source sequence.
         */
        public void restart() {
            setCursor(origin);
            current = null;
            source.reset();
        }

        @Override
        public final void dispose() {
            source.dispose();
        }
    }

    /**
     * Splits each incoming segment into rows one source width long, treating the segment as rows
     * at the target width.
     */
    private static class LongResizedRowReader extends LongRowReaderBase {
        private final Rectangle sourceBounds = new Rectangle();
        private final Rectangle targetBounds = new Rectangle();
        private Rectangle currentBounds;
        private boolean started;
        /**
         * Shift added to each row start: 0 during the first segment, and source X minus target X
         * for all later segments.
         */
        private int columnOffset;

        public LongResizedRowReader(IGenericEnumerator<BufferSegment<Long>> sequence, Rectangle source, Rectangle target) {
            super(sequence, source.getLocation());
            source.CloneTo(sourceBounds);
            target.CloneTo(targetBounds);
            // Zero height on the source's top row lets the first advance see the cursor at the
            // bottom edge and load a segment.
            currentBounds = new Rectangle(targetBounds.getX(), sourceBounds.getY(), targetBounds.getWidth(), 0);
        }

        /// <summary>Advances the enumerator to the next row segment of the range.</summary>
        /// <returns>
        /// <c>true</c> if the enumerator was successfully advanced to the next segment; 
        /// <c>false</c> if the enumerator has passed the end of the range.
        /// </returns>
        @Override
        public boolean advance() {
            // Reaching the bottom of currentBounds means the current segment has no rows left and
            // the next must be fetched.
            if (currentBounds.getBottom() == getCursor().getY()) {
                if (!source.hasNext()) {
                    return false;
                }
                // Rows for the new segment are the full target-width rows plus MathUtils.ceiling
                // of the leftover over the source width; e.g. length 24, target width 10 and
                // source width 4 give 2 + 4 / 4 = 3. source.next() is read several times after a
                // single hasNext, relying on next returning the same current segment.
                int newHeight = (int) (source.next().length / targetBounds.getWidth()
                        + MathUtils.ceiling(((source.next().length % targetBounds.getWidth()) / sourceBounds.getWidth())));
                currentBounds = new Rectangle(targetBounds.getX(), getCursor().getY(), targetBounds.getWidth(), newHeight);
                columnOffset = started ? sourceBounds.getX() - targetBounds.getX() : 0;
                started = true;
            }
            // Rows after the first in a segment come here without hasNext, reusing the segment
            // loaded at the bottom edge.
            BufferSegment<Long> segment = source.next();
            // Row start is the segment offset, plus the rows passed times the target width, plus
            // columnOffset; e.g. cursor Y 9, currentBounds Y 6, width 20 and columnOffset 4 give
            // offset + 64. The long cast keeps the multiplication in long arithmetic, so it does
            // not wrap as int.
            setCurrent(new BufferSegment<Long>(segment.array,
                    segment.offset
                            + (long) (getCursor().getY() - currentBounds.getY()) * currentBounds.getWidth()
                            + columnOffset,
                    sourceBounds.getWidth(),
                    new Rectangle(getCursor(), new Size(sourceBounds.getWidth(), 1))));
            // The new Point is built from the current values before they are copied back into the
            // same cursor object, moving it one row down.
            setCursor(new Point(getCursor().getX(), getCursor().getY() + 1));
            return true;
        }

        @Override
        public void restart() {
            // Restores the zero-height bounds and the first-segment flag before the base rewinds,
            // so the next advance reloads a segment with a shift of 0.
            currentBounds = new Rectangle(targetBounds.getX(), sourceBounds.getY(), targetBounds.getWidth(), 0);
            started = false;
            super.restart();
        }
    }

    /**
     * Emits each segment whole, covering as many target-width rows as its length fills.
     */
    private static class LongSameWidthRowReader extends LongRowReaderBase {
        private final Rectangle bounds = new Rectangle();

        public LongSameWidthRowReader(IGenericEnumerator<BufferSegment<Long>> sequence, Point location, Rectangle bounds) {
            super(sequence, location);
            bounds.CloneTo(this.bounds);
        }

        @Override
        public boolean advance() {
            if (!source.hasNext()) {
                return false;
            }
            BufferSegment<Long> segment = source.next();
            int w = bounds.getWidth();
            // Row count is length divided by width with the remainder dropped; e.g. 36 elements at
            // width 9 give 4 rows.
            int h = (int) (segment.length / w);
            setCurrent(new BufferSegment<Long>(segment.array, segment.offset, segment.length, new Rectangle(getCursor(), new Size(w, h))));
            // Moves the cursor down by the covered rows, so the next segment's rectangle starts
            // directly below.
            setCursor(new Point(getCursor().getX(), getCursor().getY() + h));
            return true;
        }
    }
}
