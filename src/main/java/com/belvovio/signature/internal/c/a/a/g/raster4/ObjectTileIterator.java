/*
 * Hands out blocks of any element type as segments that carry the rectangle they cover, placing
 * each at a cursor that moves down after every segment. When source and target widths are equal,
 * each block is returned whole with a height of its length divided by the width. When they differ,
 * each block is read as a band of target-width rows and returned one source-width row at a time.
 * The outer class forwards to the strategy chosen in its constructor, and hasNext advances while
 * nextTile reads, so they must alternate in that order.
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
public class ObjectTileIterator<T> implements IGenericCollection<BufferSegment<T>>, IGenericEnumerator {
    /**
     * Set once by comparing widths; every public call goes through it.
     */
    private final TileIteratorBase<T> delegate;

    public ObjectTileIterator(Rectangle2 srcBounds, Rectangle2 dstBounds, IGenericEnumerator<BufferSegment<T>> pixels) {
        // Equal widths let blocks pass whole, because no narrower row has to be cut from a wider
        // one.
        if (srcBounds.getWidth() == dstBounds.getWidth())
            delegate = new UniformObjectTileIterator<T>(pixels, srcBounds.toPoint(), dstBounds);
        else
            delegate = new ScaledObjectTileIterator<T>(pixels, srcBounds, dstBounds);
    }

    ///<summary> 
    ///Returns the block of pixels made current by the last call to hasNext().
    ///</summary>
    public final BufferSegment<T> nextTile() {
        // Null before the first successful hasNext; otherwise it is the same segment until the
        // next advance.
        return delegate.getCurrent();
    }

    @Override
    public final IGenericEnumerator<BufferSegment<T>> getEnumerator() {
        // Returns itself, so every enumeration shares one position that never rewinds.
        return this;
    }

    @Override
    public final boolean hasNext() {
        // Each call consumes input, so calling it twice before reading skips a tile; false means
        // the stream is exhausted.
        return delegate.advance();
    }

    @Override
    public final void dispose() {
        // Releases the wrapped stream through the strategy.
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
        // Does not advance; for-each loops get a new tile only because hasNext moves first.
        return nextTile();
    }


    /**
     * Common state for both strategies: the stream, the last segment and the cursor that marks
     * where the next segment is placed.
     */
    private static abstract class TileIteratorBase<T> implements Disposable {
        protected final IGenericEnumerator<BufferSegment<T>> source;
        private final Point2 initialCursor = new Point2();
        private BufferSegment<T> current;
        private Point2 cursor = new Point2();

        protected TileIteratorBase(IGenericEnumerator<BufferSegment<T>> source, Point2 startCursor) {
            this.source = source;
            startCursor.copyTo(initialCursor);
            // The cursor becomes a copy of the start point, not the caller's object.
            advanceCursor(startCursor);
        }

        public final BufferSegment<T> getCurrent() {
            return current;
        }

        protected final void setCurrent(BufferSegment<T> value) {
            current = value;
        }

        protected final Point2 getCursor() {
            return cursor;
        }

        protected final void advanceCursor(Point2 newCursor) {
            // When passed the cursor object itself, nothing changes, so no copy is made; any other
            // point is copied so the cursor is never shared.
            if (cursor == newCursor)
                return;
            cursor = newCursor.copy();
        }

        public abstract boolean advance();

        @Override
        public final void dispose() {
            source.dispose();
        }
    }

    private static class UniformObjectTileIterator<T> extends TileIteratorBase<T> {
        private final Rectangle2 sourceBounds = new Rectangle2();

        public UniformObjectTileIterator(IGenericEnumerator<BufferSegment<T>> pixels, Point2 startCursor, Rectangle2 bounds) {
            super(pixels, startCursor);
            bounds.copyTo(sourceBounds);
        }

        @Override
        public boolean advance() {
            if (!source.hasNext())
                return false;

            BufferSegment<T> item = source.next();
            int width = sourceBounds.getWidth();
            // Whole rows only: 500 items at width 100 give 5 rows, and 550 also give 5.
            int rows = (int) (item.length / width);
            // The block's data and range are kept as they are; the rectangle starts at the cursor
            // with this width and row count.
            setCurrent(new BufferSegment<T>(item.data, item.offset, item.length, new Rectangle2(getCursor(), new Size2(width, rows))));
            // X is unchanged and Y grows by the rows returned, so from (1,1) a 5-row block leaves
            // the cursor at (1,6).
            advanceCursor(new Point2(getCursor().getX(), getCursor().getY() + rows));

            return true;
        }
    }

    private static class ScaledObjectTileIterator<T> extends TileIteratorBase<T> {
        private final Rectangle2 sourceBounds = new Rectangle2();
        private final Rectangle2 targetBounds = new Rectangle2();
        /**
         * Target rows covered by the block being read; when the cursor reaches its bottom, a new
         * block is read.
         */
        private Rectangle2 currentBand;
        private boolean started;
        /**
         * Shift added to every row's start offset.
         */
        private int bandOffset;

        public ScaledObjectTileIterator(IGenericEnumerator<BufferSegment<T>> pixels, Rectangle2 srcBounds, Rectangle2 dstBounds) {
            super(pixels, srcBounds.toPoint());
            srcBounds.copyTo(sourceBounds);
            dstBounds.copyTo(targetBounds);
            // Zero height at source Y makes the first advance find the band used up.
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
                // The first band is unshifted, and later bands are shifted by source X minus
                // target X; started records that the first band has begun.
                bandOffset = started
                        ? sourceBounds.getX() - targetBounds.getX()
                        : 0;
                started = true;
            }

            BufferSegment<T> item = source.next();
            // The row starts at the block offset plus the row index within the band times the band
            // width, plus the shift. With band Y 0, cursor Y 2, width 80 and shift 0, it starts
            // 160 items in and is source width long.
            setCurrent(new BufferSegment<T>(item.data, item.offset + (getCursor().getY() - currentBand.getY()) * currentBand.getWidth() + bandOffset, sourceBounds.getWidth(), new Rectangle2(getCursor(), new Size2(sourceBounds.getWidth(), 1))));
            // One row down; reaching the band bottom makes the next call start a new band.
            advanceCursor(new Point2(getCursor().getX(), getCursor().getY() + 1));
            return true;
        }
    }
}
