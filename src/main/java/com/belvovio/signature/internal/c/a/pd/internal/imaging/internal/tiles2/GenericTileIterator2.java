/*
 * Assembles a stream of elements of a caller-given class, which a source iterator supplies as
 * PixelBlock chunks in row-major order over outputBounds, into horizontal bands of bounds. Band
 * height depends on the memory manager and the element size. hasNext fills a TileBuffer through
 * copyRows, pulling chunks until the band's last row is written, and then exposes it as current.
 * The canvas position and chunk read offset carry over between calls. next only returns current,
 * so it must follow hasNext; reset rewinds both this iterator and the source, and dispose frees
 * the reservation and the source.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tiles2;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.OutOfMemoryException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.primitives.PrimitiveSize;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.memory.MemoryManager;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.memory.RasterBuffer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.memory.RasterFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.streamaccess.PixelBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ArrayUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.MathUtils;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Size2;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ResettableIterator;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ResettableIterable;

import java.util.Arrays;

public class GenericTileIterator2<T> implements ResettableIterator, ResettableIterable<PixelBlock<T>> {

    /**
     * Region split into bands, from its top-left down to its bottom edge.
     */
    private final Rectangle2 bounds = new Rectangle2();
    /**
     * Stream layout: values arrive row by row across this rectangle's width.
     */
    private final Rectangle2 outputBounds = new Rectangle2();
    private final ResettableIterator<PixelBlock<T>> source;
    private final MemoryManager memoryPolicy;
    /**
     * Canvas point that the next unread value maps to.
     */
    private final Point2 position = new Point2();
    /**
     * Stop marker at the left column just below bounds, reached by offsetPoint after the last row.
     */
    private final Point2 end;
    private PixelBlock<T> current;
    private TileBuffer<T> buffer;
    /**
     * Null before the first hasNext following construction or reset; that call also creates the
     * buffer.
     */
    private PixelBlock<T> chunk;
    /**
     * Read index into chunk.data, kept across calls since one chunk may feed several bands.
     */
    private int chunkOffset;

    /**
     * Element class used both to create rasters and, through PrimitiveSize.sizeOf, to size rows
     * under a memory limit.
     */
    Class elementType;

    public GenericTileIterator2(Class elementType, Rectangle2 bounds, Rectangle2 outputBounds,
                                ResettableIterator<PixelBlock<T>> source,
                                MemoryManager memoryPolicy){
        this.elementType = elementType;
        bounds.CloneTo(this.bounds);
        outputBounds.CloneTo(this.outputBounds);
        this.source = source;
        this.memoryPolicy = memoryPolicy;

        this.bounds.getLocation().CloneTo(this.position);
        this.end = new Point2(this.bounds.getLeft(), this.bounds.getBottom());
    }

    public final PixelBlock<T> getCurrent() {
        return this.current;
    }

    @Override
    public final ResettableIterator<PixelBlock<T>> iterator() {
        return this;
    }

    @Override
    public final boolean hasNext() {
        // At end nothing more is produced, even if the source has values left.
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
            // copyRows updates the read offset through this holder; the count is the unread rest
            // of the chunk, e.g. offset 5, length 20 and offset now 12 gives 13.
            int[] offsetHolder = {chunkOffset};
            this.buffer.copyRows(this.position, (T[])(T[])this.chunk.data, offsetHolder,
                    (int) (this.chunk.length - (offsetHolder[0] - this.chunk.offset))).CloneTo(this.position);
        this.chunkOffset = offsetHolder[0];

            // Moving below the last tile row signals a full tile; unused chunk values remain for
            // the next call.
            if (this.position.getY() >= this.buffer.getTileBounds().getBottom()) {
                // The block and a following full-height band share one array, so the caller must
                // finish with current before calling hasNext again.
                this.current = new PixelBlock<T>(this.buffer.getData(), this.buffer.getTileBounds());

                // Only prepare another band when bounds extends below this one.
                if (this.buffer.getTileBounds().getBottom() < this.end.getY()) {
                    int remaining = MathUtils.minLimit(this.buffer.getTileBounds().getHeight(), this.end.getY() - this.buffer.getTileBounds().getBottom());
                    T[] data = this.buffer.getData();

                    // A shorter final band keeps width × rows elements via Arrays.copyOf, which
                    // preserves the runtime array type; e.g. 2 rows of width 50 keep 100.
                    if (remaining < this.buffer.getTileBounds().getHeight()) {
                        data = Arrays.copyOf(data, remaining * this.buffer.getTileBounds().getWidth());
                    }

                    this.buffer = new TileBuffer<T>(new Rectangle2(this.buffer.getTileBounds().getX(),
                                                            this.buffer.getTileBounds().getY() + this.buffer.getTileBounds().getHeight(),
                                                            this.buffer.getTileBounds().getWidth(),
                                                            remaining),
                            this.outputBounds, data);
                }

                return true;
            }

            // No more chunks: position jumps to end so iteration stops, and the partly filled tile
            // is never exposed.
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
        // Clearing chunk and buffer forces the next hasNext to refetch and reallocate.
        this.bounds.getLocation().CloneTo(this.position);
        this.current = null;
        this.chunk = null;
        this.buffer = null;
        this.chunkOffset = 0;
        this.source.reset();
    }

    @Override
    public final void dispose() {
        // Releases this iterator's memory reservation before disposing the source.
        this.memoryPolicy.releaseProcessor(this);
        this.source.dispose();
    }

    private TileBuffer<T> createBuffer() {
        RasterBuffer raster;
        if (this.memoryPolicy.hasMemoryLimit()) {
            // Rows that fit are the allowance divided by row width and element size, e.g. 12000 /
            // 300 / 8 = 5 rows for an 8-byte element; this is passed through MathUtils.minLimit
            // with the region height.
            long length = this.memoryPolicy.getProcessorMemory(this) / this.bounds.getWidth() / PrimitiveSize.sizeOf(this.elementType);
            // A zero result means not one row fits.
            if (length == 0) {
                throw new OutOfMemoryException();
            }

            int height = (int) MathUtils.minLimit(length, this.bounds.getHeight());
            int width = this.bounds.getWidth();
            raster = RasterFactory.getInstance(0).create(this.elementType, width, height);
        } else {
            raster = RasterFactory.getInstance(0).create(this.elementType, this.bounds.getWidth(), this.bounds.getHeight());
        }

        // Tile origin is the top-left of bounds, with the raster's width and height.
        return new TileBuffer<T>(new Rectangle2(this.bounds.getLocation(),
                                            new Size2(raster.getWidth(), raster.getHeight())),
                this.outputBounds, (T[])(T[]) raster.getData());
    }

    /**
     * A band under construction: tileBounds places it on the canvas, canvasBounds gives the stream
     * layout, and data keeps elements row-major at tile width.
     */
    private static class TileBuffer<T> {
        private final Rectangle2 tileBounds = new Rectangle2();
        private final Rectangle2 canvasBounds = new Rectangle2();
        private final T[] data;

        public TileBuffer(Rectangle2 tileBounds, Rectangle2 canvasBounds, T[] data) {
            tileBounds.CloneTo(this.tileBounds);
            canvasBounds.CloneTo(this.canvasBounds);
            this.data = data;
        }

        public final Rectangle2 getTileBounds() {
            return this.tileBounds;
        }

        public final T[] getData() {
            return this.data;
        }

        // Copies the part of the source values that falls inside this tile and returns the next position.
        public final Point2 copyRows(Point2 point, T[] values, int[] offsets, int count) {
            // Point reached after all count values, returned by the early exits so the caller
            // still passes those values.
            Point2 result = this.offsetPoint(point, count);
            // Tile's left column on point's row, or on its top row if point lies above; e.g.
            // canvas width 6 from x 0, tile from x 3, point (1,0): skip 2.
            Point2 rowStart = new Point2(this.tileBounds.getX(), MathUtils.maxValue(point.getY(), this.tileBounds.getY()));
            int skip = this.distance(point, rowStart);

            if (skip > 0) {
                offsets[0] += skip;
                count -= skip;
                if (count <= 0) {
                    return result;
                }

                // Point moves onto the tile; when point already sits inside the row the skip is
                // negative and ignored.
                rowStart.CloneTo(point);
            }

            // Remaining stream positions through the end of the tile's final row, counted in
            // elements, not rows.
            int rowsLeft = this.distance(point, new Point2(this.tileBounds.getRight(), this.tileBounds.getBottom() - 1));
            if (rowsLeft <= 0) {
                return result;
            }

            // A full-width tile is one contiguous run of the stream and needs just one copy.
            if (this.tileBounds.getWidth() == this.canvasBounds.getWidth()) {
                int copyLength = MathUtils.minLimit(count, rowsLeft);

                ArrayUtils.copyElements(values, offsets[0], this.data, this.indexOf(point), copyLength);

                offsets[0] += copyLength;
                return this.offsetPoint(point, copyLength);
            } else {
                int destIndex = this.indexOf(point);
                int width = this.canvasBounds.getWidth();
                int tileWidth = this.tileBounds.getWidth();
                int advanced = 0;
                int rowOffset = point.getX() - this.tileBounds.getLeft();

                // Each pass copies the row's in-tile slice, then step sends the source offset to
                // the tile's left column one canvas row lower; e.g. canvas width 6, tile from x 1
                // width 2, point x 2: copy 1, step 5, then steps of 6.
                while (count > 0 && rowsLeft > 0) {
                    ArrayUtils.copyElements(values, offsets[0], this.data, destIndex,
                            MathUtils.minLimit(count, MathUtils.minLimit(tileWidth - rowOffset, rowsLeft)));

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
         * Adds offset stream positions to point with wraparound at canvas width, e.g. width 6 from
         * x 0, point (4,0), offset 3 gives index 7 and (1,1); a result at or past the tile's right
         * edge snaps to its left column on the following row.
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
         * Index into the tile array, e.g. tile at (1,2) width 2, point (2,3) gives 3.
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
         * Signed gap in stream positions between two points.
         */
        private int distance(Point2 from, Point2 to) {
            return this.sourceIndexOf(to) - this.sourceIndexOf(from);
        }
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }

    @Override
    public Object next() {
        // Returns the current tile without advancing; repeated calls give the same block.
        return getCurrent();
    }
}
