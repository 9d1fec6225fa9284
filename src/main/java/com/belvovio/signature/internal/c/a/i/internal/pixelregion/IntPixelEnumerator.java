/*
 * Regroups a stream of pixel runs into row bands of the source rectangle and yields each filled
 * band as a segment of ints. The runs arrive row by row across the target rectangle. hasNext does
 * all the work: it pulls runs from the source enumerator and has the private Tile copy the part of
 * each run that falls inside its bounds. Once the position passes the tile's bottom row, hasNext
 * hands the tile out. position, sourceItem and sourceOffset carry the walk between calls, so call
 * hasNext once before each next; next only returns the tile last produced.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelregion;

import com.belvovio.signature.internal.buffer2.BufferSegment;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.Size;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.OutOfMemoryException;
import com.belvovio.signature.internal.core.graphics.imaging.internal.allocation.AllocatorFactory;
import com.belvovio.signature.internal.core.graphics.imaging.internal.allocation.ArrayBlock;
import com.belvovio.signature.internal.core.graphics.imaging.internal.allocation.MemoryScope;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.IGenericEnumerator;

import java.util.Arrays;

public class IntPixelEnumerator implements IGenericEnumerable<BufferSegment<Integer>>, IGenericEnumerator {
    private final Rectangle sourceRect = new Rectangle();
    private final Rectangle targetRect = new Rectangle();
    private final IGenericEnumerator<BufferSegment<Integer>> source;
    private final MemoryScope memoryManager;
    /**
     * Left edge one row below the source rectangle; the walk is over once position reaches it.
     */
    private final Point end;
    /**
     * Next target point to read, in target coordinates.
     */
    private final Point position = new Point();
    private BufferSegment<Integer> current;
    private Tile tile;
    private BufferSegment<Integer> sourceItem;
    /**
     * Index in sourceItem's array of the first element not yet consumed.
     */
    private int sourceOffset;

    public IntPixelEnumerator(Rectangle sourceRectangle, Rectangle targetRectangle, IGenericEnumerator<BufferSegment<Integer>> source, MemoryScope memoryManager) {
        sourceRectangle.CloneTo(sourceRect);
        targetRectangle.CloneTo(targetRect);
        this.source = source;
        this.memoryManager = memoryManager;
        this.sourceRect.getLocation().CloneTo(position);
        this.end = new Point(sourceRect.getLeft(), sourceRect.getBottom());
    }

    public final BufferSegment<Integer> getCurrent() {
        return current;
    }

    @Override
    public final IGenericEnumerator<BufferSegment<Integer>> iterator() {
        return this;
    }

    @Override
    public final boolean hasNext() {
        if (Point.op_Equality(position, end)) {
            return false;
        }

        // First call after construction or reset: take the first run and allocate the tile. An
        // empty source yields nothing.
        if (sourceItem == null) {
            if (source.hasNext()) {
                sourceItem = source.next();
                sourceOffset = (int) sourceItem.offset;
                tile = createTile();
            } else {
                return false;
            }
        }

        //noinspection InfiniteLoopStatement
        for (; ; ) {
            // Wrapped in an array so copyRows can advance the read index in place.
            final int[] arraySourceOffset = new int[]{sourceOffset};
            // Passes what is left of the run, e.g. a run at offset 10 with length 50, read up to
            // index 40, has 20 left.
            final Point nextPosition = tile.copyRows(position, (int[])sourceItem.array, arraySourceOffset, (int) (sourceItem.length - (arraySourceOffset[0] - sourceItem.offset)));
            nextPosition.CloneTo(position);
            sourceOffset = arraySourceOffset[0];
            // The position has moved below the tile, so the tile is complete; any rest of this run
            // stays in sourceItem for the next band.
            if (position.getY() >= tile.getBounds().getBottom()) {
                current = new BufferSegment<>(tile.getData(), tile.getBounds());
                if (tile.getBounds().getBottom() < end.getY()) {
                    int remainingHeight = MathUtils.min(tile.getBounds().getHeight(), end.getY() - tile.getBounds().getBottom());
                    // The next band reuses this array, so the next hasNext overwrites the segment
                    // just returned. Only a shorter last band gets a trimmed copy, e.g. 50 rows of
                    // width 100 keep the first 5000 elements.
                    int[] nextData = tile.getData();
                    if (remainingHeight < tile.getBounds().getHeight()) {
                        nextData = Arrays.copyOf(nextData, remainingHeight * tile.getBounds().getWidth());
                    }

                    tile = new Tile(new Rectangle(tile.getBounds().getX(), tile.getBounds().getY() + tile.getBounds().getHeight(), tile.getBounds().getWidth(), remainingHeight), targetRect, nextData);
                }
                return true;
            } else if (!source.hasNext()) {
                // The source ran out before the tile filled. The partial tile is not returned, and
                // moving position to end makes later calls return false.
                end.CloneTo(position);
                return false;
            }

            // The run was used up inside the tile; go on with the next run from its own offset.
            sourceItem = source.next();
            sourceOffset = (int) sourceItem.offset;
        }
    }

    @Override
    public final void reset() {
        sourceRect.getLocation().CloneTo(position);
        current = null;
        sourceItem = null;
        tile = null;
        sourceOffset = 0;
        source.reset();
    }

    @Override
    public final void dispose() {
        // Releases this enumerator from the memory scope before disposing the upstream enumerator.
        memoryManager.releaseProcessor(this);
        source.dispose();
    }

    private Tile createTile() {
        final ArrayBlock block;
        if (memoryManager.hasLimit()) {
            // Rows that fit the byte budget at 4 bytes per int, e.g. 40000 bytes over width 100
            // give 100 rows; the result is capped at the rectangle height.
            long availableMem = memoryManager.getScopeBytes(this) / sourceRect.getWidth() / 4L;
            if (availableMem == 0) {
                throw new OutOfMemoryException();
            }

            int lines = (int) MathUtils.min(availableMem, sourceRect.getHeight());
            block = AllocatorFactory.newAllocator(0).allocate(int.class, sourceRect.getWidth(), lines);
        } else {
            block = AllocatorFactory.newAllocator(0).allocate(int.class, sourceRect.getWidth(), sourceRect.getHeight());
        }

        // The first band starts at the source rectangle's origin and takes the allocated block's
        // size.
        return new Tile(new Rectangle(sourceRect.getLocation(), new Size(block.getWidth(), block.getHeight())), targetRect, (int[])block.getData());
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }

    @Override
    public Object next() {
        // Does not advance; returns what the last successful hasNext produced.
        return getCurrent();
    }

    /**
     * One band (bounds) with a row-major array of bounds width; clip is the target rectangle that
     * incoming runs are laid out over.
     */
    private static class Tile {
        private final Rectangle bounds = new Rectangle();
        private final Rectangle clip = new Rectangle();
        private final int[] data;

        public Tile(Rectangle boundsRect, Rectangle clipRect, int[] data) {
            boundsRect.CloneTo(bounds);
            clipRect.CloneTo(clip);
            this.data = data;
        }

        public final Rectangle getBounds() {
            return bounds;
        }

        public final int[] getData() {
            return data;
        }

        // Copies the part of the source run that falls inside this tile and returns the position after the run.
        public final Point copyRows(Point position, int[] source, int[] sourceIndex, int length) {
            // Position after the whole run, returned when the run ends before the tile or lies
            // past it.
            Point p = locate(position.Clone(), length);
            // Start of the first tile row at or below position; the elements up to it lie outside
            // the tile and are skipped.
            Point ep = new Point(bounds.getX(), MathUtils.max(position.getY(), bounds.getY()));
            int l = spanBetween(position, ep);
            if (l > 0) {
                sourceIndex[0] += l;
                length -= l;
                if (length <= 0) {
                    return p;
                }
                ep.CloneTo(position);
            }
            // Just past the tile's last column on its bottom row; l becomes the number of
            // target-order elements left before the tile ends.
            ep = new Point(bounds.getRight(), bounds.getBottom() - 1);
            l = spanBetween(position, ep);
            if (l <= 0) {
                return p;
            }

            int destIdx, r;
            // The tile is as wide as the target, so rows are contiguous in both layouts and one
            // copy works. Example: width 100 starting at (0,0) with 250 elements copies 250 and
            // returns (50,2).
            if (bounds.getWidth() == clip.getWidth()) {
                r = MathUtils.min(length, l);
                System.arraycopy(source, sourceIndex[0], data, offsetOf(position), r);
                sourceIndex[0] += r;
                return locate(position, r);
            }

            destIdx = offsetOf(position);
            r = 0;
            int ro = position.getX() - bounds.getLeft();
            // One target row per pass: copy the part that fits the tile width from column ro. Then
            // skip the source by cr - ro and the destination by br - ro.
            for (int cr = clip.getWidth(), br = bounds.getWidth(); length > 0 && l > 0; length -= cr - ro, l -= cr - ro, ro = 0) {
                System.arraycopy(source, sourceIndex[0], data, destIdx, MathUtils.min(MathUtils.min(br - ro, l), length));
                r += MathUtils.min(length, cr - ro);
                sourceIndex[0] += cr - ro;
                destIdx += br - ro;
            }

            return locate(position, r);
        }

        private Point locate(Point currentPoint, int length) {
            int position = currentPoint.getX() - clip.getLeft() + length;
            Point result = new Point(clip.getLeft() + position % clip.getWidth(), currentPoint.getY() + position / clip.getWidth());
            // A column at or past the tile's right edge jumps to the next row's start, e.g. clip
            // width 100 at (50,2) plus 15 gives (65,2), which becomes (0,3) for a tile with left 0
            // and right 60.
            if (result.getX() >= bounds.getRight()) {
                result = new Point(bounds.getLeft(), result.getY() + 1);
            }
            return result;
        }

        private int offsetOf(Point p) {
            p = new Point(p.getX() - bounds.getLeft(), p.getY() - bounds.getTop());
            // Row-major index in the tile array, e.g. bounds at (0,100) with width 100 and point
            // (10,102) give 210.
            return p.getY() * bounds.getWidth() + p.getX();
        }

        private int offsetInTarget(Point p) {
            p = new Point(p.getX() - clip.getLeft(), p.getY() - clip.getTop());
            return p.getY() * clip.getWidth() + p.getX();
        }

        private int spanBetween(Point start, Point end) {
            // Negative when end comes before start in the order runs arrive.
            return offsetInTarget(end) - offsetInTarget(start);
        }
    }
}
