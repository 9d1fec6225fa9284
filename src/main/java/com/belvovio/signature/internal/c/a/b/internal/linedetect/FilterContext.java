/*
 * Runs one work chunk of the gradient pass over a band of image rows. Callers set the public
 * fields first, and the five arrays are only added to, never cleared.
 */
package com.belvovio.signature.internal.c.a.b.internal.linedetect;

import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.c.a.b.internal.cancellation.AbortCheck;
import com.belvovio.signature.internal.c.a.b.internal.parallel.IndexedAction;
import com.belvovio.signature.internal.c.a.b.internal.parallel.WorkChunk;

/**
 * Per-pixel gradient filter. Computes gradients and cross-gradients from
 * each pixel's 3x3 neighbourhood, accumulating results into row-major
 * grid arrays of the configured step size.
 */
class FilterContext implements IndexedAction {
    public ByteBitmap2 source;
    public float threshold;
    public int step;
    public int gridWidth;
    public int rowCount;
    public float[] maxResponse;
    public float[] gradientA;
    public float[] gradientB;
    public float[] gradientC;
    public float[] gradientD;
    public AbortCheck abort;

    @Override
    public void run(WorkChunk chunk) {
        final byte[] raw = source.data;
        final int imgW = source.width;
        final int xLimit = imgW - 1;

        // Bands are cut on grid-row boundaries: with rowCount 10, 4 chunks and step 8, stepSize is
        // 2.5 and chunk 1 covers rows 16 to 39, grid rows 2 to 4, so no two chunks add to the same
        // cell.
        double stepSize = (double) rowCount / chunk.total;
        int yBegin = (int)(stepSize * chunk.index) * step;
        int yEnd = (int)(stepSize * (chunk.index + 1)) * step;
        // The last chunk runs to the bottom, and the clamps keep one row of margin so the 3x3
        // window stays inside the image.
        if (chunk.index == chunk.total - 1) {
            yEnd = source.height - 1;
        }
        yBegin = MathUtil.max(yBegin, 1);
        yEnd = MathUtil.min(yEnd, source.height - 1);

        for (int r = yBegin; r < yEnd; r++) {
            if (abort.shouldAbort(true)) return;
            for (int c = 1; c < xLimit; c++) {
                int idx = (r - 1) * source.width + (c - 1);
                int v00 = raw[idx++] & 0xFF;
                int v01 = raw[idx++] & 0xFF;
                int v02 = raw[idx] & 0xFF;
                idx += source.width - 2;
                int v10 = raw[idx++] & 0xFF;
                int v11 = raw[idx++] & 0xFF;

                // Each d term sums the centre's absolute differences to two opposite neighbours:
                // d01 top and bottom, d10 left and right, d00 top-left and bottom-right, d02
                // top-right and bottom-left.
                int d01 = v01 > v11 ? v01 - v11 : v11 - v01;
                int d02 = v02 > v11 ? v02 - v11 : v11 - v02;
                int d10 = v10 > v11 ? v10 - v11 : v11 - v10;
                int d00 = v00 > v11 ? v00 - v11 : v11 - v00;

                int p12 = raw[idx] & 0xFF;
                idx += source.width - 2;
                int p20 = raw[idx++] & 0xFF;
                int p21 = raw[idx++] & 0xFF;
                int p22 = raw[idx]   & 0xFF;

                if (p20 > v11) d02 += p20 - v11;
                else d02 += v11 - p20;

                if (p21 > v11) d01 += p21 - v11;
                else d01 += v11 - p21;

                if (p12 > v11) d10 += p12 - v11;
                else d10 += v11 - p12;

                if (p22 > v11) d00 += p22 - v11;
                else d00 += v11 - p22;

                int sH = d01, sV = d02, sD1 = d00, sD2 = d10;
                if (sH < sV) sH = sV;
                if (sH < sD2) sH = sD2;
                if (sH < sD1) sH = sD1;
                // The strongest pair is added as is, or as 255 once it exceeds threshold.
                if (this.threshold < sH) sH = 255;

                int gh = sV;
                int gv = sD2;
                // Perpendicular pairs drop their shared part: with d01 30 and d10 10, gradientA
                // gains 20 and gradientC gains 0; d02 and d00 are treated alike.
                int hm = MathUtil.min(d01, gv);
                int gh2 = sD1;
                int gm = d01 - hm;
                gv -= hm;
                int vm = MathUtil.min(gh, gh2);
                gh -= vm;
                gh2 -= vm;

                // Cell (r / step, c / step) in row-major order.
                int cy = r / step;
                int cx = c / step;
                int gi = cy * gridWidth + cx;

                this.maxResponse[gi] += sH;
                this.gradientA[gi] += gm;
                this.gradientB[gi] += gh;
                this.gradientC[gi] += gv;
                this.gradientD[gi] += gh2;
            }
        }
    }
}
