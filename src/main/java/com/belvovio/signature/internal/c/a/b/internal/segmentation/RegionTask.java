/*
 * Segments the directional feature maps of several line orientations, one orientation at a time,
 * for a chunked parallel run. Each run takes an orientation index from the shared pending queue,
 * grows clusters from that orientation's map with a RegionGrower built from the configured
 * thresholds, and appends them to the shared results list. All queue and result access goes
 * through the work chunk's lock. All setters must be called before run, since run reads every
 * property.
 */
package com.belvovio.signature.internal.c.a.b.internal.segmentation;

import com.belvovio.signature.internal.vendor.imaging.barcode.barcoderecognition.SegmentationSettings;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.vendor.imaging.barcode.internal.collections.WorkQueue;
import com.belvovio.signature.internal.c.a.b.internal.parallel.IndexedAction;
import com.belvovio.signature.internal.c.a.b.internal.parallel.WorkChunk;
import com.belvovio.signature.internal.c.a.b.internal.cancellation.AbortCheck;

class RegionTask implements IndexedAction {
    
    /**
     * Supplies the grow and merge thresholds for each RegionGrower this task builds.
     */
    private SegmentationSettings config;
    public SegmentationSettings getConfig() {
        return config;
    }
    public void setConfig(SegmentationSettings config) {
        this.config = config;
    }

    private DirectionalFeatures kind;
    public DirectionalFeatures getKind() {
        return kind;
    }
    public void setKind(DirectionalFeatures kind) {
        this.kind = kind;
    }

    private int width;
    public int getWidth() {
        return width;
    }
    public void setWidth(int width) {
        this.width = width;
    }

    private int height;
    public int getHeight() {
        return height;
    }
    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * Orientation indices still to segment; shared by all chunks and only checked or dequeued
     * while holding the chunk lock.
     */
    private WorkQueue<Integer> pending;
    public WorkQueue<Integer> getPending() {
        return pending;
    }
    public void setPending(WorkQueue<Integer> pending) {
        this.pending = pending;
    }

    /**
     * Shared output list that every chunk appends to, so each addRange happens under the chunk
     * lock.
     */
    private GenericList<Cluster2> results;
    public GenericList<Cluster2> getResults() {
        return results;
    }
    public void setResults(GenericList<Cluster2> results) {
        this.results = results;
    }

    private AbortCheck cancelToken;
    public AbortCheck getCancelToken() {
        return cancelToken;
    }
    public void setCancelToken(AbortCheck cancelToken) {
        this.cancelToken = cancelToken;
    }

        private int takeSeed(WorkChunk workloadState)
        {
            // 4 signals that no orientation is left in the queue.
            int nextSeed = 4;

            // Checking the size and dequeuing inside one lock keeps two chunks from both seeing
            // the last index and both dequeuing it.
            synchronized(workloadState.lock)
            {
                if (getPending().size() > 0)
                {
                    nextSeed = getPending().dequeue();
                }
            }

            return nextSeed;
        }

        // segments the maps of the orientations taken from the queue
        @Override
        public void run(WorkChunk workloadState)
        {
           int seedMode = takeSeed(workloadState);

           // A chunk that finds the queue already empty adds nothing to the results.
           if( seedMode == 4 ){
               return;
           }

           // One grower serves this chunk's first orientation and any drained ones, with the same
           // thresholds.
           RegionGrower grow = new RegionGrower(
                   getConfig().getGrowThreshold(),
                   getConfig().getMergeThreshold());

           GenericList<Cluster2> result = grow.segment(
                   getKind().getMap(seedMode), getWidth(), getHeight(), seedMode,
                   getCancelToken(), null
                   );

           synchronized(workloadState.lock)
           {
               results.addRange(result);
           }

           // the last chunk also processes the orientations still left in the queue.
           if (workloadState.index + 1 >= workloadState.total)
           {
               // Only the chunk whose index is total - 1 enters this loop, for example index 3
               // when total is 4, and it repeats until takeSeed returns 4.
               for (int nextMode = takeSeed(workloadState); nextMode != 4; nextMode = takeSeed(workloadState))
               {
                   GenericList<Cluster2> nextResult = grow.segment(
                           getKind().getMap(nextMode), getWidth(), getHeight(), nextMode,
                           getCancelToken(), null
                           );

                   synchronized(workloadState.lock)
                   {
                       getResults().addRange(nextResult);
                   }
               }
           }
        }


}
