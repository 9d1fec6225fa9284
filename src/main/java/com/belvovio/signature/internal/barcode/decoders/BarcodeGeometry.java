package com.belvovio.signature.internal.barcode.decoders;

import com.belvovio.signature.internal.c.a.b.internal.arrayutil.BitListUtils;
import com.belvovio.signature.internal.c.a.b.internal.arrayutil.BitUtils;
import com.belvovio.signature.internal.binarization.Quad;
import com.belvovio.signature.internal.binarization.Thresholds;
import com.belvovio.signature.internal.c.a.b.internal.gs1.Checksum;
import com.belvovio.signature.internal.collections2.Dictionary2;
import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/*
 * Geometry and comparison utilities used during barcode decoding.
 */
class BarcodeGeometry {

    // ---------------------------------------------------------------------------
    // Identity comparison
    // ---------------------------------------------------------------------------

    /*
     * Returns {@code true} if two candidate index arrays hold the same values.
     */
    public static boolean arraysEqual(Integer[] first, Integer[] second) {
        // Arrays of different length never match, even when one is a prefix of the other.
        if (first.length != second.length) {
            return false;
        }
        for (int i = 0; i < first.length; i++) {
            // Objects.equals compares Integer values rather than references and treats two null
            // entries as equal.
            if (!Objects.equals(first[i], second[i])) {
                return false;
            }
        }
        return true;
    }

    /*
     * Projects a candidate list to an array of their indices.
     */
    public static Integer[] toIdArray(List<Candidate> segments) {
        Integer[] indices = new Integer[segments.size()];
        for (int i = 0; i < segments.size(); i++) {
            // Order is kept, so the result can be compared element by element with arraysEqual.
            indices[i] = segments.get(i).index;
        }
        return indices;
    }

    // ---------------------------------------------------------------------------
    // Interior exclusion checks
    // ---------------------------------------------------------------------------

    /**
     * Returns {@code true} if any value in the interior of the sequence
     * (excluding the first and last positions) is contained in either set.
     *
     * @param candidates sequence to check; must not be null
     * @param blacklistA first reject set; may be null
     * @param blacklistB second reject set; may be null
     * @return {@code false} immediately for sequences shorter than 3 elements
     */
    public static boolean hasExcludedInterior(Integer[] candidates, Dictionary2<Integer, Integer> blacklistA, Dictionary2<Integer, Integer> blacklistB) {
        // With fewer than three values there is no interior, and the endpoints are never tested
        // against the sets.
        if (candidates.length < 3) {
            return false;
        }

        for (int i = 1; i < candidates.length - 1; i = i + 1) {
            if (null != blacklistA && blacklistA.contains(candidates[i])) {
                return true;
            }
            if (null != blacklistB && blacklistB.contains(candidates[i])) {
                return true;
            }
        }

        return false;
    }

    /**
     * Removes any values from the interior of the sequence that are contained in
     * either set, preserving the first and last positions unconditionally.
     *
     * <p>This is the companion to {@link #hasExcludedInterior}: rather than
     * rejecting the whole sequence it strips the offending interior values.</p>
     *
     * @param candidates sequence to filter; must not be null
     * @param blacklistA first reject set; may be null
     * @param blacklistB second reject set; may be null
     * @return a new array containing only the retained values; a copy of the
     *         input for sequences shorter than 3 elements
     */
    public static Integer[] filterInterior(Integer[] candidates, Dictionary2<Integer, Integer> blacklistA, Dictionary2<Integer, Integer> blacklistB) {
        if (candidates.length < 3) {
            // Short arrays come back as a deep clone, so the caller always receives an array it
            // can change without affecting the input.
            return TypeHelper.castTo(BitListUtils.asArray((Object) candidates).deepClone(), Integer[].class);
        }

        // For example, [5, 7, 9, 11] with 7 in either set gives [5, 9, 11]. The first and last
        // values are kept even when they are in a set.
        List<Integer> kept = new ArrayList();
        kept.add(candidates[0]);

        for (int i = 1; i < candidates.length - 1; i = i + 1) {
            if ((null == blacklistA || !blacklistA.contains(candidates[i])) && (null == blacklistB || !blacklistB.contains(candidates[i]))) {
                kept.add(candidates[i]);
            }
        }

        kept.add(candidates[candidates.length - 1]);
        return kept.toArray(new Integer[0]);
    }

    // ---------------------------------------------------------------------------
    // Sequence assembly
    // ---------------------------------------------------------------------------

    /*
     * Returns a new array that has the candidate indices with an endpoint index
     * prepended or appended.
     */
    public static Integer[] withEndpoint(List<Candidate> segments, boolean appendEndpoint, int endpointIndex) {
        // For example, indices [3, 4] with endpoint 9 give [3, 4, 9] when appending and [9, 3, 4]
        // otherwise.
        Integer[] expanded = new Integer[segments.size() + 1];

        if (appendEndpoint) {
            for (int i = 0; i < segments.size(); i++) {
                expanded[i] = segments.get(i).index;
            }
            expanded[expanded.length - 1] = endpointIndex;
        }
        else {
            for (int i = 0; i < segments.size(); i++) {
                expanded[i + 1] = segments.get(i).index;
            }
            expanded[0] = endpointIndex;
        }

        return expanded;
    }

    // ---------------------------------------------------------------------------
    // Geometry calculation
    // ---------------------------------------------------------------------------

    /*
     * Computes the bounding quad for a candidate list by spanning from the
     * first candidate's start point to the last candidate's end point.
     */
    public static Quad boundsOf(List<Candidate> segments) {
        // An empty list has no span, so callers must handle a null quad.
        if (segments.size() <= 0) {
            return null;
        }

        return QuadHelper.span(segments.get(0).startPoint, segments.get(segments.size() - 1).endPoint);
    }

    /*
     * Computes the angle of the edge from the first to the second corner of the bounding box.
     */
    public static double segmentAngle(Quad boundingBox) {
        // A missing box yields an angle of zero instead of failing, which lets an empty candidate
        // list pass through fillFromSegments.
        if (null == boundingBox) {
            return 0.0;
        }

        return angleBetween(boundingBox.first.copy(), boundingBox.second.copy());
    }

    /*
     * Returns the mean score across all candidates in the list.
     */
    public static float averageScore(List<Candidate> segments) {
        // The sum is kept in double to limit float rounding over long lists.
        double total = 0.0;

        // Returning zero for an empty list avoids dividing by zero.
        if (segments.size() <= 0) {
            return 0.0F;
        }

        for (int i = 0; i < segments.size(); i++) {
            total = total + segments.get(i).score;
        }

        return (float) (total / segments.size());
    }

    /*
     * Returns the mean rotation value across all candidates in the list.
     */
    public static float averageRotation(List<Candidate> segments) {
        double total = 0.0;

        if (segments.size() <= 0) {
            return 0.0F;
        }

        for (int i = 0; i < segments.size(); i++) {
            total = total + segments.get(i).rotation;
        }

        return (float) (total / segments.size());
    }

    /*
     * Returns the mean segment count across all candidates in the list.
     */
    public static float averageElementCount(List<Candidate> segments) {
        double total = 0.0;

        if (segments.size() <= 0) {
            return 0.0F;
        }

        for (int i = 0; i < segments.size(); i++) {
            // This counts the segments of each candidate, so the mean can be fractional; for
            // example, 2 and 3 segments give 2.5.
            total = total + segments.get(i).segments.size();
        }

        return (float) (total / segments.size());
    }

    /*
     * Returns the lowest score across all candidates in the list.
     */
    public static float minimumScore(List<Candidate> segments) {
        float lowest;

        if (segments.size() <= 0) {
            return 0.0F;
        }

        // Seeding with the first score avoids a sentinel value; the loop revisits index 0 without
        // changing the result.
        lowest = segments.get(0).score;

        for (int i = 0; i < segments.size(); i++) {
            lowest = BitUtils.min(segments.get(i).score, lowest);
        }

        return lowest;
    }

    /*
     * Populates the bounds, angle, average score, minimum score and average
     * rotation of the given result from the given candidate list.
     */
    public static void fillFromSegments(ScanResult result, List<Candidate> segments) {
        result.bounds = boundsOf(segments);
        result.score   = segmentAngle(result.bounds);
        result.height          = averageScore(segments);
        result.width         = minimumScore(segments);
        result.rotation            = averageRotation(segments);
    }

    /*
     * Calculates the angle between a horizontal reference direction and
     * the vector from {@code origin} to {@code destination}.
     * Angles above 5 degrees that are not clockwise are mirrored to 2π - angle.
     */
    protected static double angleBetween(IntPoint origin, IntPoint destination) {
        // A point 100 pixels along +x gives a horizontal reference ray from the origin.
        IntPoint reference = new IntPoint(origin.getX() + 100, origin.getY());
        boolean clockwise = com.belvovio.signature.internal.binarization.GeometryUtils.isClockwise(origin, reference, destination);
        double angle = com.belvovio.signature.internal.binarization.GeometryUtils.angle(origin, reference, destination);

        // Angles within 5° (0.0873 rad) of the reference are kept, so nearly horizontal vectors
        // are not mapped to just under 2π. Otherwise a counter-clockwise 0.5 rad becomes 2π - 0.5
        // ≈ 5.78 rad.
        if (0.08726646259971647 < angle && !clockwise) {
            angle = 6.283185307179586 - angle;
        }

        return angle;
    }

    // ---------------------------------------------------------------------------
    // Validation
    // ---------------------------------------------------------------------------

    /*
     * Computes the checksum over the codes of a result, taken modulo 10.
     */
    public static int checksumMod10(ScanResult result) {
        return TypeHelper.mod(Checksum.compute(result.codes), 10);
    }

    // ---------------------------------------------------------------------------
    // Geometry transformation
    // ---------------------------------------------------------------------------

    /*
     * Scales each of the supplied results by {@code factor}.
     */
    public static void scaleAll(List<ScanResult> results, int factor) {
        for (int i = 0; i < results.size(); i++) {
            scale(results.get(i), factor);
        }
    }

    /*
     * Scales the rotation and all four bounding quad corner coordinates
     * of the result by {@code factor}.
     */
    public static void scale(ScanResult result, int factor) {
        // Rotation is scaled together with the corners, and the result is changed in place. Bounds
        // must not be null, which boundsOf returns for an empty list.
        result.rotation = result.rotation * factor;
        // The scaled point is written into the existing corner rather than replacing the quad, so
        // other holders of this quad see the new values.
        transformPoint(result.bounds.first.copy(), factor, 0, 0).copyTo(result.bounds.first);
        transformPoint(result.bounds.second.copy(), factor, 0, 0).copyTo(result.bounds.second);
        transformPoint(result.bounds.third.copy(), factor, 0, 0).copyTo(result.bounds.third);
        transformPoint(result.bounds.fourth.copy(), factor, 0, 0).copyTo(result.bounds.fourth);
    }

    /*
     * Applies a uniform scale factor and an integer pixel offset to a
     * single point.
     */
    public static IntPoint transformPoint(IntPoint point, int scale, int xOffset, int yOffset) {
        // For example, (3, 5) with scale 2 and offsets (1, -1) gives (7, 9).
        return new IntPoint(point.getX() * scale + xOffset, point.getY() * scale + yOffset);
    }

    // ---------------------------------------------------------------------------
    // Pixel statistics helper
    // ---------------------------------------------------------------------------

    /*
     * Computes the mean and standard deviation of the pixel intensity
     * histogram inside the bounding quad.
     */
    public static com.belvovio.signature.internal.c.a.b.internal.tuples.Pair<Double, Double> computeStatistics(Quad boundingBox, ByteBitmap2 bitmap) {
        int[] histogram = Thresholds.buildHistogram(bitmap, boundingBox);
        // The deviation is measured around this mean, so the mean must be computed first; the pair
        // holds the mean, then the deviation.
        double mean = Thresholds.meanOfHistogram(histogram);
        double deviation = Thresholds.histogramDeviation(histogram, mean);
        return new com.belvovio.signature.internal.c.a.b.internal.tuples.Pair<>(mean, deviation);
    }
}
