/*
 * Finds square barcode-like targets in a grayscale bitmap and confirms each one by scanning its
 * surroundings in several directions. scanImage first runs runScans in the horizontal direction
 * over the whole image, with scan lines limited to the region of interest, and groups the bar runs
 * it finds into candidates. BlockProcessor then works through those candidates in parallel,
 * rescanning around each one in directions 1, 2 and 3 and keeping only those that produce nearby
 * matches in all three. Kept candidates are merged, re-estimated and re-centred by flood fill.
 * Each survivor becomes two ScanState entries, and the list is sorted top to bottom, then left to
 * right. The shared AbortCheck is polled between the expensive stages.
 */
package com.belvovio.signature.internal.external.vendor.barcode.internal.scan;

import com.belvovio.signature.internal.external.vendor.barcode.BarCodeException;
import com.belvovio.signature.internal.arrayutil.EnumBase;
import com.belvovio.signature.internal.arrayutil.GenericComparer;
import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.binarization.BitmapTransforms;
import com.belvovio.signature.internal.binarization.FloodFill;
import com.belvovio.signature.internal.binarization.GeometryUtils;
import com.belvovio.signature.internal.binarization.LineRasterizer;
import com.belvovio.signature.internal.binarization.LineSampling;
import com.belvovio.signature.internal.binarization.LineUtil;
import com.belvovio.signature.internal.binarization.PointPair2;
import com.belvovio.signature.internal.binarization.Thresholder;
import com.belvovio.signature.internal.bitmap.ByteBitmap;
import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.c.a.b.internal.cancellation.AbortCheck;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.drawing4.PointF2;
import com.belvovio.signature.internal.drawing4.Rect2;
import com.belvovio.signature.internal.drawing4.Size2;
import com.belvovio.signature.internal.c.a.b.internal.parallel.IndexedAction;
import com.belvovio.signature.internal.c.a.b.internal.parallel.ParallelRunner;
import com.belvovio.signature.internal.c.a.b.internal.parallel.WorkChunk;
import com.belvovio.signature.internal.barcode.scanning.BarcodeMath;
import com.belvovio.signature.internal.barcode.scanning.BarcodeResult;
import com.belvovio.signature.internal.barcode.scanning.BarcodeScanner;
import com.belvovio.signature.internal.barcode.scanning.ParallelGrouper;
import com.belvovio.signature.internal.barcode.scanning.ScanLineGenerator;
import com.belvovio.signature.internal.barcode.scanning.ScanResult;
import com.belvovio.signature.internal.barcode.scanning.ScoreModel;
import com.belvovio.signature.internal.barcode.scanning.SegmentMerger;

import java.util.List;

public class Grouper extends BarcodeScanner {
    /**
     * Runs the whole pipeline for one bitmap. The primary rectangle covers the full image, and the
     * region of interest acts as the secondary rectangle that limits where scan lines are placed.
     * An empty candidate list from the first pass yields an empty result without any parallel
     * work.
     */
    public static GenericList<ScanState> scanImage(ByteBitmap2 byteBitmap, Rect2 regionOfInterest, boolean strictMode,
                                                   AbortCheck abortCheck) {
        List<BarcodeResult> initialScan = runScans(byteBitmap, new Rect2(0, 0, byteBitmap.width, byteBitmap.height),
                                                   regionOfInterest.copy(), 0, strictMode, abortCheck);
        GenericList<BarcodeResult> candidates = new BlockProcessor(byteBitmap, initialScan, strictMode, abortCheck)
                                                    .processAll();
        GenericList<ScanState> result = new GenericList<ScanState>();
        for (int index = 0; index < candidates.size(); index++) {
            // Each confirmed candidate adds two entries, so the result always holds twice as many
            // items as candidates.
            result.addRange(expandCandidate(candidates.getItem(index)));
        }
        abortCheck.shouldAbort(true);
        // Orders entries by Y, then by X. Because both entries built from one candidate share a
        // position, they compare equal and end up next to each other.
        result.sortWith(new GenericComparer<ScanState>() {
            @Override
            public int compare(ScanState first, ScanState second) {
                int delta = MathUtil.sign(first.getPosition().getY() - second.getPosition().getY());
                if (delta != 0) {
                    return delta;
                }
                return MathUtil.sign(first.getPosition().getX() - second.getPosition().getX());
            }
        });
        return result;
    }

    /**
     * Wraps one candidate as two ScanState objects that differ only in their second argument, 1
     * first and then 0.
     */
    private static GenericList<ScanState> expandCandidate(BarcodeResult candidate) {
        GenericList<ScanState> output = new GenericList<ScanState>();
        output.append(new ScanState(candidate, 1));
        output.append(new ScanState(candidate, 0));
        return output;
    }

    /**
     * Builds a square about four thirds of size on each side, centred on center. For example, a
     * size of 30 gives an offset of round(20) = 20 and a side of round(40) = 40, so the square
     * runs from center-20 to center+20 on both axes.
     */
    private static Rect2 makeSearchRegion(IntPoint center, float size) {
        Rect2 region = new Rect2();
        region.setTop(center.getY() - TypeHelper
                .toInt(MathUtil.round(size * 2.0f / 3.0f), 14));
        region.setLeft(center.getX() - TypeHelper
                .toInt(MathUtil.round(size * 2.0f / 3.0f), 14));
        region.setWidth(TypeHelper.toInt(MathUtil.round(size * 4.0f
                                                    / 3.0f), 14));
        region.setHeight(TypeHelper.toInt(MathUtil.round(size * 4.0f
                                                     / 3.0f), 14));
        return region;
    }

    /**
     * Keeps only groups whose width is close to the expected width and whose centre is near the
     * given point, and returns their symbols flattened into one list. With an expectedRatio of 20,
     * a width of 30 gives a ratio of 1.5 and passes, while a width of 40 gives 2.0 and fails the
     * 1.76 limit. With a size of 10, the distance limit is max(5, 2) = 5 pixels. The floor of 2
     * keeps very small sizes from rejecting everything.
     */
    private static List<ScanResult> collectNearby(List<BarcodeResult> detected, IntPoint center, float size,
                                                  float expectedRatio) {
        float maxRatio = 1.76f;
        float minRatio = 0.57f;
        float maxDistance = 0.5f;
        GenericList<ScanResult> collected = new GenericList<ScanResult>();
        for (int i = 0; i < detected.size(); i++) {
            if (detected.get(i).width / expectedRatio > maxRatio) {
                continue;
            }
            if (detected.get(i).width / expectedRatio < minRatio) {
                continue;
            }
            if (GeometryUtils.distanceFloatInt(center.copy(), detected.get(i).center.copy()) > MathUtil
                                                                                                   .max(size * maxDistance,
                                                                                                      2.0f)) {
                continue;
            }
            collected.addRange(detected.get(i).symbols);
        }
        return collected;
    }

    /**
     * Intersects the two rectangles vertically and keeps the primary rectangle's horizontal
     * extent. If the rows do not overlap, it returns no lines, so runScans then finds nothing.
     */
    private static List<PointPair2> scanHorizontal(ByteBitmap2 bitmap, Rect2 primary, Rect2 secondary, int stride) {
        int top = MathUtil.max(primary.getTop(), secondary.getTop());
        int bottom = MathUtil.min(primary.getBottom(), secondary.getBottom());
        if (top >= bottom) {
            return new GenericList<PointPair2>();
        }
        Rect2 area = Rect2.fromCorners(primary.getLeft(), top, primary.getRight(), bottom).copy();
        return ScanLineGenerator.generateHorizontalLines(bitmap, area.copy(), 1);
    }

    /**
     * This is the vertical counterpart of scanHorizontal. It intersects the column ranges, keeps
     * the primary rectangle's vertical extent, and returns nothing when the columns do not
     * overlap.
     */
    private static List<PointPair2> scanVertical(ByteBitmap2 bitmap, Rect2 primary, Rect2 secondary, int stride) {
        int left = MathUtil.max(primary.getLeft(), secondary.getLeft());
        int right = MathUtil.min(primary.getRight(), secondary.getRight());
        if (left >= right) {
            return new GenericList<PointPair2>();
        }
        Rect2 area = Rect2.fromCorners(left, primary.getTop(), right, primary.getBottom()).copy();
        return ScanLineGenerator.generateVerticalLines(bitmap, area.copy(), 1);
    }

    /**
     * Builds scan lines for the requested direction, finds bar runs along them with a LineFinder
     * that starts from strides 1 and 2, and groups the runs into BarcodeResult candidates with
     * ParallelGrouper. Any direction value other than the four ScanDirection constants throws
     * BarCodeException.
     */
    private static List<BarcodeResult> runScans(ByteBitmap2 bitmap, Rect2 primary, Rect2 secondary, int direction,
                                                boolean strictMode, AbortCheck abortCheck) {
        List<PointPair2> lines;
        if (direction == ScanDirection.Horizontal) {
            lines = scanHorizontal(bitmap, primary.copy(), secondary.copy(), 1);
        } else if (direction == ScanDirection.Vertical) {
            lines = scanVertical(bitmap, primary.copy(), secondary.copy(), 1);
        } else if (direction == ScanDirection.DiagonalPi4) {
            lines = scanDiagonal3Pi4(bitmap, primary.copy(), secondary.copy(), 1);
        } else if (direction == ScanDirection.Diagonal3Pi4) {
            lines = scanDiagonalPi4(bitmap, primary.copy(), secondary.copy(), 1);
        } else {
            throw new BarCodeException("Unknown scan direction");
        }
        BarGroupingFilter filter = new BarGroupingFilter();
        int[] steps = {1, 2};
        LineFinder finder = new LineFinder(bitmap, lines, filter, 1, steps, strictMode, abortCheck);
        List<ScanResult> segments = finder.execute();
        abortCheck.shouldAbort(true);
        List<BarcodeResult> grouped = ParallelGrouper
                                          .buildGroups(segments, new RegionValidator(abortCheck, new PenDefaults()),
                                                       bitmap, true, false);
        return grouped;
    }

    /**
     * Builds down-right diagonals (x and y both increasing). Starting points are taken along the
     * top edge of the clipped secondary rectangle, then along its left edge. Each start is pushed
     * back up-left to the border of the primary rectangle, and the line then runs until it meets
     * the primary rectangle's right or bottom edge. Starts outside the primary rectangle, and
     * lines shorter than 3 pixels, are skipped.
     */
    private static GenericList<PointPair2> scanDiagonalPi4(ByteBitmap2 bitmap, Rect2 primary, Rect2 secondary,
                                                           int stride) {
        GenericList<PointPair2> result = new GenericList<PointPair2>();
        Rect2 clippedPrimary = BitmapTransforms.clipRect(bitmap, primary.copy()).copy();
        Rect2 clippedSecondary = BitmapTransforms.clipRect(bitmap, secondary.copy()).copy();
        for (int offset = 0; offset < clippedSecondary.getWidth(); offset += stride) {
            IntPoint start = new IntPoint(clippedSecondary.getLeft() + offset, clippedSecondary.getTop());
            if (!clippedPrimary.contains(start.copy())) {
                continue;
            }
            // Trace with primary left=0, top=0, right=10, bottom=10 and start (4,2): step = min(2,
            // 4) = 2, so lineStart is (2,0). Then length = min(8, 10) = 8, so lineEnd is (9,7).
            int step = MathUtil.min(start.getY() - clippedPrimary.getTop(), start.getX() - clippedPrimary.getLeft());
            IntPoint lineStart = new IntPoint(start.getX() - step, start.getY() - step);
            int length = MathUtil
                             .min(clippedPrimary.getRight() - lineStart.getX(),
                                clippedPrimary.getBottom() - lineStart.getY());
            if (length < 3) {
                continue;
            }
            IntPoint lineEnd = new IntPoint(lineStart.getX() + length - 1, lineStart.getY() + length - 1);
            result.append(new PointPair2(lineStart.copy(), lineEnd.copy()));
        }
        // The left-edge pass begins at offset 1 and stops one row early. This avoids the top-left
        // corner, which the top-edge pass already covered at offset 0.
        for (int offset = 1; offset < clippedSecondary.getHeight() - 1; offset += stride) {
            IntPoint start = new IntPoint(clippedSecondary.getLeft(), clippedSecondary.getTop() + offset);
            if (!clippedPrimary.contains(start.copy())) {
                continue;
            }
            int step = MathUtil.min(start.getY() - clippedPrimary.getTop(), start.getX() - clippedPrimary.getLeft());
            IntPoint lineStart = new IntPoint(start.getX() - step, start.getY() - step);
            int length = MathUtil
                             .min(clippedPrimary.getRight() - lineStart.getX(),
                                clippedPrimary.getBottom() - lineStart.getY());
            if (length < 3) {
                continue;
            }
            IntPoint lineEnd = new IntPoint(lineStart.getX() + length - 1, lineStart.getY() + length - 1);
            result.append(new PointPair2(lineStart.copy(), lineEnd.copy()));
        }
        return result;
    }

    /**
     * Builds up-right diagonals (x increasing, y decreasing). Starting points are taken along the
     * bottom edge of the clipped secondary rectangle, then along its left edge. Each start is
     * pushed down-left to the primary rectangle's bottom or left border, and the line then climbs
     * until it meets the primary rectangle's right or top edge. Lines shorter than 3 pixels are
     * skipped.
     */
    private static GenericList<PointPair2> scanDiagonal3Pi4(ByteBitmap2 bitmap, Rect2 primary, Rect2 secondary,
                                                            int stride) {
        GenericList<PointPair2> result = new GenericList<PointPair2>();
        Rect2 clippedPrimary = BitmapTransforms.clipRect(bitmap, primary.copy()).copy();
        Rect2 clippedSecondary = BitmapTransforms.clipRect(bitmap, secondary.copy()).copy();
        for (int offset = 0; offset < clippedSecondary.getWidth(); offset += stride) {
            IntPoint start = new IntPoint(clippedSecondary.getLeft() + offset, clippedSecondary.getBottom());
            if (!clippedPrimary.contains(start.copy())) {
                continue;
            }
            // Trace with primary left=0, top=0, right=10, bottom=10 and start (4,8): step = min(2,
            // 4) = 2, so lineStart is (2,10). Then length = min(8, 10) = 8, and lineEnd is (10,2).
            int step = MathUtil.min(clippedPrimary.getBottom() - start.getY(), start.getX() - clippedPrimary.getLeft());
            IntPoint lineStart = new IntPoint(start.getX() - step, start.getY() + step);
            int length = MathUtil
                             .min(clippedPrimary.getRight() - lineStart.getX(),
                                lineStart.getY() - clippedPrimary.getTop());
            if (length < 3) {
                continue;
            }
            IntPoint lineEnd = new IntPoint(lineStart.getX() + length, lineStart.getY() - length);
            result.append(new PointPair2(lineStart.copy(), lineEnd.copy()));
        }
        for (int offset = 1; offset < clippedSecondary.getHeight() - 1; offset += stride) {
            IntPoint start = new IntPoint(clippedSecondary.getLeft(), clippedSecondary.getTop() + offset);
            if (!clippedPrimary.contains(start.copy())) {
                continue;
            }
            int step = MathUtil.min(clippedPrimary.getBottom() - start.getY(), start.getX() - clippedPrimary.getLeft());
            IntPoint lineStart = new IntPoint(start.getX() - step, start.getY() + step);
            int length = MathUtil
                             .min(clippedPrimary.getRight() - lineStart.getX(),
                                lineStart.getY() - clippedPrimary.getTop());
            if (length < 3) {
                continue;
            }
            IntPoint lineEnd = new IntPoint(lineStart.getX() + length, lineStart.getY() - length);
            result.append(new PointPair2(lineStart.copy(), lineEnd.copy()));
        }
        return result;
    }

    // Moves the candidate's centre to the centroid of the region flood-filled from it.
    private static void refineCandidate(BarcodeResult candidate, ByteBitmap2 bitmap, AbortCheck abortCheck) {
        // The square around the candidate is clipped to the bitmap before cropping, so the crop
        // stays inside the image. The seed is then computed relative to that clipped rectangle.
        Rect2 region = candidateBounds(candidate).copy();
        BitmapTransforms.clipRect(bitmap, region.copy()).copyTo(region);
        ByteBitmap2 cropped = BitmapTransforms.cropToRect(bitmap, region.copy());
        abortCheck.shouldAbort(true);
        ByteBitmap2 thresholded = Thresholder.applyOtsuThreshold(cropped);
        abortCheck.shouldAbort(true);
        // The mask starts at -1 everywhere, and pixels that Otsu thresholding turned to 255 become
        // 0. The flood fill is then run with value 1 over this mask.
        ByteBitmap inverted = new ByteBitmap(thresholded.width, thresholded.height, (byte) -1);
        for (int i = 0; i < inverted.getData().length; i++) {
            if (TypeHelper.toInt(thresholded.data[i], 6) == 255) {
                inverted.getData()[i] = 0;
            }
        }
        IntPoint localSeed = new IntPoint(candidate.center.getX() - region.getLeft(),
                                          candidate.center.getY() - region.getTop());
        // The seed pixel is forced to 1 so the fill has a starting pixel, even if the thresholded
        // pixel under the candidate centre was 255.
        inverted.setValue(localSeed.getX(), localSeed.getY(), (byte) 1);
        GenericList<IntPoint> filled = new GenericList<IntPoint>();
        GenericList<IntPoint> seeds = new GenericList<IntPoint>();
        seeds.append(localSeed.copy());
        // The fill stops after a quarter of the crop's area. This caps the work, and also how far
        // the centroid can drift when the seed region leaks into the background.
        FloodFill.fill(inverted, seeds, (byte) 1, false, filled, region.getWidth() * region.getHeight() / 4);
        IntPoint centroid = GeometryUtils.centroidOfPoints(filled).first().copy();
        if (centroid == null) {
            return;
        }
        // The centroid is in crop coordinates, so it is shifted by the crop's top-left corner
        // before it overwrites the candidate's centre.
        centroid.translate(region.getLocation().copy());
        centroid.copyTo(candidate.center);
    }

    /**
     * Returns a square whose side equals the candidate width, centred on its centre. For example,
     * width 20 at (50,50) gives a corner of (40,40) and a size of 20 by 20.
     */
    private static Rect2 candidateBounds(BarcodeResult candidate) {
        float radius = candidate.width / 2;
        return new Rect2(GeometryUtils.roundToIntPoint(new PointF2(candidate.center.getX() - radius,
                                                                   candidate.center.getY() - radius)).copy(),
                         new Size2(TypeHelper.toInt(MathUtil.round(radius * 2), 14),
                                   TypeHelper.toInt(MathUtil.round(radius * 2), 14)));
    }

    /**
     * Integer codes for the four scan directions that runScans accepts. The static block registers
     * each name with EnumBase under the same value as its constant.
     */
    static final class ScanDirection extends EnumBase {
        public static final int Horizontal = 0;
        public static final int Vertical = 1;
        public static final int DiagonalPi4 = 2;
        public static final int Diagonal3Pi4 = 3;

        private ScanDirection() {
        }

        static {
            EnumBase.register(new EnumBase.ValueEnumInfo(ScanDirection.class, Integer.class) {
                {
                    this.addValue("Horizontal", 0L);
                    this.addValue("Vertical", 1L);
                    this.addValue("DiagonalPi4", 2L);
                    this.addValue("Diagonal3Pi4", 3L);
                }
            });
        }
    }

    /**
     * A scan task that rasterises each scan line into a one-dimensional pixel profile. It finds
     * bar runs in that profile and maps them back to image coordinates.
     */
    static class LineFinder extends BarcodeScanner.ScanTask {
        /**
         * When false, collectSegments skips grouping the unfiltered runs and relies only on the
         * stride-filtered passes.
         */
        private boolean fullScan = true;

        public LineFinder(ByteBitmap2 image, List<PointPair2> scanLines, ScoreModel barGroupingFilter, int direction,
                          int[] previousStrides, boolean preciseMode, AbortCheck abortToken) {
            super(image, scanLines, barGroupingFilter, direction, previousStrides, abortToken);
            // Large images outside precise mode use coarser strides and skip the full pass.
            if (!preciseMode && image.height > 1000 && image.width > 1000) {
                this.steps = new int[]{2, 3};
                fullScan = false;
            }
        }

        /**
         * Makes two passes over the same profile. The raw pixel data is scanned with a fixed
         * stride of 3, and its positions are mapped with alignBars. The data from prepareBytes is
         * scanned with the task's strides, and its positions are mapped with alignBarsWithStep,
         * which also takes the profile length. Results from both passes are appended into one
         * list.
         */
        protected GenericList<ScanResult> scanSegment(ScoreModel scoreModel, PointPair2 segment) {
            ByteBitmap2 barLine = LineRasterizer.drawLine(image, segment.start.copy(), segment.end.copy(), (byte) -1);
            GenericList<ScanResult> result = new GenericList<ScanResult>();
            result.addRange(collectLines(result, segment, barLine.data, scoreModel, new int[]{3}, fullScan));
            result.addRange(collectScanLines(result, segment,
                                             BarcodeScanner.prepareBytes(barLine, 2, true, 30, 0.9f), scoreModel,
                                             steps, fullScan));
            return result;
        }

        private static List<ScanResult> collectScanLines(GenericList<ScanResult> aggregate, PointPair2 segment,
                                                         byte[] scanData, ScoreModel scoreModel, int[] strides,
                                                         boolean fullScan) {
            // Each run of equal bytes in the profile becomes a RunSegment. The score model then
            // groups these runs into ScanResult bars.
            List<LineUtil.RunSegment> runs = LineUtil.extractRuns(scanData);
            float spanWidth = 2.1f;
            List<ScanResult> collected = collectSegments(runs, scoreModel, spanWidth, strides, fullScan);
            alignBarsWithStep(collected, segment.start.copy(), segment.end.copy(), scanData.length);
            if (null != aggregate) {
                // New bars are merged against those already gathered for this segment, using the
                // same 2.1 span width.
                collected = SegmentMerger.mergeInto(aggregate, collected, spanWidth);
            }
            return collected;
        }

        private static List<ScanResult> collectLines(GenericList<ScanResult> aggregate, PointPair2 segment,
                                                     byte[] scanData, ScoreModel scoreModel, int[] strides,
                                                     boolean fullScan) {
            List<LineUtil.RunSegment> runs = LineUtil.extractRuns(scanData);
            float spanWidth = 2.1f;
            List<ScanResult> collected = collectSegments(runs, scoreModel, spanWidth, strides, fullScan);
            alignBars(collected, segment.start.copy(), segment.end.copy());
            if (null != aggregate) {
                collected = SegmentMerger.mergeInto(aggregate, collected, spanWidth);
            }
            return collected;
        }

        /**
         * The bars' X values are positions along the profile. pointsAtX turns the start, centre
         * and end positions into points on the scan line. Geometry derived from them is then
         * recomputed, so it matches the moved points.
         */
        private static void alignBars(List<ScanResult> bars, IntPoint lineStart, IntPoint lineEnd) {
            for (int i = 0; i < bars.size(); i++) {
                ScanResult bar = bars.get(i);
                IntPoint[] projections = LineRasterizer
                                             .pointsAtX(lineStart.copy(), lineEnd.copy(), new int[]{
                    bar.startPoint.getX(), bar.center.getX(), bar.endPoint.getX()});
                projections[0].copyTo(bar.startPoint);
                projections[1].copyTo(bar.center);
                projections[2].copyTo(bar.endPoint);
                Grouper.updateSegmentGeometry(bar);
            }
        }

        /**
         * This works like alignBars, but positions are placed along the line according to the
         * profile's sample count. That suits profiles whose length need not equal the line's X
         * extent.
         */
        private static void alignBarsWithStep(List<ScanResult> bars, IntPoint lineStart, IntPoint lineEnd, int length) {
            for (int i = 0; i < bars.size(); i++) {
                ScanResult bar = bars.get(i);
                IntPoint[] projections = LineSampling
                                             .pointsAlongLine(lineStart.copy(), lineEnd.copy(), length, new int[]{
                    bar.startPoint.getX(), bar.center.getX(), bar.endPoint.getX()});
                projections[0].copyTo(bar.startPoint);
                projections[1].copyTo(bar.center);
                projections[2].copyTo(bar.endPoint);
                Grouper.updateSegmentGeometry(bar);
            }
        }

        /**
         * Groups runs once without filtering (when fullScan is set), then once per stride after
         * filtering the runs by that stride. Each stride's groups are merged against what is
         * already collected, so bars that are close within spanWidth are not counted twice. A null
         * strides array leaves only the full pass.
         */
        private static GenericList<ScanResult> collectSegments(List<LineUtil.RunSegment> segments,
                                                               ScoreModel scoreModel, float spanWidth, int[] strides,
                                                               boolean fullScan) {
            GenericList<ScanResult> result = new GenericList<ScanResult>();
            if (fullScan) {
                result.addRange(scoreModel.group(segments));
            }
            if (null != strides) {
                for (int i = 0; i < strides.length; i++) {
                    List<ScanResult> groups = scoreModel
                                                  .group(LineUtil.filterRuns(segments, strides[i], true));
                    result.addRange(SegmentMerger.mergeInto(result, groups, spanWidth));
                }
            }
            return result;
        }

        @Override
        protected List scanRegion(ScoreModel scoreModel, PointPair2 segment) {
            return this.scanSegment(scoreModel, segment);
        }
    }

    /**
     * Confirms candidates in parallel. Each worker handles every total-th candidate starting at
     * its own index, collects survivors locally, and adds them to the shared results list only
     * under the work chunk's lock.
     */
    static class BlockProcessor implements IndexedAction {
        /**
         * Shared output of all workers. It is written only inside the synchronized block in run.
         */
        private GenericList<BarcodeResult> results = new GenericList<BarcodeResult>();
        private List<BarcodeResult> candidates;
        private ByteBitmap2 image;
        private AbortCheck progress;
        private boolean strict;

        public BlockProcessor(ByteBitmap2 image, List<BarcodeResult> candidates, boolean strict, AbortCheck progress) {
            this.candidates = candidates;
            this.image = image;
            this.progress = progress;
            this.strict = strict;
        }

        public GenericList<BarcodeResult> processAll() {
            // With no candidates, the parallel runner is never started, and the empty list is
            // returned.
            if (this.candidates.size() <= 0) {
                return results;
            }
            progress.shouldAbort(true);
            ParallelRunner.defaultRunner.invokeWithLimit(this.candidates.size(), this);
            progress.shouldAbort(true);
            return results;
        }

        @Override
        public void run(WorkChunk workContext) {
            GenericList<BarcodeResult> localResults = new GenericList<BarcodeResult>();
            // Interleaved partition: with 3 workers and 7 candidates, worker 0 takes indices 0, 3
            // and 6, worker 1 takes 1 and 4, and worker 2 takes 2 and 5.
            for (int i = workContext.index; i < candidates.size(); i += workContext.total) {
                // The primary search square is sized from the candidate's width and the secondary
                // one from its height. runScans uses these two squares as its primary and
                // secondary rectangles.
                Rect2 horizontalSearchRect = makeSearchRegion(candidates.get(i).center.copy(), candidates.get(i)
                                                                                                    .width).copy();
                Rect2 verticalSearchRect = createSearchArea(candidates.get(i).center.copy(),
                                                            candidates.get(i).height).copy();
                GenericList<ScanResult> matches = new GenericList<ScanResult>();
                // The candidate's own symbols seed the match list, so the merged result includes
                // the first-pass evidence.
                matches.addRange(candidates.get(i).symbols);
                // Each of the three rescans (directions 1, 2 and 3) is filtered by collectNearby,
                // using the candidate's height for the distance limit and its width as the
                // expected size. If any direction yields nothing, the candidate is dropped without
                // running the later scans.
                List<BarcodeResult> horizontalMatches = runScans(image, horizontalSearchRect.copy(),
                                                                 verticalSearchRect.copy(), 1, strict, this.progress);
                horizontalMatches = collectNearby(horizontalMatches, candidates.get(i).center.copy(), candidates
                                                                                                          .get(i).height,
                                                  candidates.get(i).width);
                if (horizontalMatches.size() == 0) {
                    continue;
                }
                matches.addRange(horizontalMatches);
                horizontalMatches = runScans(image, horizontalSearchRect.copy(), verticalSearchRect.copy(), 2, strict,
                                             this.progress);
                horizontalMatches = collectNearby(horizontalMatches, candidates.get(i).center.copy(),
                                                  candidates.get(i).height, candidates.get(i).width);
                if (horizontalMatches.size() == 0) {
                    continue;
                }
                matches.addRange(horizontalMatches);
                horizontalMatches = runScans(image, horizontalSearchRect.copy(), verticalSearchRect.copy(), 3, strict,
                                             this.progress);
                horizontalMatches = collectNearby(horizontalMatches, candidates.get(i).center.copy(),
                                                  candidates.get(i).height, candidates.get(i).width);
                if (horizontalMatches.size() == 0) {
                    continue;
                }
                matches.addRange(horizontalMatches);
                // Only a candidate that matched in all three directions reaches this point. Its
                // combined symbols are merged into one result, which is re-estimated against the
                // image and re-centred before it is kept.
                BarcodeResult candidate = BarcodeMath.merge(matches);
                BarcodeMath.estimate(candidate, image, 1);
                Grouper.refineCandidate(candidate, image, this.progress);
                localResults.append(candidate);
            }
            // Each worker adds its results to the shared list in one batch while holding the lock.
            // The order between workers is not fixed, and scanImage sorts the final output
            // afterwards.
            synchronized (workContext.lock) {
                results.addRange(localResults);
            }
        }

        /**
         * Builds a square centred on center with a half-side of round(size). For example, a size
         * of 15 gives a side of 30, running from center-15 to center+15.
         */
        private Rect2 createSearchArea(IntPoint center, float size) {
            Rect2 region = new Rect2();
            int half = TypeHelper.toInt(MathUtil.round(size), 14);
            region.setTop(center.getY() - half);
            region.setLeft(center.getX() - half);
            region.setWidth(half * 2);
            region.setHeight(half * 2);
            return region;
        }
    }
}
