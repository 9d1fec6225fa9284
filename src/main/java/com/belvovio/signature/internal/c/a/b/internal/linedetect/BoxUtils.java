/*
 * Turns gradient regions into rectangular candidate boxes for one image. computeClusters runs four
 * steps in a fixed order. setBoxes converts each region's cell bounds into clamped pixel bounds,
 * and expandBoxes pads some of them by orientation. buildCandidates then joins compatible regions
 * into merged candidates, and scaleLargeCandidates widens dominant ones to the full image. The
 * regions' bounds field carries state from step to step, and buildCandidates also sets each
 * region's isVertical flag as it consumes it.
 */
package com.belvovio.signature.internal.c.a.b.internal.linedetect;

import com.belvovio.signature.internal.arrayutil.Int32;
import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.binarization.GeometryUtils;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.drawing4.Rect2;

import java.util.Comparator;
import java.util.List;

/**
 * Builds, expands and merges the bounding boxes of detected regions.
 */
class BoxUtils {
    /**
     * Returns the smallest rectangle covering both inputs, taken from their outer edges; on one
     * axis, edges 0..10 and 5..15 give left 0 and width 15.
     */
    public static Rect2 mergeRects(Rect2 a, Rect2 b) {
        int top = MathUtil.min(a.getTop(), b.getTop());
        int left = MathUtil.min(a.getLeft(), b.getLeft());
        int right = MathUtil.max(a.getRight(), b.getRight());
        int bottom = MathUtil.max(a.getBottom(), b.getBottom());
        return new Rect2(left, top, right - left, bottom - top);
    }

    public static GenericList<Candidate> buildCandidates(List<GradientAccumulator> input) {
        GenericList<GradientAccumulator> regions = new GenericList();
        regions.addAll(input);
        // AreaComparator orders by ascending area, so after the reverse the largest boxes come
        // first and seed the clusters.
        regions.sort(new AreaComparator());
        regions.reverse();
        boolean[][] isConnected = new boolean[regions.size()][regions.size()];
        for (int i = 0; i < regions.size(); ++i) {
            GradientAccumulator curRegion = regions.getItem(i);
            Candidate cand = new Candidate();
            cand.score = curRegion.profile.angle;
            cand.level = curRegion.spacingY;
            curRegion.bounds.copyTo(cand.box);
            cand.valid = curRegion.isHorizontal;
            cand.scale = curRegion.profile.scale;
            for (int j = i + 1; j < regions.size(); ++j) {
                GradientAccumulator cur = regions.getItem(j);
                // Two regions link only when all three tests pass: equal spacingY, an angle
                // difference from GeometryUtils.angleDistance below pi/8 radians (22.5 degrees),
                // and a union box no larger than 1.2 times their summed areas.
                if (cand.level != cur.spacingY) {
                    continue;
                }
                if (0.39269908169872414 <= (float) GeometryUtils.angleDistance(cand.score, cur.profile.angle)) {
                    continue;
                }
                Rect2 r = mergeRects(cand.box, cur.bounds);
                // For two 10 by 10 boxes the limit is 1.2 * 200 = 240, so a 10 by 20 union (area
                // 200) links while a 10 by 30 union (area 300) does not.
                if ((float)(cand.box.getWidth() * cand.box.getHeight() + cur.bounds.getWidth() * cur.bounds.getHeight()) * 1.2 < (float)(r.getWidth() * r.getHeight())) {
                    continue;
                }
                isConnected[i][j] = true;
                isConnected[j][i] = true;
            }
        }
        GenericList<Candidate> res = new GenericList<Candidate>();
        for (int i = 0; i < regions.size(); ++i) {
            Candidate cand;
            GenericList<Integer> stack;
            GradientAccumulator curRegion = regions.getItem(i);
            // isVertical serves here as a visited mark: a region already absorbed by an earlier
            // cluster, or already true on input, is skipped.
            if (curRegion.isVertical) {
                continue;
            }
            Candidate tmp = new Candidate();
            tmp.score = curRegion.profile.angle;
            tmp.level = curRegion.spacingY;
            curRegion.bounds.copyTo(tmp.box);
            tmp.valid = curRegion.isHorizontal;
            tmp.scale = curRegion.profile.scale;
            curRegion.isVertical = true;
            // An isHorizontal region becomes a candidate on its own and gathers no neighbours,
            // though an earlier cluster can still absorb one that comes later in the order.
            if (tmp.valid) {
                cand = tmp;
                res.add(cand);
                continue;
            }
            cand = tmp;
            // Breadth-first walk over the adjacency matrix: the list grows as regions are found
            // and ptr marks the next one to expand, so every transitively linked region joins.
            stack = new GenericList<Integer>();
            stack.append(i);
            int ptr = 0;
            while (ptr < stack.size()) {
                int idx = stack.getItem(ptr);
                ++ptr;
                for (int j = 0; j < regions.size(); ++j) {
                    GradientAccumulator cur = regions.getItem(j);
                    if (cur.isVertical) continue;
                    if (!isConnected[idx][j]) continue;
                    stack.append(j);
                    // The box grows over each absorbed region and scale keeps the largest value,
                    // while score and level stay those of the seed.
                    cand.box = mergeRects(cand.box, cur.bounds);
                    if (cur.profile.scale > cand.scale) {
                        cand.scale = cur.profile.scale;
                    }
                    cur.isVertical = true;
                }
            }
            res.add(cand);
        }
        return res;
    }

    /**
     * Scales the cell bounds by spacingX into pixels, then clamps them to 0 and imgW - 1 or imgH -
     * 1; cell edges 3..10 with spacingX 4 become pixels 12..40.
     */
    public static void setBox(GradientAccumulator gm, int imgW, int imgH) {
        int mul = gm.spacingX;
        Rect2 r = gm.profile.cellBounds;
        int top = r.getTop() * mul;
        int left = r.getLeft() * mul;
        int right = r.getRight() * mul;
        int bottom = r.getBottom() * mul;
        gm.bounds = new Rect2(left = MathUtil.max(left, 0), top = MathUtil.max(top, 0),
                right = (right = MathUtil.min(right, imgW - 1)) - left,
                bottom = (bottom = MathUtil.min(bottom, imgH - 1)) - top);
    }

    public static void setBoxes(List<GradientAccumulator> input, int imgW, int imgH) {
        for (int i = 0; i < input.size(); ++i) {
            BoxUtils.setBox(input.get(i), imgW, imgH);
        }
    }

    /**
     * isHorizontal regions are left alone. Regions within pi/8 of either diagonal get 2 * spacingX
     * of padding on every side. Other regions with a minor to major axis ratio below 0.5 keep
     * their box. The rest are padded above and below when their angle is nearer 0 than pi/2, and
     * left and right otherwise, with edges clamped at the borders.
     */
    public static void expandBoxes(List<GradientAccumulator> input, int imgW, int imgH) {
        for (int i = 0; i < input.size(); ++i) {
            GradientAccumulator gm = input.get(i);
            if (gm.isHorizontal) continue;
            float angle = (float) GeometryUtils.angleDistance(gm.profile.angle, 0.7853981633974483);
            float a2 = (float) GeometryUtils.angleDistance(gm.profile.angle, -0.7853981633974483);
            float angle2 = MathUtil.min(angle, a2);
            if (angle2 < 0.39269908169872414) {
                int p = gm.spacingX * 2;
                Rect2 r = gm.bounds;
                int top = r.getTop() - p;
                int left = r.getLeft() - p;
                int right = r.getRight() + p;
                int bottom = r.getBottom() + p;
                top = MathUtil.max(top, 0);
                left = MathUtil.max(left, 0);
                right = MathUtil.min(right, imgW - 1);
                gm.bounds = new Rect2(left, top, (right = MathUtil.min(right, imgW - 1)) - left, (bottom = MathUtil.min(bottom, imgH - 1)) - top);
                continue;
            }
            if (gm.profile.minorAxis / gm.profile.majorAxis < 0.5) continue;
            if ((float) GeometryUtils.angleDistance(gm.profile.angle, 0.0) < (float) GeometryUtils.angleDistance(gm.profile.angle, 1.5707963267948966)) {
                int p = gm.spacingX * 2;
                Rect2 r = gm.bounds;
                int top = r.getTop() - p;
                int bottom = r.getBottom() + p;
                int left = r.getLeft();
                int right = r.getRight();
                top = MathUtil.max(top, 0);
                bottom = MathUtil.min(bottom, imgH);
                gm.bounds = new Rect2(left, top, right - left, bottom - top);
                continue;
            }
            int p = gm.spacingX * 2;
            Rect2 r = gm.bounds;
            int left = r.getLeft() - p;
            int right = r.getRight() + p;
            int top = r.getTop();
            int bottom = r.getBottom();
            left = MathUtil.max(left, 0);
            gm.bounds = new Rect2(left, top, (right = MathUtil.min(right, imgW)) - left, bottom - top);
        }
    }

    /**
     * Images over 1.5 million pixels pass through unchanged; otherwise any candidate covering at
     * least 65 percent of the image becomes the full image, so in 1000 by 1000 a 900 by 800 box
     * (720000 against 650000) is replaced.
     */
    public static GenericList<Candidate> scaleLargeCandidates(GenericList<Candidate> input, int imgW, int imgH) {
        float imageArea = imgW * imgH;
        if (imageArea > 1.5E6f) {
            return input;
        }
        for (int i = 0; i < input.size(); ++i) {
            Candidate cThis = input.get(i);
            if (imageArea * 0.65f > (float)(cThis.box.getWidth() * cThis.box.getHeight())) continue;
            cThis.box = new Rect2(0, 0, imgW, imgH);
        }
        return input;
    }

    /**
     * expandBoxes reads bounds written by setBoxes, and buildCandidates merges those final bounds,
     * so this order is required.
     */
    public static GenericList<Candidate> computeClusters(List<GradientAccumulator> input, int imgW, int imgH) {
        BoxUtils.setBoxes(input, imgW, imgH);
        BoxUtils.expandBoxes(input, imgW, imgH);
        GenericList<Candidate> cands = BoxUtils.buildCandidates(input);
        return BoxUtils.scaleLargeCandidates(cands, imgW, imgH);
    }

    public static class AreaComparator implements Comparator {
        public int compareAreas(GradientAccumulator a, GradientAccumulator b) {
            return Int32.compare(a.bounds.getWidth() * a.bounds.getHeight(), b.bounds.getWidth() * b.bounds.getHeight());
        }

        @Override
        public int compare(Object a, Object b) {
            return this.compareAreas((GradientAccumulator) a, (GradientAccumulator) b);
        }
    }
}
