/*
 * Runs three detection passes over a bitmap. detectPrimary and detectSecondary both call
 * ResultMerger.groupDetections with a scanner that builds candidates through GridBuilder, plus a
 * ScoredMatchStrategy whose grouping limits come from StrictSettings or BaseSettings. detectMerged
 * instead refines results already found, using ClusterGroupingStrategy with Code32Symbology. Each
 * nested strategy has a copy constructor, and its copy, nextScanner or getDelegate method returns
 * a new instance built from it rather than this one.
 */
package com.belvovio.signature.internal.c.a.b.internal.strokes;

import com.belvovio.signature.internal.binarization.PointPair2;
import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.c.a.b.internal.cancellation.AbortCheck;
import com.belvovio.signature.internal.barcode.scanning.BarcodeMath;
import com.belvovio.signature.internal.barcode.scanning.BarcodeResult;
import com.belvovio.signature.internal.barcode.scanning.BaseGrouper;
import com.belvovio.signature.internal.barcode.scanning.BaseScanner;
import com.belvovio.signature.internal.barcode.scanning.ClusterParams;
import com.belvovio.signature.internal.barcode.scanning.ClusterStrategy;
import com.belvovio.signature.internal.c.a.b.internal.scanning.Code32Symbology;
import com.belvovio.signature.internal.barcode.scanning.GroupingStrategy;
import com.belvovio.signature.internal.c.a.b.internal.scanning.LineScanner;
import com.belvovio.signature.internal.barcode.scanning.PathProcessor;
import com.belvovio.signature.internal.c.a.b.internal.scanning.ResultMerger;
import com.belvovio.signature.internal.barcode.scanning.ScanResult;
import com.belvovio.signature.internal.c.a.b.internal.scanning.ShapeFilter;
import com.belvovio.signature.internal.barcode.scanning.ShapeGrouper;

import java.util.List;

class ShapeDetectors {
    /**
     * Scans the whole image in one piece and groups with the tight StrictSettings limits.
     */
    public static List<BarcodeResult> detectPrimary(ByteBitmap2 image, List<ScanResult> candidates, AbortCheck abort) {
        return ResultMerger.groupDetections(candidates, new SingleGroupingStrategy(abort), new ScoredMatchStrategy(abort, new StrictSettings()), image);
    }

    /**
     * Same flow, but tiles the image and groups with the wider BaseSettings limits.
     */
    public static List<BarcodeResult> detectSecondary(ByteBitmap2 image, List<ScanResult> candidates, AbortCheck abort) {
        return ResultMerger.groupDetections(candidates, new PrimaryGroupingStrategy(abort), new ScoredMatchStrategy(abort, new BaseSettings()), image);
    }

    /**
     * The value 3 is passed to Code32Symbology.refineResults unchanged.
     */
    public static List<BarcodeResult> detectMerged(ByteBitmap2 image, List<BarcodeResult> candidates, AbortCheck abort) {
        return Code32Symbology.refineResults(candidates, image, new ClusterGroupingStrategy(abort), 3);
    }

    /**
     * Used only by detectMerged: it rescans with the tiled candidate search and keeps the children
     * that fit a given primary result.
     */
    static class ClusterGroupingStrategy extends BaseGrouper {
        public ClusterGroupingStrategy(AbortCheck anyBaseObject2) {
            super(anyBaseObject2);
        }

        public ClusterGroupingStrategy(ClusterGroupingStrategy baseShapeMapper) {
            super(baseShapeMapper);
        }

        @Override
        public LineScanner nextScanner() {
            return new ClusterGroupingStrategy(this);
        }

        @Override
        public ClusterParams getDetector() {
            // Each call returns a new TunedSettings object.
            return new TunedSettings();
        }

        @Override
        public List<ScanResult> resolveChildren(ByteBitmap2 image2, List<PointPair2> borders) {
            CandidateSearch.TileCandidates builder = new CandidateSearch.TileCandidates(image2, borders, new GridBuilder(), 1, new int[]{1}, this.abortCheck);
            return builder.build();
        }

        @Override
        public List<ScanResult> findCandidates(List<ScanResult> children, BarcodeResult primary) {
            // Children must first match primary's decodeType and length; the survivors are then
            // filtered against primary.width with the factors 0.80 and 1.40.
            return ShapeFilter.filterByScaledRange(ShapeFilter.filterByTypeAndIndex(children, primary.decodeType, primary.length), primary.width, 0.80f, 1.40f);
        }
    }

    /**
     * Turns one group of scan results into a single BarcodeResult, with grouping limits set by the
     * GroupingParams given to the constructor.
     */
    static class ScoredMatchStrategy extends ClusterStrategy {

        public ScoredMatchStrategy(AbortCheck abort, ShapeGrouper.GroupingParams semaphore) {
            super(abort, semaphore);
        }

        public ScoredMatchStrategy(ScoredMatchStrategy scoredMatchStrategy) {
            super(scoredMatchStrategy);
        }

        @Override
        public PathProcessor getDelegate() {
            return new ScoredMatchStrategy(this);
        }

        @Override
        public BarcodeResult recognize(List<ScanResult> children, ByteBitmap2 image) {
            // Groups of one or two children give null instead of a result; three or more are
            // merged, and BarcodeMath.estimate then fits the merged shape against the image.
            if (children.size() < 3) {
                return null;
            }
            BarcodeResult shape = BarcodeMath.merge(children);
            BarcodeMath.estimate(shape, image, 1);
            return shape;
        }
    }

    /**
     * Scanner for detectPrimary: searches the whole image, passing null where the tiled search
     * passes the array {1}.
     */
    static class SingleGroupingStrategy extends BaseScanner {

        public SingleGroupingStrategy(AbortCheck abort) {
            super(abort);
        }

        public SingleGroupingStrategy(SingleGroupingStrategy singleShapeDetector) {
            super(singleShapeDetector);
        }

        @Override
        public List<ScanResult> scan(ByteBitmap2 image, List<PointPair2> borders) {
            GridBuilder symbol = new GridBuilder();
            return new CandidateSearch.WholeImageCandidates(image, borders, symbol, 1, null, abortCheck).build();
        }

        @Override
        public GroupingStrategy copy() {
            return new SingleGroupingStrategy(this);
        }
    }

    /**
     * Scanner for detectSecondary, using the same tiled search that ClusterGroupingStrategy uses
     * to resolve children.
     */
    static class PrimaryGroupingStrategy extends BaseScanner {

        public PrimaryGroupingStrategy(AbortCheck abort) {
            super(abort);
        }

        public PrimaryGroupingStrategy(PrimaryGroupingStrategy matcher) {
            super(matcher);
        }

        @Override
        public List<ScanResult> scan(ByteBitmap2 image, List<PointPair2> borders) {
            GridBuilder symbol = new GridBuilder();
            return new CandidateSearch.TileCandidates(image, borders, symbol, 1, new int[]{1}, this.abortCheck).build();
        }

        @Override
        public GroupingStrategy copy() {
            return new PrimaryGroupingStrategy(this);
        }
    }

    /**
     * Wider limits used by detectSecondary. Compared with StrictSettings, maxSpan is 40 instead of
     * 10, maxDistance 4 instead of 0.5, sizeFactor 4 instead of 2, and both scales are 10.
     */
    static class BaseSettings extends ShapeGrouper.GroupingParams {
        public BaseSettings() {
            this.minScale = 10.0f;
            this.maxScale = 10.0f;
            this.maxSpan = 40.0f;
            this.maxSizeDiffRatio = 0.1f;
            this.maxAreaDiffRatio = 0.07f;
            this.maxDeviation = 0.1f;
            this.maxDistance = 4.0f;
            this.sizeFactor = 4.0f;
        }
    }

    /**
     * BaseSettings' constructor runs first, and every field it set is then reassigned here, so
     * none of its values survive; the three ratio fields happen to match.
     */
    static class StrictSettings extends ShapeDetectors.BaseSettings {
        public StrictSettings() {
            this.minScale = 2.0f;
            this.maxScale = 4.0f;
            this.maxSpan = 10.0f;
            this.maxSizeDiffRatio = 0.1f;
            this.maxAreaDiffRatio = 0.07f;
            this.maxDeviation = 0.1f;
            this.maxDistance = 0.5f;
            this.sizeFactor = 2.0f;
        }
    }

    /**
     * Limits returned by ClusterGroupingStrategy.getDetector.
     */
    static class TunedSettings extends ClusterParams {
        public TunedSettings() {
            this.minGap = 0.8;
            this.maxGap = 15.0;
            this.maxSizeRatio = 0.8;
            this.maxAspectRatioDiff = 15.0;
        }
    }
}
