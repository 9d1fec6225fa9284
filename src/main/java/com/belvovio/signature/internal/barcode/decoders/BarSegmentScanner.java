/*
 * Groups detected boxes into bar segments and rescans the image area around each segment to
 * recover more boxes. scanSegments splits the boxes by type and hands each type batch to a
 * RowGroupScanTask worker. That worker sorts and clusters its batch, rescans every cluster through
 * a nested SegmentScanTask (which calls scanSegment), then sorts, re-clusters and prepares the
 * results. Each parallel worker copies the shared decoder under the chunk lock, collects results
 * locally, and merges them into the shared list under the same lock. Cancellation is polled
 * between stages, and a cancelled worker drops its partial results.
 */
package com.belvovio.signature.internal.barcode.decoders;

import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.binarization.Quad;
import com.belvovio.signature.internal.binarization.QuadGroup;
import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.c.a.b.internal.cancellation.AbortCheck;
import com.belvovio.signature.internal.c.a.b.internal.parallel.IndexedAction;
import com.belvovio.signature.internal.c.a.b.internal.parallel.ParallelRunner;
import com.belvovio.signature.internal.c.a.b.internal.parallel.WorkChunk;

import java.util.ArrayList;
import java.util.List;

class BarSegmentScanner {

    /**
     * The abort checks here pass true and ignore the return value, unlike the workers, which pass
     * false and end early when it returns true.
     */
    public static List<BarSegment> scanSegments(List<DecodeResult> segments, ByteBitmap2 image, AbstractDecoder decoder, DatabarExpandedSettings parameters, AbortCheck token) {
        token.shouldAbort(true);
        List<List<DecodeResult>> batches = BoxGrouper.splitByType(segments);
        token.shouldAbort(true);
        List<BarSegment> results = new RowGroupScanTask(batches, image, decoder, parameters, token).runScan();
        token.shouldAbort(true);
        return results;
    }

    /**
     * Builds one quad from start to end and one from end to start with the same margin and ranges,
     * then aligns them and inflates the result by the margin. Only pitchRange is converted from
     * degrees to radians; tiltRange and yawRange are passed through unchanged. The slanted-path
     * scan uses step 1, and its results are kept only if they share the segment's type and index
     * and pass a range filter on the segment height with factors 0.7 and 1.3.
     */
    public static List<DecodeResult> scanSegment(BarSegment segment, AbstractDecoder decoder, ByteBitmap2 image, float tiltRange, float pitchRange, float yawRange, DatabarExpandedSettings parameters, AbortCheck token) {
        List<DecodeResult> found = new ArrayList<DecodeResult>();

        QuadGroup baseRegion = GeometryHelper.createQuad(segment.start, segment.end, segment.margin, tiltRange, MathUtil.toRadians(pitchRange), false, yawRange);
        QuadGroup adjRegion = GeometryHelper.createQuad(segment.end, segment.start, segment.margin, tiltRange, MathUtil.toRadians(pitchRange), false, yawRange);
        QuadGroup scanRegion = GeometryHelper.inflateQuad(GeometryHelper.alignQuads(baseRegion, adjRegion), segment.margin);

        Quad scanQuad = new Quad(scanRegion);
        List<DecodeResult> resultList = HatchPathFactory.buildSlantedPaths(image, GeometryHelper.pairByStep(scanQuad, 1), decoder, parameters, token);

        List<DecodeResult> filteredResults = BoxGrouper.filterByTypeAndIndex(resultList, segment.type, segment.index);
        filteredResults = Grouper.filterByRange(filteredResults, segment.height, 0.7F, 1.3F);
        // If the rescan yields nothing, the segment's original boxes are returned instead, so the
        // result is empty only when segment.boxes is.
        if (0 < filteredResults.size()) {
            found.addAll(filteredResults);
        } else {
            // nothing found on the rescan: keep the segment's original boxes
            found.addAll(segment.boxes);
        }

        return found;
    }

    /**
     * Parallel worker over type batches, where each chunk processes a strided subset of rowGroups
     * and appends finished BarSegments to segmentResults.
     */
    protected static class RowGroupScanTask implements IndexedAction {

        protected List<List<DecodeResult>> rowGroups;
        protected ByteBitmap2 sourceData;
        protected AbstractDecoder scanState;
        protected DatabarExpandedSettings paramsCopy;
        protected AbortCheck cancelToken;
        private List<BarSegment> segmentResults = new ArrayList<BarSegment>();

        public RowGroupScanTask(List<List<DecodeResult>> rows, ByteBitmap2 image, AbstractDecoder decoder, DatabarExpandedSettings parameters, AbortCheck token) {
            this.rowGroups = rows;
            this.sourceData = image;
            this.scanState = decoder;
            // Settings go through the copy constructor, so the task holds its own instance rather
            // than the caller's reference.
            this.paramsCopy = new DatabarExpandedSettings(parameters);
            this.cancelToken = token;
        }

        protected int getTaskCount() {
            // Never returns less than 1, although runScan returns before using it when rowGroups
            // is empty.
            return MathUtil.max(rowGroups.size(), 1);
        }

        public List<BarSegment> runScan() {
            // The list is recreated on each call, so running the scan twice does not accumulate
            // results from an earlier run.
            segmentResults = new ArrayList<BarSegment>();

            if (rowGroups.size() <= 0) {
                return segmentResults;
            }

            final int taskCount = getTaskCount();
            ParallelRunner.defaultRunner.runIndexed(taskCount, this);
            return segmentResults;
        }

        @Override
        public void run(WorkChunk chunk) {
            AbstractDecoder decoder;
            // Each worker gets its own decoder copy because the decoder keeps per-scan state; for
            // example, DatabarLimitedProcessor.findCandidates writes scanAction and
            // lastCandidateIndex.
            synchronized (chunk.lock) {
                decoder = this.scanState.copy();
            }
            List<BarSegment> localChunkResults = new ArrayList<BarSegment>();
            BoxGrouper.BasicGroupParams horizontalGroupParams = new BoxGrouper.BasicGroupParams();
            BoxGrouper.GroupParams rowGroupParams = new BoxGrouper.GroupParams();
            // Row clustering uses scale 0.5 and perspective weight 3, and widens both distance
            // limits by twice rowLimit; for example, rowLimit 3 adds 6 to the default minimum and
            // maximum.
            rowGroupParams.scaleFactor = 0.5F;
            rowGroupParams.minDistance += (float) (paramsCopy.rowLimit * 2);
            rowGroupParams.maxDistance += (float) (paramsCopy.rowLimit * 2);
            rowGroupParams.perspectiveWeight = 3.0F;

            // Strided split: with 3 chunks and 7 groups, chunk 0 takes groups 0, 3 and 6, chunk 1
            // takes 1 and 4, and chunk 2 takes 2 and 5.
            for (int i = chunk.index; i < this.rowGroups.size(); i += chunk.total) {
                if (cancelToken.shouldAbort(false)) {
                    return;
                }

                List<DecodeResult> boundaries = BarcodeSorter.sortByDirection(rowGroups.get(i));

                if (cancelToken.shouldAbort(false)) {
                    return;
                }

                List<BarSegment> segmentGroups = BoxGrouper.clusterBoxes(boundaries, rowGroupParams, cancelToken);

                if (cancelToken.shouldAbort(false)) {
                    return;
                }

                // This is a nested parallel run over the clusters, and it uses this worker's own
                // decoder copy.
                List<DecodeResult> segments = new BarSegmentScanner.SegmentScanTask(segmentGroups, this.sourceData, decoder, this.paramsCopy, this.cancelToken).runScan();

                if (cancelToken.shouldAbort(false)) {
                    return;
                }

                List<DecodeResult> orderedBoxes = BarcodeSorter.sortByDirection(segments);

                if (cancelToken.shouldAbort(false)) {
                    return;
                }

                // The second clustering uses default BasicGroupParams instead of the widened row
                // parameters used above.
                List<BarSegment> rowGroupsProcessed = BoxGrouper.clusterBoxes(orderedBoxes, horizontalGroupParams, cancelToken);
                rowGroupsProcessed = Grouper.sortGroups(rowGroupsProcessed, new Grouper.Sorter());

                if (cancelToken.shouldAbort(false)) {
                    return;
                }

                BoxGrouper.prepareSegments(rowGroupsProcessed, this.sourceData, 0, cancelToken);

                localChunkResults.addAll(rowGroupsProcessed);
            }

            // A cancelled worker returns here without merging, so its local results are lost.
            if (cancelToken.shouldAbort(false)) {
                return;
            }

            // Chunks merge in the order they finish, so the order of segmentResults across batches
            // is not fixed.
            synchronized (chunk.lock) {
                this.segmentResults.addAll(localChunkResults);
            }
        }
    }

    /**
     * Parallel worker that prepares each BarSegment, derives its angle ranges, and collects the
     * DecodeResults from scanSegment.
     */
    protected static class SegmentScanTask implements IndexedAction {

        protected List<BarSegment> segments;
        protected ByteBitmap2 sourceData;
        protected AbstractDecoder scanState;
        protected DatabarExpandedSettings paramsCopy;
        protected AbortCheck cancelToken;
        public List<DecodeResult> results = new ArrayList<DecodeResult>();

        public SegmentScanTask(List<BarSegment> boxSegments, ByteBitmap2 image, AbstractDecoder decoder, DatabarExpandedSettings parameters, AbortCheck token) {
            this.segments = boxSegments;
            this.sourceData = image;
            this.scanState = decoder;
            this.paramsCopy = new DatabarExpandedSettings(parameters);
            this.cancelToken = token;
        }

        protected int getTaskCount() {
            return MathUtil.max(segments.size(), 1);
        }

        public List<DecodeResult> runScan() {
            results = new ArrayList<DecodeResult>();

            if (segments.size() <= 0) {
                return results;
            }

            final int taskCount = getTaskCount();
            ParallelRunner.defaultRunner.runIndexed(taskCount, this);
            return results;
        }

        @Override
        public void run(WorkChunk chunk) {
            AbstractDecoder decoder;
            synchronized (chunk.lock) {
                decoder = this.scanState.copy();
            }
            List<DecodeResult> localChunkResults = new ArrayList<DecodeResult>();

            for (int i = chunk.index; i < this.segments.size(); i += chunk.total) {
                BarSegment segment = this.segments.get(i);
                if (cancelToken.shouldAbort(false)) {
                    return;
                }

                // The segment is prepared before its height and skew are read for the ranges
                // below.
                BoxGrouper.prepareSegment(segment, this.sourceData, 0);

                // For example, height 50 and rowLimit 3 give 5 + 6 = 11, which lies inside the 5
                // to 40 clamp; height 400 and rowLimit 10 give 60, which is clamped to 40.
                float tiltRange = GeometryHelper.clamp(segment.height * 0.1F + paramsCopy.rowLimit * 2.0F, 5.0F, 40.0F);
                // For example, skew 4 gives 8; any skew below 2.5 is raised to 5, and any skew
                // above 10 is cut to 20.
                float pitchRange = GeometryHelper.clamp(segment.skew * 2.0F, 5.0F, 20.0F);

                if (cancelToken.shouldAbort(false)) {
                    return;
                }

                // The third angle range is fixed at 10 for every segment.
                List<DecodeResult> scannedResults = BarSegmentScanner.scanSegment(segment, decoder, this.sourceData, tiltRange, pitchRange, 10.0F, this.paramsCopy, this.cancelToken);

                localChunkResults.addAll(scannedResults);
            }

            if (cancelToken.shouldAbort(false)) {
                return;
            }

            synchronized (chunk.lock) {
                this.results.addAll(localChunkResults);
            }
        }
    }
}
