/*
 * Smooths the step in sample values across block edges in byte planes, changing the arrays in
 * place. Each public filter walks 16 luma or 8 chroma positions along an edge. The vertical
 * variants step down rows and filter across neighbouring bytes, and the horizontal variants step
 * along a row and filter across rows. The normal path gates each position with shouldFilter and
 * uses hevExceeded to choose whether two or four samples change. The simple path gates with
 * simpleMask alone and changes two. No static method reads the instance accessors.
 */
package com.belvovio.signature.internal.codec.vp8.frame;

import com.belvovio.signature.internal.codec.core.runtime.components.arrays2.MathUtils;
import com.belvovio.signature.internal.imaging.core.engine.codec.webp.Maths;
import com.belvovio.signature.internal.imaging.jpeg.CodecTables;

public class LoopFilter {
    private boolean innerEdge;
    private byte sharpness, threshold;
    private int mbIndex;

    public final boolean getInnerEdge() {
        return this.innerEdge;
    }

    public final void setInnerEdge(boolean value) {
        this.innerEdge = value;
    }

    public final byte getSharpness() {
        return this.sharpness;
    }

    public final void setSharpness(byte value) {
        this.sharpness = value;
    }

    public final byte getThreshold() {
        return this.threshold;
    }

    public final void setThreshold(byte value) {
        this.threshold = value;
    }

    public final int getMbIndex() {
        return this.mbIndex;
    }

    public final void setMbIndex(int value) {
        this.mbIndex = value;
    }

    /**
     * Walks 16 rows from pos (step = stride) and filters across each row's neighbours (pStep = 1),
     * so the edge runs vertically just before pos.
     */
    public static void filterMbLumaVertical(byte[] luma, int pos, int stride,
                                            int thEdge, int thInner, int thHev) {
        filterEdgeRun(16, luma, pos, stride, 1, thEdge, thInner, thHev);
    }

    public static void filterMbChromaVertical(byte[] cb, byte[] cr,
                                              int cbPos, int crPos, int stride,
                                              int thEdge, int thInner, int thHev) {

        filterEdgeRun(8, cb, cbPos, stride, 1, thEdge, thInner, thHev);
        filterEdgeRun(8, cr, crPos, stride, 1, thEdge, thInner, thHev);
    }

    /**
     * Only the edge threshold is checked, and hev is forced on, so only p0 and q0 change and the
     * p1−q1 term always joins d1.
     */
    public static void simpleFilterVertical(byte[] rec, int pos, int stride, int th) {
        for (int i = 0; i < 16; i++) {
            if (simpleMask(rec, pos + i * stride, 1, th)) {
                applyEdgeFilter(rec, pos + i * stride, 1, true);
            }
        }
    }

    public static void filterMbLumaHorizontal(byte[] luma, int pos, int stride,
                                              int thEdge, int thInner, int thHev) {
        filterEdgeRun(16, luma, pos, 1, stride, thEdge, thInner, thHev);
    }

    public static void filterMbChromaHorizontal(byte[] cb, byte[] cr,
                                                int cbPos, int crPos,
                                                int stride,
                                                int thEdge, int thInner, int thHev) {
        filterEdgeRun(8, cb, cbPos, 1, stride, thEdge, thInner, thHev);
        filterEdgeRun(8, cr, crPos, 1, stride, thEdge, thInner, thHev);
    }

    public static void simpleFilterHorizontal(byte[] rec, int pos, int stride, int th) {
        for (int i = 0; i < 16; i++) {
            if (simpleMask(rec, pos + i, stride, th)) {
                applyEdgeFilter(rec, pos + i, stride, true);
            }
        }
    }

    /**
     * Looks up t at off + x + 128 and subtracts 128 from the unsigned byte, so off + x + 128 must
     * stay inside t.
     */
    private static int read(int x, byte[] t, int off) {
        return ((int) t[off + x + 128] & 0xFF) - 128;
    }

    /**
     * step points from the p side to the q side of the edge. d1 = 3·(q0−p0), plus the looked-up
     * p1−q1 term when hev is set; the looked-up a is capped at 127 and shifted by 3. If a is 30: f
     * = 34>>3 = 4 and g = 33>>3 = 4, so p0 gains 4 and q0 loses 4 before the final lookup.
     */
    private static void applyEdgeFilter(byte[] e, int pos, int step, boolean hev) {
        byte p1 = e[pos + (-2) * step];
        byte p0 = e[pos + -1 * step];
        int q0 = e[pos + 0 * step] & 0xFF;
        int q1 = e[pos + 1 * step] & 0xFF;
        int q2 = e[pos + 2 * step] & 0xFF;
        int q3 = e[pos + 3 * step] & 0xFF;

        final byte[] clip = CodecTables.clampTable;

        int d1 = 3 * (q0 - (p0 & 0xFF));
        if (hev) {
            d1 += read((p1 & 0xFF) - q1, clip, 1024);
        }
        int a = read(d1, clip, 1024);

        int f = Maths.min(a + 4, 127) >> 3;
        int g = Maths.min(a + 3, 127) >> 3;

        e[pos - 1 * step] = clip[1024 + (p0 & 0xFF) + g];
        e[pos + 0 * step] = clip[1024 + q0 - f];

        // Outer samples move only without high variance, by f halved and rounded up: f = 4 gives
        // fh = 2.
        if (!hev) {
            int fh = f + 1 >> 1;

            e[pos - 2 * step] = clip[1024 + (p1 & 0xFF) + fh];
            e[pos + 1 * step] = clip[1024 + q1 - fh];
        }
    }

    /**
     * True if |p1−p0| or |q1−q0| exceeds th.
     */
    private static boolean hevExceeded(byte[] e, int pos, int step, int th) {
        byte p1 = e[pos + (-2) * step];
        byte p0 = e[pos + (-1) * step];
        byte q0 = e[pos + 0 * step];
        byte q1 = e[pos + 1 * step];

        return (MathUtils.abs((p1 & 0xFF) - (p0 & 0xFF)) > th)
                || (MathUtils.abs((q1 & 0xFF) - (q0 & 0xFF)) > th);
    }

    private static void filterEdgeRun(int n, byte[] e, int p, int step, int pStep, int thEdge, int thInner, int thHev) {
        for (int i = 0; i < n; i++) {
            if (shouldFilter(e, p + i * step, pStep, thEdge, thInner)) {
                applyEdgeFilter(e, p + i * step, pStep, hevExceeded(e, p + i * step, pStep, thHev));
            }
        }
    }

    /**
     * Needs four readable samples on each side of p. It passes only if simpleMask holds for thEdge
     * and every adjacent pair in p3..p0 and q0..q3 differs by at most thInner.
     */
    private static boolean shouldFilter(byte[] e, int p, int step, int thEdge, int thInner) {
        byte p3 = e[p + (-4) * step];
        byte p2 = e[p + (-3) * step];
        byte p1 = e[p + (-2) * step];
        byte p0 = e[p + (-1) * step];
        byte q0 = e[p + (0) * step];
        byte q1 = e[p + (1) * step];
        byte q2 = e[p + (2) * step];
        byte q3 = e[p + (3) * step];

        return simpleMask(e, p, step, thEdge) && (MathUtils.abs((p3 & 0xFF) - (p2 & 0xFF)) <= thInner) && (MathUtils.abs((p2 & 0xFF) - (p1 & 0xFF)) <= thInner) && (MathUtils.abs((p1 & 0xFF) - (p0 & 0xFF)) <= thInner) && (MathUtils.abs((q3 & 0xFF) - (q2 & 0xFF)) <= thInner) && (MathUtils.abs((q2 & 0xFF) - (q1 & 0xFF)) <= thInner) && (MathUtils.abs((q1 & 0xFF) - (q0 & 0xFF)) <= thInner);
    }

    /**
     * For p0=100, q0=104, p1=98, q1=107 the sum is 2·4 + (9>>1) = 12, which passes when th ≥ 12.
     */
    private static boolean simpleMask(byte[] e, int p, int step, int th) {
        byte p1 = e[p + (-2) * step];
        byte p0 = e[p + (-1) * step];
        byte q0 = e[p + (0) * step];
        byte q1 = e[p + (1) * step];

        return 2 * MathUtils.abs((p0 & 0xFF) - (q0 & 0xFF)) + (MathUtils.abs((p1 & 0xFF) - (q1 & 0xFF)) >> 1) <= th;
    }
}
