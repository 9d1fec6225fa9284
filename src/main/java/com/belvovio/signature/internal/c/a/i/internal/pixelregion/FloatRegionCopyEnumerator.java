/*
 * Walks a pixel region over a sequence of float buffer segments, and tags each produced segment
 * with the rectangle it covers. The constructor chooses a row reader by comparing widths. A
 * same-width reader forwards each segment whole with its row count. A resizing reader cuts each
 * segment into single rows one source width long. hasNext advances the reader, next and getCurrent
 * return its latest segment, and reset sends the cursor back to the start and resets the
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

/**
 * Enumerates rows of pixels within a region from the underlying sequence of segments.
 */
public class FloatRegionCopyEnumerator implements IGenericEnumerable<BufferSegment<Float>>, IGenericEnumerator {

    private final FloatRowReaderBase rowReader;

    public FloatRegionCopyEnumerator(Rectangle source, Rectangle target, IGenericEnumerator<BufferSegment<Float>> sequence) {
        // Matching widths select the pass-through reader, given the source location and the target
        // rectangle for width; otherwise the row-splitting reader gets both rectangles.
        if (source.getWidth() == target.getWidth()) {
            // No need to copy pixels if the source and target are the same width, as they are in the same arrangement of rows.
            rowReader = new FloatSameWidthRowReader(sequence, source.getLocation(), target);
        } else {
            rowReader = new FloatResizedRowReader(sequence, source, target);
        }
    }

    public final BufferSegment<Float> getCurrent() {
        return rowReader.getCurrent();
    }

    @Override
    public final IGenericEnumerator<BufferSegment<Float>> iterator() {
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
        // Advancing happens here rather than in next, so exactly one hasNext is needed per next. A
        // second call skips a segment, and next before any hasNext yields null.
        return rowReader.advance();
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }

    @Override
    public Object next() {
        // Reads the segment made by the last hasNext without moving, so repeated calls give the
        // same object.
        return getCurrent();
    }

    /**
     * Shared reader state: the source sequence, the start point, the moving cursor and the last
     * produced segment.
     */
    private abstract static class FloatRowReaderBase implements IDisposable {
        /**
         * Start location held separately from the cursor, so restart can go back to it.
         */
        private final Point origin = new Point();
        /**
         * The underlying sequence we are enumerating.
         */
        protected final IGenericEnumerator<BufferSegment<Float>> source;
        private BufferSegment<Float> current;
        private Point cursor = new Point();

        protected FloatRowReaderBase(IGenericEnumerator<BufferSegment<Float>> sequence, Point location) {
            source = sequence;
            location.CloneTo(origin);
            setCursor(location);
        }

        /**
         * Gets the current row segment.
         */
        public final BufferSegment<Float> getCurrent() {
            return current;
        }

        protected final void setCurrent(BufferSegment<Float> segment) {
            current = segment;
        }

        protected final Point getCursor() {
            return cursor;
        }

        protected final void setCursor(Point point) {
            // Keeps a clone, so neither the caller's point nor origin moves along with the cursor.
            cursor = point.Clone();
        }

        public abstract boolean advance();

        /**
         * Sends the cursor back to origin, clears current so getCurrent yields null until the next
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
     * Cuts each incoming segment into rows one source width long, treating the segment as rows
     * laid out at the target width.
     */
    private static class FloatResizedRowReader extends FloatRowReaderBase {
        private final Rectangle sourceBounds = new Rectangle();
        private final Rectangle targetBounds = new Rectangle();
        private Rectangle currentBounds;
        private boolean started;
        /**
         * Shift added to each row start: 0 while reading the first segment, and source X minus
         * target X for every later one.
         */
        private int columnOffset;

        public FloatResizedRowReader(IGenericEnumerator<BufferSegment<Float>> sequence, Rectangle source, Rectangle target) {
            super(sequence, source.getLocation());
            source.CloneTo(sourceBounds);
            target.CloneTo(targetBounds);
            // Zero height on the source's top row makes the first advance see the cursor at the
            // bottom edge and load a segment.
            currentBounds = new Rectangle(targetBounds.getX(), sourceBounds.getY(), targetBounds.getWidth(), 0);
        }

        /**
         * Advances the enumerator to the next row segment of the range.
         *
         * @return <c>true</c> if the enumerator was successfully advanced to the next segment;
         * <c>false</c> if the enumerator has passed the end of the range.
         */
        @Override
        public boolean advance() {
            // A cursor at the bottom of currentBounds means this segment's rows are used up and a
            // new segment is needed.
            if (currentBounds.getBottom() == getCursor().getY()) {
                if (!source.hasNext()) {
                    return false;
                }
                // Rows in the new segment are the whole target-width rows plus MathUtils.ceiling
                // of the remainder over the source width; e.g. length 24, target width 10 and
                // source width 4 give 2 + 4 / 4 = 3. source.next() is called twice here and once
                // more below after one hasNext, relying on next giving the same current segment.
                int newHeight = (int) ((source.next().length / targetBounds.getWidth()) + MathUtils.ceiling(((source.next().length % targetBounds.getWidth()) / sourceBounds.getWidth())));
                currentBounds = new Rectangle(targetBounds.getX(), getCursor().getY(), targetBounds.getWidth(), newHeight);
                columnOffset = started ? sourceBounds.getX() - targetBounds.getX() : 0;
                started = true;
            }
            // Later rows of a segment arrive here without hasNext, so they read the segment loaded
            // when the cursor hit the bottom.
            BufferSegment<Float> segment = source.next();
            // Row start equals the segment offset, plus the rows passed times the target width,
            // plus columnOffset; e.g. cursor Y 4, currentBounds Y 1, width 8 and columnOffset 3
            // give offset + 27. The length is one source-width row.
            setCurrent(new BufferSegment<Float>(segment.array,
                    segment.offset
                            + (getCursor().getY() - currentBounds.getY()) * currentBounds.getWidth()
                            + columnOffset,
                    sourceBounds.getWidth(),
                    new Rectangle(getCursor(), new Size(sourceBounds.getWidth(), 1))));
            // Steps one row down, keeping X at the source's left edge.
            setCursor(new Point(getCursor().getX(), getCursor().getY() + 1));
            return true;
        }

        @Override
        public void restart() {
            // Puts back the zero-height bounds and the first-segment flag before the base rewinds.
            // The first advance after reset then reloads a segment with a shift of 0.
            currentBounds = new Rectangle(targetBounds.getX(), sourceBounds.getY(), targetBounds.getWidth(), 0);
            started = false;
            super.restart();
        }
    }

    /**
     * Forwards each segment whole, covering as many target-width rows as its length holds.
     */
    private static class FloatSameWidthRowReader extends FloatRowReaderBase {
        private final Rectangle bounds = new Rectangle();

        public FloatSameWidthRowReader(IGenericEnumerator<BufferSegment<Float>> sequence, Point location, Rectangle bounds) {
            super(sequence, location);
            bounds.CloneTo(this.bounds);
        }

        @Override
        public boolean advance() {
            if (!source.hasNext()) {
                return false;
            }
            BufferSegment<Float> segment = source.next();
            int w = bounds.getWidth();
            // Row count is length divided by width with the remainder dropped; e.g. 30 elements at
            // width 6 give 5 rows.
            int h = (int) (segment.length / w);
            setCurrent(new BufferSegment<Float>(segment.array, segment.offset, segment.length, new Rectangle(getCursor(), new Size(w, h))));
            // Moves the cursor down by the rows covered, so the next segment's rectangle begins
            // right below.
            setCursor(new Point(getCursor().getX(), getCursor().getY() + h));
            return true;
        }
    }
}
