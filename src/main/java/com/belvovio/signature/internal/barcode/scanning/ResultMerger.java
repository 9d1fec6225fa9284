/*
 * Runs two-pass grouping. Scan results are first grouped into barcode results; each barcode
 * result's surroundings are then rescanned through a GroupingStrategy, and all found scan results
 * are grouped again with pre- and post-sorting. The rescan runs in parallel through MergeTask:
 * each worker uses its own strategy copy, and the per-barcode lists are merged under a lock. Their
 * order therefore depends on thread timing before flattenGroups concatenates them.
 */
package com.belvovio.signature.internal.barcode.scanning;

import com.belvovio.signature.internal.binarization.PointPair2;
import com.belvovio.signature.internal.binarization.Quad;
import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.thirdparty.engine.barcode.internal.parallel.BitOps;
import com.belvovio.signature.internal.c.a.b.internal.parallel.ParallelRunner;
import com.belvovio.signature.internal.c.a.b.internal.parallel.WorkChunk;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds barcode results from scan results in two passes: the first-pass
 * results are rescanned through a GroupingStrategy and grouped again.
 */
public class ResultMerger {

    /**
     * Groups scan results into barcode results, using the same processor
     * for both passes.
     */
    public static List<BarcodeResult> groupDetections(List<ScanResult> elements, GroupingStrategy strategy, PathProcessor context, ByteBitmap2 image) {
        // The same processor serves for the first pass and for the second grouping.
        return groupDetectionsTwoPass(elements, context, strategy, context, image);
    }

    public static List<BarcodeResult> groupDetectionsTwoPass(List<ScanResult> elements, PathProcessor context, GroupingStrategy strategy, PathProcessor grouper, ByteBitmap2 image) {
        context.getOptions().shouldAbort(true);
        // The first pass sorts its input but not its output; only the final pass sorts both.
        List<BarcodeResult> groups = ParallelGrouper.buildGroups(elements, context, image, true, false);
        strategy.abortCheck().shouldAbort(true);
        // Cancellation is polled on the processor or strategy that the next stage uses, before
        // that stage starts.
        List<ScanResult> selection = ResultMerger.mergeAndGroup(groups, strategy, image);
        grouper.getOptions().shouldAbort(true);
        return ParallelGrouper.buildGroups(selection, grouper, image, true, true);
    }

    public static List<ScanResult> mergeAndGroup(List<BarcodeResult> codes, GroupingStrategy strategy, ByteBitmap2 image) {
        MergeTask queryJob = new MergeTask(codes, strategy, image);
        List<List<ScanResult>> gl = queryJob.runAll();
        return flattenGroups(gl);
    }

    /**
     * Combines multiple groups of scan results into a single list,
     * preserving group order.
     */
    public static List<ScanResult> flattenGroups(List<List<ScanResult>> gl) {
        // The total is summed first so the output list is allocated once at full size.
        int totalSize = 0;
        for (int i = 0; i < gl.size(); i++) {
            totalSize += gl.get(i).size();
        }
        List<ScanResult> output = new ArrayList<ScanResult>(totalSize);
        for (int i = 0; i < gl.size(); i++) {
            List<ScanResult> g = gl.get(i);
            output.addAll(g);
        }
        return output;
    }

    public static List<ScanResult> findMatches(BarcodeResult outline, GroupingStrategy strategy, ByteBitmap2 image) {
        Quad area = strategy.computeBounds(outline);
        // Scan lines are generated across the quad computed for this barcode result, then turned
        // into candidates on the same image.
        List<PointPair2> lines = ScanLineGenerator.interpolateLines(area, 1);
        List<ScanResult> candidate = strategy.buildCandidates(image, lines);
        return strategy.filterByOutline(candidate, outline);
    }

    /**
     * Rescans the area around each barcode result in parallel, collecting
     * the matching scan results of each one as a group.
     */
    protected static class MergeTask implements BitOps {
        protected ByteBitmap2 canvas;
        protected List<BarcodeResult> items;
        protected GroupingStrategy strategy;
        protected List<List<ScanResult>> groups;

        public MergeTask(List<BarcodeResult> barcodes, GroupingStrategy strat, ByteBitmap2 image) {
            groups = new ArrayList<List<ScanResult>>();
            // The copy made here is used only for the abort checks in runAll; each worker makes a
            // further copy.
            strategy = strat.copy();
            items = barcodes;
            canvas = image;
        }

        public List<List<ScanResult>> runAll() {
            if (items.size() <= 0) {
                return groups;
            }
            strategy.abortCheck().shouldAbort(true);
            ParallelRunner.defaultRunner.invokeWithLimit(items.size(), this);
            strategy.abortCheck().shouldAbort(true);
            return groups;
        }

        @Override
        public void run(WorkChunk data) {
            GroupingStrategy clone;
            synchronized (data.lock) {
                // Copies are made under the lock; each worker then uses its copy alone.
                clone = strategy.copy();
            }
            List<List<ScanResult>> output = new ArrayList<List<ScanResult>>();
            // Same stride as in ParallelGrouper: the worker at index i handles barcodes i, i +
            // total, and so on.
            for (int i = data.index; i < items.size(); i += data.total) {
                if (clone.abortCheck().shouldAbort(false)) {
                    return;
                }
                BarcodeResult b = items.get(i);
                List<ScanResult> g = ResultMerger.findMatches(b, clone, canvas);
                // One list is added per barcode processed, even when it has no members.
                output.add(g);
            }
            synchronized (data.lock) {
                groups.addAll(output);
            }
        }
    }
}
