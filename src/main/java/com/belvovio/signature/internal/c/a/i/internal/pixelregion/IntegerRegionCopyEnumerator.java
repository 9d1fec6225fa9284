/*
 * Produces a row-by-row walk of a pixel region from a sequence of integer buffer segments, and
 * tags each segment it yields with the rectangle it covers. The constructor compares widths to
 * pick a reader. With equal widths, each segment is passed on whole along with its row count.
 * Otherwise each segment is sliced into single rows of the source width. hasNext performs the
 * step, next and getCurrent return the result, and reset rewinds the reader and the underlying
 * sequence together.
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
public class IntegerRegionCopyEnumerator implements IGenericEnumerable<BufferSegment<Integer>>, IGenericEnumerator {

    private final IntegerRowReaderBase rowReader;

    public IntegerRegionCopyEnumerator(Rectangle source, Rectangle target, IGenericEnumerator<BufferSegment<Integer>> sequence) {
        // Equal widths pick the pass-through reader, using the source location and the target
        // rectangle for width; unequal widths pick the row-slicing reader.
        if (source.getWidth() == target.getWidth()) {
            // No need to copy pixels if the source and target are the same width, as they are in the same arrangement of rows.
            rowReader = new IntegerSameWidthRowReader(sequence, source.getLocation(), target);
        } else {
            rowReader = new IntegerResizedRowReader(sequence, source, target);
        }
    }

    public final BufferSegment<Integer> getCurrent() {
        return rowReader.getCurrent();
    }

    @Override
    public final IGenericEnumerator<BufferSegment<Integer>> iterator() {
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
        // The step happens here, so callers must call hasNext once before each next. Calling it
        // again skips a segment, and next before the first hasNext returns null.
        return rowReader.advance();
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }

    @Override
    public Object next() {
        // Returns the segment from the latest hasNext without stepping; repeated calls return the
        // same object.
        return getCurrent();
    }

    /**
     * Common reader state: the source sequence, the starting point, the moving cursor and the last
     * produced segment.
     */
    private abstract static class IntegerRowReaderBase implements IDisposable {
        /**
         * Starting location kept separate from the cursor, so restart can go back to it.
         */
        private final Point origin = new Point();
        /// <summary>
        /// The underlying sequence we are enumerating.
        /// </summary>
        protected final IGenericEnumerator<BufferSegment<Integer>> source;
        private BufferSegment<Integer> current;
        private Point cursor = new Point();

        protected IntegerRowReaderBase(IGenericEnumerator<BufferSegment<Integer>> sequence, Point location) {
            source = sequence;
            location.CloneTo(origin);
            setCursor(location);
        }

        /// <summary>
        /// Gets the current row segment.
        /// </summary>
        public final BufferSegment<Integer> getCurrent() {
            return current;
        }

        protected final void setCurrent(BufferSegment<Integer> segment) {
            current = segment;
        }

        protected final Point getCursor() {
            return cursor;
        }

        protected final void setCursor(Point point) {
            // Stores a clone, so the cursor is not changed through the caller's point or through
            // origin.
            cursor = point.Clone();
        }

        public abstract boolean advance();

        /**
         * Puts the cursor back at origin, sets current to null until the next advance, and resets
         * the source sequence.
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
     * Slices each incoming segment into rows one source width long, reading the segment as rows at
     * the target width.
     */
    private static class IntegerResizedRowReader extends IntegerRowReaderBase {
        private final Rectangle sourceBounds = new Rectangle();
        private final Rectangle targetBounds = new Rectangle();
        private Rectangle currentBounds;
        private boolean started;
        /**
         * Offset added to every row start: 0 for rows of the first segment, and source X minus
         * target X for every segment after it.
         */
        private int columnOffset;

        public IntegerResizedRowReader(IGenericEnumerator<BufferSegment<Integer>> sequence, Rectangle source, Rectangle target) {
            super(sequence, source.getLocation());
            source.CloneTo(sourceBounds);
            target.CloneTo(targetBounds);
            // A height of 0 at the source's top row makes the first advance find the cursor on the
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
            // When the cursor sits at the bottom of currentBounds, the rows of the current segment
            // are exhausted and the next one is loaded.
            if (currentBounds.getBottom() == getCursor().getY()) {
                if (!source.hasNext()) {
                    return false;
                }
                // Rows for the new segment are the full target-width rows plus MathUtils.ceiling
                // of the remainder over the source width; e.g. length 24, target width 10 and
                // source width 4 give 2 + 4 / 4 = 3. The code calls source.next() repeatedly after
                // one hasNext, relying on next returning the same current segment.
                int newHeight = (int) (source.next().length / targetBounds.getWidth()
                        + MathUtils.ceiling(((source.next().length % targetBounds.getWidth()) / sourceBounds.getWidth())));
                currentBounds = new Rectangle(targetBounds.getX(), getCursor().getY(), targetBounds.getWidth(), newHeight);
                columnOffset = started ? sourceBounds.getX() - targetBounds.getX() : 0;
                started = true;
            }
            // Second and later rows of a segment skip hasNext and reuse the segment loaded at the
            // bottom edge.
            BufferSegment<Integer> segment = source.next();
            // Row start is the segment offset, plus the rows passed times the target width, plus
            // columnOffset; e.g. cursor Y 7, currentBounds Y 5, width 12 and columnOffset 1 give
            // offset + 25. The long cast makes the multiplication run in long arithmetic, so large
            // row-times-width products do not wrap as int.
            setCurrent(new BufferSegment<Integer>(segment.array,
                    segment.offset
                            + (long) (getCursor().getY() - currentBounds.getY()) * currentBounds.getWidth()
                            + columnOffset,
                    sourceBounds.getWidth(),
                    new Rectangle(getCursor(), new Size(sourceBounds.getWidth(), 1))));
            // Moves one row down with X fixed at the source's left edge.
            setCursor(new Point(getCursor().getX(), getCursor().getY() + 1));
            return true;
        }

        @Override
        public void restart() {
            // Puts back the zero-height bounds and the first-segment state before the base
            // rewinds. The next advance then loads a segment again with an offset of 0.
            currentBounds = new Rectangle(targetBounds.getX(), sourceBounds.getY(), targetBounds.getWidth(), 0);
            started = false;
            super.restart();
        }
    }

    /**
     * Hands each segment on whole, covering the number of target-width rows its length fills.
     */
    private static class IntegerSameWidthRowReader extends IntegerRowReaderBase {
        private final Rectangle bounds = new Rectangle();

        public IntegerSameWidthRowReader(IGenericEnumerator<BufferSegment<Integer>> sequence, Point location, Rectangle bounds) {
            super(sequence, location);
            bounds.CloneTo(this.bounds);
        }

        @Override
        public boolean advance() {
            if (!source.hasNext()) {
                return false;
            }
            BufferSegment<Integer> segment = source.next();
            int w = bounds.getWidth();
            // Row count is length over width with any remainder dropped; e.g. 50 elements at width
            // 10 give 5 rows.
            int h = (int) (segment.length / w);
            setCurrent(new BufferSegment<Integer>(segment.array, segment.offset, segment.length, new Rectangle(getCursor(), new Size(w, h))));
            // Shifts the cursor down by the rows just covered, so the following segment's
            // rectangle starts beneath them.
            setCursor(new Point(getCursor().getX(), getCursor().getY() + h));
            return true;
        }
    }
}
