/*
 * Estimates a regular run length from image samples taken between two points. A short segment is
 * built around each point of the pair, and the image is sampled along every line from a pixel of
 * one segment to a pixel of the other. The samples are thresholded and split into foreground runs.
 * Each line with enough runs becomes a PatternMatcher, whose constructor computes the mean run
 * length and its deviations over the first depth runs, converted to image distance. selectBest
 * removes candidates that fail fixed limits or differ from the rest of the set, then returns the
 * one closest to the median mean with the smallest deviation.
 */
package com.belvovio.signature.internal.bundled.barcode.core.internal.recognition;

import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.binarization.IntegerStatistics;
import com.belvovio.signature.internal.binarization.LineGeometry;
import com.belvovio.signature.internal.binarization.LineRasterizer;
import com.belvovio.signature.internal.binarization.LineSampling;
import com.belvovio.signature.internal.binarization.LineUtil;
import com.belvovio.signature.internal.binarization.GeometryUtils;
import com.belvovio.signature.internal.binarization.PointPair;
import com.belvovio.signature.internal.binarization.PointPair2;
import com.belvovio.signature.internal.binarization.Thresholder;
import com.belvovio.signature.internal.imaging.threshold.ScanUtil;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.arrayutil.MathUtil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Samples foreground runs along lines between two point sets and picks
 * the candidate whose run lengths are the most regular.
 */
public class PatternMatcher {

    /** Line along which the runs were sampled. */
    public PointPair2 source;
    /** Runs used for the statistics: the first entries of {@link #allSegments}. */
    public List<LineUtil.RunSegment> segments;
    /** All runs found along the line. */
    public List<LineUtil.RunSegment> allSegments;

    /**
     * Number of samples taken along source; LineSampling.pointsAlongLine uses it to map sample
     * indices back to image points.
     */
    private int scale;
    /**
     * These statistics are in image distance after computeStats. They stay 0 when segments is
     * empty, and filterByStats drops any candidate whose mean is zero.
     */
    private double mean = 0.0;
    private double deviation = 0.0;
    private double maxDeviation = 0.0;

    /** Computes mean run length, mean and maximum deviation, scaled to image distance. */
    private void computeStats(double bias) {
        // With depth 0 no runs are kept, so every statistic is left at 0.
        if (segments.size() < 1)
            return;
        int sum = 0;
        for (int i = 0; i < segments.size(); i++)
            sum += segments.get(i).length;
        mean = sum / (double) segments.size();

        deviation = 0.0;
        // Mean absolute deviation of the used runs from their mean, plus the largest single
        // deviation; e.g. lengths 3, 5, 4 give mean 4 and deviations 1, 1, 0.
        for (int i = 0; i < segments.size(); i++) {
            double dev = MathUtil.abs(mean - segments.get(i).length);
            deviation += dev;
            if (maxDeviation < dev)
                maxDeviation = dev;
        }

        int count = segments.size();
        // With a positive bias, the run right after the used ones is compared with mean times
        // bias, and the difference is divided by bias and averaged in as one more entry; e.g. mean
        // 4, bias 2 and a next run of 10 add |8 - 10| / 2 = 1. Index depth always exists because
        // collectFromPair only builds candidates with at least depth + 1 runs.
        if (bias > 0.0) {
            int idx = segments.size();
            double dev = MathUtil.abs(mean * bias - allSegments.get(idx).length) / bias;
            deviation += dev;
            count++;
            if (maxDeviation < dev)
                maxDeviation = dev;
        }
        deviation /= count;

        // t1 is the first sample of the first used run and t2 the last sample of the last used
        // run; mapping both to image points gives the real distance the runs span.
        int t1 = segments.get(0).start;
        int t2 = segments.get(segments.size() - 1).start +
                segments.get(segments.size() - 1).length - 1;
        IntPoint[] pt = LineSampling.pointsAlongLine(source.p1.copy(), source.p2.copy(),
                scale, new int[] { t1, t2 });
        // Image distance per sample; e.g. runs over samples 0..19 whose mapped points are 9 pixels
        // apart give (9 + 1) / 20 = 0.5, so a mean of 4 samples becomes 2.
        double proportion = (GeometryUtils.distanceInt(pt[0].copy(), pt[1].copy()) + 1.0) / (t2 - t1 + 1);
        mean *= proportion;
        deviation *= proportion;
        maxDeviation *= proportion;
    }

    private PatternMatcher(PointPair2 crossPoint, List<LineUtil.RunSegment> segments,
            int scale, int depth, double bias) {
        source = crossPoint;
        allSegments = segments;
        // allSegments keeps the passed list itself, while segments is a copy cut to its first
        // depth runs, because subList(depth, size) is cleared.
        this.segments = new ArrayList<>(segments);
        this.segments.subList(depth, depth + segments.size() - depth).clear();
        this.scale = scale;
        computeStats(bias);
    }

    /**
     * Samples lines around both points of the pair and returns the most
     * regular candidate.
     *
     * @param crossPoint points around which lines are sampled
     * @param image working image
     * @param reference grey level used for thresholding
     * @param mergeDuplicates also try the tolerant grouping of runs
     * @param depth number of runs used for the statistics
     * @param bias weight of the run following the used ones; 0 or less ignores it
     * @param ratio expected mean run length; 0 or less disables the length check
     * @return best matcher, or null if nothing matched
     */
    public static PatternMatcher selectBest(PointPair crossPoint, ByteBitmap2 image,
            byte reference, boolean mergeDuplicates, int depth, double bias, double ratio) {
        // Length handed to GeometryUtils.segmentAround for the short segment built around each
        // point of the pair.
        double lineLength = 3.0;
        List<PatternMatcher> candidates = collectCandidates(crossPoint, image, reference,
                mergeDuplicates, lineLength, depth, bias);
        candidates = refineCandidates(candidates, ratio);
        return candidates.size() > 0 ? pickMedianCandidate(candidates) : null;
    }

    private static PatternMatcher pickMedianCandidate(List<PatternMatcher> candidates) {
        if (candidates.size() < 1)
            return null;
        List<Double> avgs = new ArrayList<>(candidates.size());
        for (int i = 0; i < candidates.size(); i++)
            avgs.add(candidates.get(i).mean);
        avgs.sort(Comparator.comparingDouble(x -> x));
        // Upper median of the candidate means; for means 2, 3, 5, 8, index 4 / 2 = 2 selects 5.
        double centerVal = avgs.get(avgs.size() / 2);
        PatternMatcher best = candidates.get(0);
        double bestVal = costAgainst(best, centerVal);
        // The cost is deviation plus distance from that median; on a tie the earlier candidate is
        // kept, because the comparison is strict.
        for (int i = 0; i < candidates.size(); i++) {
            PatternMatcher z = candidates.get(i);
            double len = costAgainst(z, centerVal);
            if (len < bestVal) {
                bestVal = len;
                best = z;
            }
        }
        return best;
    }

    private static double costAgainst(PatternMatcher z, double centerVal) {
        double w1 = 0.0;
        return z.deviation + MathUtil.abs(centerVal - z.mean);
    }

    protected static List<PatternMatcher> refineCandidates(List<PatternMatcher> src, double structuredness) {
        boolean debug = false;
        // Fixed limits are applied first, so the percentiles in filterOutliers are taken only over
        // candidates that passed filterByStats.
        return filterOutliers(filterByStats(src, structuredness, 0.3, 1.2));
    }

    private static List<PatternMatcher> filterByStats(List<PatternMatcher> src,
            double structuredness, double f1, double f2) {
        double minReliableSegments = 2.0;
        double maxStdDev = 0.7;
        double maxStdDevRatio = 3.0;
        List<PatternMatcher> dst = new ArrayList<>();
        // Allowed mean range: for ratio 5, hi = 6 and lo = max(min(1.5, 4), 0.9) = 1.5; for ratio
        // 2, lo rises to the 0.9 floor and hi = 2.4. The range is only checked when the ratio is
        // positive.
        double hi = structuredness * f2;
        double lo = MathUtil.max(MathUtil.min(structuredness * f1, structuredness - 1.0), 0.9);
        for (int i = 0; i < src.size(); i++) {
            PatternMatcher work = src.get(i);
            // Drops candidates with a zero mean and lines with fewer than two runs in total.
            if (0.0 == work.mean || work.allSegments.size() < (double) minReliableSegments)
                continue;
            if (structuredness > 0.0 && (hi < work.mean || work.mean < lo))
                continue;
            // Deviations are taken relative to the mean, so the 0.7 and 3.0 limits do not depend
            // on scale; e.g. mean 2 with mean deviation 1.6 gives 0.8 and is dropped.
            double std = work.deviation / work.mean;
            double sm = work.maxDeviation / work.mean;
            if (maxStdDev < std || maxStdDevRatio < sm)
                continue;
            dst.add(work);
        }
        return dst;
    }

    private static List<PatternMatcher> filterOutliers(List<PatternMatcher> patterns) {
        List<PatternMatcher> dst = new ArrayList<>();
        // With zero or one candidate there is nothing to compare, so the input is returned as a
        // new list.
        if (patterns.size() <= 1) {
            dst.addAll(patterns);
            return dst;
        }
        List<Integer> runSizes = new ArrayList<>();
        List<Integer> totalLengths = new ArrayList<>();
        double totalMeanLen = 0.0;
        for (int i = 0; i < patterns.size(); i++) {
            PatternMatcher z = patterns.get(i);
            runSizes.add(z.allSegments.size());
            // Each candidate's total length is its mean times its run count, rounded; in the mean
            // sum each rounded mean counts as at least 1.
            totalLengths.add(TypeHelper.convertToInt(Double.valueOf(MathUtil.round(z.mean * z.allSegments.size())), 14));
            totalMeanLen += MathUtil.max(1, TypeHelper.convertToInt(Double.valueOf(MathUtil.round(z.mean)), 14));
        }
        // The 67th percentiles of run counts and of totals are the references; the allowed spreads
        // are 20 percent, with floors of 1 run, 3 length units and 1.5 for the mean.
        double runSize = IntegerStatistics.percentile(runSizes, 0.67);
        double totalLen = IntegerStatistics.percentile(totalLengths, 0.67);
        double allMeanLen = totalMeanLen / patterns.size();
        double allowedVariationSize = MathUtil.max(1.0, 0.2 * runSize);
        double allowedVariationTotalLen = MathUtil.max(3.0, 0.2 * totalLen);
        double allowedVariationMeanLen = MathUtil.max(1.5, 0.2 * allMeanLen);
        for (int i = 0; i < patterns.size(); i++) {
            PatternMatcher z = patterns.get(i);
            double totalLenDeviation = MathUtil.abs(z.mean * z.allSegments.size() - totalLen);
            // Only a shortfall counts here: a candidate with more runs than the percentile gives a
            // negative value and never fails this test, while the total and mean tests use
            // absolute differences.
            double sizeDeviation = runSize - z.allSegments.size();
            double meanLenDeviation = MathUtil.abs(z.mean - allMeanLen);
            if (allowedVariationSize < sizeDeviation ||
                    allowedVariationTotalLen < totalLenDeviation ||
                    allowedVariationMeanLen < meanLenDeviation)
                continue;
            dst.add(z);
        }
        return dst;
    }

    private static List<PatternMatcher> collectCandidates(PointPair crossPoint, ByteBitmap2 image,
            byte threshold, boolean mergeDuplicates, double lineLength, int depth, double bias) {
        // Both short segments take the angle of the line joining the two points, each is centred
        // on its own point, and their rasterized endpoints are clamped to the image.
        LineGeometry hLineEq = new LineGeometry(crossPoint.first.copy(), crossPoint.second.copy());
        PointPair vHintLine = GeometryUtils.segmentAround(lineLength,
                GeometryUtils.lineThroughPointAtAngleInt(hLineEq.getAngle(), crossPoint.first.copy()),
                crossPoint.first.copy());
        List<IntPoint> vPoints = LineRasterizer.linePoints(
                ScanUtil.clampToImage(image, GeometryUtils.roundPoint(vHintLine.first.copy()).copy()).copy(),
                ScanUtil.clampToImage(image, GeometryUtils.roundPoint(vHintLine.second.copy()).copy()).copy());
        PointPair hHintLine = GeometryUtils.segmentAround(lineLength,
                GeometryUtils.lineThroughPointAtAngleInt(hLineEq.getAngle(), crossPoint.second.copy()),
                crossPoint.second.copy());
        List<IntPoint> hPoints = LineRasterizer.linePoints(
                ScanUtil.clampToImage(image, GeometryUtils.roundPoint(hHintLine.first.copy()).copy()).copy(),
                ScanUtil.clampToImage(image, GeometryUtils.roundPoint(hHintLine.second.copy()).copy()).copy());
        List<PatternMatcher> candidates = new ArrayList<>();
        // Every pixel of the first segment is paired with every pixel of the second, so the work
        // grows with the product of both pixel counts, with up to two candidates per pair.
        for (int i = 0; i < vPoints.size(); i++) {
            for (int j = 0; j < hPoints.size(); j++)
                candidates.addAll(collectFromPair(
                        new PointPair2(vPoints.get(i).copy(), hPoints.get(j).copy()),
                        image, threshold, mergeDuplicates, depth, bias));
        }
        return candidates;
    }

    private static List<PatternMatcher> collectFromPair(PointPair2 bestPairCandidate, ByteBitmap2 image,
            byte threshold, boolean mergeDuplicates, int depth, double bias) {
        List<PatternMatcher> candidates = new ArrayList<>();
        // The image is sampled along the line and thresholded; the data length of the resulting
        // bitmap is the sample count used as scale.
        ByteBitmap2 work = LineRasterizer.sampleLine(image, bestPairCandidate.p1.copy(),
                bestPairCandidate.p2.copy(), (byte) 255);
        work = Thresholder.applyThreshold(work, threshold);
        List<LineUtil.RunSegment> segments = LineUtil.findRuns(work.data);
        if (segments.size() < 2)
            return candidates;
        // The first run is discarded, and at least one run must remain.
        segments.remove(0);
        if (segments.size() == 0)
            return candidates;
        List<LineUtil.RunSegment> runs = LineUtil.mergeRuns(segments);
        // At least depth + 1 runs are required because computeStats reads the run at index depth
        // when bias is positive.
        if (runs.size() >= depth + 1)
            candidates.add(new PatternMatcher(new PointPair2(bestPairCandidate),
                    runs, work.data.length, depth, bias));
        if (mergeDuplicates) {
            // Optionally a second candidate from the same line groups the runs with a tolerance of
            // 1.
            runs = LineUtil.mergeRunsWithTolerance(segments, 1, true);
            if (runs.size() >= depth + 1)
                candidates.add(new PatternMatcher(new PointPair2(bestPairCandidate),
                        runs, work.data.length, depth, bias));
        }
        return candidates;
    }

}
