/*
 * Walks a pixel region of any element type over a sequence of buffer segments, and tags each
 * yielded segment with the rectangle it covers. The constructor chooses a row reader from the
 * widths. For equal widths, each segment is forwarded whole with its row count. For different
 * widths, each segment is divided into single rows one source width long. hasNext advances the
 * reader, next and getCurrent return its latest segment, and reset rewinds the cursor and the
 * underlying sequence.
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
/// <typeparam name="T">The element type the sequence enumerates.</typeparam>
public class RegionCopyEnumerator<T> implements IGenericEnumerable<BufferSegment<T>>, IGenericEnumerator {

    private final RowReaderBase<T> rowReader;

    public RegionCopyEnumerator(Rectangle source, Rectangle target, IGenericEnumerator<BufferSegment<T>> sequence) {
        // Equal widths take the pass-through reader, which gets the source location and the target
        // rectangle for width; other widths take the row-dividing reader.
        if (source.getWidth() == target.getWidth()) {
            // No need to copy pixels if the source and target are the same width, as they are in the same arrangement of rows.
            rowReader = new SameWidthRowReader<T>(sequence, source.getLocation(), target);
        } else {
            rowReader = new ResizedRowReader<T>(sequence, source, target);
        }
    }

    public final BufferSegment<T> getCurrent() {
        return rowReader.getCurrent();
    }

    @Override
    public final IGenericEnumerator<BufferSegment<T>> iterator() {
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
        // The reader advances here, so exactly one hasNext belongs before each next. Repeating it
        // skips a segment, and next before any hasNext gives null.
        return rowReader.advance();
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }

    @Override
    public Object next() {
        // Returns the segment from the latest hasNext without advancing; repeated calls return the
        // same object.
        return getCurrent();
    }

    /**
     * State common to both readers: the source sequence, the starting point, the moving cursor and
     * the last produced segment.
     */
    private abstract static class RowReaderBase<T> implements IDisposable {
        /**
         * Start location kept apart from the cursor, so restart can return there.
         */
        private final Point origin = new Point();
        /// <summary>
        /// The underlying sequence we are enumerating.
        /// </summary>
        protected final IGenericEnumerator<BufferSegment<T>> source;
        private BufferSegment<T> current;
        private Point cursor = new Point();

        protected RowReaderBase(IGenericEnumerator<BufferSegment<T>> sequence, Point location) {
            source = sequence;
            location.CloneTo(origin);
            setCursor(location);
        }

        /// <summary>
        /// Gets the current row segment.
        /// </summary>
        public final BufferSegment<T> getCurrent() {
            return current;
        }

        protected final void setCurrent(BufferSegment<T> segment) {
            current = segment;
        }

        protected final Point getCursor() {
            return cursor;
        }

        protected final void setCursor(Point point) {
            // Clones only when given a different object, so passing the cursor itself keeps it
            // unchanged; any other point, including origin, is copied so later changes to it do
            // not reach the cursor.
            if (cursor != point) {
                cursor = point.Clone();
            }
        }

        public abstract boolean advance();

        /**
         * Resets the cursor to origin, clears current so getCurrent returns null until the next
         * advance, and resets the source sequence.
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
     * Divides each incoming segment into rows one source width long, reading the segment as rows
     * at the target width.
     */
    private static class ResizedRowReader<T> extends RowReaderBase<T> {
        private final Rectangle sourceBounds = new Rectangle();
        private final Rectangle targetBounds = new Rectangle();
        private Rectangle currentBounds;
        private boolean started;
        /**
         * Shift added to each row start: 0 for the first segment's rows, and source X minus target
         * X for every segment after.
         */
        private int columnOffset;

        public ResizedRowReader(IGenericEnumerator<BufferSegment<T>> sequence, Rectangle source, Rectangle target) {
            super(sequence, source.getLocation());
            source.CloneTo(sourceBounds);
            target.CloneTo(targetBounds);
            // Height 0 on the source's top row makes the first advance find the cursor on the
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
            // A cursor on the bottom of currentBounds means every row of the current segment is
            // out and the next segment is needed.
            if (currentBounds.getBottom() == getCursor().getY()) {
                if (!source.hasNext()) {
                    return false;
                }
                // Rows in the new segment are the whole target-width rows plus MathUtils.ceiling
                // of the remainder over the source width; e.g. length 24, target width 10 and
                // source width 4 give 2 + 4 / 4 = 3. source.next() is read more than once after
                // one hasNext, relying on next returning the same current segment.
                int newHeight = (int) (source.next().length / targetBounds.getWidth()
                        + MathUtils.ceiling(((source.next().length % targetBounds.getWidth()) / sourceBounds.getWidth())));
                currentBounds = new Rectangle(targetBounds.getX(), getCursor().getY(), targetBounds.getWidth(), newHeight);
                columnOffset = started ? sourceBounds.getX() - targetBounds.getX() : 0;
                started = true;
            }
            // Later rows of the segment arrive without hasNext and reuse the segment loaded when
            // the cursor reached the bottom.
            BufferSegment<T> segment = source.next();
            // Row start equals the segment offset, plus the rows passed times the target width,
            // plus columnOffset; e.g. cursor Y 3, currentBounds Y 0, width 16 and columnOffset 2
            // give offset + 50. The long cast keeps the multiplication from wrapping as int.
            setCurrent(new BufferSegment<T>(segment.array,
                    segment.offset
                            + (long) (getCursor().getY() - currentBounds.getY()) * currentBounds.getWidth()
                            + columnOffset,
                    sourceBounds.getWidth(),
                    new Rectangle(getCursor(), new Size(sourceBounds.getWidth(), 1))));
            // Goes one row down while X stays at the source's left edge.
            setCursor(new Point(getCursor().getX(), getCursor().getY() + 1));
            return true;
        }

        @Override
        public void restart() {
            // Resets the zero-height bounds and the first-segment flag before the base rewinds, so
            // the first advance after reset loads a segment with a shift of 0.
            currentBounds = new Rectangle(targetBounds.getX(), sourceBounds.getY(), targetBounds.getWidth(), 0);
            started = false;
            super.restart();
        }
    }

    /**
     * Forwards each segment whole, covering as many target-width rows as fit in its length.
     */
    private static class SameWidthRowReader<T> extends RowReaderBase<T> {
        private final Rectangle bounds = new Rectangle();

        public SameWidthRowReader(IGenericEnumerator<BufferSegment<T>> sequence, Point location, Rectangle bounds) {
            super(sequence, location);
            bounds.CloneTo(this.bounds);
        }

        @Override
        public boolean advance() {
            if (!source.hasNext()) {
                return false;
            }
            BufferSegment<T> segment = source.next();
            int w = bounds.getWidth();
            // Row count is length over width with the remainder dropped; e.g. 48 elements at width
            // 12 give 4 rows.
            int h = (int) (segment.length / w);
            setCurrent(new BufferSegment<T>(segment.array, segment.offset, segment.length, new Rectangle(getCursor(), new Size(w, h))));
            // Moves the cursor down by the rows covered, so the next segment's rectangle starts
            // just below this one.
            setCursor(new Point(getCursor().getX(), getCursor().getY() + h));
            return true;
        }
    }
}
