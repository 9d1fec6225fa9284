/*
 * Relabels the segments of a base enumerator, which walk a target rectangle, with the positions
 * they cover in a source rectangle, starting at the source origin and moving down. When both
 * rectangles have the same width, RowRegionEnumerator passes each base segment through whole,
 * sized by the number of full rows it holds. Otherwise StridedRegionEnumerator cuts one
 * source-width row at a time out of each base segment. The outer class forwards hasNext, reset and
 * dispose to the strategy chosen in the constructor.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelregion;

import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.Size;
import com.belvovio.signature.internal.imaging.internal.array.MathHelper;
import com.belvovio.signature.internal.buffer2.BufferSegment;
import com.belvovio.signature.internal.imaging.system.IDisposable;
import com.belvovio.signature.internal.imaging.system.collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.imaging.system.collections.Generic.IGenericEnumerator;

public class SubRegionEnumerator implements IGenericEnumerable<BufferSegment<Short>>, IGenericEnumerator {
    /**
     * Holds the state both strategies share: the base enumerator, the last segment built, and a
     * running position that starts at the origin and is restored by resetState.
     */
    private abstract static class RegionEnumeratorBase implements IDisposable
    {
        protected final IGenericEnumerator<BufferSegment<Short>> source;

        public final BufferSegment<Short> getCurrent() {
            return current;
        }

        protected final void setCurrent(BufferSegment<Short> value) {
            current = value;
        }

        private BufferSegment<Short> current;

        protected final Point getPosition() {
            return position;
        }

        /**
         * Stores a clone, so later changes to the caller's Point cannot move this position.
         */
        protected final void setPosition(Point value) {
            position = value.Clone();
        }

        private Point position = new Point();
        private final Point origin = new Point();

        protected RegionEnumeratorBase(IGenericEnumerator<BufferSegment<Short>> baseEnumerator, Point sourceOrigin) {
            source = baseEnumerator;
            sourceOrigin.CloneTo(origin);
            setPosition(sourceOrigin);
        }

        public abstract boolean moveNext();

        public void resetState() {
            setPosition(origin);
            setCurrent(null);
            // Resets the base enumerator too, so a new pass starts again from its first segment.
            source.reset();
        }

        @Override
        public final void dispose() {
            source.dispose();
        }
    }

    private static class RowRegionEnumerator extends RegionEnumeratorBase
    {
        private final Rectangle rowBounds = new Rectangle();

        public RowRegionEnumerator(IGenericEnumerator<BufferSegment<Short>> baseEnumerator, Point sourceOrigin, Rectangle rowRect) {
            super(baseEnumerator, sourceOrigin);
            rowRect.CloneTo(rowBounds);
        }

        @Override
        public boolean moveNext() {
            if (!source.hasNext()) {
                return false;
            }

            BufferSegment<Short> rowSegment = source.next();
            int rowLength = rowBounds.getWidth();
            // Rows per segment come from integer division: a 600-element segment with width 200
            // gives 3 rows, and the position then moves down 3.
            int rowCount = (int)(rowSegment.length / rowLength);
            setCurrent(new BufferSegment<Short>(rowSegment.array, rowSegment.offset, rowSegment.length,
                    new Rectangle(getPosition(), new Size(rowLength, rowCount))));
            setPosition(new Point(getPosition().getX(), getPosition().getY() + rowCount));

            return true;
        }
    }

    private static class StridedRegionEnumerator extends RegionEnumeratorBase
    {
        private final Rectangle sourceBounds = new Rectangle();
        private Rectangle currentBand;
        private boolean bandStarted;
        private int columnOffset;
        private final Rectangle targetBounds = new Rectangle();

        public StridedRegionEnumerator(IGenericEnumerator<BufferSegment<Short>> baseEnumerator, Rectangle sourceRect, Rectangle targetRect) {
            super(baseEnumerator, sourceRect.getLocation());
            sourceRect.CloneTo(sourceBounds);
            targetRect.CloneTo(targetBounds);
            currentBand = new Rectangle(targetBounds.getX(), sourceBounds.getY(), targetBounds.getWidth(),0);
        }

        @Override
        public boolean moveNext() {
            // The band is the block of target rows held in the current base segment, and a new
            // base segment is fetched only once the position reaches the band's bottom. The
            // starting band has height 0 at the source top, so the first call always fetches.
            if (currentBand.getBottom() == getPosition().getY()) {
                if (!source.hasNext()) {
                    return false;
                }
                // Full target rows in the segment, plus one more if the remainder holds a source row
                int rowHeight = (int) (source.next().length / targetBounds.getWidth() +
                        MathHelper.sign((source.next().length % targetBounds.getWidth()) / sourceBounds.getWidth()));
                // next() is read several times for the same segment, so the base's next must
                // return the current item without advancing, as PixelSequence.next does. For
                // example, target width 100, source width 40 and length 250 give rowHeight 2 +
                // sign(50 / 40) = 3.
                currentBand = new Rectangle(targetBounds.getX(), getPosition().getY(), targetBounds.getWidth(), rowHeight);
                // The first band uses column offset 0; later bands skip sourceX minus targetX
                // elements, for example 30 - 10 = 20.
                columnOffset = bandStarted ? sourceBounds.getX() - targetBounds.getX() : 0;
                bandStarted = true;
            }

            BufferSegment<Short> sourceSegment = source.next();
            // The offset is the segment's start, plus the whole band rows already passed, plus the
            // column offset: base offset 0, band top 5, position 7, width 100 and column offset 20
            // give 220.
            setCurrent(new BufferSegment<Short>(sourceSegment.array,
                    sourceSegment.offset + (getPosition().getY() - currentBand.getY()) * currentBand.getWidth() + columnOffset,
                    sourceBounds.getWidth(),
                    new Rectangle(getPosition(), new Size(sourceBounds.getWidth(), 1))));

            setPosition(new Point(getPosition().getX(), getPosition().getY() + 1));

            return true;
        }

        @Override
        public void resetState() {
            // Rebuilds the empty starting band and clears bandStarted before the base reset, so
            // the next pass fetches a fresh segment and uses column offset 0 again.
            currentBand = new Rectangle(targetBounds.getX(), sourceBounds.getY(), targetBounds.getWidth(),0);
            bandStarted = false;
            super.resetState();
        }
    }

    private final RegionEnumeratorBase regionStrategy;

    public SubRegionEnumerator(Rectangle sourceRect, Rectangle targetRect, IGenericEnumerator<BufferSegment<Short>> baseEnumerator) {
        // Equal widths mean base rows line up with source rows, so segments can pass through
        // unchanged.
        if (sourceRect.getWidth() == targetRect.getWidth()) {
            regionStrategy = new RowRegionEnumerator(baseEnumerator, sourceRect.getLocation(), targetRect);
        } else {
            regionStrategy = new StridedRegionEnumerator(baseEnumerator, sourceRect, targetRect);
        }
    }

    public final BufferSegment<Short> getCurrent() {
        return regionStrategy.getCurrent();
    }

    @Override
    public final IGenericEnumerator<BufferSegment<Short>> iterator() {
        return this;
    }

    @Override
    public final boolean hasNext() {
        // Advances the strategy; call it once before each next.
        return regionStrategy.moveNext();
    }

    @Override
    public final void reset() {
        regionStrategy.resetState();
    }

    @Override
    public final void dispose() {
        regionStrategy.dispose();
    }
    
	@Override
	public void remove() {
		// "remove" method is not supported
		throw new java.lang.UnsupportedOperationException();
	}

	@Override
	public Object next() {
		return getCurrent();
	}
}
