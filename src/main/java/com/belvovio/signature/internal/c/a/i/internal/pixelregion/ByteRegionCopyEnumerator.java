/*
 * Turns a sequence of byte buffer segments into a walk over a pixel region, and tags each produced
 * segment with the rectangle it covers. The constructor picks one of two row readers. When the
 * source and target widths match, each incoming segment passes through whole with its row count.
 * Otherwise each segment is split into single rows one source width long. hasNext drives the
 * reader's advance, next and getCurrent read what it produced, and reset rewinds both the reader's
 * cursor and the underlying sequence.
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
public class ByteRegionCopyEnumerator implements IGenericEnumerable<BufferSegment<Byte>>, IGenericEnumerator {

    private final ByteRowReaderBase rowReader;

    public ByteRegionCopyEnumerator(Rectangle source, Rectangle target, IGenericEnumerator<BufferSegment<Byte>> sequence) {
        // Equal widths choose the pass-through reader, which gets the source's location but takes
        // its width from the target rectangle; any other widths choose the row-splitting reader.
        if (source.getWidth() == target.getWidth()) {
            // No need to copy pixels if the source and target are the same width, as they are in the same arrangement of rows.
            rowReader = new ByteSameWidthRowReader(sequence, source.getLocation(), target);
        } else {
            rowReader = new ByteResizedRowReader(sequence, source, target);
        }
    }

    public final BufferSegment<Byte> getCurrent() {
        return rowReader.getCurrent();
    }

    @Override
    public final IGenericEnumerator<BufferSegment<Byte>> iterator() {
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
        // Each call moves the reader one step, so hasNext must be called once before every next.
        // Calling it twice skips a segment, and next before any hasNext returns null.
        return rowReader.advance();
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }

    @Override
    public Object next() {
        // Returns the segment produced by the last hasNext without moving, so repeated calls
        // return the same object.
        return getCurrent();
    }

    /**
     * Holds the state both readers share: the source sequence, the starting point, the moving
     * cursor and the last produced segment.
     */
    private abstract static class ByteRowReaderBase implements IDisposable {
        /**
         * Copy of the start location kept apart from the cursor, so restart can return to it after
         * the cursor has moved.
         */
        private final Point origin = new Point();
        /// <summary>
        /// The underlying sequence we are enumerating.
        /// </summary>
        protected final IGenericEnumerator<BufferSegment<Byte>> source;
        private BufferSegment<Byte> current;
        private Point cursor = new Point();

        protected ByteRowReaderBase(IGenericEnumerator<BufferSegment<Byte>> sequence, Point location) {
            source = sequence;
            location.CloneTo(origin);
            setCursor(location);
        }

        /// <summary>
        /// Gets the current row segment.
        /// </summary>
        public final BufferSegment<Byte> getCurrent() {
            return current;
        }

        protected final void setCurrent(BufferSegment<Byte> segment) {
            current = segment;
        }

        protected final Point getCursor() {
            return cursor;
        }

        protected final void setCursor(Point point) {
            // Stores a clone, so later changes to the caller's point, or to origin, do not move
            // the cursor.
            cursor = point.Clone();
        }

        public abstract boolean advance();

        /**
         * Rewinds the cursor to origin and resets the source sequence. It also drops the current
         * segment, so getCurrent returns null until the next advance.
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
     * Splits each incoming segment into rows one source width long, reading the segment's rows as
     * laid out at the target width.
     */
    private static class ByteResizedRowReader extends ByteRowReaderBase {
        private final Rectangle sourceBounds = new Rectangle();
        private final Rectangle targetBounds = new Rectangle();
        private Rectangle currentBounds;
        private boolean started;
        /**
         * Column shift added to every row offset: 0 for rows of the first segment, and source X
         * minus target X for all later segments.
         */
        private int columnOffset;

        public ByteResizedRowReader(IGenericEnumerator<BufferSegment<Byte>> sequence, Rectangle source, Rectangle target) {
            super(sequence, source.getLocation());
            source.CloneTo(sourceBounds);
            target.CloneTo(targetBounds);
            // Starts at height 0 on the source's top row, so the first advance finds the cursor on
            // the bottom edge and loads a segment.
            currentBounds = new Rectangle(targetBounds.getX(), sourceBounds.getY(), targetBounds.getWidth(), 0);
        }

        /// <summary>Advances the enumerator to the next row segment of the range.</summary>
        /// <returns>
        /// <c>true</c> if the enumerator was successfully advanced to the next segment; 
        /// <c>false</c> if the enumerator has passed the end of the range.
        /// </returns>
        @Override
        public boolean advance() {
            // The cursor reaching the bottom of currentBounds means all rows of the current
            // segment were produced, so the next segment must be loaded.
            if (currentBounds.getBottom() == getCursor().getY()) {
                if (!source.hasNext()) {
                    return false;
                }
                // Row count of the new segment is the full target-width rows plus
                // MathUtils.ceiling of the leftover over the source width; e.g. length 24, target
                // width 10 and source width 4 give 2 + 4 / 4 = 3 rows. source.next() is read here
                // and again below after a single hasNext, relying on next returning the same
                // current segment.
                int newHeight = (int) ((source.next().length / targetBounds.getWidth())
                        + MathUtils.ceiling(((source.next().length % targetBounds.getWidth()) / sourceBounds.getWidth())));
                currentBounds = new Rectangle(targetBounds.getX(), getCursor().getY(), targetBounds.getWidth(), newHeight);
                columnOffset = started ? sourceBounds.getX() - targetBounds.getX() : 0;
                started = true;
            }
            // Rows after the first in a segment reach here without a hasNext call, so they reuse
            // the segment loaded when the cursor hit the bottom.
            BufferSegment<Byte> segment = source.next();
            // Row start is the segment offset, plus the rows already passed times the target
            // width, plus columnOffset; e.g. cursor Y 5, currentBounds Y 3, width 10 and
            // columnOffset 2 give offset + 22. The length is one source-width row.
            setCurrent(new BufferSegment<Byte>(segment.array,
                    segment.offset
                            + (getCursor().getY() - currentBounds.getY()) * currentBounds.getWidth()
                            + columnOffset,
                    sourceBounds.getWidth(),
                    new Rectangle(getCursor(), new Size(sourceBounds.getWidth(), 1))));
            // Moves one row down; X stays at the source's left edge.
            setCursor(new Point(getCursor().getX(), getCursor().getY() + 1));
            return true;
        }

        @Override
        public void restart() {
            // Restores the zero-height bounds and the first-segment state before the base rewinds
            // the cursor and source. The first advance after reset then loads a segment again with
            // a column shift of 0.
            currentBounds = new Rectangle(targetBounds.getX(), sourceBounds.getY(), targetBounds.getWidth(), 0);
            started = false;
            super.restart();
        }
    }

    /**
     * Passes each segment through whole, covering as many target-width rows as fit in its length.
     */
    private static class ByteSameWidthRowReader extends ByteRowReaderBase {
        private final Rectangle bounds = new Rectangle();

        public ByteSameWidthRowReader(IGenericEnumerator<BufferSegment<Byte>> sequence, Point location, Rectangle bounds) {
            super(sequence, location);
            bounds.CloneTo(this.bounds);
        }

        @Override
        public boolean advance() {
            if (!source.hasNext()) {
                return false;
            }
            BufferSegment<Byte> segment = source.next();
            int w = bounds.getWidth();
            // Row count is length over width with the remainder dropped; e.g. 40 elements at width
            // 8 give 5 rows.
            int h = (int) (segment.length / w);
            setCurrent(new BufferSegment<Byte>(segment.array, segment.offset, segment.length, new Rectangle(getCursor(), new Size(w, h))));
            // Moves the cursor down by the rows just covered, so the next segment's rectangle
            // starts right below this one.
            setCursor(new Point(getCursor().getX(), getCursor().getY() + h));
            return true;
        }
    }
}
