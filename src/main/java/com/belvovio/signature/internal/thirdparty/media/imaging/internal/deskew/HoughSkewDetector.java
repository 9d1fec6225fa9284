/*
 * Estimates the skew angle of a raster region with a Hough transform over horizontal text-like
 * edges. The base pixel loader feeds chunks to provideChunks, which allocates a vote accumulator,
 * lets traceEdges find dark pixels sitting directly above non-dark ones, and has voteAngle add one
 * vote per angle bin for each such pixel. findPeaks then keeps the SAMPLE_COUNT strongest cells,
 * and medianAngle turns their angles into one robust average stored in skewAngle. enumeratePixels
 * only returns that stored value, so it is meaningful only after the loader has run provideChunks.
 */
package com.belvovio.signature.internal.thirdparty.media.imaging.internal.deskew;

import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.Size;
import com.belvovio.signature.internal.buffer2.ArgbStore;
import com.belvovio.signature.internal.buffer2.IntBuffer;
import com.belvovio.signature.internal.c.a.i.internal.collections.IntKeyDictionary;
import com.belvovio.signature.internal.thirdparty.media.imaging.internal.functional.Delegates;
import com.belvovio.signature.internal.thirdparty.media.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.thirdparty.media.imaging.internal.lists.DoubleList;
import com.belvovio.signature.internal.imaging.pixels.PartialArgb32PixelLoaderBase;
import com.belvovio.signature.internal.c.a.i.internal.pixels.PixelRegion;
import com.belvovio.signature.internal.array.Convert2;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.thirdparty.media.imaging.system.IDisposable;
import com.belvovio.signature.internal.thirdparty.media.imaging.system.collections.Generic.IGenericEnumerable;

import java.util.Iterator;

public class HoughSkewDetector extends PartialArgb32PixelLoaderBase {
    /**
     * Candidate angles run from -45 to 45 degrees in 0.2 degree steps; voteAngle repeats the same
     * loop, so changing these changes both the tables and the accumulator layout together.
     */
    private static final double MIN_ANGLE = -45;
    private static final double MAX_ANGLE = 45;
    private static final double ANGLE_STEP = 0.2;
    /**
     * Number of strongest accumulator cells that are averaged into the final angle.
     */
    private static final int SAMPLE_COUNT = 20;

    /**
     * Cosine and sine per angle bin, filled once so voteAngle avoids trigonometry for every edge
     * pixel.
     */
    private static final double[] COS_TABLE;
    private static final double[] SIN_TABLE;
    /**
     * Equals the number of iterations of the floating-point angle loop rather than a value
     * computed from the range, so voteAngle's identical loop always indexes within the tables.
     */
    private static final int ANGLE_BINS;

    static {
        DoubleList cosDoubleList = new DoubleList();
        DoubleList sinDoubleList = new DoubleList();
        int angleBinsInternal = 0;

        for (double angle = MIN_ANGLE; angle <= MAX_ANGLE; angle += ANGLE_STEP) {
            angleBinsInternal++;
            double radian = angle * Math.PI / 180.0;
            cosDoubleList.add(MathUtils.cos(radian));
            sinDoubleList.add(MathUtils.sin(radian));
        }

        COS_TABLE = cosDoubleList.toArray();
        SIN_TABLE = sinDoubleList.toArray();
        ANGLE_BINS = angleBinsInternal;
    }

    /**
     * Negative region width, so subtracting it in voteAngle adds the width to rho. With angles
     * within ±45 degrees, y·cos − x·sin + width stays above zero and below 2·(width + height).
     * That is the per-angle row count allocated in provideChunks.
     */
    private final double rowOffset = -getBounds().getWidth();
    private double skewAngle;

    public HoughSkewDetector(RasterImage image) {
        this(image, image.getBounds());
    }

    public HoughSkewDetector(RasterImage image, Rectangle rectangle) {
        super(image, rectangle);
    }

    /**
     * Returns 0.0 until provideChunks has stored a result.
     */
    public final double enumeratePixels() {
        return this.skewAngle;
    }

    @Override
    protected boolean usesBuffer() {
        return true;
    }

    @Override
    protected boolean isWriteSkipped() {
        return true;
    }

    // Detection algorithm (Hough transform)

    @Override
    protected void provideChunks(Delegates.LazyValue<IGenericEnumerable<PixelRegion>> lazyChunks) {
        Size size = this.getBounds().getSize();
        // The accumulator size is estimated from the perimeter rather than the area.
        int estimatedBufferItemCount = 2 * (size.getWidth() + size.getHeight());

        // Holds one row of ANGLE_BINS counters for each rho value in [0, 2·(width + height)). The
        // long cast keeps the product from overflowing int before it reaches the allocator.
        ArgbStore accumulator = this.getRasterImage().getBufferSettings().createBuffer((long) estimatedBufferItemCount * ANGLE_BINS);
        try {
            this.traceEdges(lazyChunks.getValue(), accumulator);

            AnglePeak[] peaks = this.findPeaks(SAMPLE_COUNT, accumulator);
            this.skewAngle = medianAngle(peaks);
        } finally {
            // The accumulator is closed even when tracing or peak search throws, and no reference
            // to it outlives this method.
            accumulator.close();
        }
    }

    // Helper methods

    private static boolean isDark(int argb) {
        // Packed ARGB: red in bits 16–23, green in 8–15, blue in 0–7; alpha is ignored.
        int r = (argb >> 16) & 0xFF;
        int g = (argb >> 8) & 0xFF;
        int b = (argb) & 0xFF;
        // Rec. 601 luma weights with a fixed threshold of 140. Pure red gives 0.299·255 ≈ 76 and
        // counts as dark, while pure green gives ≈ 150 and does not.
        return (0.299 * r + 0.587 * g + 0.114 * b) < 140;
    }

    private static double medianAngle(AnglePeak[] peaks) {
        // Get median:
        DoubleList anglesDoubleList = new DoubleList(peaks.length);
        for (AnglePeak anglePeak : peaks) {
            anglesDoubleList.add(anglePeak.angle);
        }
        anglesDoubleList.sort();

        double medianAngle;
        // With the usual 20 peaks the even branch averages sorted elements 9 and 10.
        if (peaks.length % 2 != 0) {
            medianAngle = anglesDoubleList.get(peaks.length / 2);
        } else {
            // Average of the two middle values.
            medianAngle = (anglesDoubleList.get(peaks.length / 2) + anglesDoubleList.get(peaks.length / 2 - 1))
                    / 2;
        }

        // Get sigma:
        double sigma2 = 0.0;
        for (AnglePeak anglePeak : peaks) {
            sigma2 += (anglePeak.angle - medianAngle) * (anglePeak.angle - medianAngle);
        }
        // Divides by SAMPLE_COUNT rather than peaks.length; the two agree because findPeaks is
        // always called with SAMPLE_COUNT.
        sigma2 /= SAMPLE_COUNT;
        double sigma = MathUtils.sqrt(sigma2);

        // Get strict average: the mean of all angles within 3 sigma of the median.
        int strictCount = 0;
        double strictAverage = 0.0;
        for (AnglePeak greatestPeak : peaks) {
            if (MathUtils.abs(greatestPeak.angle - medianAngle) <= 3 * sigma) {
                strictAverage += greatestPeak.angle;
                strictCount++;
            }
        }
        // If no angle falls within 3·sigma, the result stays 0.0.
        if (strictCount != 0) {
            strictAverage /= strictCount;
        }

        return strictAverage;
    }

    private AnglePeak[] findPeaks(int count, IntBuffer accumulator) {
        // Peaks are kept sorted by descending count, so the last slot is always the weakest
        // current candidate.
        AnglePeak[] peaks = new AnglePeak[count];
        for (int i = 0; i < count; i++) {
            peaks[i] = new AnglePeak();
        }

        int accumulatorLength = accumulator.getLength();
        for (int i = 0; i < accumulatorLength; i++) {
            AnglePeak smallestPeak = peaks[count - 1];
            // A cell only replaces the weakest peak when strictly larger, so among equal counts
            // the earlier index stays. Slots never replaced keep count 0 and index 0.
            if (accumulator.get(i) > smallestPeak.count) {
                smallestPeak.count = accumulator.get(i);
                smallestPeak.index = i;
                // Update list:
                for (int l = count - 1; l > 0 && peaks[l].count > peaks[l - 1].count; l--) {
                    AnglePeak tmp = peaks[l];
                    peaks[l] = peaks[l - 1];
                    peaks[l - 1] = tmp;
                }
            }
        }

        // Convert bin index into angle:
        for (int i = 0; i < count; ++i) {
            AnglePeak peak = peaks[i];
            // Cells are laid out as rBin·ANGLE_BINS + angleIndex, so dividing recovers rBin and
            // the remainder is the angle bin. For index 3·ANGLE_BINS + 5 the angle is -45 + 0.2·5
            // = -44.0.
            int rBin = peak.index / ANGLE_BINS;
            peak.angle = MIN_ANGLE + ANGLE_STEP * (peak.index - rBin * ANGLE_BINS);
        }
        return peaks;
    }

    // Main operation (pixel enumeration)

    /**
     * Does not scan every pixel independently; it only traces dark-to-bright
     * vertical transitions while enumerating the chunks.
     */
    private void traceEdges(IGenericEnumerable<PixelRegion> lazyPixels, IntBuffer accumulator) {
        // Remembers, by absolute row and column, dark pixels in the last row of a chunk so the
        // next chunk can test them against its first row.
        SparseIndexSet reachedPixel = new SparseIndexSet();
        Point topLeftCorner = getBounds().getLocation();
        Point traceLocation = new Point();
        Iterator iterator = lazyPixels.iterator();
        try {
            while (iterator.hasNext()) {
                PixelRegion chunk = (PixelRegion) iterator.next();
                chunk.getBounds().getLocation().CloneTo(traceLocation);
                int localWidth = chunk.getBounds().getWidth();
                int localHeight = chunk.getBounds().getHeight();
                // A chunk touching the top of the bounds has no earlier row to continue from, and
                // one touching the bottom drops its last row because there is no row below to
                // compare with.
                boolean hasTopEdge = chunk.getBounds().getTop() == topLeftCorner.getY();
                boolean hasBottomEdge = chunk.getBounds().getBottom() == getBounds().getBottom();
                if (hasBottomEdge) {
                    localHeight--;
                }

                int[] pixels = chunk.getPixels();
                for (int y = 0; y < localHeight; y++) {
                    // The first row of a lower chunk is checked against the stored row above. A
                    // mark there means the pixel above was dark, so a non-dark pixel here is an
                    // edge. Rows never stored give an empty set and no votes.
                    if (!hasTopEdge && y == 0) {
                        // Continue from the last row of the previous chunk:
                        reachedPixel.selectRow(traceLocation.getY() - 1);
                        for (int x = 0; x < localWidth; ++x) {
                            if (reachedPixel.isMarked(x + traceLocation.getX())
                                    && !isDark(pixels[(y * localWidth) + x])) {
                                voteAngle(
                                        x + traceLocation.getX() - topLeftCorner.getX(),
                                        y + traceLocation.getY() - topLeftCorner.getY(),
                                        accumulator);
                            }
                        }
                    }

                    // The last row of a chunk that does not reach the bottom has no following row
                    // in this chunk's pixels, so its dark pixels are recorded instead of compared.
                    if (!hasBottomEdge && y == localHeight - 1) {
                        // Remember the dark pixels of the last row for the next chunk:
                        reachedPixel.selectRow(traceLocation.getY() + y);
                        for (int x = 0; x < localWidth; ++x) {
                            if (isDark(pixels[(y * localWidth) + x])) {
                                reachedPixel.mark(x + traceLocation.getX());
                            }
                        }
                    } else {
                        // Normal operation for all the rows in between:
                        for (int x = 0; x < localWidth; ++x) {
                            // Votes for the dark pixel whose lower neighbour is not dark, that is,
                            // the bottom edge of a dark shape. Coordinates are made relative to
                            // the region's top-left corner to match rowOffset's range.
                            if (isDark(pixels[(y * localWidth) + x])
                                    && !isDark(pixels[((y + 1) * localWidth) + x])) {
                                voteAngle(
                                        x + traceLocation.getX() - topLeftCorner.getX(),
                                        y + traceLocation.getY() - topLeftCorner.getY(),
                                        accumulator);
                            }
                        }
                    }
                }
            }
        } finally {
            // The chunk iterator is disposed even if tracing fails, but only when it implements
            // IDisposable.
            if (TypeHelper.isOfType(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }

    /**
     * For each angle bin i, rho = y·cos − x·sin + width, and the vote adds 1 to cell
     * rho·ANGLE_BINS + i.
     */
    private void voteAngle(int x, int y, IntBuffer accumulator) {
        int rBin;
        int i = 0;
        // Must step exactly like the static initializer so that i matches the table index and
        // stays below ANGLE_BINS.
        for (double angle = MIN_ANGLE; angle <= MAX_ANGLE; angle += ANGLE_STEP) {
            // Increments accumulator[rBin * ANGLE_BINS + i] using the precomputed sine and cosine tables.
            double qDouble = y * COS_TABLE[i] - x * SIN_TABLE[i] - rowOffset;
            // The rounded rho selects the row; each angle bin of that row is a separate counter.
            rBin = Convert2.toInt32(Double.valueOf(qDouble));
            accumulator.set(rBin * ANGLE_BINS + i, 1 + accumulator.get(rBin * ANGLE_BINS + i));

            i++;
        }
    }

    // Helper classes

    private static class SparseIndexSet {
        /**
         * Maps an absolute row index to a dictionary whose keys are the marked absolute columns;
         * values are unused nulls.
         */
        private final IntKeyDictionary<IntKeyDictionary<Object>> rows = new IntKeyDictionary<IntKeyDictionary<Object>>();

        private IntKeyDictionary<Object> currentRow;

        /**
         * Creates the row on first use, so later isMarked calls on a never-recorded row simply
         * return false.
         */
        final void selectRow(int rowIndex) {
            IntKeyDictionary<Object> rRow;
            if (this.rows.containsKey(rowIndex)) {
                rRow = this.rows.get(rowIndex);
            } else {
                rRow = new IntKeyDictionary<Object>();
                this.rows.put(rowIndex, rRow);
            }

            this.currentRow = rRow;
        }

        final void mark(int index) {
            // Requires a prior selectRow, since currentRow is null until then.
            this.currentRow.put(index, null);
        }

        final boolean isMarked(int index) {
            // Before any row is selected nothing counts as marked.
            if (this.currentRow == null) {
                return false;
            }

            return this.currentRow.containsKey(index);
        }
    }

    private static class AnglePeak {
        /**
         * Vote total of the accumulator cell at index; angle is derived from index only after the
         * peak search finishes.
         */
        private int count;
        private int index;
        private double angle;
    }
}
