/*
 * Rebuilds a rectangular region of float samples from a stream of linear source chunks, in row
 * bands sized to the memory scope's budget. The source enumerator yields BufferSegment chunks
 * whose elements run row-major across sourceRect. hasNext pulls chunks and passes each one to the
 * inner Segment, which keeps only the elements inside the band and returns the next source
 * position, held in cursor. When a band's last row is reached, hasNext publishes the band as
 * current and sets up the next band below it, so callers call hasNext before next, which only
 * returns current. Full-height bands reuse one array, so a published buffer is overwritten by the
 * following hasNext call.
 */
package com.belvovio.signature.internal.c.a.a.g.raster4;

import com.belvovio.signature.internal.drawing.text.Point2;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.drawing.text.Size2;
import com.belvovio.signature.internal.allocation.AllocationFactory;
import com.belvovio.signature.internal.allocation.AllocationResult;
import com.belvovio.signature.internal.allocation.MemoryScope;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.buffer.BufferSegment;
import com.belvovio.signature.internal.imaging.codec.collections.Enumerable;
import com.belvovio.signature.internal.core.platform.drawing.imaging.exceptions.EncoderException;
import com.belvovio.signature.internal.collections.sorted.Collection2;
import com.belvovio.signature.internal.collections.sorted.Enumerator;

import java.util.Arrays;
import java.util.Iterator;

public class FloatScanlineIterator implements Collection2<BufferSegment<Float>>,
                                              Enumerator {
    private final Rectangle2 region = new Rectangle2();
    private final Rectangle2 sourceRect = new Rectangle2();
    /**
     * Chunks of source elements in row-major order over sourceRect; each chunk's data must be a
     * float[], or the cast in hasNext fails.
     */
    private final Enumerator<BufferSegment<Float>> source;
    private final MemoryScope allocator;
    /**
     * Left edge of the row just below the region; cursor equals it once every region row has been
     * filled.
     */
    private final Point2 endPoint;
    /**
     * Source position that the next unconsumed element belongs to.
     */
    private final Point2 cursor = new Point2();
    private BufferSegment<Float> current;
    private Segment segment;
    /**
     * Chunk being consumed; it is only null before the first call, which is how hasNext knows to
     * allocate the first band.
     */
    private BufferSegment<Float> row;
    /**
     * Absolute index in row.data of the next unconsumed element.
     */
    private int offset;

    public FloatScanlineIterator(Rectangle2 bounds, Rectangle2 sourceBounds, Enumerator<BufferSegment<Float>> source, MemoryScope allocator) {
        bounds.copyTo(region);
        sourceBounds.copyTo(sourceRect);
        this.source = source;
        this.allocator = allocator;
        region.toPoint().copyTo(cursor);
        endPoint = new Point2(region.getLeft(), region.getBottom());
    }

    public final BufferSegment<Float> getCurrent() {
        return current;
    }

    @Override
    public final Enumerator<BufferSegment<Float>> toEnumerator() {
        return this;
    }

    @Override
    public final boolean hasNext() {
        // Also true after the source ran dry, because that path moves cursor onto endPoint.
        if (Point2.equal(cursor, endPoint))
            return false;
        // First call only: pull the first chunk and allocate the first band.
        if (row == null) {
            if (!source.hasNext())
                return false;
            row = source.next();
            offset = (int) row.offset;
            segment = createSegment();
        }
        // Copy incoming source rows into the segment until it is filled.
        while (true) {
            // One-element array so copyScanlines can move the offset in place.
            int[] offsetRef = new int[] {offset};
            // The count is what is left of the chunk: its length minus the elements consumed since
            // row.offset. cursor then takes the position reached after them.
            segment.copyScanlines(cursor, (float[]) row.data, offsetRef, (int) (row.length - (offsetRef[0] - row.offset))).copyTo(cursor);
            offset = offsetRef[0];
            // cursor at or below the band's bottom means every band row was written.
            if (cursor.getY() >= segment.getRegion().getBottom()) {
                current = new BufferSegment<Float>(segment.getBuffer(), segment.getRegion());
                if (segment.getRegion().getBottom() < endPoint.getY()) {
                    // The next band is capped by the rows left. Example: region height 25 with
                    // 10-row bands gives 10, 10, then min(10, 5) = 5, and that last band gets a
                    // copy trimmed to 5 * width elements.
                    int rows = MathHelper.min(segment.getRegion().getHeight(), endPoint.getY() - segment.getRegion().getBottom());
                    float[] buffer = segment.getBuffer();
                    if (rows < segment.getRegion().getHeight())
                        buffer = Arrays.copyOf(buffer, rows * segment.getRegion().getWidth());
                    // The new band starts directly below the finished one, with the same x and
                    // width.
                    segment = new Segment(new Rectangle2(segment.getRegion().getX(), segment.getRegion().getY() + segment.getRegion().getHeight(), segment.getRegion().getWidth(), rows), sourceRect, buffer);
                }
                return true;
            }
            // The chunk ran out before the band filled; with no more chunks, moving cursor onto
            // endPoint makes later calls return false at once.
            if (!source.hasNext()) {
                endPoint.copyTo(cursor);
                return false;
            }
            // Continue with the next chunk from its own starting offset.
            row = source.next();
            offset = (int) row.offset;
        }
    }

    @Override
    public final void dispose() {
        // Returns this iterator's memory share before closing the source.
        allocator.releaseProcessor(this);
        source.dispose();
    }

    /**
     * Allocates the first band at the region's top-left corner; later bands are derived from it in
     * hasNext.
     */
    private Segment createSegment() {
        AllocationResult result;
        // Limited scope: rows are the byte budget divided by the row size, e.g. 4000 / 100 wide /
        // 4 = 10 rows.
        if (allocator.isLimited()) {
            // Number of rows that fit into the available memory, at 4 bytes per element.
            long maxRows = allocator.getProcessorUsage(this) / region.getWidth() / 4;
            // A budget below one row fails; a zero-width region throws ArithmeticException in the
            // division above.
            if (maxRows == 0)
                throw new EncoderException();
            // Never more rows than the region has.
            int rows = (int) MathHelper.min(maxRows, region.getHeight());
            int width = region.getWidth();
            result = AllocationFactory.createAllocator(0).fitCount(float.class, width, rows);
        } else {
            // Unlimited scope: one band for the whole region.
            result = AllocationFactory.createAllocator(0).fitCount(float.class, region.getWidth(), region.getHeight());
        }
        // The band size comes from the allocation result, not from the requested counts.
        return new Segment(new Rectangle2(region.toPoint(), new Size2(result.getRows(), result.getColumns())), sourceRect, (float[]) result.getData());
    }

    /**
     * One band of the region with its own row-major buffer; it maps source positions to buffer
     * indices.
     */
    private static class Segment {
        private final Rectangle2 region = new Rectangle2();
        private final Rectangle2 sourceRect = new Rectangle2();
        private final float[] buffer;

        public Segment(Rectangle2 bounds, Rectangle2 sourceBounds, float[] buffer) {
            bounds.copyTo(region);
            sourceBounds.copyTo(sourceRect);
            this.buffer = buffer;
        }

        public final Rectangle2 getRegion() {
            return region;
        }

        public final float[] getBuffer() {
            return buffer;
        }

        // Returns the position reached after consuming the given source elements.
        public final Point2 copyScanlines(Point2 point, float[] source, int[] offsets, int count) {
            // Landing position for the whole count, returned when none of the elements fall inside
            // the band.
            Point2 result = advancePosition(point.copy(), count).copy();
            // Left edge of the first band row at or below the point.
            Point2 rowStart = new Point2(region.getX(), MathHelper.max(point.getY(), region.getY()));
            int rowDistance = distanceBetween(point.copy(), rowStart.copy());
            // The point lies above the band or left of it: skip the elements up to the band's left
            // edge.
            if (rowDistance > 0) {
                offsets[0] += rowDistance;
                count -= rowDistance;
                // The chunk ends before reaching the band.
                if (count <= 0)
                    return result;
                // Writes into the caller's point; hasNext overwrites cursor with the returned
                // value anyway.
                rowStart.copyTo(point);
            }
            // Source elements from the point to one past the band's last element; zero or less
            // means the band is already behind the point.
            int remaining = distanceBetween(point.copy(), new Point2(region.getRight(), region.getBottom() - 1));
            if (remaining <= 0)
                return result;
            // Equal widths: band rows are contiguous in the source, so a single arraycopy covers
            // them all.
            if (region.getWidth() == sourceRect.getWidth()) {
                int copyCount = MathHelper.min(count, remaining);
                System.arraycopy(source, offsets[0], buffer, regionIndex(point.copy()), copyCount);
                offsets[0] += copyCount;
                return advancePosition(point.copy(), copyCount);
            }
            int index = regionIndex(point.copy());
            int sourceWidth = sourceRect.getWidth();
            int regionWidth = region.getWidth();
            int advanced = 0;
            // Column of the point within the band; it is nonzero only on the first pass.
            int rowOffset = point.getX() - region.getLeft();
            // The region is narrower than the source, so copy one region width per row and step a
            // full source row; a point inside a row shortens the first pass. Example: source width
            // 10 and region width 4 copy 4 per pass, move the offset by 10 and the index by 4.
            while (count > 0 && remaining > 0) {
                // Copies at most the rest of this band row, the rest of the band and the rest of
                // the chunk.
                System.arraycopy(source, offsets[0], buffer, index, MathHelper.min(MathHelper.min(regionWidth - rowOffset, remaining), count));
                // Counts every source position passed, including columns outside the band, so the
                // final position lands on the band's left edge one row down.
                advanced += MathHelper.min(count, sourceWidth - rowOffset);
                offsets[0] += sourceWidth - rowOffset;
                index += regionWidth - rowOffset;
                count -= sourceWidth - rowOffset;
                remaining -= sourceWidth - rowOffset;
                rowOffset = 0;
            }
            return advancePosition(point.copy(), advanced);
        }

        /**
         * Adds count to the point in source rows, then wraps any column at or past the band's
         * right edge to the band's left edge of the next row. Example: source left 0 width 10,
         * band right 6, point (3,5) plus 4 gives (7,5), which becomes (2,6).
         */
        private Point2 advancePosition(Point2 point, int count) {
            int linear = point.getX() - sourceRect.getLeft() + count;
            Point2 result = new Point2((sourceRect.getLeft() + (linear % sourceRect.getWidth())), (point.getY() + (linear / sourceRect.getWidth())));
            if (result.getX() >= region.getRight())
                result = new Point2(region.getLeft(), result.getY() + 1);
            return result;
        }

        /**
         * Row-major index in the band buffer; e.g. top 4, left 2, width 4 and point (3,5) give 1 *
         * 4 + 1 = 5.
         */
        private int regionIndex(Point2 point) {
            return ((point.getY() - region.getTop()) * region.getWidth() + point.getX() - region.getLeft());
        }

        /**
         * Same indexing over sourceRect, giving the point's place in the source stream.
         */
        private int sourceIndex(Point2 point) {
            return ((point.getY() - sourceRect.getTop()) * sourceRect.getWidth() + point.getX() - sourceRect.getLeft());
        }

        /**
         * Signed number of source elements from point to other.
         */
        private int distanceBetween(Point2 point, Point2 other) {
            return sourceIndex(other.copy()) - sourceIndex(point.copy());
        }
    }

    /**
     * Elements cannot be removed.
     */
    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }

    /**
     * Both views are this same object.
     */
    @Override
    public Enumerable toNode() {
        return toEnumerator();
    }

    @Override
    public Iterator iterator() {
        return toEnumerator();
    }

    /**
     * Returns the band published by the last hasNext call without advancing.
     */
    @Override
    public Object next() {
        return getCurrent();
    }
}
