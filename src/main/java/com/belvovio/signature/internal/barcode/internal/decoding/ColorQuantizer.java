/*
 * Turns one image region into a single-byte map that keeps luminance only for pixels outside the
 * dominant hue group. Each non-neutral pixel's hue is counted in a histogram of thousandths of a
 * degree. The non-empty bins become a circular ring of clusters, which a priority queue merges
 * down to five, and then further while neighbours lie under 36 degrees apart. The surviving
 * positions become sorted segment bounds, and every pixel gets its segment index. The index owning
 * the largest traced region is taken as background, and a final pass writes scaled L for all other
 * pixels while background pixels stay 255. If no pixel is non-neutral, the region falls back to a
 * grayscale conversion.
 */
package com.belvovio.signature.internal.barcode.internal.decoding;

import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.BarCodeRecognitionException;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.DecodeSettings;
import com.belvovio.signature.internal.external.imaging.barcode.internal.UnitConverter.RegionImage;
import com.belvovio.signature.internal.c.a.b.internal.cancellation.AbortCheck;
import com.belvovio.signature.internal.c.a.b.internal.cancellation.NeverAbortCheck;
import com.belvovio.signature.internal.bitmap.ArgbBitmap;
import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.bitmap.LabBitmap;
import com.belvovio.signature.internal.shaded.imaging.engine.internal.pixeldata.ColorTableData;
import com.belvovio.signature.internal.shaded.imaging.engine.internal.pixeldata.DataItem;
import com.belvovio.signature.internal.external.imaging.barcode.internal.data.PixelFormat;
import com.belvovio.signature.internal.arrayutil.Int32;
import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.external.imaging.barcode.internal.arrayutil.ErrorText;
import com.belvovio.signature.internal.arrayutil.EnumHelper;
import com.belvovio.signature.internal.c.a.b.internal.parallel.IndexedAction;
import com.belvovio.signature.internal.c.a.b.internal.parallel.ParallelRunner;
import com.belvovio.signature.internal.c.a.b.internal.parallel.WorkChunk;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.c.a.b.internal.collections2.PriorityQueue;
import com.belvovio.signature.internal.regions.RegionUtils;
import com.belvovio.signature.internal.external.imaging.barcode.internal.point.ElementLocation;
import com.belvovio.signature.internal.point.ShortPoint;

/**
 * Color quantization filter based on the hue channel
 */
class ColorQuantizer extends ScanReaderBase {
    /**
     * A full hue circle in thousandths of a degree (360000); histogram indices, cluster angles and
     * angular distances all use this unit.
     */
    private static final int HUE_RANGE = 1000 * 360;

    public ColorQuantizer(RegionImage options, DecodeSettings bitmap, AbortCheck progress) {
        super(options, bitmap, progress);
    }

    /**
     * Formats 0 and 1 are built by quantizing the region with a five-entry palette and caching the
     * result. Format 2 is delegated to getHistogramEntry, and any other code throws. An index
     * above getRegionCount() is rejected before any work starts.
     */
    @Override
    protected DataItem loadUncached(int lineIndex, int formatType) {
        if (_options.getRegionCount() < lineIndex) {
            throw new BarCodeRecognitionException(ErrorText.concat4(new String[]{"Incorrect region value:", Int32.toString(lineIndex)}));
        }
        // Cancellation checkpoint between the costly stages.
        _progress.shouldAbort(true);
        switch (formatType) {
            case 0:
            case 1: {
                ArgbBitmap clrImage = extractRegion(lineIndex);
                _progress.shouldAbort(true);
                ByteBitmap2 resultImage = quantizeToIndices(clrImage, 5, _progress);
                ColorTableData result = new ColorTableData(resultImage);
                // The result is cached under format 1 whether 0 or 1 was requested.
                putCached(lineIndex, 1, result);
                _progress.shouldAbort(true);
                return result;
            }

            //color table
            case 2: {
                // This branch does not cache the entry itself.
                return getHistogramEntry(lineIndex);
            }
            default:
                throw new BarCodeRecognitionException(ErrorText.concat4(new String[]{EnumHelper.formatEnum(PixelFormat.class, formatType), " entity is not supported by ColorQuantizationBitmapFilter."}));
        }
    }

    //Quantizes the source to a palette based on the hue channel
    public ByteBitmap2 quantizeToIndices(ArgbBitmap argbSource, int paletteLength, AbortCheck progress) {
        // The stages run in order: Lab conversion, hue histogram, palette bounds, per-pixel
        // segment index, background choice, final scaling. Each stage needs the previous stage's
        // output.
        progress.shouldAbort(false);

        LabBitmap labSource = new LabBitmap(argbSource);
        progress.shouldAbort(false);

        int[] hist = buildHistogram(labSource);
        progress.shouldAbort(false);


        GenericList<Double> palette = computePaletteLevels(hist, paletteLength, progress);
        // A null palette means the histogram was all zero, i.e. no pixel passed the neutral test,
        // so the ARGB source is converted to grayscale instead.
        if (palette == null) { //insufficient diversity
            return ArgbBitmap.toGrayscale(argbSource);
        }

        progress.shouldAbort(false);
        ByteBitmap2 preResult = new PaletteIndexer(labSource, palette).build();
        progress.shouldAbort(false);

        // palette.size() can be below the requested length after the 36-degree merge. It is also
        // the bound that keeps neutral pixels, marked 254, out of the background search.
        int backgroundColorValue = findDominantValue(preResult, palette.size(), progress);
        progress.shouldAbort(false);

        // Pixels whose index equals the background value stay 255, and all others get luminance.
        // If no background was found (-1), no stored byte matches, so every pixel gets luminance.
        return new ChannelScaler(labSource, preResult, backgroundColorValue).build();
    }

    //Returns the palette element whose traced region has the largest bounding area
    private int findDominantValue(ByteBitmap2 source, int paletteLength, AbortCheck progress) {
        // All three start at -1, so the first traced region always wins; -1 is returned when no
        // pixel holds a value below paletteLength.
        int maxSquare = -1;
        int maxLength = -1;
        int maxElement = -1;
        // RegionUtils is given only this copy, never the bitmap that ChannelScaler reads
        // afterwards.
        ByteBitmap2 clonedChannels = new ByteBitmap2(source);
        for (int i = 0; i < clonedChannels.width; i++) {
            for (int j = 0; j < clonedChannels.height; j++) {
                byte element = clonedChannels.getPixel(i, j);
                // Masking with 0xFF reads the byte as 0..255, so the neutral marker 254 fails this
                // test while indices 0..paletteLength-1 pass.
                if ((element & 0xFF) < paletteLength) {
                    progress.shouldAbort(false);
                    ElementLocation result = RegionUtils.boundRegion(RegionUtils.traceFromPixel(clonedChannels, new ShortPoint((short) i, (short) j), element, new NeverAbortCheck()).points);

                    // Each extent is max minus min coordinate, so a one-pixel-tall region scores
                    // zero area: a horizontal run from x 3 to 9 gives 6 by 0, area 0.
                    int dim1 = result.rightmost.getX() - result.leftmost.getX();
                    int dim2 = result.bottommost.getY() - result.topmost.getY();
                    int square = dim1 * dim2;
                    int length = result.length;
                    // Equal areas fall back to the traced length. On a full tie, the pixel met
                    // first in column-major scan order keeps its place.
                    if ((square > maxSquare) || (square == maxSquare && length > maxLength)) {
                        maxElement = (element & 0xFF);
                        maxSquare = square;
                        maxLength = length;
                    }
                }
            }
        }
        return maxElement;
    }


    /// <summary>
    /// Compute palette segments (hue levels in degrees)
    /// </summary>
    /// <param name="histogram">Histogram built from hue channel</param>
    /// <param name="palateSize">Final palette size</param>
    /// <param name="progress">Abort check</param>
    /// <returns>Null if insufficient diversity (use grayscale) or sorted segment levels. Pixel element equals to segment index.</returns>
    private GenericList<Double> computePaletteLevels(int[] histogram, int palateSize, AbortCheck progress) {
        GenericList<Cluster2> clusters = buildClusterRing(histogram);
        if (clusters == null) {//Not enough color diversity
            return null;
        }
        progress.shouldAbort(false);

        // Afterwards at most palateSize clusters remain unmerged in the ring; absorbed clusters
        // stay in the list with merged set.
        reduceClusters(clusters, palateSize);

        GenericList<Double> resultLevels = new GenericList<Double>();

        progress.shouldAbort(false);
        //merge clusters that hasn't finalized their positions
        double limit = 1000.0 * 360.0 / 10d; //36 degrees
        for (int i = 0; i < clusters.size(); i++) { // clusters edit in cycle
            if (clusters.getItem(i).merged) {
                continue;
            }

            // a cluster that is its own neighbour has nothing left to merge
            while (clusters.getItem(i).next != clusters.getItem(i)
                    && angularDistance(clusters.getItem(i), clusters.getItem(i).next) < limit) {
                // Cluster i absorbs its clockwise neighbour while that neighbour lies under the
                // limit. The self-link test ends the loop once a single cluster is left, since its
                // distance to itself is 0.
                mergeWithNext(clusters.getItem(i).next);
            }
            // Dividing by 1000 turns the histogram index into degrees. Position holds the highest
            // absorbed bin, so it serves as the segment's upper bound.
            resultLevels.append(clusters.getItem(i).position / 1000.0);
        }
        // PaletteIndexer scans these bounds in order, so they must be ascending.
        resultLevels.sort2();
        return resultLevels;
    }

    /**
     * Gives the clockwise distance across the wrap: left 350000 and right 10000 give -340000 +
     * 360000 = 20000, i.e. 20 degrees.
     */
    private double angularDistance(Cluster2 left, Cluster2 right) {
        double result = right.angle - left.angle;
        if (result < 0) {
            result += ColorQuantizer.HUE_RANGE;
        }
        return result;
    }

    /// <summary>
    /// Merge element into its left neighbour
    /// </summary>
    /// <param name="element">Cluster to merge into its left neighbour</param>
    private void mergeWithNext(Cluster2 element) {
        // element is unlinked from the ring and folded into prev, taking the weighted angle, the
        // summed weight and element's position; it stays in any list but is flagged merged. With
        // only two clusters, right is left itself, so left ends up linked to itself with cost 0.
        Cluster2 left = element.prev;
        Cluster2 right = element.next;
        left.angle = weightedAngle(left, element);
        left.position = element.position;
        left.weight += element.weight;
        // The cost is recomputed after angle and weight change, because mergeCost reads both.
        left.cost = mergeCost(left, right);

        left.next = right;
        right.prev = left;

        element.merged = true;
    }

    /// <summary>
    /// Reduce number of clusters from ring down to requested palette size
    /// </summary>
    /// <param name="ring">Ring of clusters (angular histogram)</param>
    /// <param name="palateSize">Requested palette size</param>
    private void reduceClusters(GenericList<Cluster2> ring, int palateSize) {
        // Each cluster is queued with the cost of merging its clockwise neighbour into it.
        PriorityQueue<Cluster2> clusterQueue = new PriorityQueue<Cluster2>();
        for (int i = 0; i < ring.size(); i++) {
            clusterQueue.enqueue(ring.getItem(i), ring.getItem(i).cost);
        }
        while (clusterQueue.size() > palateSize) {
            Cluster2 left = clusterQueue.dequeue();
            Cluster2 right = left.next; //right neighbor

            // The neighbour leaves the queue, and left is re-queued so its new cost takes effect.
            mergeWithNext(right);
            clusterQueue.remove(right);
            clusterQueue.enqueue(left, left.cost);
        }

    }

    //Builds 'ring' (list of <see cref="Cluster"/>) from hue histogram
    private GenericList<Cluster2> buildClusterRing(int[] hueHistogram) {
        //Create list of clusters
        GenericList<Cluster2> clusters = new GenericList<Cluster2>();
        // previous holds the last non-empty bin, so each new cluster can be linked to it and given
        // its merge cost.
        Cluster2 previous = null;
        for (int i = 0; i < hueHistogram.length; i++) {
            if (hueHistogram[i] == 0) {
                continue; // skip elements with zero count
            }
            Cluster2 current = new Cluster2();
            current.prev = previous; // set left element
            // Angle and position both start as the bin index, in thousandths of a degree.
            current.angle = i;
            current.position = i;
            current.weight = hueHistogram[i];
            if (previous != null) {
                double mergeCost = mergeCost(previous, current);
                previous.next = (current); // set right element
                previous.cost = mergeCost; // set element merge cost
            }
            previous = current;
            clusters.append(current);
        }
        // An all-zero histogram yields no clusters; null tells the caller to fall back to
        // grayscale.
        if (clusters.size() == 0) {
            return null;// Not enough hue diversity
        }
        // This closes the ring: the last cluster's next is the first, and its cost spans the wrap.
        // A lone cluster points to itself with distance 0.
        clusters.getItem(clusters.size() - 1).next = (clusters.getItem(0)); // loop up first and last elements
        clusters.getItem(clusters.size() - 1).cost = (mergeCost(clusters.getItem(clusters.size() - 1), clusters.getItem(0)));
        clusters.getItem(0).prev = (clusters.getItem(clusters.size() - 1)); // loop up first and last elements
        return clusters;
    }

    /**
     * Takes the weighted mean of two angles, treating small as lying clockwise after big; when
     * small is not larger, a full circle is added to it. For example, big 350000 with weight 3 and
     * small 10000 with weight 1 give (1050000 + 370000) / 4 = 355000. A result of a full circle or
     * more wraps back.
     */
    private double weightedAngle(Cluster2 big, Cluster2 small) {
        double result;

        if (small.angle > big.angle)
            result = (big.angle * big.weight + small.angle * small.weight) / (big.weight + small.weight);
        else
            result = (big.angle * big.weight + (small.angle + ColorQuantizer.HUE_RANGE) * small.weight) / (big.weight + small.weight);

        if (result >= ColorQuantizer.HUE_RANGE) {
            result = result - ColorQuantizer.HUE_RANGE;
        }

        return result;
    }

    private double mergeCost(Cluster2 left, Cluster2 right) {
        double dist = angularDistance(left, right);
        // The cost is never positive: the weight product over the weight sum, times the sixth
        // power of the clockwise gap, so doubling the gap multiplies its magnitude by 64.
        double result = -(left.weight * right.weight * 1.0) / (left.weight + right.weight) * MathUtil.pow(dist, 6.0);
        return result;
    }


    //Returns 360*1000 length histogram, where each value shows how much color with hue equal array index is present in the image
    private int[] buildHistogram(LabBitmap labSource) {
        // One bin per thousandth of a degree; only pixels that are not neutral are counted.
        int[] res = new int[360 * 1000]; // hue value as index , presence as value

        for (int i = 0; i < labSource.getBChannel().length; i++) {
            if (labSource.isNeutral(i)) {
                continue;
            }

            // The B-channel value is read as a hue in degrees and rounded to thousandths, so
            // 123.4567 becomes index 123457.
            int hue = TypeHelper.convert(MathUtil.round(1000.0 * labSource.getBChannel()[i]), 14);
            // Reducing modulo HUE_RANGE folds 360.0 degrees (index 360000) onto bin 0.
            res[hue % ColorQuantizer.HUE_RANGE]++;
        }
        return res;
    }

    /**
     * Final pass: keeps scaled luminance of non-background pixels, clears background
     */
    private static class ChannelScaler implements IndexedAction {
        private LabBitmap lABSource;
        private ByteBitmap2 preResult;
        private int backgroundColorValue;
        private ByteBitmap2 result;


        /**
         * Divisor applied to the L channel before multiplying by 255.
         */
        private static int SCALE = 100;

        public ChannelScaler(LabBitmap labSource, ByteBitmap2 preResult, int backgroundColorIndex) {
            this.lABSource = labSource;
            this.preResult = preResult;
            this.backgroundColorValue = backgroundColorIndex;
        }

        public ByteBitmap2 build() {
            // Every pixel starts as 255 (byte -1), and run overwrites only non-background pixels.
            result = new ByteBitmap2(this.lABSource.getWidth(), this.lABSource.getHeight(), (byte) -1);
            // One chunk is requested per million pixels, at least one: 2500000 pixels request 2.
            int threadCount = MathUtil.max(this.lABSource.getLChannel().length / 1000000, 1);

            ParallelRunner.defaultRunner.invokeWithLimit(threadCount, this);

            return result;
        }

        /**
         * Starts the specified chunk
         *
         * @param workChunk Information about the chunk to start.
         */
        @Override
        public void run(WorkChunk workChunk) {
            // The chunk size is the ceiling of length over chunk count: 10 pixels in 3 chunks
            // gives 4, covering 0-4, 4-8 and 8-10. With 5 pixels in 4 chunks, the last chunk
            // starts at 6, past the end, and does nothing.
            int toProcess = this.lABSource.getLChannel().length / workChunk.total;

            if (this.lABSource.getLChannel().length % workChunk.total != 0) {
                toProcess++;
            }

            int start = workChunk.index * toProcess;
            int end = MathUtil.min(start + toProcess, this.lABSource.getLChannel().length);
            int length = end - start;

            for (int i = start; i < end; i++) {
                // Neutral pixels hold 254, never a background index, so they receive luminance
                // too.
                if ((this.preResult.data[i] & 0xFF) != backgroundColorValue) { //non-background pixels take scaled luminance
                    this.result.data[i] = (byte) clamp(TypeHelper.convert(Double.valueOf(MathUtil.round((this.lABSource.getLChannel()[i] / SCALE) * 255f)), 14), 0, 255);
                }
            }
        }

        /**
         * Keeps the scaled luminance inside 0..255 before the narrowing byte cast.
         */
        private int clamp(int value, int min, int max) {
            int result = value;
            if (value < min) {
                result = min;
            } else if (value > max) {
                result = max;
            }
            return result;
        }
    }

    /**
     * Assigns segment index to each pixel
     */
    private static class PaletteIndexer implements IndexedAction {
        private LabBitmap lABSource;
        private GenericList<Double> levels;

        private ByteBitmap2 preResult;

        public PaletteIndexer(LabBitmap labSource, GenericList<Double> levels) {
            this.lABSource = labSource;
            this.levels = levels;
        }

        public ByteBitmap2 build() {
            this.preResult = new ByteBitmap2(this.lABSource.getWidth(), this.lABSource.getHeight());
            int threadCount = MathUtil.max(this.lABSource.getBChannel().length / 1000000, 1);

            ParallelRunner.defaultRunner.invokeWithLimit(threadCount, this);

            return this.preResult;
        }

        /**
         * Starts the specified chunk
         *
         * @param workChunk Information about the chunk to start.
         */
        @Override
        public void run(WorkChunk workChunk) {
            // Uses the same ceiling-division chunking as ChannelScaler, over the B-channel length.
            int toProcess = this.lABSource.getBChannel().length / workChunk.total;

            if (this.lABSource.getBChannel().length % workChunk.total != 0) {
                toProcess++;
            }

            int start = workChunk.index * toProcess;
            int end = MathUtil.min(start + toProcess, this.lABSource.getBChannel().length);
            int length = end - start;

            for (int i = start; i < end; i++) {
                if ((this.lABSource.isNeutral(i))) {
                    // Neutral pixels get 254 (byte -2), outside any palette index, so the
                    // background search skips them.
                    this.preResult.data[i] = (byte) -2;
                    continue;
                }
                // Finds the first bound that the value does not exceed by more than one degree:
                // with bounds 40, 120 and 250, a value of 100 gives 1 and 40.5 gives 0. levels is
                // never empty here, because the first unmerged cluster is always appended.
                int j = 0;
                for (; j < this.levels.size(); j++) {
                    if (this.lABSource.getBChannel()[i] <= levels.getItem(j) + 1) {// allow one degree of overlap
                        break;
                    }
                }
                //past the last level wraps to the first
                j = j % levels.size();
                // With bounds 40, 120 and 250, a value of 300 passes every bound, so j reaches 3
                // and wraps to 0.
                this.preResult.data[i] = (byte) j;
            }
        }
    }

    /**
     * One node of a circular doubly linked ring; clusters absorbed by a merge stay in the list
     * with merged set but are out of the ring.
     */
    private static class Cluster2 {//represent one or more segments
        public Cluster2 prev;
        public Cluster2 next;
        public double angle; //hue in 1/1000 degree
        /**
         * Histogram index of the highest bin absorbed so far, used as the segment's upper bound.
         */
        public double position; //segment representation
        /**
         * Cost of merging next into this cluster, as computed by mergeCost; it serves as the queue
         * priority.
         */
        public double cost;
        public int weight; //number of pixels
        public boolean merged = false;
    }
}
