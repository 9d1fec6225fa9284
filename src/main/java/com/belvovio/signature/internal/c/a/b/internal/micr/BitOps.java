/*
 * Row and column geometry helpers for the band reader. findBands scans a grayscale bitmap row by
 * row for runs of dark rows, isRowMostlyBright decides whether one row counts as dark, and
 * buildRegions turns spans into full-height rectangles between neighbouring spans. Each loop calls
 * abortCheck.shouldAbort(true), so a long scan can be cancelled between steps.
 */
package com.belvovio.signature.internal.c.a.b.internal.micr;

import com.belvovio.signature.internal.binarization.ComponentLabeler;
import com.belvovio.signature.internal.binarization.IntBox;
import com.belvovio.signature.internal.binarization.IntTriple;
import com.belvovio.signature.internal.binarization.Span;
import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.c.a.b.internal.cancellation.AbortCheck;
import com.belvovio.signature.internal.c.a.b.internal.util.Pair;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.drawing4.Rect2;

class BitOps {
    /**
     * Only spans whose minValue lies within a tenth of the component range's width from its
     * minimum act as boundaries, e.g. with range 0..200 a span at 10 (0.05) qualifies and one at
     * 30 (0.15) does not; each boundary after the first closes a region from the previous
     * boundary's maxValue to its own lastValue.
     */
    public static GenericList<Rect2> buildRegions(IntTriple[] ccs, GenericList<Span> spans, ByteBitmap2 bigBin, AbortCheck abortCheck) {
        abortCheck.shouldAbort(true);
        IntBox xrange = ComponentLabeler.rangeOf(ccs);
        GenericList<Rect2> regions = new GenericList<Rect2>();

        int dist = xrange.getMax() - xrange.getMin();

        float xrangefrom = 1.0f * xrange.getMin() / dist;

        int lspan = -1;
        for (int s = 0; s < spans.size(); s++) {
            abortCheck.shouldAbort(true);
            float spanfrom = 1.0f * spans.getItem(s).minValue / dist;
            float diff = spanfrom - xrangefrom;
            if (diff < 0.1f) {
                if (lspan > -1) {
                    int lsx = spans.getItem(lspan).maxValue;
                    int lex = spans.getItem(s).lastValue;
                    Rect2 region = new Rect2(lsx, 0, lex - lsx, bigBin.height - 1);

                    if (region.getWidth() > 2) {
                        regions.append(region);
                    }
                }
                lspan = s;
            }
        }
        return regions;
    }


    public static GenericList<Pair<Integer, Integer>> findBands(ByteBitmap2 src, int start, int end, AbortCheck abortCheck) {
        if (start == end) {
            return new GenericList<Pair<Integer, Integer>>();
        }

        int dir = end > start ? 1 : -1;
        GenericList<Pair<Integer, Integer>> candidates = new GenericList<Pair<Integer, Integer>>();
        for (int y = start; y * dir < end * dir; ) {
            abortCheck.shouldAbort(true);
            int lastY = -1;
            int emptyRowsCount = 0;
            boolean found = false;
            // y moves first and is then tested; five dark rows in a row mark a band whose lastY is
            // the row just before the first dark one, e.g. with dir -1 from y 100, dark rows 99 to
            // 95 give lastY 100.
            while ((y * dir < end * dir) && !isRowMostlyBright(src, 0x80, y += dir)) {
                if (++emptyRowsCount == 5) {
                    lastY = y - dir * emptyRowsCount;
                    found = true;
                    break;
                }
            }
            if (found) {
                while (y * dir <= end * dir) {
                    if (isRowMostlyBright(src, 0x80, y += dir) || y == end) {
                        // The band ends at the last dark row, y - dir; rows outside the bitmap
                        // count as bright, so the scan also stops once it passes end.
                        candidates.add(new Pair<Integer, Integer>(lastY, y - dir));
                        break;
                    }
                }
            }
        }

        return candidates;
    }

    public static boolean isRowMostlyBright(ByteBitmap2 src, int thld, int y) {
        if (y < 0 || src.height <= y) {
            return true;
        }

        int blackCount = 0;
        for (int x = 0; x < src.width; x++) {
            int pixel = src.getPixel(x, y) & 0xFF;
            if (pixel < thld) {
                blackCount++;
            }
        }

        // A row counts as bright when under 5% of its pixels are below thld: on a 200-pixel row, 9
        // such pixels (0.045) still count as bright and 10 (0.05) do not.
        return ((float) blackCount) / src.width < 0.05;
    }
}
