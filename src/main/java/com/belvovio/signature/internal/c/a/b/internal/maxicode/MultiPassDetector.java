/*
 * Looks for barcode candidates in one region by scanning several prepared versions of the image.
 * scanRegion first calls LineRasterizer.clearRange with the region's end points. It then runs one
 * plain pass and three step passes on differently prepared byte arrays. Each pass finds runs,
 * groups them with the ScoreModel through expandCandidates, aligns the groups to the region and
 * merges them with the matches collected so far, and the merged list is appended to the running
 * list. fastStrategy and image size decide the merge steps and whether raw runs are grouped.
 */
package com.belvovio.signature.internal.c.a.b.internal.maxicode;

import com.belvovio.signature.internal.binarization.LineRasterizer;
import com.belvovio.signature.internal.binarization.LineUtil;
import com.belvovio.signature.internal.binarization.PointPair2;
import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.c.a.b.internal.cancellation.AbortCheck;
import com.belvovio.signature.internal.c.a.b.internal.scanning.BarcodeScanner;
import com.belvovio.signature.internal.barcode.scanning.ScanResult;
import com.belvovio.signature.internal.barcode.scanning.ScoreModel;
import com.belvovio.signature.internal.barcode.scanning.SegmentMerger;

import java.util.ArrayList;
import java.util.List;

class MultiPassDetector extends BarcodeScanner.ScanTask {
    /**
     * When false, expandCandidates skips grouping the raw runs and groups only merged ones.
     */
    private boolean extended = true;

    public MultiPassDetector(ByteBitmap2 image, List<PointPair2> roi, ScoreModel decoder, int threads, int[] steps,
                             boolean fastStrategy, AbortCheck monitor) {

        super(image, roi, decoder, threads, steps, monitor);

        // large images in the slow strategy use coarser steps and skip the plain grouping pass
        if (fastStrategy == false && image.height > 1000 && image.width > 1000) {
            this.steps = new int[]{2, 3};
            this.extended = false;
        }
    }

    @Override
    protected List<ScanResult> scanRegion(ScoreModel tc, PointPair2 range) {
        ByteBitmap2 partiallyClearedImage = LineRasterizer.clearRange(image, range.start, range.end, (byte) -1);
        List<ScanResult> allPartialMatches = new ArrayList<>();
        // The plain pass always merges runs with step 3 only, whatever this.steps holds.
        allPartialMatches.addAll(scanPlain(allPartialMatches, range, BarcodeScanner.prepareImage(partiallyClearedImage), tc,
                new int[]{3}, extended));


        // The scaled, alternate and filtered passes use this.steps, which the constructor may have
        // replaced with {2, 3}.
        allPartialMatches.addAll(scanWithOffsets(allPartialMatches, range, BarcodeScanner.prepareScaledImage(partiallyClearedImage, BarcodeScanner.scale, 15, 0.9F), tc, this.steps, extended));
        allPartialMatches.addAll(scanWithOffsets(allPartialMatches, range, BarcodeScanner.prepareAlternateImage(partiallyClearedImage), tc, this.steps, extended));
        allPartialMatches.addAll(scanWithOffsets(allPartialMatches, range, BarcodeScanner.prepareFilteredImage(partiallyClearedImage, 2, true, 30, 0.9F), tc, this.steps, extended));

        return allPartialMatches;
    }

    private static List<ScanResult> scanWithOffsets(List<ScanResult> allPartialMatches, PointPair2 range, byte[] symbol,
                                                    ScoreModel group, int[] steps, boolean extended) {
        List<LineUtil.RunSegment> segments = LineUtil.findRuns(symbol);

        float barWidth = 2.1F;
        List<ScanResult> groups = expandCandidates(segments, group, barWidth, steps, extended);
        // This alignment call also takes the prepared array's length, which is the only difference
        // from scanPlain.
        BarcodeScanner.alignSegmentsWithStep(groups, range.start, range.end, symbol.length);

        if (null != allPartialMatches) {
            // A null list skips merging, and the groups are returned as found.
            groups = SegmentMerger.mergeResults(allPartialMatches, groups, barWidth);
        }
        return groups;
    }

    private static List<ScanResult> scanPlain(List<ScanResult> allPartialMatches, PointPair2 range, byte[] symbol,
                                              ScoreModel group, int[] steps, boolean extended) {
        List<LineUtil.RunSegment> segments = LineUtil.findRuns(symbol);
        float barWidth = 2.1F;
        List<ScanResult> groups = expandCandidates(segments, group, barWidth, steps, extended);
        BarcodeScanner.alignSegments(groups, range.start, range.end);

        if (null != allPartialMatches) {
            groups = SegmentMerger.mergeResults(allPartialMatches, groups, barWidth);
        }
        return groups;
    }


    /**
     * Starts with groups of the raw runs when groupAll is set. Then, for each step, it combines
     * runs with LineUtil.mergeRuns at that step, groups them, merges the new groups with all
     * groups so far and appends the result. With steps {2, 3} and groupAll false this makes two
     * passes. A null steps array with groupAll false gives an empty list.
     */
    private static List<ScanResult> expandCandidates(List<LineUtil.RunSegment> segments, ScoreModel tc, float barWidth, int[] steps, boolean groupAll) {
        List<ScanResult> groups = new ArrayList<>();
        if (groupAll) groups.addAll(tc.group(segments));

        if (null != steps) {
            for (int i = 0; i < steps.length; ++i)
                groups.addAll(SegmentMerger.mergeResults(groups, tc.group(LineUtil.mergeRuns(segments, steps[i], true)), barWidth));
        }

        return groups;
    }


}
