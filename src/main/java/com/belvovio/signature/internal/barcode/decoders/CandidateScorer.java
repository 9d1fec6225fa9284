/*
 * Decides whether a candidate bar segment matches the image band beside it in a grey-level bitmap,
 * using static tests that share no state. isCandidateMatch fills in default factors and calls
 * isCandidateMatchWithFactors. That method first tries a histogram test, isAboveThreshold, which
 * measures the share of band pixels above an Otsu split taken over the band and segment histograms
 * together. Only if that fails does it try a profile test, isProfileMatch, which rasterises stroke
 * pairs of the segment and of the band into four-entry ScoreResult profiles through buildProfile
 * and compares them by score difference and by a normalised ratio.
 */
package com.belvovio.signature.internal.barcode.decoders;

import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.binarization.GeometryUtils;
import com.belvovio.signature.internal.binarization.GeometryUtils2;
import com.belvovio.signature.internal.binarization.LineRasterizer;
import com.belvovio.signature.internal.binarization.PointPair2;
import com.belvovio.signature.internal.binarization.Quad;
import com.belvovio.signature.internal.binarization.Thresholder;
import com.belvovio.signature.internal.bitmap.ByteBitmap2;

import java.util.List;

class CandidateScorer {

    /**
     * Defaults are rangeFactor 0.8 (band share needed above the split), threshFactor 0.6 (profile
     * ratio bound) and angleFactor π/8.
     */
    public static boolean isCandidateMatch(BarSegment candidate, ByteBitmap2 src, boolean forward, float desiredRatio, float distance, float minThresh, int strokeStep) {
        return isCandidateMatchWithFactors(candidate, src, forward, desiredRatio, distance, minThresh, 0.8F, 0.6F, Math.PI / 8, strokeStep);
    }

    /**
     * The profile test runs only when the histogram test returns false. minThresh is passed on as
     * the profile test's distance argument.
     */
    public static boolean isCandidateMatchWithFactors(BarSegment candidate, ByteBitmap2 src, boolean forward, float desiredRatio, float distance, float minThresh, float rangeFactor, float threshFactor, double angleFactor, int strokeStep) {
        if (isAboveThreshold(candidate, src, forward, desiredRatio, distance, rangeFactor, strokeStep)) {
            return true;
        }

        return isProfileMatch(candidate, src, forward, desiredRatio, minThresh, threshFactor, angleFactor, strokeStep);
    }

    public static boolean isProfileMatch(BarSegment candidate, ByteBitmap2 src, boolean forward, float desiredRatio, float distance, float threshFactor, double angleFactor, int strokeStep) {
        float startR = 0;
        float endR = 0;
        if (forward) {
            // The reach past desiredRatio is capped at 1: desiredRatio 2 with distance 0.5 gives
            // 2.5, and with distance 3 gives 3. Forward hands this cap to buildLine as the start
            // and desiredRatio as the end; backward swaps them.
            startR = MathUtil.min(desiredRatio + distance, desiredRatio + 1);
            endR = desiredRatio;
        } else {
            startR = desiredRatio;
            endR = MathUtil.min(desiredRatio + distance, desiredRatio + 1);
        }
        Quad checkQuad = LabelPlacementUtils.buildLine(candidate, forward, 0, endR, startR, 10);
        ScoreResult canidateScore = buildProfile(GeometryHelper.alignQuads(candidate.begin, candidate.end), src, strokeStep);
        ScoreResult targetScore = buildProfile(checkQuad, src, strokeStep);

        // Returns true as soon as the score difference between the two profiles exceeds
        // angleFactor; the ratio check runs only when it does not.
        if (angleFactor < GeometryUtils.normalizedAngleDiff(canidateScore.score, targetScore.score)) {
            return true;
        }

        // Example: the segment profile normalises to [1,0,2,0] and the band profile to
        // [0.5,0,1.5,0]; entry 2 gives 1.5/2 = 0.75, which is not below 0.6, so the result is
        // false.
        return ratioAtMinimum(normalizeHistogram(canidateScore.values, canidateScore.count), normalizeHistogram(targetScore.values, targetScore.count)) < threshFactor;
    }

    /**
     * Holds buildProfile's output: four accumulated row values, the number of rasterised points
     * behind them, and a score derived from their summary.
     */
    protected static class ScoreResult {
        public double score;
        public int count;
        public float[] values;

        public ScoreResult() {
            this.score = 0;
            this.count = 0;
            this.values = new float[4];
        }
    }

    // Ratio of the second profile to the first one, taken at the first profile's largest entry
    protected static float ratioAtMinimum(float[] values1, float[] values2) {
        // Ties keep the earliest index because the comparison is strict. If the chosen entry is
        // zero or negative, 0 is returned instead of dividing.
        int index = 0;
        for (int i = 0; i < values1.length; i++) {
            if (values1[index] < values1[i]) {
                index = i;
            }
        }

        float minVal = values1[index];
        float targetVal = values2[index];
        if (minVal <= 0) {
            return 0;
        }

        return targetVal / minVal;
    }

    protected static float[] normalizeHistogram(float[] values, int count) {
        // Works on a copy, so the caller's profile is unchanged. Example: [5,3,7,3] with count 2
        // shifts to [2,0,4,0] and divides to [1,0,2,0]; a count of zero or less returns the
        // shifted values undivided.
        float[] result = values.clone();
        float min = result[0];
        for (int i = 0; i < result.length; i++) {
            if (result[i] < min) {
                min = result[i];
            }
        }
        for (int i = 0; i < result.length; i++) {
            result[i] -= min;
        }
        if (count <= 0) {
            return result;
        }
        for (int i = 0; i < result.length; i++) {
            result[i] /= count;
        }

        return result;
    }

    protected static ScoreResult buildProfile(Quad quad, ByteBitmap2 src, int strokeStep) {
        ScoreResult scoreResult = new CandidateScorer.ScoreResult();
        float[] result = new float[4];

        List<PointPair2> pairs = GeometryHelper.pairByStep(quad, strokeStep);
        // The loop advances by strokeStep over the pair list, so strokeStep must be positive for
        // it to end. count sums the rasterised points of every visited pair.
        for (int i = 0; i < pairs.size(); i += strokeStep) {
            PointPair2 pair = pairs.get(i);
            List hatchPoints = LineRasterizer.rasterize(pair.start, pair.end);
            scoreResult.count += hatchPoints.size();
            GeometryUtils2.accumulateRows(hatchPoints, src, result);
        }

        scoreResult.values = result.clone();
        // The score is the negated distance of the summarised raw totals, so it does not depend on
        // the normalisation applied later.
        scoreResult.score = -GeometryUtils2.toDistance(GeometryUtils2.summarize(result));
        return scoreResult;
    }


    public static boolean isAboveThreshold(BarSegment candidate, ByteBitmap2 src, boolean forward, float desiredRatio, float distance, float rangeFactor, int strokeStep) {
        float startR = 0;
        float endR = 0;
        if (forward) {
            startR = MathUtil.min(desiredRatio + distance, desiredRatio + 1);
            endR = desiredRatio;
        } else {
            startR = desiredRatio;
            endR = MathUtil.min(desiredRatio + distance, desiredRatio + 1);
        }

        Quad wholeLine = LabelPlacementUtils.buildLine(candidate, forward, 0, endR, startR, 10);
        List<PointPair2> wholePairs = GeometryHelper.pairByStep(wholeLine, strokeStep);
        int[] wholeHistogram = histogramForSegments(src, wholePairs);

        int[] segmentHistogram = histogramForSegment(src, candidate, strokeStep);

        // The Otsu split is chosen on the band and segment histograms together, but only band
        // pixels are counted on each side of it.
        int[] overallHistogram = addHistograms(wholeHistogram, segmentHistogram);
        int splitIndex = Thresholder.otsuIndex(overallHistogram);

        int leftCount = 0;
        int rightCount = 0;
        for (int i = 0; i < wholeHistogram.length; i++) {
            if (i <= splitIndex) {
                leftCount += wholeHistogram[i];
            } else {
                rightCount += wholeHistogram[i];
            }
        }
        // A band with no sampled pixels counts as no match.
        if (rightCount + leftCount <= 0) {
            return false;
        }

        // Example: 700 of 1000 band pixels above the split gives 0.7, which does not exceed the
        // default 0.8, so the caller falls back to the profile test.
        return rangeFactor < (double) rightCount / (double) (rightCount + leftCount);
    }

    protected static int[] histogramForSegment(ByteBitmap2 src, BarSegment candidate, int strokeStep) {
        return histogramForSegments(src, GeometryHelper.pairByStep(GeometryHelper.alignQuads(candidate.begin, candidate.end), strokeStep));
    }

    protected static int[] addHistograms(int[] histogram1, int[] histogram2) {
        // Copies the first histogram; histogram2 must be at least as long. Here both have 256
        // bins.
        int[] result = histogram1.clone();
        for (int i = 0; i < result.length; i++) {
            result[i] += histogram2[i];
        }

        return result;
    }

    protected static int[] histogramForSegments(ByteBitmap2 src, List<PointPair2> pairs) {
        int[] hisorgram = new int[256];
        for (int i = 0; i < pairs.size(); i++) {
            PointPair2 pair = pairs.get(i);
            byte[] data = LineRasterizer.sampleLine(src, pair.start, pair.end, (byte) 255).data;
            for (int j = 0; j < data.length; j++) {
                // Masking with 0xff turns the signed byte into a bin index from 0 to 255.
                hisorgram[data[j] & 0xff]++;
            }
        }

        return hisorgram;
    }
}
