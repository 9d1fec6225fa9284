/*
 * Regroups raw pixel blocks of any element type into blocks that carry their image rectangle. The
 * constructor compares widths and picks a pass-through strategy for equal widths or a
 * row-splitting one otherwise; both move a shared row cursor held in the base. Calls go hasNext()
 * to step, then next() or current() to read, with reset() rewinding and dispose() releasing the
 * source.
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

public class GenericTileIterator<T> implements ResettableIterator,
        ResettableIterable<PixelBlock<T>> {
    private final GenericTileIteratorBase<T> strategy;

    public GenericTileIterator(Rectangle2 rawArea, Rectangle2 region, ResettableIterator<PixelBlock<T>> rawDataIterator) {
        // Heights are never compared; a raw area and a region of the same width always take the
        // pass-through path.
        if (rawArea.getWidth() == region.getWidth())
            strategy = new AlignedTileIterator<T>(rawDataIterator, rawArea.getLocation(), region);
        else
            strategy = new SplitTileIterator<T>(rawDataIterator, rawArea, region);
    }

    public final PixelBlock<T> current() {
        return strategy.getCurrent();
    }

    @Override
    public final ResettableIterator<PixelBlock<T>> iterator() {
        return this;
    }

    @Override
    public final boolean hasNext() {
        // Calling this advances the strategy, so hasNext() and next() must alternate one to one.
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
    private static class SplitTileIterator<T> extends GenericTileIteratorBase<T> {
        private final Rectangle2 sourceRect = new Rectangle2();
        private final Rectangle2 targetRect = new Rectangle2();
        /**
         * Covers the rows of the current raw block in region-wide layout; its bottom tells when
         * the block is used up.
         */
        private Rectangle2 rowRect;
        private boolean started;
        private int rowShift;

        public SplitTileIterator(ResettableIterator<PixelBlock<T>> rawDataIterator, Rectangle2 rawArea, Rectangle2 region) {
            super(rawDataIterator, rawArea.getLocation());

            rawArea.CloneTo(sourceRect);
            region.CloneTo(targetRect);

            rowRect = new Rectangle2(targetRect.getX(), sourceRect.getY(), targetRect.getWidth(), 0);
        }

        @Override
        public boolean advance() {
            // True on the first call and whenever the cursor has walked past the last row of the
            // current block.
            if (rowRect.getBottom() == getArea().getY()) {
                if (!source.hasNext())
                    return false;

                // This reads source.next() twice, and again below, for one block, so it must keep
                // returning that block; for example, 64 elements with widths 16 and 8 give 4 + 0 =
                // 4 rows.
                int rowHeight = (int) (source.next().length / (targetRect.getWidth()) +
                        MathUtils.ceil(source.next().length % (targetRect.getWidth()) / sourceRect.getWidth()));

                rowRect = new Rectangle2(targetRect.getX(), getArea().getY(), targetRect.getWidth(), rowHeight);
                // Later blocks start raw x minus region x elements in, for example 10 - 4 = 6; the
                // first starts at its offset.
                rowShift = started ? sourceRect.getX() - targetRect.getX() : 0;

                started = true;
            }

            PixelBlock<T> rawData = source.next();
            // The long cast makes rows times width a long product, so a large row index times
            // width cannot overflow int before the offset is added.
            setCurrent(new PixelBlock<T>(
                    rawData.data,
                    rawData.offset + (long) (getArea().getY() - rowRect.getY()) * rowRect.getWidth() + rowShift,
                    sourceRect.getWidth(),
                    new Rectangle2(getArea(), new Size2(sourceRect.getWidth(), 1))));

            setArea(new Point2(getArea().getX(), getArea().getY() + 1));

            return true;
        }

        @Override
        public void restart() {
            // Resetting rowRect to zero height at the raw top and clearing started makes the next
            // advance refetch and read unshifted.
            rowRect = new Rectangle2(targetRect.getX(), sourceRect.getY(), targetRect.getWidth(), 0);
            started = false;

            super.restart();
        }
    }

    // Passes raw blocks through when the raw data and the region share a width.
    private static class AlignedTileIterator<T> extends GenericTileIteratorBase<T> {
        private final Rectangle2 bounds = new Rectangle2();

        public AlignedTileIterator(ResettableIterator<PixelBlock<T>> rawDataIterator, Point2 rawArea, Rectangle2 region) {
            super(rawDataIterator, rawArea);

            region.CloneTo(bounds);
        }

        @Override
        public boolean advance() {
            if (!source.hasNext())
                return false;

            PixelBlock<T> rawData = source.next();
            int width = bounds.getWidth();
            // For example, 90 elements at width 30 give height 3, and the next block is placed 3
            // rows lower.
            int height = (int) (rawData.length / width);

            setCurrent(new PixelBlock<T>(
                    rawData.data,
                    rawData.offset,
                    rawData.length,
                    new Rectangle2(getArea(), new Size2(width, height))));

            setArea(new Point2(getArea().getX(), getArea().getY() + height));

            return true;
        }
    }

    private static abstract class GenericTileIteratorBase<T> implements Disposable {
        protected final ResettableIterator<PixelBlock<T>> source;
        private final Point2 initialArea = new Point2();
        private PixelBlock<T> current;
        private Point2 area = new Point2();

        protected GenericTileIteratorBase(ResettableIterator<PixelBlock<T>> rawDataIterator, Point2 rawArea) {
            source = rawDataIterator;

            rawArea.CloneTo(initialArea);
            setArea(rawArea);
        }

        public abstract boolean advance();

        public final PixelBlock<T> getCurrent() {
            return current;
        }

        protected final void setCurrent(PixelBlock<T> value) {
            current = value;
        }

        protected final Point2 getArea() {
            return area;
        }

        protected final void setArea(Point2 value) {
            // Skips cloning when handed the point already stored.
            if (area == value)
                return;

            area = value.Clone();
        }

        public void restart() {
            setArea(initialArea);
            setCurrent(null);
            // Rewinds the source as well, so the iterator and its source restart together.
            source.reset();
        }

        @Override
        public final void dispose() {
            // Ownership of the source passes to the iterator: disposing it here disposes the
            // source.
            source.dispose();
        }
    }
}
