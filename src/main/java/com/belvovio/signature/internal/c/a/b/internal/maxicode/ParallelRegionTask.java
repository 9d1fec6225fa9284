/*
 * Checks candidate regions in parallel and turns the ones that pass into located results.
 * computeAll hands the region count and this task to ParallelRunner. Each run call walks its share
 * of the regions and scans lines across each region in a vertical direction and two diagonal ones.
 * A region is kept only when all three scans give candidates. A kept region's original symbols and
 * new candidates are merged, estimated and corner-refined, and each worker adds its list to the
 * shared results under chunk.lock.
 */
package com.belvovio.signature.internal.c.a.b.internal.maxicode;

import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.c.a.b.internal.cancellation.AbortCheck;
import com.belvovio.signature.internal.drawing4.Rect2;
import com.belvovio.signature.internal.c.a.b.internal.parallel.IndexedAction;
import com.belvovio.signature.internal.c.a.b.internal.parallel.ParallelRunner;
import com.belvovio.signature.internal.c.a.b.internal.parallel.WorkChunk;
import com.belvovio.signature.internal.barcode.scanning.BarcodeMath;
import com.belvovio.signature.internal.barcode.scanning.BarcodeResult;

import java.util.ArrayList;
import java.util.List;

class ParallelRegionTask implements IndexedAction {
    private AbortCheck monitor;
    private ByteBitmap2 bitMatrix;
    private List<BarcodeResult> regions;
    private boolean strictMode;
    /**
     * Filled by run and returned by computeAll; nothing here clears it between calls.
     */
    List<BarcodeResult> results = new ArrayList();

    public ParallelRegionTask(ByteBitmap2 bitMatrix, List<BarcodeResult> regions, boolean strictMode,
                              AbortCheck monitor) {

        this.regions = regions;
        this.bitMatrix = bitMatrix;
        this.monitor = monitor;
        this.strictMode = strictMode;
    }

    public List<BarcodeResult> computeAll() {
        // With no regions, the runner is never invoked and the empty list is returned.
        if (regions.size() <= 0) return results;
        this.monitor.shouldAbort(true);
        ParallelRunner.defaultRunner.invokeWithLimit(regions.size(), this);
        this.monitor.shouldAbort(true);
        return results;
    }

    @Override
    public void run(WorkChunk chunk) {
        List res = new ArrayList();
        // Strided split: with total 4, the worker with index 1 takes regions 1, 5, 9 and so on.
        for(int i = chunk.index; i < this.regions.size(); i+=chunk.total) {
            Rect2 centerPixel = RegionScanner.createCenterRect(regions.get(i).center, regions.get(i).width);
            Rect2 leftDiag = RegionScanner.createOffsetRect(regions.get(i).center, regions.get(i).width);

            List segments = new ArrayList();
            segments.addAll(regions.get(i).symbols);
            // The vertical scan uses the offset rectangle; both diagonal scans below use the
            // centre rectangle.
            List hor = RegionScanner.scanLines(bitMatrix, leftDiag, RegionScanner.ScanDirection.Vertical, strictMode, monitor);
            List found = RegionScanner.collectCandidates(hor, regions.get(i).center, regions.get(i).height, regions.get(i).width);

            // a region is kept only if every scan direction finds candidates
            if (found.size() == 0)
                continue;
            segments.addAll(found);

            leftDiag = centerPixel;
            hor = RegionScanner.scanLines(bitMatrix, leftDiag, RegionScanner.ScanDirection.DiagonalPi4, strictMode, monitor);
            found = RegionScanner.collectCandidates(hor, regions.get(i).center, regions.get(i).height, regions.get(i).width);

            if (found.size() == 0)
                continue;
            segments.addAll(found);

            hor = RegionScanner.scanLines(bitMatrix, leftDiag, RegionScanner.ScanDirection.Diagonal3Pi4, strictMode, monitor);
            found = RegionScanner.collectCandidates(hor, regions.get(i).center, regions.get(i).height, regions.get(i).width);

            if (found.size() == 0)
                continue;
            segments.addAll(found);

            // Merges the region's original symbols with the candidates from all three directions
            // into one result.
            BarcodeResult located = BarcodeMath.merge(segments);
            BarcodeMath.estimate(located, bitMatrix, 1);

            RegionScanner.refineCorners(located, bitMatrix, monitor);
            res.add(located);
        }

        // Each worker collects into a local list and adds it to results in a single step while
        // holding the lock.
        synchronized (chunk.lock) {results.addAll(res);}

    }
}
