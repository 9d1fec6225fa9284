/*
 * Turns scan results into barcode results in two parallel stages. buildGroups copies the input and
 * optionally sorts it. GroupSplitTask splits it with splitStrokes and then splitGroups, and
 * GroupBuildTask calls recognize on each resulting group against one shared bitmap. Each worker
 * gets its own PathProcessor via getDelegate under the chunk lock and handles every data.total-th
 * group starting at data.index. It appends its local results to the shared list under the same
 * lock, so result order depends on thread timing. A worker that sees cancellation returns without
 * adding its partial output.
 */
package com.belvovio.signature.internal.barcode.scanning;

import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.thirdparty.engine.barcode.internal.parallel.BitOps;
import com.belvovio.signature.internal.c.a.b.internal.parallel.ParallelRunner;
import com.belvovio.signature.internal.c.a.b.internal.parallel.WorkChunk;

import java.util.ArrayList;
import java.util.List;

/**
 * Parallelized pipeline: splits items into groups in parallel,
 * then builds barcode groups in parallel.
 */
public class ParallelGrouper {
    public static List<BarcodeResult> buildGroups(List<ScanResult> items, PathProcessor proc, ByteBitmap2 bmp, boolean sortPreGroup, boolean sortPostGroup) {
        // Works on a copy, so the caller's list is never reordered.
        List<ScanResult> sorted = new ArrayList<ScanResult>();
        sorted.addAll(items);
        if (sortPreGroup) {
            sorted = ShapeSorter.sortByBothAxes(sorted);
        }
        GroupSplitTask splitJob = new GroupSplitTask(sorted, proc);
        List<List<ScanResult>> split = splitJob.runAll();
        GroupBuildTask buildJob = new GroupBuildTask(split, proc, bmp);
        List<BarcodeResult> groups = buildJob.runAll();
        if (sortPostGroup) {
            // Without this sort, the groups stay in the order in which the workers finished.
            groups = Geometry.sortShapes(groups);
        }
        return groups;
    }

    /**
     * Parallel task that distributes group splitting across multiple
     * PathProcessor delegates. Each strand handles a subset of groups.
     */
    protected static class GroupSplitTask implements BitOps {
        protected List<List<ScanResult>> groups;
        protected PathProcessor context;
        protected List<List<ScanResult>> results;

        public GroupSplitTask(List<ScanResult> shapes, PathProcessor proc) {
            results = new ArrayList<List<ScanResult>>();
            groups = new ArrayList<List<ScanResult>>();
            context = proc.getDelegate();
            // The first-level split runs here, on one delegate and on the calling thread, before
            // any parallel work starts.
            groups = context.splitStrokes(shapes);
        }

        public List<List<ScanResult>> runAll() {
            // With no groups, the runner is not invoked and the empty results list is returned.
            if (groups.size() <= 0) {
                return results;
            }
            context.getOptions().shouldAbort(true);
            ParallelRunner.defaultRunner.invokeWithLimit(groups.size(), this);
            context.getOptions().shouldAbort(true);
            return results;
        }

        @Override
        public void run(WorkChunk data) {
            PathProcessor clone;
            synchronized (data.lock) {
                clone = context.getDelegate();
            }
            List<List<ScanResult>> output = new ArrayList<List<ScanResult>>();
            // Strided split of the work: with total 4, the worker at index 1 handles groups 1, 5,
            // 9 and so on.
            for (int i = data.index; i < groups.size(); i += data.total) {
                if (clone.getOptions().shouldAbort(false)) {
                    // Leaves without merging, so everything this worker gathered so far is
                    // dropped.
                    return;
                }
                List<ScanResult> g = groups.get(i);
                List<List<ScanResult>> nested = clone.splitGroups(g);
                output.addAll(nested);
            }
            synchronized (data.lock) {
                // Merging under the shared lock keeps concurrent addAll calls on results from
                // interleaving.
                results.addAll(output);
            }
        }
    }

    /**
     * Parallel task that distributes barcode recognition across multiple
     * PathProcessor delegates. Each strand handles a subset of groups.
     */
    protected static class GroupBuildTask implements BitOps {
        protected List<List<ScanResult>> groups;
        protected PathProcessor context;
        protected List<BarcodeResult> results;
        protected ByteBitmap2 canvas;

        public GroupBuildTask(List<List<ScanResult>> data, PathProcessor proc, ByteBitmap2 bmp) {
            results = new ArrayList<BarcodeResult>();
            // The delegate is used for the abort checks in runAll, while each worker takes its own
            // delegate in run.
            context = proc.getDelegate();
            groups = data;
            canvas = bmp;
        }

        public List<BarcodeResult> runAll() {
            if (groups.size() <= 0) {
                return results;
            }
            context.getOptions().shouldAbort(true);
            ParallelRunner.defaultRunner.invokeWithLimit(groups.size(), this);
            context.getOptions().shouldAbort(true);
            return results;
        }

        @Override
        public void run(WorkChunk data) {
            PathProcessor clone;
            synchronized (data.lock) {
                clone = context.getDelegate();
            }
            List<BarcodeResult> output = new ArrayList<BarcodeResult>();
            for (int i = data.index; i < groups.size(); i += data.total) {
                if (clone.getOptions().shouldAbort(false)) {
                    return;
                }
                List<ScanResult> g = groups.get(i);
                // A null recognition result is skipped, so there can be fewer barcode results than
                // groups.
                BarcodeResult b = clone.recognize(g, canvas);
                if (null != b) {
                    output.add(b);
                }
            }
            synchronized (data.lock) {
                results.addAll(output);
            }
        }
    }
}
