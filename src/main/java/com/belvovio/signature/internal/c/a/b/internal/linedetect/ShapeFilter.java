/*
 * Scores each region by its mean response, responseSum over its point count, against the largest
 * mean in the set. It then drops horizontal regions far smaller than the largest horizontal one.
 */
package com.belvovio.signature.internal.c.a.b.internal.linedetect;

import com.belvovio.signature.internal.arrayutil.MathUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Removes regions whose shape or response does not fit the rest of the set.
 */
class ShapeFilter {
    /**
     * A region counts as horizontal-like when its sumHorizontal is under sumEnergy / 12, its minor
     * axis is under half the major, and its fillRatio is at least 0.4. Such a region with a mean
     * below maxScale / 3 is flagged isHorizontal and kept unless its mean is under maxScale / 8.
     * Otherwise, sumHorizontal above sumEnergy / 8 drops a mean below maxScale / 3, and any mean
     * below maxScale / 4 is dropped.
     */
    protected static boolean isAccepted(GradientAccumulator region, float avgScale, float maxScale) {
        float scale = region.profile.responseSum / region.points.size();
        if (region.sumHorizontal < region.sumEnergy / 12.0F && region.profile.minorAxis < region.profile.majorAxis / 2.0 && 0.4F <= region.profile.fillRatio && scale * 3.0F < maxScale) {
            if (scale * 8.0F < maxScale) {
                return false;
            }
            region.isHorizontal = true;
            return true;
        }
        if (region.sumEnergy / 8.0F < region.sumHorizontal && scale * 3.0F < maxScale) {
            return false;
        }
        if (scale * 4.0F < maxScale) {
            return false;
        }
        return true;
    }

    public static List<GradientAccumulator> filter(List<GradientAccumulator> src) {
        ArrayList<GradientAccumulator> res = new ArrayList();
        float avgScale = 0.0F;
        float maxScale = 0.0F;
        for (GradientAccumulator cur : src) {
            float scale = cur.profile.responseSum / cur.points.size();
            avgScale += scale;
            if (maxScale < scale) {
                maxScale = scale;
            }
        }
        avgScale /= src.size();
        for (GradientAccumulator cur : src) {
            if (isAccepted(cur, avgScale, maxScale)) {
                res.add((GradientAccumulator) cur);
            }
        }
        int maxHArea = 0;
        Iterator it = res.iterator();
        while (it.hasNext()) {
            GradientAccumulator cur = (GradientAccumulator) it.next();
            if (cur.isHorizontal) {
                maxHArea = MathUtil.max(maxHArea, cur.profile.cellBounds.getWidth() * cur.profile.cellBounds.getHeight());
            }
        }
        Iterable iterCur = res;
        res = new ArrayList();
        for (GradientAccumulator cur : (Iterable<GradientAccumulator>) iterCur) {
            if (cur.isHorizontal) {
                // With a largest horizontal area of 100, an area of 30 (ratio 3.3) stays and an
                // area of 20 (ratio 5) goes.
                float cratio = (float) maxHArea / (cur.profile.cellBounds.getWidth() * cur.profile.cellBounds.getHeight());
                if (cratio < 4.0F) {
                    res.add(cur);
                }
            } else {
                res.add(cur);
            }
        }
        return res;
    }

}
