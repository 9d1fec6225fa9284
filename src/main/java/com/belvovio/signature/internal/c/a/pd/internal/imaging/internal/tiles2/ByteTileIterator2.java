/*
 * Rebuilds a stream of byte values, which a source iterator delivers as PixelBlock chunks in
 * row-major order over outputBounds, into horizontal bands of bounds. Each band holds as many rows
 * as the memory manager allows. hasNext does all the work: it feeds chunk after chunk into a
 * TileBuffer through copyRows, keeping the canvas position and the chunk read offset between
 * calls, and publishes the buffer as current once its last row is filled. next only hands back
 * current, so hasNext must come before each next. reset rewinds this iterator and the source
 * together.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tiles2;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.OutOfMemoryException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.memory.MemoryManager;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.memory.RasterBuffer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.memory.RasterFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.streamaccess.PixelBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.MathUtils;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Size2;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ResettableIterator;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ResettableIterable;

import java.util.Arrays;

public class ByteTileIterator2 implements ResettableIterator, ResettableIterable<PixelBlock<Byte>> {

    /**
     * Region the tiles cover: the first tile starts at its top-left corner, and iteration stops at
     * its bottom edge.
     */
    private final Rectangle2 bounds = new Rectangle2();
    /**
     * Layout of the incoming stream; TileBuffer uses its width to turn linear stream offsets into
     * points.
     */
    private final Rectangle2 outputBounds = new Rectangle2();
    private final ResettableIterator<PixelBlock<Byte>> source;
    private final MemoryManager memoryPolicy;
    /**
     * Next canvas point to be filled; it equals end once iteration is over.
     */
    private final Point2 position = new Point2();
    /**
     * Left column of the first row below bounds, which offsetPoint reaches after the last value of
     * the last row.
     */
    private final Point2 end;
    private PixelBlock<Byte> current;
    private TileBuffer buffer;
    /**
     * Chunk being consumed; it is null until the first hasNext after construction or reset, and
     * that call also allocates the buffer.
     */
    private PixelBlock<Byte> chunk;
    /**
     * Read index into chunk.data; a chunk may feed several tiles, so the index survives across
     * hasNext calls.
     */
    private int chunkOffset;

    public ByteTileIterator2(Rectangle2 bounds, Rectangle2 outputBounds,
                             ResettableIterator<PixelBlock<Byte>> source,
                             MemoryManager memoryPolicy){
        bounds.CloneTo(this.bounds);
        outputBounds.CloneTo(this.outputBounds);
        this.source = source;
        this.memoryPolicy = memoryPolicy;

        this.bounds.getLocation().CloneTo(this.position);
        this.end = new Point2(this.bounds.getLeft(), this.bounds.getBottom());
    }

    public final PixelBlock<Byte> getCurrent() {
        return this.current;
    }

    @Override
    public final ResettableIterator<PixelBlock<Byte>> iterator() {
        return this;
    }

    @Override
    public final boolean hasNext() {
        // Once position reaches end no tile is left, even if the source still has values.
        if (Point2.op_Equality(this.position, this.end)) {
            return false;
        }

        if (this.chunk == null) {
            if (!this.source.hasNext()) {
                return false;
            }

            this.chunk = this.source.next();
            this.chunkOffset = (int) this.chunk.offset;
            this.buffer = this.createBuffer();
        }

        while (true) {
            // copyRows advances the read offset through this one-element array; the count is what
            // is left of the chunk, e.g. offset 0, length 100 and 40 read gives 60.
            int[] offsetHolder = {chunkOffset};
            this.buffer.copyRows(this.position.Clone(), (byte[])(byte[])this.chunk.data, offsetHolder,
                    (int) (this.chunk.length - (offsetHolder[0] - this.chunk.offset))).CloneTo(this.position);
            this.chunkOffset = offsetHolder[0];

            // The tile is complete once position has moved past its last row; unread values stay
            // in the chunk for the next call.
            if (this.position.getY() >= this.buffer.getTileBounds().getBottom()) {
                // The published block shares the buffer's array, and the next full-height band
                // reuses that same array, so the caller must finish with current before calling
                // hasNext again.
                this.current = new PixelBlock<Byte>(this.buffer.getData(), this.buffer.getTileBounds());

                // Set up the band directly below unless this tile already reaches the bottom of
                // bounds.
                if (this.buffer.getTileBounds().getBottom() < this.end.getY()) {
                    int remaining = MathUtils.minLimit(this.buffer.getTileBounds().getHeight(), this.end.getY() - this.buffer.getTileBounds().getBottom());
                    byte[] data = this.buffer.getData();

                    // A shorter last band gets a truncated copy so the array holds exactly width ×
                    // rows, e.g. 4 rows left under an 8-row tile of width 300 gives 1200 elements.
                    if (remaining < this.buffer.getTileBounds().getHeight()) {
                        data = Arrays.copyOf(data, remaining * this.buffer.getTileBounds().getWidth());
                    }

                    this.buffer = new TileBuffer(new Rectangle2(this.buffer.getTileBounds().getX(),
                                                              this.buffer.getTileBounds().getY() + this.buffer.getTileBounds().getHeight(),
                                                              this.buffer.getTileBounds().getWidth(),
                                                              remaining),
                            this.outputBounds, data);
                }

                return true;
            }

            // The chunk ran out before the tile filled; if the source is also exhausted, position
            // jumps to end so later calls return false, and the partly filled tile is not
            // published.
            if (!this.source.hasNext()) {
                this.end.CloneTo(this.position);
                return false;
            }

            this.chunk = this.source.next();
            this.chunkOffset = (int) this.chunk.offset;
        }
    }

    @Override
    public final void reset() {
        // Dropping chunk and buffer makes the next hasNext allocate a fresh buffer.
        this.bounds.getLocation().CloneTo(this.position);
        this.current = null;
        this.chunk = null;
        this.buffer = null;
        this.chunkOffset = 0;
        this.source.reset();
    }

    @Override
    public final void dispose() {
        // Returns the memory the manager holds for this iterator before disposing the source.
        this.memoryPolicy.releaseProcessor(this);
        this.source.dispose();
    }

    private TileBuffer createBuffer() {
        RasterBuffer raster;
        // Under a limit, the tile height is the number of rows that fit in the allowance at one
        // byte per element, e.g. 10000 / 300 = 33 rows for a 300-wide region; it is then passed
        // through MathUtils.minLimit with the region height.
        if (this.memoryPolicy.hasMemoryLimit()) {
            long length = this.memoryPolicy.getProcessorMemory(this) / this.bounds.getWidth();
            // Not even one row fits, so no tile can be built.
            if (length == 0) {
                throw new OutOfMemoryException();
            }

            int height = (int) MathUtils.minLimit(length, this.bounds.getHeight());
            int width = this.bounds.getWidth();
            Class cl = byte.class;
            raster = RasterFactory.getInstance(0).create(cl, width, height);
        } else {
            raster = RasterFactory.getInstance(0).create(byte.class, this.bounds.getWidth(), this.bounds.getHeight());
        }

        // The tile sits at the top-left of bounds with the raster's dimensions.
        return new TileBuffer(new Rectangle2(this.bounds.getLocation(),
                                          new Size2(raster.getWidth(), raster.getHeight())),
                this.outputBounds, (byte[])(byte[]) raster.getData());
    }

    /**
     * Tile being filled: tileBounds is its place on the canvas, canvasBounds the stream layout,
     * and data its elements in row-major order at tile width.
     */
    private static class TileBuffer {
        private final Rectangle2 tileBounds = new Rectangle2();
        private final Rectangle2 canvasBounds = new Rectangle2();
        private final byte[] data;

        public TileBuffer(Rectangle2 tileBounds, Rectangle2 canvasBounds, byte[] data) {
            tileBounds.CloneTo(this.tileBounds);
            canvasBounds.CloneTo(this.canvasBounds);
            this.data = data;
        }

        public final Rectangle2 getTileBounds() {
            return this.tileBounds;
        }

        public final byte[] getData() {
            return this.data;
        }

        // Copies the part of the source values that falls inside this tile and returns the next position.
        public final Point2 copyRows(Point2 point, byte[] values, int[] offsets, int count) {
            // Position after every available value; it is returned when nothing is copied, so the
            // caller still moves past those values.
            Point2 result = this.offsetPoint(point, count);
            // The tile's left column on the current row, or on its top row if point lies above the
            // tile; stream values before it lie outside the tile. Example: canvas width 10 from x
            // 0, tile from x 4, point (1,3) gives skip 3.
            Point2 rowStart = new Point2(this.tileBounds.getX(), MathUtils.maxValue(point.getY(), this.tileBounds.getY()));
            int skip = this.distance(point, rowStart);

            if (skip > 0) {
                offsets[0] += skip;
                count -= skip;
                if (count <= 0) {
                    return result;
                }

                // A point right of the tile's left edge yields a negative skip and is kept as is.
                rowStart.CloneTo(point);
            }

            // Counts stream positions, not rows, from point to the end of the tile's last row;
            // zero or less means point is already past the tile.
            int rowsLeft = this.distance(point, new Point2(this.tileBounds.getRight(), this.tileBounds.getBottom() - 1));
            if (rowsLeft <= 0) {
                return result;
            }

            // A tile spanning the whole canvas width is contiguous in the stream, so one copy
            // suffices.
            if (this.tileBounds.getWidth() == this.canvasBounds.getWidth()) {
                int copyLength = MathUtils.minLimit(count, rowsLeft);

                System.arraycopy(values, offsets[0], this.data, this.indexOf(point), copyLength);

                offsets[0] += copyLength;
                return this.offsetPoint(point, copyLength);
            } else {
                int destIndex = this.indexOf(point);
                int width = this.canvasBounds.getWidth();
                int tileWidth = this.tileBounds.getWidth();
                int advanced = 0;
                int rowOffset = point.getX() - this.tileBounds.getLeft();

                // Copies the in-tile part of each row, then step moves the source offset to the
                // tile's left column on the next canvas row; e.g. canvas width 10, tile from x 2
                // width 4, point x 3: 3 values copied, step 9, later steps 10.
                while (count > 0 && rowsLeft > 0) {
                    System.arraycopy(values, offsets[0], this.data, destIndex,
                            MathUtils.minLimit(MathUtils.minLimit(tileWidth - rowOffset, rowsLeft), count));

                    int step = width - rowOffset;
                    advanced += MathUtils.minLimit(count, step);
                    offsets[0] += step;
                    destIndex += tileWidth - rowOffset;
                    count -= step;
                    rowsLeft -= step;
                    rowOffset = 0;
                }

                return this.offsetPoint(point, advanced);
            }
        }

        /**
         * Moves point forward by offset stream positions, wrapping at canvas width; e.g. canvas
         * from x 0 width 10, point (7,2), offset 5 gives index 12 and (2,3). A result at or right
         * of the tile's right edge snaps to the tile's left column on the next row.
         */
        private Point2 offsetPoint(Point2 point, int offset) {
            int index = point.getX() - this.canvasBounds.getLeft() + offset;
            Point2 result = new Point2(this.canvasBounds.getLeft() + index % this.canvasBounds.getWidth(),
                    point.getY() + index / this.canvasBounds.getWidth());
            if (result.getX() >= this.tileBounds.getRight()) {
                result = new Point2(this.tileBounds.getLeft(), result.getY() + 1);
            }

            return result;
        }

        /**
         * Index inside the tile array, e.g. tile at (2,5) width 4, point (3,6) gives 5.
         */
        private int indexOf(Point2 point) {
            return (point.getY() - this.tileBounds.getTop()) * this.tileBounds.getWidth() +
                    point.getX() - this.tileBounds.getLeft();
        }

        private int sourceIndexOf(Point2 point) {
            return (point.getY() - this.canvasBounds.getTop()) * this.canvasBounds.getWidth() +
                    point.getX() - this.canvasBounds.getLeft();
        }

        /**
         * Number of stream positions from one point to another; negative when the second comes
         * first.
         */
        private int distance(Point2 from, Point2 to) {
            return this.sourceIndexOf(to) - this.sourceIndexOf(from);
        }
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }

    /**
     * Returns the tile prepared by the last successful hasNext without advancing, so two calls in
     * a row return the same block.
     */
    @Override
    public Object next() {
        return getCurrent();
    }
}
