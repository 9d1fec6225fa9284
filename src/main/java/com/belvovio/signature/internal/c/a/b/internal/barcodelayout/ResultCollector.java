/*
 * Computes a histogram for each distinct cluster group referenced by a list of pattern pairs.
 * collectItems gathers each pair's non-null primary, secondary and tertiary groups, and decodeAll
 * removes repeats through a dictionary. A ChunkWorker then spreads the groups over the default
 * parallel runner, where decodeItem stores a histogram of the bitmap inside each group's quad. The
 * abort check is polled between stages and before each group.
 */
package com.belvovio.signature.internal.c.a.b.internal.barcodelayout;

import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.binarization.Thresholds;
import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.c.a.b.internal.cancellation.AbortCheck;
import com.belvovio.signature.internal.collections2.Dictionary2;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.barcode.layout.ClusterGroup;
import com.belvovio.signature.internal.barcode.layout.RapPair;
import com.belvovio.signature.internal.c.a.b.internal.parallel.IndexedAction;
import com.belvovio.signature.internal.c.a.b.internal.parallel.ParallelRunner;
import com.belvovio.signature.internal.c.a.b.internal.parallel.WorkChunk;

import java.util.ArrayList;
import java.util.List;

class ResultCollector {
    /**
     * A group shared by several pairs is added once per reference here; decodeAll removes the
     * repeats.
     */
    public static void collectItems(List<RapPair> patternPairs, ByteBitmap2 bw, AbortCheck stopCheck) {
        stopCheck.shouldAbort(true);
        List<ClusterGroup> clusters = new ArrayList<ClusterGroup>();
        for (int i = 0; i < patternPairs.size(); i++) {
            RapPair pair = patternPairs.get(i);
            if (null != pair.primary) {
                clusters.add(pair.primary);
            }
            if (null != pair.secondary) {
                clusters.add(pair.secondary);
            }
            if (null != pair.tertiary) {
                clusters.add(pair.tertiary);
            }
        }
        decodeAll(clusters, bw, stopCheck);
    }


    public static void decodeAll(List<ClusterGroup> items, ByteBitmap2 bw, AbortCheck stopCheck) {
        stopCheck.shouldAbort(true);
        // Deduplicating first stops a group that appeared several times from being processed
        // again.
        List<ClusterGroup> uniqueItems = deduplicate(items);

        stopCheck.shouldAbort(true);
        ChunkWorker chunkWorker = new ChunkWorker(uniqueItems, bw, stopCheck);
        chunkWorker.start();
    }


    protected static void decodeItem(ClusterGroup item, ByteBitmap2 bw, AbortCheck stopCheck) {
        stopCheck.shouldAbort(true);
        // Groups without a quad are skipped and keep whatever histogram they already had.
        if (null == item.quad) return;
        // The block size is three times the group's size parameter, never below 20: size 5 gives
        // 20, size 10 gives 30.
        int blockSize = MathUtil.maxInt(20, item.params.size * 3);
        item.histogram = Thresholds.buildHistogram(bw, item.quad, blockSize);
    }


    /**
     * Each group is its own key and value. The result is built from the dictionary's values, so
     * its order follows Dictionary2.
     */
    protected static List<ClusterGroup> deduplicate(List<ClusterGroup> items) {
        Dictionary2<ClusterGroup, ClusterGroup> unique = new Dictionary2<ClusterGroup, ClusterGroup>();
        for (int i = 0; i < items.size(); i++) {
            unique.add(items.get(i), items.get(i));
        }
        GenericList<ClusterGroup> uniqueItems = new GenericList<ClusterGroup>(unique.getValues());
        return uniqueItems;
    }



    protected static class ChunkWorker implements IndexedAction {
        protected List<ClusterGroup> items;
        protected ByteBitmap2 bw;
        protected AbortCheck stopCheck;

        ChunkWorker(List<ClusterGroup> items, ByteBitmap2 bw, AbortCheck stopCheck) {
            this.items = items;
            this.bw = bw;
            this.stopCheck = stopCheck;
        }

        void start() {
            ParallelRunner.defaultRunner.invokeWithLimit(items.size(), this);
        }

        @Override
        public void run(WorkChunk wc) {
            // Each chunk takes every wc.total-th item, starting at its own index.
            for (int i = wc.index; i < items.size(); i += wc.total) {
                // The check runs before each group, so a stop request ends the chunk between
                // groups.
                if (stopCheck.shouldAbort(false)) return;
                decodeItem(items.get(i), bw, stopCheck);
            }
        }
    }

}
