/*
 * Builds bands of short pixels for a region out of source blocks whose elements run row by row
 * across the clip rectangle. hasNext pulls blocks and copies their in-band parts through the
 * scan-line buffer until a band fills, then exposes it for next. The cursor, the current block and
 * its read offset carry over between calls, so each hasNext call moves on by one band. reset
 * rewinds the source and drops the buffer.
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
/// Represents an iterator that transform <see cref="T:System.Int16"/> sequence into scan lines.
/// </summary>

public class ShortTileIterator implements ResettableIterator, ResettableIterable<PixelBlock<Short>> {
    private final Rectangle2 region = new Rectangle2();
    private final Rectangle2 clip = new Rectangle2();
    private final ResettableIterator<PixelBlock<Short>> source;
    private final MemoryManager cache;
    /**
     * Cursor equality with this point ends iteration; hasNext also jumps the cursor here when the
     * source runs dry.
     */
    private final Point2 endPoint;
    private final Point2 cursor = new Point2();
    /**
     * Band handed out by next; it keeps the buffer's array, which the following band may refill.
     */
    private PixelBlock<Short> current;
    private ShortTileIterator.ShortScanlineBuffer buffer;
    private PixelBlock<Short> tile;
    private int offset;

    public ShortTileIterator(Rectangle2 region, Rectangle2 clip, ResettableIterator<PixelBlock<Short>> source, MemoryManager cache) {
        region.CloneTo(this.region);
        clip.CloneTo(this.clip);
        this.source = source;
        this.cache = cache;
        this.region.getLocation().CloneTo(this.cursor);
        this.endPoint = new Point2(this.region.getLeft(), this.region.getBottom());
    }

    public final PixelBlock<Short> getCurrent() {
        return this.current;
    }

    @Override
    public final ResettableIterator<PixelBlock<Short>> iterator() {
        return this;
    }

    @Override
    public final boolean hasNext() {
        if (Point2.op_Equality(this.cursor, this.endPoint)) {
            return false;
        } else {
            // Only with no block yet: fetch one and size the buffer; an empty source yields no
            // bands.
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
                // Example count: a block with offset 100 and length 500 whose read offset has
                // reached 350 passes 250.
                this.buffer.copyRow(this.cursor, (short[]) (short[]) this.tile.pixels, offsetRef, (int) (this.tile.length - (offsetRef[0] - this.tile.offset))).CloneTo(this.cursor);
                this.offset = offsetRef[0];
                if (this.cursor.getY() >= this.buffer.getRegion().getBottom()) {
                    this.current = new PixelBlock<>(this.buffer.getPixels(), this.buffer.getRegion().Clone());
                    // The next band starts at this band's bottom and is limited by the rows left.
                    // For example, with 30-row bands over a 50-row region the second band has 20
                    // rows and so gets its own 20-row copy of the array.
                    if (this.buffer.getRegion().getBottom() < this.endPoint.getY()) {
                        int rows = MathHelper2.min(this.buffer.getRegion().getHeight(), this.endPoint.getY() - this.buffer.getRegion().getBottom());
                        short[] pixels = this.buffer.getPixels();

                        if (rows < this.buffer.getRegion().getHeight()) {
                            pixels = Arrays.copyOf(pixels,rows* this.buffer.getRegion().getWidth());
                        }

                        this.buffer = new ShortTileIterator.ShortScanlineBuffer(new Rectangle2(this.buffer.getRegion().getX(), this.buffer.getRegion().getY() + this.buffer.getRegion().getHeight(), this.buffer.getRegion().getWidth(), rows), this.clip, pixels);
                    }

                    return true;
                }

                // Leaving a partly filled band unreturned and parking the cursor at the end keeps
                // further calls from reading the source.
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
     * Rewinds to the region's top-left; the buffer is rebuilt on the next hasNext.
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
     * Drops this iterator's memory-manager entry before disposing the source.
     */
    @Override
    public final void dispose() {
        this.cache.releaseProcessor(this);
        this.source.dispose();
    }

    private ShortTileIterator.ShortScanlineBuffer createBuffer() {
        RasterBuffer raster;
        if (this.cache.hasMemoryLimit()) {
            long maxRows;
            int height;
            int width;
            // Rows affordable at 2 bytes per short; for example, a budget of 6,000 for a
            // 300-pixel-wide region gives 10 rows. Any budget under width times 2 gives 0 and
            // throws.
            maxRows = this.cache.getProcessorMemory(this) / (long) this.region.getWidth() / (long) 2;

            if (maxRows == 0L) {
                throw new OutOfMemoryException();
            }

            height = (int) MathHelper2.min(maxRows, (long) this.region.getHeight());
            width = this.region.getWidth();
            raster = RasterFactory.getFactory(0).create(short.class, width, height);
        } else {
            raster = RasterFactory.getFactory(0).create(short.class, this.region.getWidth(), this.region.getHeight());
        }

        // The first band sits at the region's top-left with the raster's size, and the clip serves
        // as the source layout.
        return new ShortTileIterator.ShortScanlineBuffer(new Rectangle2(this.region.getLocation(), new Size2(raster.getWidth(), raster.getHeight())), this.clip, (short[]) (short[]) raster.getData());
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }

    /**
     * Does not advance; hasNext must run first.
     */
    @Override
    public Object next() {
        return this.getCurrent();
    }

    /**
     * Holds one band: pixels are kept at band width, and bounds gives the clip layout the source
     * follows.
     */
    private static class ShortScanlineBuffer {
        private final Rectangle2 region = new Rectangle2();
        private final Rectangle2 bounds = new Rectangle2();
        private final short[] pixels;

        public ShortScanlineBuffer(Rectangle2 region, Rectangle2 bounds, short[] pixels) {
            region.CloneTo(this.region);
            bounds.CloneTo(this.bounds);
            this.pixels = pixels;
        }

        public final Rectangle2 getRegion() {
            return this.region;
        }

        public final short[] getPixels() {
            return this.pixels;
        }

        /**
         * Copies the in-band part of the next count source elements and returns where reading
         * should resume, while offsetRef is moved past every element consumed.
         */
        public final Point2 copyRow(Point2 point, short[] source, int[] offsetRef, int count) {
            // Returned as-is when nothing of the count reaches the band.
            Point2 result = this.pointAt(point.Clone(), count).Clone();
            Point2 rowStart = new Point2(this.region.getX(), MathHelper2.max(point.getY(), this.region.getY()));
            // For example, with the clip at (0,0) of width 8, the band's top-left at (0,2) and
            // point (5,1), rowStart is (0,2) and skip is 16 - 13 = 3.
            int skip = this.distance(point.Clone(), rowStart.Clone());
            if (skip > 0) {
                offsetRef[0] += skip;
                count -= skip;
                if (count <= 0) {
                    return result;
                }

                rowStart.CloneTo(point);
            }

            // For example, a clip 8 wide and a band covering rows 2 to 4 from x 0 give 24 from
            // point (0,2).
            int rowsLeft = this.distance(point.Clone(), new Point2(this.region.getRight(), this.region.getBottom() - 1));
            if (rowsLeft <= 0) {
                return result;
            } else {
                int dst;
                int copyCount;
                int width;
                int regionWidth;
                int advanced;
                // Equal widths keep the band rows back to back in the source, so a single copy
                // works.
                if (this.region.getWidth() == this.bounds.getWidth()) {
                    copyCount = MathHelper2.min(count, rowsLeft);
                    System.arraycopy(source,  offsetRef[0], this.pixels, this.localIndex(point.Clone()),  copyCount);
                    offsetRef[0] += copyCount;
                    return this.pointAt(point.Clone(), copyCount);
                } else {
                    dst = this.localIndex(point.Clone());
                    advanced = this.bounds.getWidth();
                    width = this.region.getWidth();
                    regionWidth = 0;
                    int rowOffset = point.getX() - this.region.getLeft();

                    // Only the first pass can start mid-row. For example, with rowOffset 4 in a
                    // 6-wide band it copies 2 and dst lands on the next row's start; later passes
                    // use rowOffset 0.
                    while (count > 0 && rowsLeft > 0) {
                        System.arraycopy(source,  offsetRef[0], this.pixels, dst,  MathHelper2.min(count, MathHelper2.min(width - rowOffset, rowsLeft)));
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
         * For example, with a clip of width 8 from x 0, a band from x 0 to 5 and point (3,1), i =
         * 1 gives (4,1), while i = 10 reaches (5,2) and wraps to (0,3).
         */
        private Point2 pointAt(Point2 point, int i) {
            int index = point.getX() - this.bounds.getLeft() + i;
            Point2 result = new Point2(this.bounds.getLeft() + index % this.bounds.getWidth(), point.getY() + index / this.bounds.getWidth());
            if (result.getX() >= this.region.getRight()) {
                result = new Point2(this.region.getLeft(), result.getY() + 1);
            }

            return result;
        }

        /**
         * Row-major index in the band's own array.
         */
        private int localIndex(Point2 point) {
            return (point.getY() - this.region.getTop()) * this.region.getWidth() + point.getX() - this.region.getLeft();
        }

        /**
         * Row-major index in the clip layout the source uses.
         */
        private int sourceIndex(Point2 point) {
            return (point.getY() - this.bounds.getTop()) * this.bounds.getWidth() + point.getX() - this.bounds.getLeft();
        }

        private int distance(Point2 a, Point2 b) {
            return this.sourceIndex(b.Clone()) - this.sourceIndex(a.Clone());
        }

    }
}
