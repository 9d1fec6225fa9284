package com.belvovio.signature.internal.thirdparty.barcode.engine.internal.micropdf;

import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.binarization.LineRasterizer;
import com.belvovio.signature.internal.binarization.PointPair2;
import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.c.a.b.internal.cancellation.AbortCheck;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.barcode.scanning.BarcodeMath;
import com.belvovio.signature.internal.barcode.scanning.BarcodeResult;
import com.belvovio.signature.internal.barcode.scanning.BaseScanner;
import com.belvovio.signature.internal.barcode.scanning.ClusterStrategy;
import com.belvovio.signature.internal.barcode.scanning.GroupingStrategy;
import com.belvovio.signature.internal.barcode.scanning.PathProcessor;
import com.belvovio.signature.internal.thirdparty.barcode.engine.internal.scanning.ResultMerger;
import com.belvovio.signature.internal.barcode.scanning.ScanResult;
import com.belvovio.signature.internal.barcode.scanning.ShapeGrouper;

import java.util.List;

/**
 * Groups scan results into barcode candidates using shape grouping and result merging.
 *
 */
public class BarcodeLocator {

    /**
     * Locates barcodes using the given scan strategy on clustered image regions.
     *
     * @param image     The binarized image data.
     * @param regions   List of detected barcode cluster regions.
     * @param strategy  The scanning strategy to use for pattern decoding.
     * @param abortCheck Abort token for cooperative cancellation.
     * @return List of recognized barcode results.
     */
    public static List<BarcodeResult> locate(
            ByteBitmap2 image,
            List<ScanResult> regions,
            ScanStrategy strategy,
            AbortCheck abortCheck
    ) {
        // The wrapper turns the caller's strategy into the candidate builder that both
        // RatioScanner passes group from.
        StrategyWrapper relaxedStrategy = new StrategyWrapper(strategy, abortCheck);
        // The two RatioScanners differ only in scale: 0.6 for the first and 0.8 for the second.
        // Swapping them swaps which peak-count limit each pass applies.
        return ResultMerger.groupDetectionsTwoPass(
                regions,
                new RatioScanner(abortCheck, new LenientConfig()),
                relaxedStrategy,
                new RatioScanner(abortCheck, new StrictConfig()),
                image
        );
    }

    // ------------------------------------------------------------------ //
    //  Configuration parameter holders
    // ------------------------------------------------------------------ //

    /** Grouping configuration with a reduced scale factor. */
    static class LenientConfig extends ScanConfig {
        public LenientConfig() {
            // A lower scale lowers the peak limit. For an average ratio of 10, sqrt(10 × 0.6) ≈
            // 2.45, while sqrt(10 × 0.8) ≈ 2.83.
            scale = 0.6;
        }
    }

    /** Grouping configuration with a higher scale factor. */
    static class StrictConfig extends ScanConfig {
        public StrictConfig() {
            scale = 0.8;
        }
    }

    /** Base configuration for shape grouping, parameterizing distance and validation thresholds. */
    static class ScanConfig extends ShapeGrouper.GroupingParams {
        public int minPeaks;
        public int maxPeaks;
        public double scale;

        /**
         * minPeaks and maxPeaks bound the limit computed in RatioScanner.recognize to the range
         * [2, 8].
         */
        public ScanConfig() {
            this.minPeaks = 2;
            this.maxPeaks = 8;
            this.scale = 1.0;
            this.minScale = 3.0F;
            this.maxScale = 3.0F;
            this.maxSpan = 6.0F;
            this.maxDeviation = 0.1F;
            this.maxDistance = 3.0F;
            this.sizeFactor = 3.0F;
        }

        /**
         * The three fields declared here are copied explicitly, so copies keep the scale of a
         * LenientConfig or StrictConfig.
         */
        public ScanConfig(ScanConfig other) {
            super(other);
            this.minPeaks = other.minPeaks;
            this.maxPeaks = other.maxPeaks;
            this.scale = other.scale;
        }

        /**
         * Returns a ScanConfig rather than a GroupingParams, so the cast in recognize also
         * succeeds on copies.
         */
        @Override
        public ShapeGrouper.GroupingParams copy() {
            return new ScanConfig(this);
        }
    }

    // ------------------------------------------------------------------ //
    //  Inner strategy classes
    // ------------------------------------------------------------------ //

    /**
     * Scanner strategy that accepts a group of scan results once their count
     * reaches a limit derived from their average distance-to-length ratio,
     * and then merges them into one result.
     */
    static class RatioScanner extends ClusterStrategy {

        /**
         * Each delegate is a new scanner built through the copy constructor.
         */
        @Override
        public PathProcessor getDelegate() {
            return new RatioScanner(this);
        }

        public RatioScanner(AbortCheck abortCheck, ScanConfig config) {
            super(abortCheck, config);
        }

        public RatioScanner(RatioScanner other) {
            super(other);
        }

        @Override
        public BarcodeResult recognize(List<ScanResult> peaks, ByteBitmap2 image) {
            // The state must be a ScanConfig, because scale, minPeaks and maxPeaks are read from
            // it.
            ScanConfig config = TypeHelper.cast(state, ScanConfig.class);
            double avgRatio = averageRatio(peaks, 1.0);
            // The limit is sqrt(avgRatio × scale), clamped to [minPeaks, maxPeaks]. Examples: 20 ×
            // 0.8 gives 4; 100 × 0.8 gives about 8.94, which clamps to 8; 1 × 0.6 gives about
            // 0.77, which is raised to 2.
            double powVal = MathUtil.sqrt(avgRatio * config.scale);
            // Rounding to 14 digits keeps a limit meant to be a whole number from landing just
            // above it and rejecting that exact peak count.
            double roundedPow = (double) TypeHelper.roundTo(Double.valueOf(powVal), 14);
            double clampedPow = MathUtil.min(roundedPow, (double) config.maxPeaks);
            double limit = MathUtil.max(clampedPow, (double) config.minPeaks);

            // Groups with fewer peaks than the limit produce no result.
            if ((double) peaks.size() < limit) {
                return null;
            }

            BarcodeResult merged = BarcodeMath.merge(peaks);
            // The window is twice the average ratio, clamped to [5, 12]. An average of 1 gives 5,
            // 4 gives 8, and 10 gives 12.
            double windowSize = MathUtil.min(MathUtil.max(avgRatio * 2.0, 5.0), 12.0);
            BarcodeMath.refineWithScale(merged, windowSize, 0, 3);
            return merged;
        }

        /**
         * Returns the mean of endpoint distance divided by length over all segments.
         */
        protected double averageRatio(List<ScanResult> segments, double defaultRatio) {
            // An empty list returns defaultRatio instead of dividing by zero.
            if (segments.size() <= 0) {
                return defaultRatio;
            }
            double total = 0.0;
            for (int i = 0; i < segments.size(); i++) {
                ScanResult result = segments.get(i);
                double corridorWidth = (double) LineRasterizer.distance(
                        result.startPoint.toPoint(), result.endPoint.toPoint());
                double ratio = corridorWidth / (double) result.length;
                total += ratio;
            }
            return total / (double) segments.size();
        }
    }

    /**
     * Adapter that wraps a {@link ScanStrategy} to conform to the
     * {@link BaseScanner} interface for use in the shape grouping pipeline.
     */
    static class StrategyWrapper extends BaseScanner {
        protected ScanStrategy strategy;

        public StrategyWrapper(ScanStrategy strategy, AbortCheck abortCheck) {
            super(abortCheck);
            this.strategy = strategy;
        }

        public StrategyWrapper(StrategyWrapper other) {
            super(other);
            this.strategy = other.strategy;
        }

        /**
         * A fresh copy of the strategy is made for every call. Mode 1 and the inherited settings
         * are passed as the pass value and the abort token.
         */
        @Override
        public List<ScanResult> buildCandidates(ByteBitmap2 image, List<PointPair2> regions) {
            return strategy.copy().scan(image, regions, 1, settings);
        }

        /**
         * The copy shares the same strategy reference. Per-call instances come from
         * strategy.copy() in buildCandidates.
         */
        @Override
        public GroupingStrategy copy() {
            return new StrategyWrapper(this);
        }
    }
}
