/*
 * Reassembles int pixels that arrive in source blocks, laid out row by row across the clip
 * rectangle, into horizontal bands of the region, each returned as one pixel block. hasNext does
 * the work: it pulls source blocks, lets the scan-line buffer copy whatever falls inside the band,
 * and returns true once the band is full. next only returns that band, so call hasNext once before
 * each next. The memory manager's budget sets the band height.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tiles2;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.OutOfMemoryException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.memory.MemoryManager;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.memory.RasterBuffer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.memory.RasterFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.MathHelper2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.streamaccess.PixelBlock;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Size2;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ResettableIterable;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ResettableIterator;

import java.util.Arrays;

/// <summary>
/// Represents an iterator that transform <see cref="T:System.Int32"/> sequence into scan lines.
/// </summary>

public class IntTileIterator implements ResettableIterator, ResettableIterable<PixelBlock<Integer>> {
    private final Rectangle2 region = new Rectangle2();
    private final Rectangle2 clip = new Rectangle2();
    private final ResettableIterator<PixelBlock<Integer>> source;
    private final MemoryManager cache;
    /**
     * Left edge of the row just below the region; once the cursor equals it, hasNext returns false
     * at once.
     */
    private final Point2 endPoint;
    /**
     * Position, in clip coordinates, of the next source element to consume.
     */
    private final Point2 cursor = new Point2();
    private PixelBlock<Integer> current;
    private IntTileIterator.IntScanlineBuffer buffer;
    private PixelBlock<Integer> tile;
    /**
     * Index into the current block's pixels of the next unread element.
     */
    private int offset;

    public IntTileIterator(Rectangle2 region, Rectangle2 clip, ResettableIterator<PixelBlock<Integer>> source, MemoryManager cache) {
        region.CloneTo(this.region);
        clip.CloneTo(this.clip);
        this.source = source;
        this.cache = cache;
        this.region.getLocation().CloneTo(this.cursor);
        this.endPoint = new Point2(this.region.getLeft(), this.region.getBottom());
    }

    public final PixelBlock<Integer> getCurrent() {
        return this.current;
    }

    @Override
    public final ResettableIterator<PixelBlock<Integer>> iterator() {
        return this;
    }

    @Override
    public final boolean hasNext() {
        if (Point2.op_Equality(this.cursor, this.endPoint)) {
            return false;
        } else {
            // Runs only on the first call after construction or reset: it fetches the first block
            // and allocates the band buffer.
            if (this.tile == null) {
                if (!this.source.hasNext()) {
                    return false;
                }

                this.tile = this.source.next();
                this.offset = (int) this.tile.offset;
                this.buffer = this.createBuffer();
            }

            while (true) {
                int[] offsetRef = new int[]{this.offset};
                // The count is what remains of the block, its length less what was consumed past
                // its offset; copyRow moves both the cursor and offsetRef.
                this.buffer.copyRow(this.cursor, (int[]) this.tile.pixels, offsetRef, (int) (this.tile.length - (offsetRef[0] - this.tile.offset))).CloneTo(this.cursor);
                this.offset = offsetRef[0];
                if (this.cursor.getY() >= this.buffer.getRegion().getBottom()) {
                    this.current = new PixelBlock<>(this.buffer.getPixels(), this.buffer.getRegion());
                    // Example: a 100-row region with 40-row bands yields bands of 40, 40 and 20
                    // rows. The middle band reuses, and so overwrites, the array of the band just
                    // returned, while the last band gets a copied 20-row array.
                    if (this.buffer.getRegion().getBottom() < this.endPoint.getY()) {
                        int rows = MathHelper2.min(this.buffer.getRegion().getHeight(), this.endPoint.getY() - this.buffer.getRegion().getBottom());
                        int[] pixels = this.buffer.getPixels();

                        if (rows < this.buffer.getRegion().getHeight()) {
                            pixels = Arrays.copyOf(pixels, rows * this.buffer.getRegion().getWidth());
                        }

                        this.buffer = new IntTileIterator.IntScanlineBuffer(new Rectangle2(this.buffer.getRegion().getX(), this.buffer.getRegion().getY() + this.buffer.getRegion().getHeight(), this.buffer.getRegion().getWidth(), rows), this.clip, pixels);
                    }

                    return true;
                }

                // The source ran out before the band filled; moving the cursor to the end makes
                // later calls return false at once, and the partial band is never returned.
                if (!this.source.hasNext()) {
                    this.endPoint.CloneTo(this.cursor);
                    return false;
                }

                this.tile = this.source.next();
                this.offset = (int) this.tile.offset;
            }
        }
    }

    /**
     * Clearing tile and buffer makes the next hasNext start from the first source block with a new
     * buffer.
     */
    @Override
    public final void reset() {
        this.region.getLocation().CloneTo(this.cursor);
        this.current = null;
        this.tile = null;
        this.buffer = null;
        this.offset = 0;
        this.source.reset();
    }

    /**
     * Releases this iterator's entry with the memory manager, then disposes the source.
     */
    @Override
    public final void dispose() {
        this.cache.releaseProcessor(this);
        this.source.dispose();
    }

    private IntTileIterator.IntScanlineBuffer createBuffer() {
        RasterBuffer raster;
        if (this.cache.hasMemoryLimit()) {
            long maxRows;
            int height;
            int width;
            // Rows that fit the budget at 4 bytes per int, capped below at the region height; for
            // example, a budget of 40,000 for a 100-pixel-wide region gives 100 rows. A budget too
            // small for one row throws instead of making an empty band.
            maxRows = this.cache.getProcessorMemory(this) / (long) this.region.getWidth() / (long) 4;

            if (maxRows == 0L) {
                throw new OutOfMemoryException();
            }

            height = (int) MathHelper2.min(maxRows, (long) this.region.getHeight());
            width = this.region.getWidth();
            raster = RasterFactory.getFactory(0).create(int.class, width, height);
        } else {
            raster = RasterFactory.getFactory(0).create(int.class, this.region.getWidth(), this.region.getHeight());
        }

        return new IntTileIterator.IntScanlineBuffer(new Rectangle2(this.region.getLocation(), new Size2(raster.getWidth(), raster.getHeight())), this.clip, (int[]) raster.getData());
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }

    /**
     * Returns the band built by the last hasNext without moving; it is null before the first call.
     */
    @Override
    public Object next() {
        return this.getCurrent();
    }

    /**
     * One band of the region: pixels are stored row by row at band width, while positions and
     * source indices follow the clip rectangle held in bounds.
     */
    private static class IntScanlineBuffer {
        private final Rectangle2 region = new Rectangle2();
        private final Rectangle2 bounds = new Rectangle2();
        private final int[] pixels;

        public IntScanlineBuffer(Rectangle2 region, Rectangle2 bounds, int[] pixels) {
            region.CloneTo(this.region);
            bounds.CloneTo(this.bounds);
            this.pixels = pixels;
        }

        public final Rectangle2 getRegion() {
            return this.region;
        }

        public final int[] getPixels() {
            return this.pixels;
        }

        /**
         * Consumes up to count source elements starting at point, copies those inside the band,
         * advances offsetRef by what it consumed, and returns the position of the next element.
         */
        public final Point2 copyRow(Point2 point, int[] source, int[] offsetRef, int count) {
            Point2 result = this.pointAt(point.Clone(), count).Clone();
            Point2 rowStart = new Point2(this.region.getX(), MathHelper2.max(point.getY(), this.region.getY()));
            // Elements before the band's first row or left edge are skipped. For example, a clip
            // at (0,0) of width 10, a band at (2,3) and point (0,0) give a skip of 32.
            int skip = this.distance(point.Clone(), rowStart.Clone());
            if (skip > 0) {
                offsetRef[0] += skip;
                count -= skip;
                if (count <= 0) {
                    return result;
                }

                rowStart.CloneTo(point);
            }

            // Source elements from point to the band's right edge on its last row; zero or less
            // means point is already past the band.
            int rowsLeft = this.distance(point.Clone(), new Point2(this.region.getRight(), this.region.getBottom() - 1));
            if (rowsLeft <= 0) {
                return result;
            } else {
                int dst;
                int copyCount;
                int width;
                int regionWidth;
                int advanced;
                // When the band is as wide as the clip its rows are contiguous in the source, so
                // one copy suffices.
                if (this.region.getWidth() == this.bounds.getWidth()) {
                    copyCount = MathHelper2.min(count, rowsLeft);
                    System.arraycopy(source, offsetRef[0], this.pixels, this.localIndex(point), copyCount);
                    offsetRef[0] += copyCount;
                    return this.pointAt(point, copyCount);
                } else {
                    dst = this.localIndex(point.Clone());
                    advanced = this.bounds.getWidth();
                    width = this.region.getWidth();
                    regionWidth = 0;
                    int rowOffset = point.getX() - this.region.getLeft();

                    // Each pass fills what remains of one band row, then skips the rest of that
                    // clip row in the source. With both starting at x 0, clip width 10 and band
                    // width 6, a pass copies 6, moves the offset by 10 and dst by 6. regionWidth
                    // sums the elements consumed, which places the returned position.
                    while (count > 0 && rowsLeft > 0) {
                        System.arraycopy(source, offsetRef[0], this.pixels, dst, MathHelper2.min(MathHelper2.min(width - rowOffset, rowsLeft), count));
                        regionWidth += MathHelper2.min(count, advanced - rowOffset);
                        offsetRef[0] += advanced - rowOffset;
                        dst += width - rowOffset;
                        count -= advanced - rowOffset;
                        rowsLeft -= advanced - rowOffset;
                        rowOffset = 0;
                    }

                    return this.pointAt(point.Clone(), regionWidth);
                }
            }
        }

        /**
         * Moves i elements forward in clip row order and wraps to the band's left edge on the next
         * row at its right edge. For example, with both starting at x 0, clip width 10, band width
         * 6 and point (4,2), i = 1 gives (5,2) and i = 3 gives (0,3).
         */
        private Point2 pointAt(Point2 point, int i) {
            int index = point.getX() - this.bounds.getLeft() + i;
            Point2 result = new Point2(this.bounds.getLeft() + index % this.bounds.getWidth(), point.getY() + index / this.bounds.getWidth());
            if (result.getX() >= this.region.getRight()) {
                result = new Point2(this.region.getLeft(), result.getY() + 1);
            }

            return result;
        }

        private int localIndex(Point2 point) {
            return (point.getY() - this.region.getTop()) * this.region.getWidth() + point.getX() - this.region.getLeft();
        }

        private int sourceIndex(Point2 point) {
            return (point.getY() - this.bounds.getTop()) * this.bounds.getWidth() + point.getX() - this.bounds.getLeft();
        }

        /**
         * Number of source elements from a to b in clip row order; negative when b comes first.
         */
        private int distance(Point2 a, Point2 b) {
            return this.sourceIndex(b.Clone()) - this.sourceIndex(a.Clone());
        }

    }
}
