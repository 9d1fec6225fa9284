package com.belvovio.signature.internal.barcode.decoding;

import com.belvovio.signature.internal.binarization.GeometryUtils;
import com.belvovio.signature.internal.drawing4.IntPoint;

/**
 * This is a decoded candidate together with its position on the scan line.
 */
class PatternCandidate extends Candidate {
    /**
     * Starting point
     */
    public IntPoint start = IntPoint.empty.copy();

    /**
     * Ending point
     */
    public IntPoint end = IntPoint.empty.copy();

    /**
     * Full width
     */
    public float width = 0;

    /**
     * Width divided by number of modules
     */
    public float unitWidth = 0;

    /**
     * Creates candidate element
     * @param basicCandidate Source candidate
     * @param start          First point on alignment line
     * @param end            Last point on alignment line
     */
    public PatternCandidate(final Candidate basicCandidate, IntPoint start, IntPoint end) {
        super(basicCandidate);

        start.copyTo(this.start);
        end.copyTo(this.end);

        // Distance between the points, inclusive
        this.width = (float) GeometryUtils.distanceInt(this.start, this.end) + 1.0f;
        this.unitWidth = this.width / TiffRasterWriter.MODULE_SUM;
    }

    /**
     * This returns whichever argument is non-null. If both are null it returns null, and on equal
     * scores it returns a.
     */
    public static PatternCandidate pickBetter(PatternCandidate a, PatternCandidate b) {
        PatternCandidate result;

        // If both are empty
        if ((null == a) && (null == b)) {
            return null;
        }
        // If any of them are empty
        else if ((null == a) || (null == b)) {
            if (null != a) {
                return a;
            } else if (null != b) {
                return b;
            }
        }

        // Choose better
        if (b.score <= a.score) {
            result = a;
        } else {
            result = b;
        }

        return result;
    }
}
