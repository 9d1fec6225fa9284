/*
 * Re-slices a stream of raw byte pixel blocks into blocks tagged with their image rectangle,
 * choosing one of two strategies at construction that share a cursor and the source through a
 * common base. Equal widths pass each raw block through whole, while different widths cut one
 * raw-width row per step out of blocks laid out in region-wide rows. hasNext() does the advancing,
 * next() and current() read its result, and reset() rewinds both the cursor and the source.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tiles2;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Size2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.streamaccess.PixelBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.MathUtils;
import com.belvovio.signature.internal.c.a.pd.internal.system.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ResettableIterable;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ResettableIterator;

public class ByteTileIterator implements ResettableIterator,
        ResettableIterable<PixelBlock<Byte>> {
    private final ByteTileIteratorBase strategy;

    public ByteTileIterator(Rectangle2 rawArea, Rectangle2 region, ResettableIterator<PixelBlock<Byte>> rawDataIterator) {
        if (rawArea.getWidth() == region.getWidth())
            strategy = new ByteAlignedTileIterator(rawDataIterator, rawArea.getLocation(), region);
        else
            strategy = new ByteSplitTileIterator(rawDataIterator, rawArea, region);
    }

    public final PixelBlock<Byte> current() {
        return strategy.getCurrent();
    }

    @Override
    public final ResettableIterator<PixelBlock<Byte>> iterator() {
        return this;
    }

    @Override
    public final boolean hasNext() {
        // The step happens here, so each next() must follow one hasNext(); a second hasNext()
        // moves on again, and after a false result current keeps the last block.
        return strategy.advance();
    }

    @Override
    public final void reset() {
        strategy.restart();
    }

    @Override
    public final void dispose() {
        strategy.dispose();
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }

    @Override
    public Object next() {
        return current();
    }

    // Emits one row per step when the raw data and the region differ in width.
    private static class ByteSplitTileIterator extends ByteTileIteratorBase {
        private final Rectangle2 sourceRect = new Rectangle2();
        private final Rectangle2 targetRect = new Rectangle2();
        /**
         * Rows of the block being cut; when its bottom meets the cursor row, the block is used up
         * and advance fetches the next one.
         */
        private Rectangle2 rowRect;
        private boolean started;
        private int rowShift;

        public ByteSplitTileIterator(ResettableIterator<PixelBlock<Byte>> rawDataIterator, Rectangle2 rawArea, Rectangle2 region) {
            super(rawDataIterator, rawArea.getLocation());

            rawArea.CloneTo(sourceRect);
            region.CloneTo(targetRect);

            // Zero height puts the bottom on the starting cursor row, so the first advance fetches
            // a block.
            rowRect = new Rectangle2(targetRect.getX(), sourceRect.getY(), targetRect.getWidth(), 0);
        }

        @Override
        public boolean advance() {
            if (rowRect.getBottom() == getArea().getY()) {
                if (!source.hasNext())
                    return false;

                // source.next() is read twice for one block, so it must return the same block
                // until source.hasNext() runs again. A block of 100 elements, with the region 30
                // wide and the raw area 10 wide, gives 100 / 30 = 3 full rows plus 10 / 10 = 1, so
                // 4 rows.
                int rowHeight = (int) (source.next().length / (targetRect.getWidth()) +
                        MathUtils.ceil(source.next().length % (targetRect.getWidth()) / sourceRect.getWidth()));

                rowRect = new Rectangle2(targetRect.getX(), getArea().getY(), targetRect.getWidth(), rowHeight);
                // The first block is read from its offset; later ones are entered at raw x minus
                // region x, for example 12 - 8 = 4 elements in.
                rowShift = started ? sourceRect.getX() - targetRect.getX() : 0;

                started = true;
            }

            PixelBlock<Byte> rawData = source.next();
            // With the block starting on row 5, rows 30 wide and the cursor on row 7, the row
            // begins 2 * 30 + rowShift elements past the block's offset and spans the raw width.
            setCurrent(new PixelBlock<Byte>(
                    rawData.data,
                    rawData.offset + (getArea().getY() - rowRect.getY()) * rowRect.getWidth() + rowShift,
                    sourceRect.getWidth(),
                    new Rectangle2(getArea(), new Size2(sourceRect.getWidth(), 1))));

            setArea(new Point2(getArea().getX(), getArea().getY() + 1));

            return true;
        }

        @Override
        public void restart() {
            rowRect = new Rectangle2(targetRect.getX(), sourceRect.getY(), targetRect.getWidth(), 0);
            started = false;

            super.restart();
        }
    }

    // Passes raw blocks through when the raw data and the region share a width.
    private static class ByteAlignedTileIterator extends ByteTileIteratorBase {
        private final Rectangle2 bounds = new Rectangle2();

        public ByteAlignedTileIterator(ResettableIterator<PixelBlock<Byte>> rawDataIterator, Point2 rawArea, Rectangle2 region) {
            super(rawDataIterator, rawArea);

            region.CloneTo(bounds);
        }

        @Override
        public boolean advance() {
            if (!source.hasNext())
                return false;

            PixelBlock<Byte> rawData = source.next();
            int width = bounds.getWidth();
            // Only whole rows count: 120 elements at width 40 tag a 40 by 3 rectangle and move the
            // cursor down 3 rows.
            int height = (int) (rawData.length / width);

            setCurrent(new PixelBlock<Byte>(
                    rawData.data,
                    rawData.offset,
                    rawData.length,
                    new Rectangle2(getArea(), new Size2(width, height))));

            setArea(new Point2(getArea().getX(), getArea().getY() + height));

            return true;
        }
    }

    private static abstract class ByteTileIteratorBase implements Disposable {
        protected final ResettableIterator<PixelBlock<Byte>> source;
        /**
         * Kept apart from area so restart can rewind; setArea clones, so cursor moves never change
         * it or the caller's point.
         */
        private final Point2 initialArea = new Point2();
        private PixelBlock<Byte> current;
        private Point2 area = new Point2();

        protected ByteTileIteratorBase(ResettableIterator<PixelBlock<Byte>> rawDataIterator, Point2 rawArea) {
            source = rawDataIterator;

            rawArea.CloneTo(initialArea);
            setArea(rawArea);
        }

        public abstract boolean advance();

        public final PixelBlock<Byte> getCurrent() {
            return current;
        }

        protected final void setCurrent(PixelBlock<Byte> value) {
            current = value;
        }

        protected final Point2 getArea() {
            return area;
        }

        protected final void setArea(Point2 value) {
            area = value.Clone();
        }

        public void restart() {
            setArea(initialArea);
            current = null;
            source.reset();
        }

        @Override
        public final void dispose() {
            // The iterator owns the source it was given and disposes it here.
            source.dispose();
        }
    }
}
