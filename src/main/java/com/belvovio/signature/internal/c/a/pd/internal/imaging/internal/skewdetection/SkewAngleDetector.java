/*
 * Finds the dominant tilt of dark content with a Hough-style vote. Each vertical dark-to-light
 * transition votes once for every angle step from -45 to 45 degrees, into a cell keyed by its
 * projected distance and that angle. setPixelSource allocates the vote block, and
 * accumulateEdgeVotes walks the pixel regions and calls voteAngles. findTopPeaks then picks the 20
 * strongest cells, and estimatePeakAngle reduces their angles to the single value returned by
 * getSkewAngle. Regions are scanned separately, so SparseRowMap carries the dark cells of one
 * region's last row over to the first row of the region below.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.skewdetection;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.streamaccess.AllocatedBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.streamaccess.ImageDescriptorBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.MathHelper2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.Converter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.regions.PixelRegion;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.runtime.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.primitivecollections.DoubleList;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.collections.GroupList;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.delegates.Functions;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rendering3.RegionRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RasterImage3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Size2;
import com.belvovio.signature.internal.c.a.pd.internal.disposal.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.iteration.ResettableIterable;

import java.util.Iterator;

/**
 * Estimates the skew angle of dark content by voting over angles from -45 to 45 degrees.
 */
public class SkewAngleDetector extends RegionRenderer {
    private static final double MIN_ANGLE = -45.0;
    private static final double MAX_ANGLE = 45.0;
    private static final double ANGLE_STEP = 0.2;
    private static final int TOP_PEAK_COUNT = 20;
    /**
     * Field initializers run after the superclass constructor has set the bounds, so this holds
     * minus the bounds width. Subtracting it in voteAngles shifts every distance up by the width,
     * e.g. pixel (0,0) lands in distance row equal to the width.
     */
    private final double leftOffset = -getBounds().getWidth();
    private static final double[] SIN_TABLE;
    private static final double[] COS_TABLE;
    /**
     * The angle is accumulated in floating point, so this holds the number of iterations the loop
     * actually made rather than a count derived from the range.
     */
    private static final int ANGLE_COUNT;
    private double skewAngle;

    static {
        DoubleList sin = new DoubleList();
        DoubleList cos = new DoubleList();

        int count = 0;
        for (double theta = MIN_ANGLE; theta <= MAX_ANGLE; theta += ANGLE_STEP) {
            ++count;
            double thetaRad = (theta * Math.PI) / 180.0; // Convert degrees to radians.
            sin.add(MathHelper2.sin(thetaRad));
            cos.add(MathHelper2.cos(thetaRad));
        }

        SIN_TABLE = sin.toArray();
        COS_TABLE = cos.toArray();
        ANGLE_COUNT = count;
    }

    public SkewAngleDetector(RasterImage3 image) {
        this(image, image.getBounds());
    }

    public SkewAngleDetector(RasterImage3 image, Rectangle2 bounds) {
        super(image, bounds);
    }

    public final double getSkewAngle() {
        return this.skewAngle;
    }

    @Override
    protected boolean isBufferedUpdate() {
        return true;
    }

    @Override
    protected boolean isDeferredWrite() {
        return true;
    }

    @Override
    protected void setPixelSource(Functions.Func<ResettableIterable<PixelRegion>> source) {
        Size2 size = this.getBounds().getSize();
        // Holds one row per distance, twice the sum of width and height, and one cell per angle in
        // each row; a 100x50 area gives 300 rows. The product is formed in long.
        int votesCount = 2 * (size.getWidth() + size.getHeight());
        AllocatedBlock votes = getTarget().getAllocator().allocate(((long) votesCount) * ANGLE_COUNT);
        try {
            this.accumulateEdgeVotes(source.invoke(), votes);
            skewAngle = estimatePeakAngle(findTopPeaks(TOP_PEAK_COUNT, votes));
        } finally {
            votes.close();
        }
    }

    /**
     * Weights the low 24 bits as 0.299R + 0.587G + 0.114B and ignores alpha. Gray 0x808080 scores
     * 128 and counts as dark, while 0x909090 scores 144 and does not.
     */
    private static boolean isDarkPixel(int color) {
        int r = (color >> 16) & 0xFF;
        int g = (color >> 8) & 0xFF;
        int b = color & 0xFF;
        return ((0.299 * r) + (0.587 * g) + (0.114 * b)) < 140.0;
    }

    /**
     * Takes the median of the peak angles and a spread around it, then averages only the angles
     * within three times that spread, so isolated peaks do not pull the result.
     */
    private static double estimatePeakAngle(PeakCandidate[] peaks) {
        DoubleList theta = new DoubleList(peaks.length);
        for (PeakCandidate peak : peaks)
            theta.add(peak.peakAngle);

        theta.sort();

        //get median angle
        double median;
        // An odd count takes the middle sorted value and an even count averages the two middle
        // ones; sorted -1.0, 0.2, 0.4, 2.0 gives a median of 0.3.
        if (peaks.length % 2 != 0) {
            int middle = peaks.length / 2;
            median = theta.get(middle);
        } else
            median = (theta.get(peaks.length / 2) + theta.get(peaks.length / 2 - 1)) / 2.0;

        //get standard deviation
        double stdDev = 0;
        for (PeakCandidate peak : peaks)
            stdDev += (peak.peakAngle - median) * (peak.peakAngle - median);
        // The sum is divided by TOP_PEAK_COUNT, which equals the length of the array findTopPeaks
        // builds here.
        stdDev = MathHelper2.sqrt(stdDev / TOP_PEAK_COUNT);

        int count = 0;
        double average = 0;
        for (PeakCandidate peak : peaks) {
            if (MathHelper2.abs(peak.peakAngle - median) <= 3 * stdDev) {
                average += peak.peakAngle;
                count++;
            }
        }

        // When no angle qualifies, the result stays 0.
        if (count != 0)
            average /= count;

        return average;
    }

    /**
     * Keeps the candidates sorted by votes in descending order. A cell that beats the weakest slot
     * replaces it and moves up by swaps, as in one insertion-sort step. A tie does not replace, so
     * the earlier index wins. Any slot never beaten keeps 0 votes and index 0, which maps to -45
     * degrees.
     */
    private PeakCandidate[] findTopPeaks(int count, ImageDescriptorBlock votes) {
        PeakCandidate[] candidates = new PeakCandidate[count];
        for (int c = 0; c < count; ++c)
            candidates[c] = new PeakCandidate();

        int votesLength = votes.getLength();
        for (int i = 0; i < votesLength; i++)
            if (votes.get(i) > candidates[count - 1].peakVotes) {
                candidates[count - 1].peakVotes = votes.get(i);
                candidates[count - 1].peakIndex = i;
                for (int c = count - 1; c > 0 && candidates[c].peakVotes > candidates[c - 1].peakVotes; --c) {
                    PeakCandidate t = candidates[c];
                    candidates[c] = candidates[c - 1];
                    candidates[c - 1] = t;
                }
            }

        for (int c = 0; c < count; ++c) {
            // The angle position is the remainder of the index within one distance row.
            int distance = candidates[c].peakIndex / ANGLE_COUNT;
            // With 451 angles, for example, index 905 is row 2, position 3, giving -45 + 0.6 =
            // -44.4 degrees.
            candidates[c].peakAngle = MIN_ANGLE + ANGLE_STEP * (candidates[c].peakIndex - distance * ANGLE_COUNT);
        }

        return candidates;
    }

    /**
     * Votes where a dark pixel sits directly above a pixel that is not dark. Each region's pixels
     * are row-major, and the coordinates passed to voteAngles are relative to the bounds origin.
     */
    private void accumulateEdgeVotes(ResettableIterable<PixelRegion> edges, ImageDescriptorBlock votes) {
        SparseRowMap rowMap = new SparseRowMap();
        Point2 boundsLocation = getBounds().getLocation();
        Point2 location = new Point2();

        Iterator<PixelRegion> e = edges.iterator();
        try {
            while (e.hasNext()) {
                PixelRegion region = e.next();

                region.getBounds().getLocation().CloneTo(location);
                int width = region.getBounds().getWidth();
                int height = region.getBounds().getHeight();

                // Check whether the region touches the top or bottom of the bounds.
                boolean isTop = region.getBounds().getTop() == boundsLocation.getY();
                boolean isBottom = region.getBounds().getBottom() == this.getBounds().getBottom();

                // A region on the bottom edge has no row below it, so its last row is dropped and
                // the scan can read row j+1 without leaving the pixel array.
                if (isBottom) --height;

                int[] pixels = region.getPixels();
                for (int j = 0; j < height; ++j) {
                    // Check edges against the dark pixels remembered from the region above.
                    if (!isTop && j == 0) {
                        // Selects the row just above this region, marked while an earlier region
                        // above was scanned; if that row holds no marks, nothing votes.
                        rowMap.selectRow(location.getY() - 1);
                        for (int i = 0; i < width; ++i) {
                            if (rowMap.hasCell(i + location.getX()) && !isDarkPixel(pixels[j * width + i]))
                                voteAngles(i + location.getX() - boundsLocation.getX(), j + location.getY() - boundsLocation.getY(), votes); //Vote for Angles
                        }
                    }
                    // Remember dark pixels of the last row for the region below.
                    if (!isBottom && j == height - 1) {
                        // A non-bottom region's last row is only stored, not scanned, because its
                        // lower neighbours belong to the next region.
                        rowMap.selectRow(location.getY() + j);
                        for (int i = 0; i < width; ++i) {
                            if (isDarkPixel(pixels[j * width + i]))
                                rowMap.markCell(i + location.getX());
                        }
                    }
                    // Scan itself.
                    else {
                        // Compares each pixel with the one directly below it in the same region.
                        for (int i = 0; i < width; ++i) {
                            if (isDarkPixel(pixels[j * width + i]) && !isDarkPixel(pixels[(j + 1) * width + i]))
                                voteAngles(i + location.getX() - boundsLocation.getX(), j + location.getY() - boundsLocation.getY(), votes);
                        }
                    }
                }
            }
        } finally {
            // Disposes the iterator when it supports disposal, even if voting throws.
            if (TypeHelper.isInstanceOf(e, Disposable.class)) {
                ((Disposable) (e)).dispose();
            }
        }
    }

    /**
     * Repeats the table-building loop so that position indexes the same angle as SIN_TABLE and
     * COS_TABLE. For each angle it adds one to the cell at distance row times ANGLE_COUNT plus
     * position, where the distance j·cos − i·sin is shifted by the bounds width and converted by
     * Converter.toInt32.
     */
    private void voteAngles(int i, int j, ImageDescriptorBlock votes) {
        int position = 0;
        for (double theta = MIN_ANGLE; theta <= MAX_ANGLE; theta += ANGLE_STEP, ++position) {
            int distance = Converter.toInt32(Double.valueOf((j * COS_TABLE[position]) - (i * SIN_TABLE[position]) - this.leftOffset));
            votes.set(distance * ANGLE_COUNT + position, votes.get(distance * ANGLE_COUNT + position) + 1);//Add vote.
        }
    }

    /**
     * A slot in the top-peak list, holding the vote count, the flat index into the vote block and
     * the angle derived from that index.
     */
    private static class PeakCandidate {
        private int peakVotes;
        private int peakIndex;
        private double peakAngle;
    }

    /**
     * Tracks marked cells per row.
     */
    private static class SparseRowMap {
        /**
         * Maps a row y to its marked x positions; only the keys matter, and values are stored as
         * null.
         */
        private final GroupList<GroupList<Object>> rows;
        private GroupList<Object> currentRow;

        public SparseRowMap() {
            rows = new GroupList<GroupList<Object>>();
        }

        /**
         * Creates and stores an empty row on first use, so hasCell on that row returns false until
         * cells are marked.
         */
        final void selectRow(int index) {
            if (this.rows.containsKey(index)) {
                this.currentRow = this.rows.get(index);
            } else {
                this.currentRow = new GroupList<Object>();
                this.rows.put(index, this.currentRow);
            }
        }

        final void markCell(int index) {
            this.currentRow.put(index, null);
        }

        /**
         * Returns false before any row has been selected.
         */
        final boolean hasCell(int index) {
            if (this.currentRow == null) {
                return false;
            }
            return this.currentRow.containsKey(index);
        }
    }
}
