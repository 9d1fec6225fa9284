/*
 * Turns a stream of raw float pixel blocks into blocks placed on the image, with one strategy
 * chosen by width at construction. If the raw area and the region are equally wide, each block is
 * forwarded whole with its row count; otherwise each step yields a single row of raw-area width
 * taken from a block stored region-wide. The common base keeps the row cursor, the last block and
 * the source, which it rewinds on restart and disposes on dispose.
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

public class FloatTileIterator implements ResettableIterator,
        ResettableIterable<PixelBlock<Float>> {
    private final FloatTileIteratorBase strategy;

    public FloatTileIterator(Rectangle2 rawArea, Rectangle2 region, ResettableIterator<PixelBlock<Float>> rawDataIterator) {
        // Only widths decide; the aligned strategy keeps just the raw area's location and the
        // region's width.
        if (rawArea.getWidth() == region.getWidth())
            strategy = new FloatAlignedTileIterator(rawDataIterator, rawArea.getLocation(), region);
        else
            strategy = new FloatSplitTileIterator(rawDataIterator, rawArea, region);
    }

    public final PixelBlock<Float> current() {
        return strategy.getCurrent();
    }

    @Override
    public final ResettableIterator<PixelBlock<Float>> iterator() {
        // Returns itself, so two loops over one object share one cursor unless reset() runs
        // between them.
        return this;
    }

    @Override
    public final boolean hasNext() {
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
        // Does not move: it returns what the last hasNext() produced, which is null before the
        // first one or after reset().
        return current();
    }

    // Emits one row per step when the raw data and the region differ in width.
    private static class FloatSplitTileIterator extends FloatTileIteratorBase {
        private final Rectangle2 sourceRect = new Rectangle2();
        private final Rectangle2 targetRect = new Rectangle2();
        private Rectangle2 rowRect;
        private boolean started;
        private int rowShift;

        public FloatSplitTileIterator(ResettableIterator<PixelBlock<Float>> rawDataIterator, Rectangle2 rawArea, Rectangle2 region) {
            super(rawDataIterator, rawArea.getLocation());

            rawArea.CloneTo(sourceRect);
            region.CloneTo(targetRect);

            rowRect = new Rectangle2(targetRect.getX(), sourceRect.getY(), targetRect.getWidth(), 0);
        }

        @Override
        public boolean advance() {
            if (rowRect.getBottom() == getArea().getY()) {
                if (!source.hasNext())
                    return false;

                // Full region-wide rows plus the leftover counted in raw-width rows: 70 elements,
                // with the region 20 wide and the raw area 5 wide, give 70 / 20 = 3 plus 10 / 5 =
                // 2, so 5 rows.
                int rowHeight = (int) (source.next().length / (targetRect.getWidth()) +
                        MathUtils.ceil(source.next().length % (targetRect.getWidth()) / sourceRect.getWidth()));

                rowRect = new Rectangle2(targetRect.getX(), getArea().getY(), targetRect.getWidth(), rowHeight);
                // started is still false only for the very first block, which is therefore read
                // with no horizontal shift.
                rowShift = started ? sourceRect.getX() - targetRect.getX() : 0;

                started = true;
            }

            PixelBlock<Float> rawData = source.next();
            // The offset is the block offset plus rows already cut times the region width plus the
            // shift; the tile is always one row high and raw-area wide.
            setCurrent(new PixelBlock<Float>(
                    rawData.data,
                    rawData.offset + (getArea().getY() - rowRect.getY()) * rowRect.getWidth() + rowShift,
                    sourceRect.getWidth(),
                    new Rectangle2(getArea(), new Size2(sourceRect.getWidth(), 1))));

            // One row per step; reaching rowRect's bottom makes the next advance fetch a block.
            setArea(new Point2(getArea().getX(), getArea().getY() + 1));

            return true;
        }

        @Override
        public void restart() {
            // Mirrors the constructor so that after a restart the first advance fetches again and
            // reads unshifted.
            rowRect = new Rectangle2(targetRect.getX(), sourceRect.getY(), targetRect.getWidth(), 0);
            started = false;

            super.restart();
        }
    }

    // Passes raw blocks through when the raw data and the region share a width.
    private static class FloatAlignedTileIterator extends FloatTileIteratorBase {
        private final Rectangle2 bounds = new Rectangle2();

        public FloatAlignedTileIterator(ResettableIterator<PixelBlock<Float>> rawDataIterator, Point2 rawArea, Rectangle2 region) {
            super(rawDataIterator, rawArea);

            region.CloneTo(bounds);
        }

        @Override
        public boolean advance() {
            if (!source.hasNext())
                return false;

            PixelBlock<Float> rawData = source.next();
            int width = bounds.getWidth();
            // Leftover elements beyond whole rows of the region's width are not counted in the
            // height or in the cursor move.
            int height = (int) (rawData.length / width);

            setCurrent(new PixelBlock<Float>(
                    rawData.data,
                    rawData.offset,
                    rawData.length,
                    new Rectangle2(getArea(), new Size2(width, height))));

            setArea(new Point2(getArea().getX(), getArea().getY() + height));

            return true;
        }
    }

    private static abstract class FloatTileIteratorBase implements Disposable {
        protected final ResettableIterator<PixelBlock<Float>> source;
        private final Point2 initialArea = new Point2();
        private PixelBlock<Float> current;
        private Point2 area = new Point2();

        protected FloatTileIteratorBase(ResettableIterator<PixelBlock<Float>> rawDataIterator, Point2 rawArea) {
            source = rawDataIterator;

            rawArea.CloneTo(initialArea);
            setArea(rawArea);
        }

        public abstract boolean advance();

        public final PixelBlock<Float> getCurrent() {
            return current;
        }

        protected final void setCurrent(PixelBlock<Float> value) {
            current = value;
        }

        protected final Point2 getArea() {
            return area;
        }

        protected final void setArea(Point2 value) {
            // Cloned so the cursor never shares a point with initialArea or with the caller.
            area = value.Clone();
        }

        public void restart() {
            setArea(initialArea);
            current = null;
            // Rewinding the source too means a restart replays the same raw blocks from the top.
            source.reset();
        }

        @Override
        public final void dispose() {
            source.dispose();
        }
    }
}
