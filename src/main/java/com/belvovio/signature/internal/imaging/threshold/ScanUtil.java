/*
 * Scans grey-level bitmaps along straight lines and rectangles to pick binarization thresholds and
 * to measure dark runs. findLine walks Bresenham steps between clamped endpoints, and sampleLine
 * reads pixel values along such a path, or along a whole row or column. lineOtsuThreshold builds a
 * 256-bin histogram from those values and picks Otsu's split. The lineRuns overloads feed that
 * threshold into traceRuns, which walks the same kind of path and returns alternating run lengths
 * of below-threshold and other pixels; mergeRuns does the same and then folds length-1 runs. The
 * remaining helpers clamp or test coordinates, swap axes, and report the fraction of sampled
 * pixels below a threshold.
 */
package com.belvovio.signature.internal.imaging.threshold;

import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.core.engine.imaging.internal.collections.IntList;
import com.belvovio.signature.internal.core.engine.imaging.internal.shapes.Quad;
import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.drawing4.Rect2;

import java.util.ArrayList;
import java.util.List;

public class ScanUtil
{
    //======================================================================
    // find straight line shown by Bresenham

    //點 p0=(x0, y0) から 點 p1=(x1, y1) まで 直線を作る点列を求める

    public static List<IntPoint> findLine(ByteBitmap2 img, IntPoint p0, IntPoint p1)
    {
        // Both endpoints are clamped into the bitmap first, so every returned point is a valid
        // pixel coordinate even when the caller passes points off the image.
        p0 = clampPoint(img, p0);
        p1 = clampPoint(img, p1);

        int x1 = p0.getX(), y1 = p0.getY();
        int x2 = p1.getX(), y2 = p1.getY();

        int dx = MathUtil.abs(x2 - x1);
        int dy = MathUtil.abs(y2 - y1);

        int sx = (x1 < x2) ? 1 : -1;
        int sy = (y1 < y2) ? 1 : -1;

        // dx + dy is only a capacity hint; the path actually holds max(dx, dy) + 1 points.
        List<IntPoint> list = new ArrayList<IntPoint>(dx + dy);

        // err is the Bresenham error term; each step doubles it and moves in x, y or both. Tracing
        // (0,0) to (3,1): dx=3, dy=1, err starts at 2 and the loop adds (0,0), (1,0), (2,1).
        int err = dx - dy;
        while (x1 != x2 || y1 != y2) {
            list.add(new IntPoint(x1, y1));

            int e2 = 2 * err;
            if (-dy < e2) { err -= dy; x1 += sx; }
            if (e2 < dx) { err += dx; y1 += sy; }
        }

        // The loop stops on reaching the end point without adding it, so it is appended here;
        // equal endpoints give a one-point list.
        list.add(new IntPoint(x2, y2));
        return list;
    }

    //======================================================================
    // Otsu threshold

    public static byte otsuThreshold(ByteBitmap2 bitmap)
    {
        // The whole bitmap is used as the rectangle.
        return otsuThreshold(bitmap, new Rect2(0, 0, bitmap.width, bitmap.height));
    }

    public static byte otsuThreshold(ByteBitmap2 bitmap, Quad quad)
    {
        // The quad is reduced to an axis-aligned rectangle at its top-left corner, with width
        // taken from the top edge and height from the left edge; the bottom-right corner is not
        // read.
        return otsuThreshold(bitmap,
                new Rect2(quad.topLeft.getX(), quad.topLeft.getY(), quad.topRight.getX() - quad.topLeft.getX(), quad.bottomLeft.getY() - quad.topLeft.getY()));
    }

    public static byte otsuThreshold(ByteBitmap2 bitmap, Rect2 rect)
    {
        // A rectangle of zero width or height has no area to scan, so its left or top edge is
        // thresholded as a line instead.
        if (rect.getWidth() == 0) return lineOtsuThreshold(bitmap, rect.getLocation(), new IntPoint(rect.getLocation().getX(), rect.getLocation().getY() + rect.getHeight()));
        if (rect.getHeight() == 0) return lineOtsuThreshold(bitmap, rect.getLocation(), new IntPoint(rect.getLocation().getX() + rect.getWidth(), rect.getLocation().getY()));

        // x2 and y2 are exclusive loop bounds, capped at width-1 and height-1.
        int x1 = Math.max(rect.getLeft(), 0), y1 = Math.max(rect.getTop(), 0);
        int x2 = Math.min(x1 + rect.getWidth(), bitmap.width - 1);
        int y2 = Math.min(y1 + rect.getHeight(), bitmap.height - 1);

        // count each grey pixel number
        int[] histogram = new int[0xff + 1];

        for (int y = y1; y < y2; y++)
            for (int x = x1; x < x2; x++)
                histogram[bitmap.getPixel(x, y) & 0xff]++;

        // count whole numbers and total sum
        double sum = 0.0;
        // width here is the total pixel count in the histogram, not an image dimension.
        int width = 0;
        for (int t = 0; t <= 0xff; t++) {
            sum += (double)t * histogram[t];
            width += histogram[t];
        }

        double maxV = -1.0;
        double weightB = 0.0; // group-1 brightness sum
        int sumB = 0; // group-1 numbers
        // threshold stays 1 when no split ever separates two non-empty groups, e.g. all pixels in
        // one bin or no pixels at all.
        byte threshold = 1;
        // The byte counter is masked to 0..255 and stops before 255; split t puts bins 0..t in the
        // lower group. nB*nF*(meanB-meanF)^2 is the between-class variance times the squared total
        // count, so it peaks at the same t.
        for (byte t = 0; (t & 0xff) < 0xff; t++) {
            sumB += histogram[t & 0xff];
            if (sumB == 0) continue;

            int sumF = width - sumB; // group-2 numbers
            if (sumF == 0) break;

            weightB += (double)(t & 0xff) * histogram[t & 0xff];

            // brightness average of each group
            double meanB = weightB / sumB;
            double meanF = (sum - weightB) / sumF;

            // 閾値で分類した輝度のグループ間の分散を目的関数化
            double v = (double)sumB * (double)sumF * (meanB - meanF) * (meanB - meanF);
            // The strict comparison keeps the lowest t when several splits tie.
            if (maxV < v) {
                threshold = t;
                maxV = v;
            }
        }

        // r is the first grey level above the chosen split.
        byte r = (byte)((threshold & 0xff) + 1);

        // skip empty histogram bins above the threshold
        byte next = r;
        // next advances over empty bins from r, up to at most 255, and the result is the midpoint
        // of r and next, which puts the cut in the middle of the gap. Example: split 99, bins
        // 100-119 empty, bin 120 filled gives r=100, next=120 and returns 110. An empty region
        // keeps threshold 1, so r=2 and next=255, and it returns 128.
        while ((next & 0xff) < histogram.length && histogram[next & 0xff] == 0 && (next & 0xff) < 0xff) {
            next++;
        }

        // The byte holds an unsigned level; callers mask it with 0xff.
        return (byte)(((r & 0xff) + (next & 0xff)) / 2);
    }

    /**
     * These overloads only wrap their coordinates in IntPoint.
     */
    public static byte lineOtsuThreshold(ByteBitmap2 bitmap, int x, int y, IntPoint p)
    {
        return lineOtsuThreshold(bitmap, new IntPoint(x, y), p);
    }

    public static byte lineOtsuThreshold(ByteBitmap2 bitmap, IntPoint p, int x, int y)
    {
        return lineOtsuThreshold(bitmap, p, new IntPoint(x, y));
    }

    public static byte lineOtsuThreshold(ByteBitmap2 bitmap, int x1, int y1, int x2, int y2)
    {
        return lineOtsuThreshold(bitmap, new IntPoint(x1, y1), new IntPoint(x2, y2));
    }

    public static byte lineOtsuThreshold(ByteBitmap2 bitmap, IntPoint p1, IntPoint p2)
    {
        // Endpoints are clamped before sampling, so the histogram counts only pixels on the
        // bitmap. A vertical or horizontal pair samples the whole column or row.
        byte[] dst = sampleLine(bitmap, clampPoint(bitmap, p1), clampPoint(bitmap, p2));

        // count each grey pixel number
        int[] histogram = new int[0xff + 1];
        for (byte v : dst) histogram[v & 0xff]++;

        // count whole numbers and total sum
        double sum = 0.0;
        int width = 0;
        for (int t = 0; t <= 0xff; t++) {
            sum += (double)t * histogram[t];
            width += histogram[t];
        }

        double maxV = -1.0;
        double weightB = 0.0; // group-1 brightness sum
        int sumB = 0; // group-1 numbers
        int threshold = 1;
        // Same Otsu search as the rectangle version, but with an int counter and no gap-midpoint
        // step: the result is split+1. A line of a single grey level keeps threshold 1 and returns
        // 2.
        for (int t = 0; t < 0xff; t++) {
            sumB += histogram[t];
            if (sumB == 0) continue;

            int sumF = width - sumB; // group-2 numbers
            if (sumF == 0) break;

            weightB += (double)t * histogram[t];

            // brightness average of each group
            double meanB = weightB / sumB;
            double meanF = (sum - weightB) / sumF;

            // 閾値で分類した輝度のグループ間の分散を目的関数化
            double v = (double)sumB * (double)sumF * (meanB - meanF) * (meanB - meanF);
            if (maxV < v) {
                threshold = t;
                maxV = v;
            }
        }

        return (byte)(threshold + 1);
    }

    public static IntList lineRuns(ByteBitmap2 bitmap, IntPoint p1, IntPoint p2)
    {
        // The threshold comes from the clamped line, while traceRuns gets the raw points and
        // treats off-image pixels as light.
        final int th = lineOtsuThreshold(bitmap, p1, p2) & 0xff;
        return traceRuns(bitmap, p1, p2, th);
    }

    /**
     * Runs of length 1 are folded, together with the run after them, into the preceding output
     * run, so three alternating runs become one. Example: [5,1,3,4] gives [9,4]. A leading 1
     * starts from 0, so [1,2,6] gives [3,6].
     */
    public static IntList mergeRuns(ByteBitmap2 bitmap, IntPoint p1, IntPoint p2) {

        final int th = lineOtsuThreshold(bitmap, p1, p2) & 0xff;
        IntList ilst1 = traceRuns(bitmap, p1, p2, th);

        IntList ilst2 = new IntList();
        for (int i = 0; i < ilst1.size(); i++) {
            if ((Integer) ilst1.getItem(i) == 1) {
                if (ilst2.size() == 0) ilst2.addItem(Integer.valueOf(0));
                ilst2.setItem(ilst2.size() - 1, (Integer) ilst2.getItem(ilst2.size() - 1) + (Integer) ilst1.getItem(i));

                // A length-1 run at the very end has no successor, so only it is added.
                if (i + 1 < ilst1.size()) {
                    ilst2.setItem(ilst2.size() - 1, (Integer) ilst2.getItem(ilst2.size() - 1) + (Integer) ilst1.getItem(i + 1));
                    // i is advanced so that the absorbed run is not emitted on its own, even if it
                    // also has length 1.
                    i++;
                }

            } else {
                ilst2.addItem(ilst1.getItem(i));
            }
        }

        return ilst2;
    }

    public static IntList lineRuns(ByteBitmap2 bitmap, int x1, int y1, IntPoint p2) {

        final IntPoint p1 = new IntPoint(x1, y1);
        final int th = lineOtsuThreshold(bitmap, p1, p2) & 0xff;
        return traceRuns(bitmap, p1, p2, th);
    }

    public static IntList lineRuns(ByteBitmap2 bitmap, IntPoint p1, int x2, int y2) {

        final IntPoint p2 = new IntPoint(x2, y2);
        final int th = lineOtsuThreshold(bitmap, p1, p2) & 0xff;
        return traceRuns(bitmap, p1, p2, th);
    }

    public static IntList lineRuns(ByteBitmap2 bitmap, int x1, int y1, int x2, int y2) {
        final IntPoint p1 = new IntPoint(x1, y1);
        final IntPoint p2 = new IntPoint(x2, y2);
        final int th = lineOtsuThreshold(bitmap, p1, p2) & 0xff;
        return traceRuns(bitmap, p1, p2, th);
    }

    // th 未満を前景色とみなし、ブラックとする。

    public static IntList traceRuns(ByteBitmap2 bitmap, IntPoint p1, IntPoint p2, int th) {
        // Walks Bresenham steps from p1 to p2 without clamping and records lengths of consecutive
        // pixels of one class. A pixel is dark when it is inside the bitmap and its unsigned value
        // is below th. The first run begins with p1's own pixel, whose class is not stored, and
        // the lengths sum to the number of path pixels.
        int x1 = p1.getX(), y1 = p1.getY();
        int x2 = p2.getX(), y2 = p2.getY();

        final int dx = MathUtil.abs(x2 - x1);
        final int dy= MathUtil.abs(y2 - y1);

        final int xd = (x1 < x2) ? 1 : -1;
        final int yd = (y1 < y2) ? 1 : -1;

        int e2, err = dx - dy;
        int run = 0;
        IntList list = new IntList();
        // run starts at 1 to count p1 before the loop takes its first step.
        run++;

        int i = y1 * bitmap.width + x1;
        // prev is p1's class, read at the row-major index y*width+x.
        boolean prev = 0 <= i && i < bitmap.data.length && (bitmap.data[i] & 0xff) < th;
        while (x1 != x2 || y1 != y2) {
            e2 = 2 * err;
            if (-dy < e2) { err -= dy; x1 += xd; }
            if (e2 < dx) { err += dx; y1 += yd; }

            i = y1 * bitmap.width + x1;
            boolean f = 0 <= i && i < bitmap.data.length && (bitmap.data[i] & 0xff) < th;
            // A step that leaves the bitmap counts as light whatever the index check above gave.
            if (x1 < 0 || bitmap.width <= x1 || y1 < 0 || bitmap.height <= y1) f = false; // 外側は白扱い

            // On a class change the finished run is emitted and counting restarts; run++ then
            // counts the current pixel. Example: dark, dark, light, light, light gives [2,3].
            if (f != prev) {
                list.addItem(Integer.valueOf(run));
                run = 0;
                prev = f;
            }
            run++;
        }

        if (run == 0) run = 1;
        // The last open run is always emitted, so equal endpoints give [1].
        list.addItem(Integer.valueOf(run));

        return list;
    }

    //======================================================================

    public static byte[] sampleLine(ByteBitmap2 bitmap, IntPoint p1, IntPoint p2) {

        List<Byte> lst = new ArrayList<Byte>();
        // A shared x samples every row of that column, and a shared y every column of that row,
        // wherever the endpoints lie; only other pairs follow findLine between the endpoints.
        if (p1.getX() == p2.getX()) {
            for (int y = 0; y < bitmap.height; y++) lst.add(bitmap.getPixel(p1.getX(), y));
        }
        else if (p1.getY() == p2.getY()) {
            for (int x = 0; x < bitmap.width; x++) lst.add(bitmap.getPixel(x, p1.getY()));
        }
        else {
            List<IntPoint> result = findLine(bitmap, p1, p2);
            for (int i = 0; i < result.size(); i++) lst.add(bitmap.getPixel(result.get(i).getX(), result.get(i).getY()));
        }

        // Values are first gathered boxed in a list, then copied into a byte array of the same
        // length.
        byte[] dst = new byte[lst.size()];
        for (int i = 0; i < lst.size(); i++)
            dst[i] = lst.get(i);

        return dst;
    }

    //======================================================================

    public static IntPoint clampPoint(ByteBitmap2 bitmap, IntPoint p)
    {
        // Clamping works on p.copy(), limiting each axis to 0..size-1 on its own, so (-5, 900) on
        // a 100x100 bitmap becomes (0, 99).
        p = p.copy();

        if (p.getX() < 0) p.setX(0);
        if (bitmap.width <= p.getX()) p.setX(bitmap.width - 1);

        if (p.getY() < 0) p.setY(0);
        if (bitmap.height <= p.getY()) p.setY(bitmap.height - 1);

        return p;
    }

    public static boolean isInside(ByteBitmap2 bitmap, IntPoint p)
    {
        // Bounds are half-open: x in [0, width), y in [0, height).
        return 0 <= p.getX() && p.getX() < bitmap.width && 0 <= p.getY() && p.getY() < bitmap.height;
    }

    public static boolean isInside(ByteBitmap2 bitmap, int x, int y)
    {
        return 0 <= x && x < bitmap.width && 0 <= y && y < bitmap.height;
    }

    public static int dimension(ByteBitmap2 bitmap, boolean transposed) {
        // With transposed set, dimension returns the height and pixelAt reads (y, x), so a loop
        // written along rows walks columns.
        return (!transposed) ? bitmap.width : bitmap.height;
    }
    public static byte pixelAt(ByteBitmap2 bitmap, int x, int y, boolean transposed)
    {
        return (!transposed) ? bitmap.getPixel(x, y) : bitmap.getPixel(y, x);
    }

    //======================================================================
    // belowRatio

    public static float belowRatio(ByteBitmap2 bitmap, List<IntPoint> lst, int stepBy, boolean horizontal, int step, int th)
    {
        // Each point contributes stepBy samples at offsets step*i for i=1..stepBy, along x when
        // horizontal and along y otherwise; the point itself is not sampled. end counts the
        // samples, so 2 points with stepBy 3 give 6 samples, and 3 dark ones return 0.5.
        int n = 0, end = 0;
        for (int j = 0; j < lst.size(); j++) {
            IntPoint p = lst.get(j);

            for (int i = 1; i <= stepBy; i++) {
                end++;

                int x = (!horizontal) ? p.getX() : p.getX() + step * i;
                int y = (!horizontal) ? p.getY() + step * i : p.getY();
                // Reads go through getPixelSafe, and th is compared with the unsigned value.
                if ((bitmap.getPixelSafe(x, y) & 0xff) < th) n++;
            }
        }

        // With no samples this is 0f/0f, which is NaN.
        return (float)n / (float)end;
    }

    public static float belowRatio(ByteBitmap2 bitmap, List<IntPoint> lst, byte th)
    {
        int n = 0;
        for (int j = 0; j < lst.size(); j++) {
            IntPoint p = lst.get(j);
            // Points outside the bitmap are skipped but still counted in lst.size(), so they lower
            // the ratio.
            if (!isInside(bitmap, p)) continue;

            if ((bitmap.getPixel(p) & 0xff) < (th & 0xff)) n++;
        }

        // An empty list gives 0f/0f, which is NaN.
        return (float)n / (float)lst.size();
    }
}
