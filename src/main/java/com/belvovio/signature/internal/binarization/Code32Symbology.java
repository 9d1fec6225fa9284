/*
 * Finds boundary pixels among the zero-valued pixels of a bitmap and returns them in ascending
 * offset order. It splits the data array into contiguous offset ranges that are scanned as
 * parallel chunks. findPoints allows one chunk per 50000 bytes, with at least one, and hands
 * itself to the shared parallel runner as the action. It then sorts the per-chunk lists by start
 * offset and joins them. Each run call scans its own range, sets each boundary pixel it finds to 1
 * in the bitmap itself, and adds its list to chunkResults.
 */
package com.belvovio.signature.internal.binarization;

import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.c.a.b.internal.cancellation.AbortCheck;
import com.belvovio.signature.internal.c.a.b.internal.parallel.IndexedAction;
import com.belvovio.signature.internal.c.a.b.internal.parallel.ParallelRunner;
import com.belvovio.signature.internal.c.a.b.internal.parallel.WorkChunk;
import com.belvovio.signature.internal.tuples.Pair;
import com.belvovio.signature.internal.point.ShortPoint;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class Code32Symbology
        implements IndexedAction {

    private ByteBitmap2 bitmap;
    private AbortCheck abortCheck;

    /**
     * Holds one (start offset, points) entry for each chunk whose run did not return early.
     * findPoints empties it at the start of each call.
     */
    public List<Pair<Integer, List<ShortPoint>>> chunkResults;
    public List<ShortPoint> points;

    public Code32Symbology(ByteBitmap2 bitmap, AbortCheck abortCheck) {
        this.bitmap = bitmap;
        this.abortCheck = abortCheck;
    }

    public List<ShortPoint> findPoints() {
        this.points = new ArrayList<ShortPoint>();
        this.chunkResults = new ArrayList<Pair<Integer, List<ShortPoint>>>();
        abortCheck.shouldAbort(true);

        // For example, 120000 bytes give 2 chunks and 30000 bytes give 1.
        int chunkCount = Math.max(bitmap.data.length / 50000, 1);
        ParallelRunner.defaultRunner.invokeWithLimit(chunkCount, this);
        abortCheck.shouldAbort(true);
        // Chunks finish in any order; restore the scan order by start offset.
        this.chunkResults.sort(new Comparator<Pair<Integer, List<ShortPoint>>>() {
            public int compareEntries(Pair<Integer, List<ShortPoint>> left, Pair<Integer, List<ShortPoint>> right) {
                // Start offsets are nonnegative array indices, so the difference cannot overflow,
                // and its sign orders entries ascending.
                return MathUtil.sign(left.first.intValue() - right.first.intValue());
            }

            @Override
            public int compare(Pair<Integer, List<ShortPoint>> left, Pair<Integer, List<ShortPoint>> right) {
                return compareEntries(left, right);
            }
        });
        for (int i = 0; i < this.chunkResults.size(); i++)
            points.addAll(this.chunkResults.get(i).second);
        return points;
    }

    @Override
    public void run(WorkChunk wc) {
        if (this.abortCheck.shouldAbort(false)) {
            return;
        }
        List<ShortPoint> foundPoints = new ArrayList<ShortPoint>();
        int x;
        int y;
        int offset;
        byte[] modData = this.bitmap.data;
        // Block length is the ceiling of length over wc.total, so the last block may be shorter.
        // For example, 100001 bytes in 2 chunks give blocks of 50001, covering offsets 0 to 50000
        // and 50001 to 100000.
        int blockLen = this.bitmap.data.length / wc.total;
        if (this.bitmap.data.length % (wc.total) != 0) {
            blockLen++;
        }

        int startOffset = wc.index * blockLen;
        int endOffset = Math.min(startOffset + blockLen, this.bitmap.data.length);

        // Boundary pixels found in this chunk are marked with 1 in the bitmap.
        for (int i = startOffset; i < endOffset; i++) {
            // Converts the offset to coordinates; for width 640, offset 1300 gives y 2 and x 20.
            y = i / this.bitmap.width;
            x = i - y * this.bitmap.width;
            offset = i;
            if (modData[offset] == 0) {
                if (ContourTracer.isBoundaryPixel(this.bitmap, x, y)) {
                    // The bitmap is changed in place, so after findPoints returns the caller sees
                    // every found pixel set to 1.
                    modData[offset] = 1;
                    foundPoints.add(new ShortPoint((short) x, (short) y));
                }
            }
        }

        // Appends go through wc.lock because chunkResults is one list shared by all chunks.
        synchronized (wc.lock) {
            this.chunkResults.add(new Pair<Integer, List<ShortPoint>>(Integer.valueOf(startOffset), foundPoints));
        }
    }
}
