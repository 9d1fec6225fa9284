/*
 * Drives stroke detection on a ByteBitmap2. computeStrokesWith produces two lists of ScanResult:
 * one from horizontal scan lines over the whole image and one from scan lines inside containers
 * found by layout analysis. When both are requested, the two StrokeGrouper tasks run in parallel.
 * filterStartStrokes and filterStopStrokes turn ScanResult lists into BarcodeResult candidates
 * through ShapeDetectors and ShapeFilter. selectStarts and selectStops split a candidate list by
 * its length value.
 */
package com.belvovio.signature.internal.c.a.b.internal.strokes;

import com.belvovio.signature.internal.barcode.scanning.BarcodeResult;
import com.belvovio.signature.internal.barcode.scanning.ScanResult;
import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.c.a.b.internal.cancellation.AbortCheck;
import com.belvovio.signature.internal.embedded.engine.barcode.internal.tuples.Pair;
import com.belvovio.signature.internal.c.a.b.internal.parallel.ParallelRunner;
import com.belvovio.signature.internal.clustering.RegionClustering;
import com.belvovio.signature.internal.clustering.SegmentRegion;
import com.belvovio.signature.internal.drawing4.Rect2;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.c.a.b.internal.linedetect.PatternAnalyzer;

import java.util.ArrayList;
import java.util.List;

public class StrokeBuilder {

    public static final int TYPE_STOP = 10;

    /**
     * Keeps, in input order, results whose length equals TYPE_START (1). selectStops does the same
     * for TYPE_STOP (10), so a result with length 5 lands in neither list.
     */
    public static GenericList<BarcodeResult> selectStarts(List<BarcodeResult> list) {
        GenericList<BarcodeResult> results = new GenericList<BarcodeResult>();
        for (int i = 0; i < list.size(); i++) {
            if (TYPE_START == list.get(i).length) {
                results.add(list.get(i));
            }
        }

        return results;
    }

    public static GenericList<BarcodeResult> selectStops(List<BarcodeResult> list) {
        GenericList<BarcodeResult> results = new GenericList<BarcodeResult>();
        for (int i = 0; i < list.size(); i++) {
            if (TYPE_STOP == list.get(i).length) {
                results.add(list.get(i));
            }
        }

        return results;
    }

    /**
     * The start side uses the primary detector followed by the strict strong-candidate filter.
     */
    public static List<BarcodeResult> filterStartStrokes(ByteBitmap2 image, List<ScanResult> list, AbortCheck options) {
        List<BarcodeResult> items = ShapeDetectors.detectPrimary(image, list, options);
        return ShapeFilter.filterStrongCandidates(items);
    }

    /**
     * The stop side is looser: secondary detection, then the weak-candidate filter, then a merge
     * pass over the survivors, then reduction by selectBest.
     */
    public static List<BarcodeResult> filterStopStrokes(ByteBitmap2 image, List<ScanResult> list, AbortCheck options) {
        List<BarcodeResult> items = ShapeDetectors.detectSecondary(image, list, options);
        items = ShapeFilter.filterWeakCandidates(items);
        items = ShapeDetectors.detectMerged(image, items, options);
        return ShapeFilter.selectBest(items, options);
    }

    /**
     * Requests both scans; the returned pair holds starts first and stops second.
     */
    public static Pair<List<ScanResult>, List<ScanResult>> computeStrokes(ByteBitmap2 image, boolean fastMode, AbortCheck options) {
        return computeStrokesWith(image, true, true, fastMode, options);
    }

    public static Pair<List<ScanResult>, List<ScanResult>> computeStrokesWith(ByteBitmap2 image, boolean profileStarts, boolean profileStops, boolean fastMode, AbortCheck options) {
        StrokeGrouper.CandidateBase strokeA = null;
        StrokeGrouper.CandidateBase strokeB = null;

        if (profileStarts) {
            // scan the whole image; a coarser step for tall images in fast mode
            int factor = (fastMode && 200 < image.height ? 3 : 1);
            // The factor becomes the ScalarSource step size. In fastMode an image 600 pixels tall
            // is scanned with 3, while one 150 pixels tall, or any image outside fastMode, uses 1.
            strokeA = new StrokeGrouper.ScalarSource(image, factor, options);
        }

        if (profileStops) {
            // find containers through layout analysis
            options.shouldAbort(true);
            // Containers come from clustering the segment candidates of a PatternAnalyzer run over
            // the image. The list is added to below, so it must be modifiable.
            List<SegmentRegion> containers = RegionClustering.fromSegments(new PatternAnalyzer(image, 1, options).getCandidates());

            // add two full-page containers
            containers.add(new SegmentRegion(new Rect2(0, 0, image.width, image.height), 0, 1));
            // The two page-sized containers differ only in the second constructor argument, so the
            // stop scan covers the full page even when clustering finds nothing.
            containers.add(new SegmentRegion(new Rect2(0, 0, image.width, image.height), 1, 1));

            if (fastMode) {
                // Rewrites each container's weight in place, including the two full-page ones,
                // before ListSource receives the list.
                assignStrokeScales(containers);
            }

            strokeB = new StrokeGrouper.ListSource(image, containers, options);
        }

        // run both scans together when both are requested
        if (null != strokeA && null != strokeB) {
            ParallelRunner.defaultRunner.invokeAll(strokeA, strokeB);
        } else {
            if (null != strokeA) {
                ParallelRunner.defaultRunner.invoke(strokeA);
            }

            if (null != strokeB) {
                ParallelRunner.defaultRunner.invoke(strokeB);
            }
        }

        // The abort check is called again once both tasks have returned, and once more before the
        // pair is built.
        options.shouldAbort(true);

        List<ScanResult> starts = new ArrayList<ScanResult>();
        List<ScanResult> stops = new ArrayList<ScanResult>();

        // A side that was not requested keeps the empty list created above, so its slot in the
        // pair is an empty list.
        if (null != strokeA) {
            starts = strokeA.results;
        }

        if (null != strokeB) {
            stops = strokeB.results;
        }

        options.shouldAbort(true);

        return new Pair<List<ScanResult>, List<ScanResult>>(starts, stops);
    }

    /**
     * Chooses which side to measure from container.direction: 1 uses height, 2 and 3 the larger of
     * height and width, and any other value uses width. A side under 200 gives weight 1, otherwise
     * 3. For example, direction 2 with bounds 150 wide and 250 high gives 250 and weight 3.
     */
    protected static void assignStrokeScales(List<SegmentRegion> containers) {
        // small containers get step 1, larger ones step 3
        for (int i = 0; i < containers.size(); i++) {
            SegmentRegion container = containers.get(i);
            int factor = 0;
            int scale = container.weight;

            switch (container.direction) {
                case 1:
                    factor = ((container.bounds.getHeight() < 200) ? 1 : 3);
                    break;

                case 2:
                case 3:
                    factor = (MathUtil.max(container.bounds.getHeight(), container.bounds.getWidth()) < 200 ? 1 : 3);
                    break;

                default:
                    factor = ((container.bounds.getWidth() < 200) ? 1 : 3);
                    break;
            }

            container.weight = factor;
        }
    }

    /**
     * Length value that marks start results in selectStarts; Java allows this static field to be
     * declared after the methods that use it.
     */
    static final int TYPE_START = 1;
}
