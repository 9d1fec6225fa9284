/*
 * Rebuilds a stream of float values, delivered by a source iterator as PixelBlock chunks in
 * row-major order over outputBounds, into horizontal bands of bounds sized to the memory manager's
 * allowance. Calling hasNext drives everything: it pours the current chunk into a TileBuffer via
 * copyRows, fetches further chunks as each runs dry, and publishes the buffer as current when its
 * last row is written. Position and chunk read offset persist between calls, so a chunk can span
 * several tiles. next merely returns current and does not advance, so every next must follow a
 * hasNext. reset restarts this iterator and rewinds the source.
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

public class FloatTileIterator2 implements ResettableIterator, ResettableIterable<PixelBlock<Float>> {

    /**
     * Area being tiled; bands begin at its top-left and end at its bottom edge.
     */
    private final Rectangle2 bounds = new Rectangle2();
    /**
     * Rectangle over whose width the incoming values run row by row; it is passed to each
     * TileBuffer as its canvas.
     */
    private final Rectangle2 outputBounds = new Rectangle2();
    private final ResettableIterator<PixelBlock<Float>> source;
    private final MemoryManager memoryPolicy;
    /**
     * Canvas point the next stream value belongs to.
     */
    private final Point2 position = new Point2();
    /**
     * Finish marker: the left column one row below bounds, where offsetPoint lands after the final
     * row.
     */
    private final Point2 end;
    private PixelBlock<Float> current;
    private TileBuffer buffer;
    /**
     * Null before the first hasNext after construction or reset, which is when the first chunk is
     * fetched and the buffer allocated.
     */
    private PixelBlock<Float> chunk;
    /**
     * Index of the next unread element in chunk.data.
     */
    private int chunkOffset;

    public FloatTileIterator2(Rectangle2 bounds, Rectangle2 outputBounds,
                              ResettableIterator<PixelBlock<Float>> source,
                              MemoryManager memoryPolicy){
        bounds.CloneTo(this.bounds);
        outputBounds.CloneTo(this.outputBounds);
        this.source = source;
        this.memoryPolicy = memoryPolicy;

        this.bounds.getLocation().CloneTo(this.position);
        this.end = new Point2(this.bounds.getLeft(), this.bounds.getBottom());
    }

    public final PixelBlock<Float> getCurrent() {
        return this.current;
    }

    @Override
    public final ResettableIterator<PixelBlock<Float>> iterator() {
        return this;
    }

    @Override
    public final boolean hasNext() {
        // Reaching end ends iteration regardless of what the source still holds.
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
            // The one-element array lets copyRows move the read offset; the count passed is the
            // unread rest, e.g. offset 10, length 50, offset now 30 gives 30.
            int[] offsetHolder = {chunkOffset};
            this.buffer.copyRows(this.position, (float[])(float[])this.chunk.data, offsetHolder,
                    (int) (this.chunk.length - (offsetHolder[0] - this.chunk.offset))).CloneTo(this.position);
            this.chunkOffset = offsetHolder[0];

            // Position below the tile's last row means every row is written; leftover chunk values
            // wait for the next call.
            if (this.position.getY() >= this.buffer.getTileBounds().getBottom()) {
                // The block shares the buffer's array, which a following full-height band reuses,
                // so the caller must be done with current before calling hasNext again.
                this.current = new PixelBlock<Float>(this.buffer.getData(), this.buffer.getTileBounds());

                // Skip setting up another band when this one already touches the bottom of bounds.
                if (this.buffer.getTileBounds().getBottom() < this.end.getY()) {
                    int remaining = MathUtils.minLimit(this.buffer.getTileBounds().getHeight(), this.end.getY() - this.buffer.getTileBounds().getBottom());
                    float[] data = this.buffer.getData();

                    // The last, shorter band gets a trimmed copy of width × rows elements, e.g. 3
                    // rows of width 100 keep 300 floats.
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

            // With the chunk exhausted and no more chunks, position is forced to end and the
            // unfinished tile is never published.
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
        // Clearing chunk and buffer makes the next hasNext fetch anew and allocate a fresh buffer.
        this.bounds.getLocation().CloneTo(this.position);
        this.current = null;
        this.chunk = null;
        this.buffer = null;
        this.chunkOffset = 0;
        this.source.reset();
    }

    @Override
    public final void dispose() {
        // Frees this iterator's memory reservation, then disposes the source.
        this.memoryPolicy.releaseProcessor(this);
        this.source.dispose();
    }

    private TileBuffer createBuffer() {
        RasterBuffer raster;
        // With a limit, the allowance is divided by row width and by four bytes per float, e.g.
        // 10000 / 300 / 4 = 8 rows; that count is passed through MathUtils.minLimit with the
        // region height.
        if (this.memoryPolicy.hasMemoryLimit()) {
            long length = this.memoryPolicy.getProcessorMemory(this) / this.bounds.getWidth() / 4L;
            // Zero rows fit, so construction of a tile is impossible.
            if (length == 0) {
                throw new OutOfMemoryException();
            }

            int height = (int) MathUtils.minLimit(length, this.bounds.getHeight());
            int width = this.bounds.getWidth();
            raster = RasterFactory.getInstance(0).create(float.class, width, height);
        } else {
            raster = RasterFactory.getInstance(0).create(float.class, this.bounds.getWidth(), this.bounds.getHeight());
        }

        // Places the tile at the top-left of bounds using the raster's actual size.
        return new TileBuffer(new Rectangle2(this.bounds.getLocation(),
                                          new Size2(raster.getWidth(), raster.getHeight())),
                this.outputBounds, (float[])(float[]) raster.getData());
    }

    /**
     * Holds one band: tileBounds locates it on the canvas, canvasBounds describes the stream
     * layout, and data stores it row-major at tile width.
     */
    private static class TileBuffer {
        private final Rectangle2 tileBounds = new Rectangle2();
        private final Rectangle2 canvasBounds = new Rectangle2();
        private final float[] data;

        public TileBuffer(Rectangle2 tileBounds, Rectangle2 canvasBounds, float[] data) {
            tileBounds.CloneTo(this.tileBounds);
            canvasBounds.CloneTo(this.canvasBounds);
            this.data = data;
        }

        public final Rectangle2 getTileBounds() {
            return this.tileBounds;
        }

        public final float[] getData() {
            return this.data;
        }

        // Copies the part of the source values that falls inside this tile and returns the next position.
        public final Point2 copyRows(Point2 point, float[] values, int[] offsets, int count) {
            // Where point would be after consuming all count values, returned on paths that copy
            // nothing.
            Point2 result = this.offsetPoint(point.Clone(), count).Clone();
            // Start of the tile on point's row, or on its top row when point is above; e.g. canvas
            // width 8 from x 0, tile from x 2, point (0,1): skip 2.
            Point2 rowStart = new Point2(this.tileBounds.getX(), MathUtils.maxValue(point.getY(), this.tileBounds.getY()));
            int skip = this.distance(point.Clone(), rowStart.Clone());

            if (skip > 0) {
                offsets[0] += skip;
                count -= skip;
                if (count <= 0) {
                    return result;
                }

                // Point moves up to the tile; a negative skip, when point is already inside the
                // row, leaves it untouched.
                rowStart.CloneTo(point);
            }

            // Stream positions remaining up to the end of the tile's last row; not a row count
            // despite the name.
            int rowsLeft = this.distance(point.Clone(), new Point2(this.tileBounds.getRight(), this.tileBounds.getBottom() - 1));
            if (rowsLeft <= 0) {
                return result;
            }

            // Equal widths make tile rows contiguous in the stream, allowing a single copy.
            if (this.tileBounds.getWidth() == this.canvasBounds.getWidth()) {
                int copyLength = MathUtils.minLimit(count, rowsLeft);

                System.arraycopy(values, offsets[0], this.data, this.indexOf(point.Clone()), copyLength);

                offsets[0] += copyLength;
                return this.offsetPoint(point.Clone(), copyLength);
            } else {
                int destIndex = this.indexOf(point.Clone());
                int width = this.canvasBounds.getWidth();
                int tileWidth = this.tileBounds.getWidth();
                int advanced = 0;
                int rowOffset = point.getX() - this.tileBounds.getLeft();

                // Each pass writes the in-tile slice of a row, then step jumps the source offset
                // to the tile's left column one canvas row down; e.g. canvas width 8, tile from x
                // 2 width 3, point x 4: copy 1, step 6, then steps of 8.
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

                return this.offsetPoint(point.Clone(), advanced);
            }
        }

        /**
         * Advances point by offset stream positions with wraparound at canvas width, e.g. width 8
         * from x 0, point (5,1), offset 6 gives index 11 and (3,2); results at or beyond the
         * tile's right edge move to its left column on the next row.
         */
        private Point2 offsetPoint(Point2 point, int offset) {
            int index = point.getX() - this.canvasBounds.getLeft() + offset;
            Point2 result = new  Point2(this.canvasBounds.getLeft() + index % this.canvasBounds.getWidth(),
                    point.getY() + index / this.canvasBounds.getWidth());
            if (result.getX() >= this.tileBounds.getRight()) {
                result = new Point2(this.tileBounds.getLeft(), result.getY() + 1);
            }

            return result;
        }

        /**
         * Tile array index, e.g. tile at (2,0) width 3, point (4,1) gives 5.
         */
        private int indexOf(Point2 point) {
            return (point.getY() - this.tileBounds.getTop()) *  this.tileBounds.getWidth() +
                    point.getX() - this.tileBounds.getLeft();
        }

        private int sourceIndexOf(Point2 point) {
            return (point.getY() - this.canvasBounds.getTop()) *  this.canvasBounds.getWidth() +
                    point.getX() - this.canvasBounds.getLeft();
        }

        /**
         * Difference of stream positions; negative when to precedes from.
         */
        private int distance(Point2 from, Point2 to) {
            return this.sourceIndexOf(to.Clone()) - this.sourceIndexOf(from.Clone());
        }
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }

    /**
     * Returns current without advancing, so two calls in a row yield the same block.
     */
    @Override
    public Object next() {
        return getCurrent();
    }
}
