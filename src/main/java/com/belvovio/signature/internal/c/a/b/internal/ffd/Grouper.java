/*
 * Builds lists of checkerboard-style point patterns, each paired with a half-count integer.
 * generatePatterns delegates to collectBasePatterns, which gets two families of lines from
 * ContourTracer.buildPair and intersects every line of one family with every line of the other. It
 * keeps only alternating intersections, so each geometry yields two complementary patterns: the
 * false variant keeps index pairs of equal parity and the true variant keeps pairs of differing
 * parity. collectOffsetPatterns builds similar patterns as synthetic grids, from a projective
 * transform and a size measured on a quad. abortCheck is called between stages.
 */
package com.belvovio.signature.internal.c.a.b.internal.ffd;

import com.belvovio.signature.internal.c.a.b.internal.cancellation.AbortCheck;
import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.c.a.b.internal.ooe.Pair;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.binarization.GeometryUtils;
import com.belvovio.signature.internal.binarization.ImageWarp;
import com.belvovio.signature.internal.binarization.LineGeometry;
import com.belvovio.signature.internal.binarization.Quad;
import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.drawing4.PointF2;
import com.belvovio.signature.internal.drawing4.Size2;
import com.belvovio.signature.internal.arrayutil.MathUtil;

import java.util.List;

/**
 * Has no fields and every method is static, so calls share no state except the line lists that
 * generateEdgePoints reorders in place.
 */
class Grouper {

    /**
     * Returns pairs of (points, half count). Only base patterns are added, so the result holds two
     * entries, or none when buildPair finds no geometry.
     */
    public static GenericList<Pair<GenericList<IntPoint>, Integer>> generatePatterns(ByteBitmap2 smudge, FitContext parameters,
                                                                                     FitRange range, AbortCheck abortCheck) {
        GenericList<Pair<GenericList<IntPoint>, Integer>> pairs = new GenericList<>();

        abortCheck.shouldAbort(true);

        // Base pattern
        GenericList<Pair<GenericList<IntPoint>, Integer>> basePattern =
                collectBasePatterns(smudge, parameters, range, abortCheck);
        pairs.addRange(basePattern);

        return pairs;
    }

    /**
     * Transforms the geometry and the quad's first corner, estimates column and row counts with
     * countSegments, then tries the 21 offsets in dw/dh around those counts and emits two
     * complementary grids for each accepted size.
     */
    private static GenericList<Pair<GenericList<IntPoint>, Integer>> collectOffsetPatterns(ByteBitmap2 smudge, Quad
            quad, List<IntPoint> geometry, ImageWarp.ProjectiveTransform projectiveTransform,
                                                                                           double averageGroupVectorLen, AbortCheck abortCheck)
    {
        GenericList<Pair<GenericList<IntPoint>, Integer>> offsetPatterns =
                new GenericList<>();

        // The geometry and quad.first go through the same transform, so pt is the grid origin in
        // the same space as the counted points.
        List<IntPoint> pi = projectiveTransform.transformIntPoints(geometry);
        IntPoint pt = projectiveTransform.transformPoint(quad.first.copy()).copy();

        // Width is the rounded first-to-second edge length and height the second-to-third edge
        // length, both passed through TypeHelper.convert.
        Size2
                size =
                new Size2(TypeHelper.convert(MathUtil.round(GeometryUtils.distance(
                        quad.first.copy(),

                        quad.second.copy())), 14), TypeHelper
                        .convert(MathUtil.round(GeometryUtils.distance(
                                quad.second.copy(),
                                quad.third.copy()
                        )), 14));

        // Single-element arrays act as out-parameters that countSegments fills.
        int[] n_b = new int[]{0};
        int[] n_h = new int[]{0};
        countSegments(pi, averageGroupVectorLen, n_b, n_h, abortCheck);

        int w = n_b[0];
        int h = n_h[0];

        // Paired by index, the offsets cover every (dw, dh) with both parts in -2..2 except the
        // four (±2, ±2) corners, starting with (0, 0).
        int[] dw = new int[]{0, -1, 0, 1, 0, -1, 1, -1, 1, -2, 2, 0, 0, 1, 2, 1, 2, -1, -2, -1, -2},
                dh = new int[]{0, 0, -1, 0, 1, -1, 1, 1, -1, 0, 0, -2, 2, 2, 1, -2, -1, 2, 1, -2, -1};
        for (int i = 0; i < dw.length; i++) {
            // A candidate is kept only when both counts are at least 5 and exactly one of them is
            // odd. For example, w=6, h=7 accepts offset (0,0) because 13 is odd, but skips (-1,0)
            // because 5+7=12 is even.
            if ((w + dw[i] >= 5) && (h + dh[i] >= 5) && ((w + dw[i] + h + dh[i]) % 2 != 0)) {
                // The half count comes from whichever dimension is even. 6 columns by 7 rows gives
                // 6/2=3, and 5 by 8 gives 8/2=4.
                int size_h = (w + dw[i]) % 2 == 0 ? (w + dw[i]) / 2 : (h + dh[i]) / 2;
                abortCheck.shouldAbort(true);
                GenericList<IntPoint> genPts0 = generateGridPoints(size.copy(), w + dw[i], h + dh[i], false, pt.copy(), abortCheck);
                offsetPatterns.append(new Pair<>(genPts0, size_h));

                abortCheck.shouldAbort(true);
                GenericList<IntPoint> genPts1 = generateGridPoints(size.copy(), w + dw[i], h + dh[i], true, pt.copy(), abortCheck);
                offsetPatterns.append(new Pair<>(genPts1, size_h));

            }
        }

        return offsetPatterns;
    }

    /**
     * Collects basic patterns
     */
    private static GenericList<Pair<GenericList<IntPoint>, Integer>> collectBasePatterns(ByteBitmap2 smudge, FitContext
            parameters, FitRange range, AbortCheck abortCheck) {
        GenericList<Pair<GenericList<IntPoint>, Integer>> basePatterns = new GenericList<>();
        // buildPair yields two line families. A null result means no lines were found, so no
        // patterns are produced.
        Pair<GenericList<LineGeometry>, GenericList<LineGeometry>> baseGeometry =
                ContourTracer.buildPair(smudge, range, 0, parameters.getOptions(), abortCheck, true);
        if (baseGeometry == null)
            return basePatterns;

        abortCheck.shouldAbort(true);

        int[] gridSize = new int[]{0};

        // The first call may reverse the shared line lists in place, so the second call receives
        // them already oriented and reads the same intersections.
        GenericList<IntPoint> pts0 = generateEdgePoints(baseGeometry.first, baseGeometry.second, gridSize, false, abortCheck);
        int size_h1 = gridSize[0];
        basePatterns.append(new Pair<>(pts0, size_h1));

        abortCheck.shouldAbort(true);

        gridSize[0] = size_h1;
        GenericList<IntPoint> pts1 = generateEdgePoints(baseGeometry.first, baseGeometry.second, gridSize, true, abortCheck);
        int size_h5 = gridSize[0];
        basePatterns.append(new Pair<>(pts1, size_h5));
        return basePatterns;
    }

    /**
     * Counts segments
     */
    private static void countSegments(List<IntPoint> geometry, double averageGroupVectorLen, int[] w, int[] h, AbortCheck abortCheck) {
        // Y values feed the w count and X values feed the h count.
        GenericList<Integer> b = new GenericList<>(geometry.size());
        GenericList<Integer> h1 = new GenericList<>(geometry.size());
        for (IntPoint pi : geometry) {
            b.append(pi.getY());
            h1.append(pi.getX());

        }

        abortCheck.shouldAbort(true);

        w[0] = countPeriods(b, averageGroupVectorLen);

        abortCheck.shouldAbort(true);

        h[0] = countPeriods(h1, averageGroupVectorLen);
    }

    /**
     * Walks the sorted values, summing gaps until the running step reaches averageGroupVectorLen
     * L. A step in [L, 1.6L) counts one period and a step of 1.6L or more counts two, and either
     * case resets the step. With L=10, gaps 4 then 7 count 1, and a single gap of 17 or 40 counts
     * 2. Fewer than two values give 0. The list is sorted in place.
     */
    private static int countPeriods(GenericList<Integer> coordinate, double averageGroupVectorLen) {
        int count = 0;
        int step = 0;
        coordinate.sort2();

        for (int i = 1; i < coordinate.size(); i++) {
            step += coordinate.getItem(i) - coordinate.getItem(i - 1);
            if (step >= averageGroupVectorLen &&
                    step < averageGroupVectorLen * 1.6) {
                count += 1;
                step = 0;
            }
            if (step >= averageGroupVectorLen * 1.6) {
                count += 2;
                step = 0;
            }
        }
        return count;
    }

    private static GenericList<IntPoint> generateGridPoints(Size2 size,
                                                            int w,
                                                            int h,
                                                            boolean fourPainLine,
                                                            IntPoint pt,
                                                            AbortCheck abortCheck) {

        // x spacing spreads h columns across the width and y spacing spreads w rows across the
        // height. With width 100 and h=5, dh=25, so x runs 0,25,...,100 before the offset by pt. h
        // or w must exceed 1 or the divisor is zero.
        float dh = 1.0f * size.getWidth() / (h - 1);
        float dJ = 1.0f * size.getHeight() / (w - 1);

        GenericList<IntPoint> genPts = new GenericList<>();

        // An even w walks j then b, ascending for false and descending for true. An odd w walks b
        // as the outer loop, descending for false and ascending for true. The parity filter is the
        // same in both branches, so only the order of the output differs.
        if (w % 2 == 0) {
            abortCheck.shouldAbort(true);

            if (!fourPainLine) {
                for (int j = 0; j < h; j++) {
                    for (int b = 0; b < w; b++) {
                        IntPoint pi = GeometryUtils.toIntPoint(new PointF2(dh * j, dJ * b)).copy();
                        pi.offset(pt.copy());

                        // For w=h=2, false keeps (j,b)=(0,0),(1,1) and true keeps the rest,
                        // emitted as (1,0),(0,1).
                        if (j % 2 == 0 && b % 2 == 0) {
                            genPts.append(pi.copy());
                        }
                        if (j % 2 == 1 && b % 2 == 1) {
                            genPts.append(pi.copy());
                        }
                    }
                }
            } else {
                for (int j = h - 1; j >= 0; j--) {
                    for (int b = w - 1; b >= 0; b--) {
                        IntPoint pi = GeometryUtils.toIntPoint(new PointF2(dh * j, dJ * b)).copy();
                        pi.offset(pt.copy());

                        if (j % 2 == 0 && b % 2 == 1) {
                            genPts.append(pi.copy());
                        }
                        if (j % 2 == 1 && b % 2 == 0) {
                            genPts.append(pi.copy());
                        }
                    }
                }

            }
        } else {
            if (!fourPainLine) {
                for (int b = w - 1; b >= 0; b--) {
                    abortCheck.shouldAbort(true);

                    for (int j = 0; j < h; j++) {
                        IntPoint pi = GeometryUtils.toIntPoint(new PointF2(dh * j, dJ * b)).copy();
                        pi.offset(pt.copy());

                        if (j % 2 == 0 && b % 2 == 0) {
                            genPts.append(pi.copy());
                        }
                        if (j % 2 == 1 && b % 2 == 1) {
                            genPts.append(pi.copy());
                        }
                    }
                }
            } else {
                for (int b = 0; b < w; b++) {
                    abortCheck.shouldAbort(true);

                    for (int j = h - 1; j >= 0; j--) {
                        IntPoint pi = GeometryUtils.toIntPoint(new PointF2(dh * j, dJ * b)).copy();
                        pi.offset(pt.copy());

                        if (j % 2 == 0 && b % 2 == 1) {
                            genPts.append(pi.copy());
                        }
                        if (j % 2 == 1 && b % 2 == 0) {
                            genPts.append(pi.copy());
                        }
                    }
                }

            }
        }

        return genPts;
    }

    /**
     * Uses the same parity and ordering scheme as generateGridPoints, with linesA playing the role
     * of w and linesB the role of h. Both lists must be non-empty. The incoming size_h value is
     * overwritten in both branches.
     */
    private static GenericList<IntPoint> generateEdgePoints(GenericList<LineGeometry> linesA,
                                                            GenericList<LineGeometry> linesB,
                                                            int[] size_h,
                                                            boolean fourPainLine,
                                                            AbortCheck abortCheck) {
        GenericList<IntPoint> edgePoints = new GenericList<>();
        // orient both line sets so they start with the line nearest to the origin
        if (GeometryUtils.distanceToLine(new IntPoint(0, 0), linesA.getItem(0))
                > GeometryUtils.distanceToLine(new IntPoint(0, 0), linesA.getItem(linesA.size() - 1))) {
            // reverse changes the caller's list. After it, the first line is the nearer one, so a
            // repeated call does not flip the list back.
            linesA.reverse();
        }
        if (GeometryUtils.distanceToLine(new IntPoint(0, 0), linesB.getItem(0))
                > GeometryUtils.distanceToLine(new IntPoint(0, 0), linesB.getItem(linesB.size() - 1))) {
            linesB.reverse();
        }
        // size_h is half the count of whichever family is even-sized. An odd linesA size takes
        // linesB.size()/2, which drops any remainder.
        if (linesA.size() % 2 == 0) {
            abortCheck.shouldAbort(true);

            size_h[0] = linesA.size() / 2;

            if (!fourPainLine) {
                for (int firstLineIndex = 0; firstLineIndex < linesB.size(); firstLineIndex++) {
                    for (int secondLineIndex = 0; secondLineIndex < linesA.size(); secondLineIndex++) {
                        IntPoint pi =
                                GeometryUtils.intersect(linesA.getItem(secondLineIndex), linesB.getItem(firstLineIndex)).getValue().copy();

                        // With 4 lines in A and 3 in B, false keeps the 6 intersections whose
                        // indices share parity, such as (B0,A0), (B0,A2), (B1,A1) and (B1,A3).
                        // true keeps the other 6 of the 12.
                        if (firstLineIndex % 2 == 0 && secondLineIndex % 2 == 0) {
                            edgePoints.append(pi.copy());
                        }
                        if (firstLineIndex % 2 == 1 && secondLineIndex % 2 == 1) {
                            edgePoints.append(pi.copy());
                        }
                    }
                }
            } else {
                for (int firstLineIndex = linesB.size() - 1; firstLineIndex >= 0; firstLineIndex--) {
                    for (int secondLineIndex = linesA.size() - 1; secondLineIndex >= 0; secondLineIndex--) {
                        IntPoint pi =
                                GeometryUtils.intersect(linesA.getItem(secondLineIndex), linesB.getItem(firstLineIndex)).getValue().copy();

                        if (firstLineIndex % 2 == 0 && secondLineIndex % 2 == 1) {
                            edgePoints.append(pi.copy());
                        }
                        if (firstLineIndex % 2 == 1 && secondLineIndex % 2 == 0) {
                            edgePoints.append(pi.copy());
                        }
                    }
                }

            }
        } else {
            size_h[0] = linesB.size() / 2;

            if (!fourPainLine) {
                for (int firstIndex0 = linesA.size() - 1; firstIndex0 >= 0; firstIndex0--) {
                    abortCheck.shouldAbort(true);

                    for (int secondIndex1 = 0; secondIndex1 < linesB.size(); secondIndex1++) {
                        IntPoint pi =
                                GeometryUtils.intersect(linesA.getItem(firstIndex0), linesB.getItem(secondIndex1)).getValue().copy();

                        if (secondIndex1 % 2 == 0 && firstIndex0 % 2 == 0) {
                            edgePoints.append(pi.copy());
                        }
                        if (secondIndex1 % 2 == 1 && firstIndex0 % 2 == 1) {
                            edgePoints.append(pi.copy());
                        }
                    }
                }
            } else {
                for (int firstIndex1 = 0; firstIndex1 < linesA.size(); firstIndex1++) {
                    abortCheck.shouldAbort(true);

                    for (int secondIndex0 = linesB.size() - 1; secondIndex0 >= 0; secondIndex0--) {
                        IntPoint pi =
                                GeometryUtils.intersect(linesA.getItem(firstIndex1), linesB.getItem(secondIndex0)).getValue().copy();

                        if (secondIndex0 % 2 == 0 && firstIndex1 % 2 == 1) {
                            edgePoints.append(pi.copy());
                        }
                        if (secondIndex0 % 2 == 1 && firstIndex1 % 2 == 0) {
                            edgePoints.append(pi.copy());
                        }
                    }
                }

            }
        }
        return edgePoints;
    }


}
