/*
 * Cuts a region into smaller ones along sparse grid rows or columns. A pass counts the region's
 * points per line within its cell bounds and treats thinly filled lines as dividers. It puts each
 * point into the band between dividers and rebuilds a fresh region from each band large enough to
 * keep. split chains two passes in an order set by the dominant direction.
 */
package com.belvovio.signature.internal.c.a.b.internal.linedetect;

import com.belvovio.signature.internal.collections2.BucketEntry;
import com.belvovio.signature.internal.collections2.Dictionary2;
import com.belvovio.signature.internal.drawing4.IntPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Splits regions into smaller sub-regions at rows or columns that
 * contain few or no points.
 */
public class RegionExpander {
    /**
     * Compared with point counts times spacingX squared, and handed to every rebuilt region.
     */
    private int minSize;
    /**
     * A line divides when its point count is below this fraction of the region's span in cells.
     */
    private static final float MIN_RATIO = 0.2F;

    public RegionExpander(int minSize) {
        this.minSize = minSize;
    }

    /**
     * Every row from lo to hi inclusive starts at 0, so empty rows show up as dividers; points
     * outside that range are still counted under their own keys.
     */
    private Dictionary2<Integer, Integer> histogramY(List<IntPoint> pts, int lo, int hi) {
        Dictionary2<Integer, Integer> hist = new Dictionary2();
        for (int y = lo; y <= hi; y++) {
            hist.setItem(y, 0);
        }
        for (IntPoint p : pts) {
            if (hist.containsKey(p.getY())) {
                hist.setItem(p.getY(), hist.getItem(p.getY()) + 1);
            } else {
                hist.setItem(p.getY(), 1);
            }
        }
        return hist;
    }

    private Dictionary2<Integer, Integer> histogramX(List<IntPoint> pts, int lo, int hi) {
        Dictionary2<Integer, Integer> hist = new Dictionary2();
        for (int x = lo; x <= hi; x++) {
            hist.setItem(x, 0);
        }
        for (IntPoint p : pts) {
            if (hist.containsKey(p.getX())) {
                hist.setItem(p.getX(), hist.getItem(p.getX()) + 1);
            } else {
                hist.setItem(p.getX(), 1);
            }
        }
        return hist;
    }

    /**
     * dominantDirection 2 splits rows and then the columns of each piece, 0 does the reverse, and
     * any other value returns the region unchanged in a one-element list.
     */
    public List<GradientAccumulator> split(ChannelImage source, GradientAccumulator gm) {
        List<GradientAccumulator> result = new ArrayList();
        if (gm.dominantDirection == 2) {
            List<GradientAccumulator> splitRows = this.splitRows(source, gm);
            for (GradientAccumulator sub : splitRows) {
                List<GradientAccumulator> sub2 = this.splitColumns(source, sub);
                result.addAll(sub2);
            }
        } else if (gm.dominantDirection == 0) {
            List<GradientAccumulator> splitCols = this.splitColumns(source, gm);
            for (GradientAccumulator sub : splitCols) {
                List<GradientAccumulator> sub2 = this.splitRows(source, sub);
                result.addAll(sub2);
            }
        } else {
            result.add(gm);
        }
        return result;
    }

    private List<GradientAccumulator> splitRows(ChannelImage source, GradientAccumulator gm) {
        List<GradientAccumulator> result = new ArrayList();
        int top = gm.profile.cellBounds.getTop();
        int bottom = gm.profile.cellBounds.getBottom();
        int left = gm.profile.cellBounds.getLeft();
        int right = gm.profile.cellBounds.getRight();

        Dictionary2<Integer, Integer> hist = this.histogramY(gm.points, top, bottom);
        int span = right - left;
        List<Integer> dividers = new ArrayList();

        Dictionary2.EntryIterator scan = hist.entryIterator();
        while (scan.hasNext()) {
            BucketEntry<Integer, Integer> cur = scan.nextEntry();
            // For a region 20 cells wide the limit is 20 * 0.2 = 4, so a row holding 3 points
            // becomes a divider.
            if (cur.getValue() == 0 || cur.getValue() < span * MIN_RATIO) {
                dividers.add(cur.getKey());
            }
        }
        // With no divider the original object is returned, not rebuilt.
        if (dividers.size() == 0) {
            result.add(gm);
            return result;
        }

        // The bucket search below needs dividers in ascending order.
        Collections.sort(dividers);
        List<List> buckets = new ArrayList();
        for (int i = 0; i < dividers.size() + 1; i++) {
            buckets.add(new ArrayList());
        }

        Iterator<IntPoint> pit = gm.points.getListEnumerator();
        while (pit.hasNext()) {
            IntPoint pt = pit.next();
            int bin = 0;
            // A point joins the bucket of the first divider at or beyond its y: with dividers 5
            // and 9, y 3 and 5 go to bucket 0, y 7 to bucket 1, y 12 to bucket 2. Adjacent
            // dividers leave empty buckets.
            for (int j = 0; j < dividers.size(); j++) {
                if (pt.getY() <= dividers.get(j)) {
                    bin = j;
                    break;
                }
                bin = j + 1;
            }
            buckets.get(bin).add(pt);
        }

        for (List<IntPoint> bucket : (List<List>) buckets) {
            // A bucket is kept only if its point count times spacingX squared reaches minSize;
            // with spacingX 4 and minSize 200 that takes 13 points, since 12 * 16 = 192. Points in
            // dropped buckets are lost.
            if (bucket.size() * gm.spacingX * gm.spacingX < this.minSize) {
                continue;
            }
            // Only the spacings are inherited; everything else is recomputed by accumulate from
            // the source image.
            GradientAccumulator part = new GradientAccumulator(this.minSize);
            part.spacingX = gm.spacingX;
            part.spacingY = gm.spacingY;
            for (IntPoint pt : bucket) {
                part.accumulate(source, pt.getX(), pt.getY());
            }
            result.add(part);
        }
        return result;
    }

    /**
     * Mirror of splitRows along x: the histogram runs from left to right, the divider limit uses
     * bottom - top, and points are binned by x.
     */
    private List<GradientAccumulator> splitColumns(ChannelImage source, GradientAccumulator gm) {
        List<GradientAccumulator> result = new ArrayList();
        int top = gm.profile.cellBounds.getTop();
        int bottom = gm.profile.cellBounds.getBottom();
        int left = gm.profile.cellBounds.getLeft();
        int right = gm.profile.cellBounds.getRight();

        Dictionary2<Integer, Integer> hist = this.histogramX(gm.points, left, right);
        int span = bottom - top;
        List<Integer> dividers = new ArrayList();

        Dictionary2.EntryIterator scan = hist.entryIterator();
        while (scan.hasNext()) {
            BucketEntry<Integer, Integer> cur = scan.nextEntry();
            if (cur.getValue() == 0 || cur.getValue() < span * MIN_RATIO) {
                dividers.add(cur.getKey());
            }
        }
        if (dividers.size() == 0) {
            result.add(gm);
            return result;
        }

        Collections.sort(dividers);
        List<List> buckets = new ArrayList();
        for (int i = 0; i < dividers.size() + 1; i++) {
            buckets.add(new ArrayList());
        }

        Iterator<IntPoint> pit = gm.points.getListEnumerator();
        while (pit.hasNext()) {
            IntPoint pt = pit.next();
            int bin = 0;
            for (int j = 0; j < dividers.size(); j++) {
                if (pt.getX() <= dividers.get(j)) {
                    bin = j;
                    break;
                }
                bin = j + 1;
            }
            buckets.get(bin).add(pt);
        }

        for (List<IntPoint> bucket : (List<List>) buckets) {
            if (bucket.size() * gm.spacingX * gm.spacingX < this.minSize) {
                continue;
            }
            GradientAccumulator part = new GradientAccumulator(this.minSize);
            part.spacingX = gm.spacingX;
            part.spacingY = gm.spacingY;
            for (IntPoint pt : bucket) {
                part.accumulate(source, pt.getX(), pt.getY());
            }
            result.add(part);
        }
        return result;
    }
}
