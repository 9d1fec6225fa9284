/*
 * Screens stroke candidates (BarcodeResult) against fixed thresholds on symbol count, quality,
 * span relative to candidate height and, for the strong test only, corner skew.
 * filterStrongCandidates and filterWeakCandidates keep input order and copy passing candidates
 * into a new list without changing the input. selectBest instead hands the list to PatternFilter
 * together with LargestStrokeSelector.
 */
package com.belvovio.signature.internal.c.a.b.internal.strokes;

import com.belvovio.signature.internal.barcode.scanning.BarcodeResult;
import com.belvovio.signature.internal.barcode.scanning.ResultFilter;
import com.belvovio.signature.internal.barcode.scanning.PatternFilter;
import com.belvovio.signature.internal.binarization.GeometryUtils;
import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.c.a.b.internal.cancellation.AbortCheck;

import java.util.ArrayList;
import java.util.List;

class ShapeFilter {
    /**
     * Returns a one-element list holding the result whose bounds quad has the largest area. It
     * reads results.get(0) before looping, so the input must be non-empty. The strict comparison
     * keeps the earliest of equal areas: areas 4, 9, 9 select the second entry.
     */
    protected static class LargestStrokeSelector implements ResultFilter {

        @Override
        public List<BarcodeResult> filter(List<BarcodeResult> results) {
            BarcodeResult candidate = results.get(0);
            double candidateSize = GeometryUtils.quadAreaFloat(candidate.bounds);

            for (int i = 1; i < results.size(); i++) {
                BarcodeResult current = results.get(i);
                double currentSize = GeometryUtils.quadAreaFloat(current.bounds);
                if (candidateSize < currentSize) {
                    candidate = current;
                    candidateSize = currentSize;
                }
            }

            List<BarcodeResult> list = new ArrayList<BarcodeResult>();
            list.add(candidate);
            return list;
        }
    }

    /**
     * The 0.0 threshold and the options object are passed through to PatternFilter unchanged.
     */
    public static List<BarcodeResult> selectBest(List<BarcodeResult> candidates, AbortCheck options) {
        // keep only the candidate with the largest bounds
        return PatternFilter.filterPatternsWithThreshold(candidates, new LargestStrokeSelector(), 0.0, options);
    }

    public static List<BarcodeResult> filterStrongCandidates(List<BarcodeResult> candidates) {
        List<BarcodeResult> result = new ArrayList<BarcodeResult>();
        for (int i = 0; i < candidates.size(); i++) {
            if (isStrongCandidate(candidates.get(i))) {
                result.add(candidates.get(i));
            }
        }

        return result;
    }

    public static List<BarcodeResult> filterWeakCandidates(List<BarcodeResult> candidates) {
        List<BarcodeResult> result = new ArrayList<BarcodeResult>();
        for (int i = 0; i < candidates.size(); i++) {
            if (isWeakCandidate(candidates.get(i))) {
                result.add(candidates.get(i));
            }
        }

        return result;
    }

    /**
     * Passes only with at least five symbols, quality of at least 0.90, a span of at least ten
     * times candidate.height, and skew of at most 2 on both axes; the checks return false at the
     * first failure.
     */
    public static boolean isStrongCandidate(BarcodeResult candidate) {
        // check length
        if (candidate.symbols.size() < 5) {
            return false;
        }

        // check quality
        if (candidate.quality < 0.90f) {
            return false;
        }

        // check the span relative to the candidate height
        double width = GeometryUtils.distance(candidate.bounds.first, candidate.bounds.fourth);
        double height = GeometryUtils.distance(candidate.bounds.second, candidate.bounds.third);
        // width is the first-to-fourth corner distance and height the second-to-third one; the
        // larger must reach 10 × candidate.height, so a candidate.height of 6 needs a span of 60
        // or more.
        if (MathUtil.max(width, height) < (candidate.height * 10.0f)) {
            return false;
        }

        // check skew
        int ySkew = MathUtil.maxInt(MathUtil.abs(candidate.bounds.first.getY() - candidate.bounds.second.getY()), MathUtil.abs(candidate.bounds.fourth.getY() - candidate.bounds.third.getY()));
        int xSkew = MathUtil.maxInt(MathUtil.abs(candidate.bounds.first.getX() - candidate.bounds.fourth.getX()), MathUtil.abs(candidate.bounds.second.getX() - candidate.bounds.third.getX()));

        // ySkew takes the worse y difference of first/second and fourth/third, xSkew the worse x
        // difference of first/fourth and second/third; y values 100 and 102 pass, 100 and 103
        // fail.
        if (xSkew <= 2 && ySkew <= 2) {
            return true;
        }

        return false;
    }

    /**
     * Looser test than isStrongCandidate: quality must reach 0.72, the span only 4 ×
     * candidate.height (height 6 needs 24), and skew is not checked.
     */
    public static boolean isWeakCandidate(BarcodeResult candidate) {
        // check length
        if (candidate.symbols.size() < 5) {
            return false;
        }

        // check quality
        if (candidate.quality < 0.72f) {
            return false;
        }

        // check the span relative to the candidate height
        double width = GeometryUtils.distance(candidate.bounds.first, candidate.bounds.fourth);
        double height = GeometryUtils.distance(candidate.bounds.second, candidate.bounds.third);
        if (MathUtil.max(width, height) < (candidate.height * 4.0f)) {
            return false;
        }

        return true;
    }
}
