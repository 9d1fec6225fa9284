/*
 * Walks a stream of pixel blocks and returns each one as a segment tagged with the rectangle it
 * covers. The constructor picks one of two strategies and keeps it. When the source and target
 * widths match, whole blocks pass through and the cursor moves down by their row count. Otherwise
 * each block is cut into one-row segments of source width. The outer class only forwards to that
 * strategy, and hasNext is what moves forward, so a caller must call hasNext before each nextTile
 * or next.
 */
package com.belvovio.signature.internal.c.a.a.g.raster4;

import com.belvovio.signature.internal.drawing.text.Point2;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.drawing.text.Size2;
import com.belvovio.signature.internal.imaging.engine.core.collections.generic.interfaces.IGenericCollection;
import com.belvovio.signature.internal.imaging.engine.core.collections.generic.interfaces.IGenericEnumerator;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.buffer.BufferSegment;
import com.belvovio.signature.internal.imaging.codec.collections.Enumerable;

import java.util.Iterator;

///<summary> 
///Iterates over blocks of 2D pixel data in a source array.
///When the source and target widths differ, each source block is returned one row at a time.
///</summary>
public class ByteTileIterator implements IGenericCollection<BufferSegment<Byte>>, IGenericEnumerator {
    /**
     * Set once in the constructor; every public call forwards here, so all state of the walk lives
     * in this object.
     */
    private final ByteTileIteratorBase delegate;

    public ByteTileIterator(Rectangle2 srcBounds, Rectangle2 dstBounds, IGenericEnumerator<BufferSegment<Byte>> pixels) {
        // Only widths are compared. With equal widths the rows of a block are already laid out at
        // source width and can be returned whole, so the uniform strategy needs the source
        // position only as its starting cursor.
        if (srcBounds.getWidth() == dstBounds.getWidth())
            delegate = new UniformByteTileIterator(pixels, srcBounds.toPoint(), dstBounds);
        else
            delegate = new ScaledByteTileIterator(pixels, srcBounds, dstBounds);
    }

    ///<summary> 
    ///Returns the block of pixels made current by the last call to hasNext().
    ///</summary>
    public final BufferSegment<Byte> nextTile() {
        // Returns null until the first successful hasNext, and returns the same segment again if
        // called twice without hasNext in between.
        return delegate.getCurrent();
    }

    @Override
    public final IGenericEnumerator<BufferSegment<Byte>> getEnumerator() {
        // The collection is its own enumerator, so there is one shared position and enumerating a
        // second time does not restart the walk.
        return this;
    }

    @Override
    public final boolean hasNext() {
        // Each call consumes input, so two calls in a row skip a tile; false means the source
        // stream has run out.
        return delegate.advance();
    }

    @Override
    public final void dispose() {
        // Releases the wrapped source stream through the strategy.
        delegate.dispose();
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }

    @Override
    public Enumerable asEnumerable() {
        return getEnumerator();
    }

    @Override
    public Iterator iterator() {
        return getEnumerator();
    }

    @Override
    public Object next() {
        // Does not move forward by itself; a for-each loop gets fresh tiles only because hasNext
        // advances first.
        return nextTile();
    }

    /**
     * State shared by both strategies: the wrapped stream, the segment produced last, and the
     * cursor, which is the top-left point where the next segment is placed.
     */
    private static abstract class ByteTileIteratorBase implements Disposable {
        protected final IGenericEnumerator<BufferSegment<Byte>> source;
        private final Point2 initialCursor = new Point2();
        private BufferSegment<Byte> current;
        private Point2 cursor = new Point2();

        protected ByteTileIteratorBase(IGenericEnumerator<BufferSegment<Byte>> source, Point2 startCursor) {
            this.source = source;
            startCursor.copyTo(initialCursor);
            // The cursor starts as a copy of the start point, so later changes to the caller's
            // Point2 do not move it.
            advanceCursor(startCursor);
        }

        public final BufferSegment<Byte> getCurrent() {
            return current;
        }

        protected final void setCurrent(BufferSegment<Byte> value) {
            current = value;
        }

        protected final Point2 getCursor() {
            return cursor;
        }

        protected final void advanceCursor(Point2 newCursor) {
            // Copies the point so the cursor never shares an object with a point held elsewhere.
            cursor = newCursor.copy();
        }

        public abstract boolean advance();

        @Override
        public final void dispose() {
            source.dispose();
        }
    }

    private static class UniformByteTileIterator extends ByteTileIteratorBase {
        private final Rectangle2 sourceBounds = new Rectangle2();

        public UniformByteTileIterator(IGenericEnumerator<BufferSegment<Byte>> pixels, Point2 startCursor, Rectangle2 bounds) {
            super(pixels, startCursor);
            bounds.copyTo(sourceBounds);
        }

        @Override
        public boolean advance() {
            if (!source.hasNext())
                return false;

            BufferSegment<Byte> item = source.next();
            int width = sourceBounds.getWidth();
            // Integer division keeps whole rows only: 1200 items at width 400 give 3 rows, and
            // 1000 items give 2.
            int rows = (int) (item.length / width);
            // Keeps the block's array, offset and length as they are, and only adds the rectangle
            // that starts at the cursor with this width and row count.
            setCurrent(new BufferSegment<Byte>(item.data, item.offset, item.length, new Rectangle2(getCursor(), new Size2(width, rows))));
            // Keeps X and moves down by the rows just returned, so blocks stack vertically: from
            // (0,0), a 3-row block leaves the cursor at (0,3).
            advanceCursor(new Point2(getCursor().getX(), getCursor().getY() + rows));

            return true;
        }
    }

    /**
     * Reads a block as a band of target-width rows and returns it one source-width row at a time,
     * each placed one row below the last.
     */
    private static class ScaledByteTileIterator extends ByteTileIteratorBase {
        private final Rectangle2 sourceBounds = new Rectangle2();
        private final Rectangle2 targetBounds = new Rectangle2();
        /**
         * Target rows spanned by the block being read; when the cursor reaches its bottom, a new
         * block must be read.
         */
        private Rectangle2 currentBand;
        private boolean started;
        /**
         * Column shift added to each row's start offset.
         */
        private int bandOffset;

        public ScaledByteTileIterator(IGenericEnumerator<BufferSegment<Byte>> pixels, Rectangle2 srcBounds, Rectangle2 dstBounds) {
            super(pixels, srcBounds.toPoint());
            srcBounds.copyTo(sourceBounds);
            dstBounds.copyTo(targetBounds);
            // Zero height at source Y makes the first advance find the band used up, so it reads
            // the first block.
            currentBand = new Rectangle2(targetBounds.getX(), sourceBounds.getY(), targetBounds.getWidth(), 0);
        }

        @Override
        public boolean advance() {
            // The current band is used up: start a new band from the next source block
            if (currentBand.getBottom() == getCursor().getY()) {
                if (!source.hasNext())
                    return false;

                int bandHeight = (int) (source.next().length / targetBounds.getWidth() + MathHelper.ceiling(source.next().length % targetBounds.getWidth() / sourceBounds.getWidth()));
                currentBand = new Rectangle2(targetBounds.getX(), getCursor().getY(), targetBounds.getWidth(), bandHeight);
                // The first band gets no shift, and later bands are shifted by the source X minus
                // the target X; started records that a band has been begun.
                bandOffset = started
                        ? sourceBounds.getX() - targetBounds.getX()
                        : 0;
                started = true;
            }

            BufferSegment<Byte> item = source.next();
            // The row starts at the block offset plus the row's index inside the band times the
            // band width, plus the shift. With band Y 10, cursor Y 12, band width 100 and shift 0,
            // the row starts 200 items in and is source width long.
            setCurrent(new BufferSegment<Byte>(item.data, item.offset + (getCursor().getY() - currentBand.getY()) * currentBand.getWidth() + bandOffset, sourceBounds.getWidth(), new Rectangle2(getCursor(), new Size2(sourceBounds.getWidth(), 1))));
            // Moves down one row; when the cursor reaches the band bottom, the next call starts a
            // new band.
            advanceCursor(new Point2(getCursor().getX(), getCursor().getY() + 1));
            return true;
        }
    }
}
