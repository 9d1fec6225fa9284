/*
 * Turns a grayscale row into binary bytes, splits it into alternating runs, and slides an
 * eight-run window along them to find 17-module patterns. findCandidates runs collectCandidates
 * over the original runs and over any resampled run lists. collectCandidates calls buildCandidate
 * at every start index. buildCandidate normalizes the window with normalizeWidths, decodes it with
 * decodeExact or decodeCharacter, and maps the run span back to image points. A decoded window is
 * an eight-digit decimal value checked against three cluster tables, with group numbers 0, 3 and 6
 * selecting clusters 0, 1 and 2; the methods are static and share no state.
 */
package com.belvovio.signature.internal.barcode.decoding;

import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.binarization.Binarizer;
import com.belvovio.signature.internal.binarization.ImageFilters;
import com.belvovio.signature.internal.binarization.LineRasterizer;
import com.belvovio.signature.internal.binarization.LineSampling;
import com.belvovio.signature.internal.binarization.LineUtil;
import com.belvovio.signature.internal.binarization.PointPair2;
import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.drawing4.IntPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Helper methods for locating and decoding eight-element, 17-module patterns along image rows.
 */
class TiffRasterWriter {
    /**
     * Number of consecutive runs in one window, which is also the number of decimal digits in the
     * encoded value.
     */
    protected static final int ELEMENT_COUNT = 8;
    /**
     * Total module width that each window is scaled to; the tolerant decoder also requires its
     * integer widths to add up to exactly this value, and PatternCandidate divides its pixel width
     * by it.
     */
    protected static final int MODULE_SUM = 17;
    /**
     * Each element's integer width is clamped to MIN_WIDTH..MAX_WIDTH (1..6), so every digit of an
     * encoded value lies in 1..6 and the largest encoding, 66666666, fits in an int.
     */
    protected static final int MAX_WIDTH = 6;
    protected static final int MIN_WIDTH = 1;

    /**
     * Binarizes image
     * @param image      Source image
     * @return Binary image bytes
     */
    protected static byte[] toBytesWithTolerance(ByteBitmap2 image) {
        // Uses the whole data length as the local segment length and a fixed tolerance of 0.05.
        return Binarizer.enhanceLocal(image.data, image.data.length, 0.05F);
    }

    /**
     * Binarizes image
     * @param image      Source image
     * @param length     Length of a segment
     * @param   toleranceFactor  Factor of threshold adjustment (increment or decrement)
     * @return Binary image bytes
     */
    protected static byte[] extractBytes(ByteBitmap2 image, int length, float toleranceFactor) {
        // Same as toBytesWithTolerance, except the caller sets the segment length and the
        // tolerance.
        return Binarizer.enhanceLocal(image.data, length, toleranceFactor);
    }

    /**
     * Binarizes image
     * @param image      Source image
     * @return Binary image bytes
     */
    protected static byte[] toBytes(ByteBitmap2 image) {
        return Binarizer.binarize(image.data);
    }

    /**
     * Scales image
     */
    protected static byte[] scaleAndEncode(ByteBitmap2 image, double scaleFactor, byte threshold) {

        // A scale of exactly 1.0 skips resampling; otherwise the new length is round(width *
        // scaleFactor), for example 200 pixels at 1.5 become 300.
        byte[] result = image.data;
        if (1.0 != scaleFactor) {
            result = (Binarizer.resampleLinear(image.data, (int) MathUtil.round(image.width * scaleFactor)));
        }

        // Filters with the default kernel before thresholding, so the threshold applies to the
        // smoothed values.
        return Binarizer.applyThreshold(ImageFilters.applyFilter(result, ImageFilters.defaultKernel), threshold);
    }

    /**
     * Scales image
     */
    protected static byte[] scaleBytes(ByteBitmap2 image, double scaleFactor) {
        byte[] result = image.data;
        if (1.0 != scaleFactor) {
            result = Binarizer.resampleLinear(image.data, (int) MathUtil.round(image.width * scaleFactor));
        }

        // Binarizes the resampled row, or the original one when the scale is 1.0, with no filter.
        return Binarizer.binarize(result);
    }

    /**
     * Applies filter to bitmap
     */
    protected static byte[] applyMask(ByteBitmap2 image, byte threshold) {
        // Thresholds the raw data with no resampling or filtering.
        return Binarizer.applyThreshold(image.data, threshold);
    }

    /**
     * Scales image
     */
    protected static byte[] scaleAndCheck(ByteBitmap2 image, double scaleFactor, boolean originalEncoding) {

        byte[] result = image.data;
        if (1.0 != scaleFactor) {
            // Uses nearest-neighbour resampling, unlike the linear resampling in scaleAndEncode
            // and scaleBytes.
            result = Binarizer.resampleNearest(image.data, (int) MathUtil.round(image.width * scaleFactor));
        }

        // Binarizes first, then passes the binary row and the encoding flag to markEdges.
        return Binarizer.markEdges(Binarizer.binarize(result), originalEncoding);

    }

    /**
     * Extracts one row of pixels
     */
    protected static ByteBitmap2 extractRow(ByteBitmap2 image, int rowNumber) {
        // Stays null when rowNumber is outside 0..height-1, so callers must handle a null row.
        ByteBitmap2 result = null;

        if ((0 <= rowNumber) && (image.height > rowNumber)) {
            result = new ByteBitmap2(image.width, 1);

            for (int X = 0; result.width > X; ++X) {
                // Row-major indexing; result.width equals image.width, so the offset of row r is r
                // * width.
                result.data[X] = image.data[(rowNumber * result.width) + X];
            }
        }

        return result;
    }

    /**
     * Finds candidate with the highest score
     */
    protected static PatternCandidate findBestCandidate(List<PatternCandidate> candidates) {
        PatternCandidate result = null;

        if (0 < candidates.size()) {
            // An empty list yields null; the strict comparison keeps the earliest of equally
            // scored candidates.
            result = candidates.get(0);

            for (int i = 1; i < candidates.size(); ++i) {
                if (result.score < candidates.get(i).score) {
                    result = candidates.get(i);
                }
            }
        }

        return result;
    }

    /**
     * Finds result with highest score
     */
    protected static Candidate findBestResult(List<Candidate> results) {
        Candidate result = null;

        if (0 < results.size()) {
            result = results.get(0);

            for (int i = 1; i < results.size(); ++i) {
                // Same selection as findBestCandidate: null on an empty list, and the first of
                // equal scores wins.
                if (result.score < results.get(i).score) {
                    result = results.get(i);
                }
            }
        }

        return result;
    }

    /**
     * Collects candidates from a line of bytes
     */
    protected static java.util.List<PatternCandidate> findCandidates(PointPair2 lineCoordinates, byte[] bytes,
        boolean autoAdjust, int[] samplingIntervals, int groupNumber, float acceptableError, float elementTolerance,
        int minModulesWidth, int maxModulesWidth, boolean enableSmoothing) {

        java.util.List<PatternCandidate> result = new ArrayList<PatternCandidate>();
        // Run-length segments of the binary line; a window is scored from these, not from the raw
        // bytes.
        java.util.List<LineUtil.RunSegment> segments = LineUtil.toRuns(bytes);

        // Append main alignment
        int maxSamplingInterval = -1;
        if (enableSmoothing) {
            // A positive interval makes buildCandidate map run positions with LineSampling; the
            // default -1 selects LineRasterizer instead.
            maxSamplingInterval = bytes.length;
        }

        // The pass over the original runs comes first. Candidates from every pass are appended
        // without removing duplicates, so one pattern can appear several times.
        result.addAll(collectCandidates(lineCoordinates, segments, autoAdjust, groupNumber, acceptableError,
            elementTolerance, minModulesWidth, maxModulesWidth, maxSamplingInterval));

        // Append scanning with specified intervals
        if (null != samplingIntervals) {
            for (int i = 0; i < samplingIntervals.length; ++i) {
                // Each sampling interval builds its own resampled run list, which is scanned
                // exactly like the original one.
                result.addAll(collectCandidates(lineCoordinates, LineUtil.resampleRuns(segments, samplingIntervals[i], true),
                    autoAdjust, groupNumber, acceptableError, elementTolerance, minModulesWidth, maxModulesWidth,
                    maxSamplingInterval));
            }
        }

        return result;
    }

    /**
     * Collects candidates from a line of bytes
     */
    protected static List<PatternCandidate> collectCandidates(PointPair2 lineCoordinates,
        List<LineUtil.RunSegment> segments, boolean autoAdjust, int groupNumber, float acceptableError,
        float elementTolerance, int minModulesWidth, int maxModulesWidth, int maxSamplingInterval) {

        List<PatternCandidate> result = new ArrayList<PatternCandidate>();

        // Process all segments
        for (int i = 0; (i < segments.size()) && (ELEMENT_COUNT <= segments.size() - i); ++i) {

            // The loop condition keeps at least eight runs after i, so overlapping windows start
            // at every index; one starting on a nonzero-colour run is rejected in normalizeWidths.
            PatternCandidate candidate = buildCandidate(lineCoordinates, segments, i, autoAdjust, groupNumber,
                acceptableError, elementTolerance, minModulesWidth, maxModulesWidth, maxSamplingInterval);

            // Append candidate
            if (null != candidate) {
                result.add(candidate);
            }
        }

        return result;
    }

    /**
     * Builds a candidate from the segments starting at the given index
     */
    protected static PatternCandidate buildCandidate(PointPair2 lineCoordinates, List<LineUtil.RunSegment> segments,
        int index, boolean autoAdjust, int groupNumber, float acceptableError, float elementTolerance,
        int minModulesWidth, int maxModulesWidth, int maxSamplingInterval) {

        // Validation
        if (ELEMENT_COUNT > segments.size() - index) {
            // Repeats the window-length check so the method can be called directly with any index.
            return null;
        }

        // Null when the window starts on a nonzero-colour run or its total pixel width is outside
        // the allowed range.
        float[] elements = normalizeWidths(segments, index, minModulesWidth, maxModulesWidth);

        // Validation
        if (null == elements) {
            return null;
        }

        Candidate result;

        // Decode element group
        if (autoAdjust) {
            // With autoAdjust the exact decode is tried first and the combinatorial search only if
            // it fails; without it only the exact decode runs.
            result = decodeCharacter(elements, groupNumber, acceptableError, elementTolerance);
        } else {
            result = decodeExact(elements, groupNumber, acceptableError, elementTolerance);
        }

        if (null == result) {
            return null;
        }

        // The span runs from the first run's start to the end of the eighth run; for example, a
        // first run at 10 and an eighth run at 40 with length 5 give 10..45.
        int minCoordinate = segments.get(index).position;
        int maxCoordinate = (segments.get(index + ELEMENT_COUNT - 1).position + segments.get(index + ELEMENT_COUNT - 1).length);

        IntPoint lineStart = new IntPoint();
        IntPoint lineEnd = new IntPoint();

        if (null != lineCoordinates) {
            if (0 < maxSamplingInterval) {
                // Converts the two run coordinates into image points along the scan line, so the
                // candidate holds image positions rather than run offsets.
                IntPoint[] points = LineSampling.pointsAlongLine(lineCoordinates.start, lineCoordinates.end,
                    maxSamplingInterval, new int[] {minCoordinate, maxCoordinate});

                points[0].copyTo(lineStart);
                points[1].copyTo(lineEnd);
            } else {
                IntPoint[] points = LineRasterizer.pointsOnLine(lineCoordinates.start, lineCoordinates.end, new int[] {minCoordinate, maxCoordinate});
                points[0].copyTo(lineStart);
                points[1].copyTo(lineEnd);
            }
        } else {
            // Without line geometry the coordinates are kept as x values on row 0.
            lineStart = new IntPoint(minCoordinate, 0);
            lineEnd = new IntPoint(maxCoordinate, 0);
        }

        // Passes copies, and the PatternCandidate constructor copies the points again into its own
        // fields.
        return new PatternCandidate(result, lineStart.copy(), lineEnd.copy());
    }

    /**
     * Gets offset to go from group A to group B
     */
    protected static int getGroupOffset(int GroupNumber) {
        // Rounds a group number down to a multiple of 3 within 0..8, for example 4 gives 3, 5
        // gives 3 and 7 gives 6.
        return (GroupNumber % 3) * 3;
    }

    /**
     * Analyzes row to get approximation of segment widths
     */
    protected static float[] normalizeWidths(List<LineUtil.RunSegment> segments, int startIndex, int minAcceptableWidth,
        int maxAcceptableWidth) {

        // Ignore segment if it does not contain 8 elements
        if (ELEMENT_COUNT > segments.size() - startIndex) {
            return null;
        }

        // Ignore segment if it starts with black
        if (0 < (segments.get(startIndex).color & 0xFF)) {
            // Only a window whose first run has colour 0 is accepted, which fixes the colour of
            // every element position.
            return null;
        }

        // Sum value and save first elements
        int segmentWidth = 0;
        float[] result = new float[ELEMENT_COUNT];

        for (int i = 0; i < ELEMENT_COUNT; ++i) {
            int elementValue = segments.get(startIndex + i).length;

            // Total pixel width of the eight runs, used for the range check and the scaling below.
            segmentWidth += elementValue;
            result[i] = elementValue;
        }

        // Check minimal and maximal width
        if (segmentWidth < minAcceptableWidth || maxAcceptableWidth < segmentWidth || 0 == segmentWidth) {
            // Also rejects a zero total, which would make the scaling factor below divide by zero.
            return null;
        }

        // Normalize values
        float correction = (float) MODULE_SUM / segmentWidth;

        for (int i = 0; i < ELEMENT_COUNT; ++i) {
            // Scales the runs to 17 modules in total; for example, 34 pixels give a factor of 0.5,
            // so a 6-pixel run becomes 3.0.
            result[i] *= correction;
        }

        return result;
    }

    /**
     * Decodes group of bytes
     */
    protected static Candidate decodeCharacter(float[] elements, int groupNumber, float elementMaxError,
        float allowedOffset) {
        Candidate result = null;

        if (null == elements) {
            return null;
        }

        // Try exact match
        // Stricter match
        result = decodeExact(elements, groupNumber, elementMaxError, allowedOffset);

        // Validation
        if (null != result) {
            return result;
        }

        // Try decoding with auto-correction
        result = decodeWithTolerance(elements, groupNumber, elementMaxError, allowedOffset);

        return result;
    }

    /**
     * Decodes group of bytes
     */
    protected static Candidate decodeExact(float[] elements, int groupNumber, float elementMaxError,
        float allowedOffset) {

        // Maximal accumulated error
        float maxErrorSum = (float) ((1.0 - allowedOffset) * MODULE_SUM);

        // Should be 6 at most
        int[] digits = new int[ELEMENT_COUNT];

        // Accumulated error
        float errorSum = 0;

        // Compare with actual measurements
        for (int i = 0; i < ELEMENT_COUNT; ++i) {
            float v = elements[i];
            // Rounds half up by adding 0.5 and truncating, which works because normalized widths
            // are not negative; for example 2.6 becomes 3 with an error of 0.4.
            int digitValue = (int) (v + 0.5f);

            // Elements are always one at least
            if (digitValue < MIN_WIDTH) {
                digitValue = MIN_WIDTH;
            }

            if (MAX_WIDTH < digitValue) {
                digitValue = MAX_WIDTH;
            }

            // Validation
            float digitError = v - digitValue;

            // Absolute deviation of the measured width from its rounded width.
            if (0 > digitError) {
                digitError = -digitError;
            }

            // Check single item error
            if (elementMaxError < digitError) {
                // One element off by more than elementMaxError rejects the whole window.
                return null;
            }

            errorSum += digitError;
            digits[i] = digitValue;
        }

        // Check total error
        if (maxErrorSum < errorSum) {
            // The total budget is (1 - allowedOffset) * 17, for example 1.7 for an offset of 0.9.
            // This path does not require the rounded digits to add up to 17.
            return null;
        }

        // Accumulate all into one integer
        int accumulatedValue = 0;
        int indexBatch = 1;

        for (int i = ELEMENT_COUNT - 1; 0 <= i; --i) {
            // The first element becomes the most significant digit, so widths 1,1,3,2,1,5,2,2
            // encode as 11321522.
            accumulatedValue += indexBatch * digits[i];
            indexBatch *= 10;
        }

        // Check if value is allowed by group
        boolean acceptable = false;
        int finalGroup = groupNumber;

        // Current group is unknown
        if (0 > groupNumber) {
            // With no group given, clusters 0, 1 and 2 are tried in that order; the first match
            // wins and sets the group to 0, 3 or 6.
            if (PatternTables.clusters[0].contains(accumulatedValue)) {
                finalGroup = 0;
                acceptable = true;
            }

            if (!acceptable && PatternTables.clusters[1].contains(accumulatedValue)) {
                finalGroup = 1 * 3;
                acceptable = true;
            }

            if (!acceptable && PatternTables.clusters[2].contains(accumulatedValue)) {
                finalGroup = 2 * 3;
                acceptable = true;
            }
        } else {
            // A known group picks its cluster by integer division, so groups 0-2, 3-5 and 6-8 use
            // clusters 0, 1 and 2.
            acceptable = PatternTables.clusters[groupNumber / 3].contains(accumulatedValue);
        }

        // Failed
        if (!acceptable) {
            return null;
        }

        // The accumulated error becomes the candidate's error value for later comparison.
        return new Candidate(accumulatedValue, finalGroup, errorSum);
    }

    /**
     * Decodes group of bytes
     */
    protected static Candidate decodeWithTolerance(float[] elements, int groupNumber, float elementMaxError,
        float allowedOffset) {

        // Maximal accumulated error
        float maxErrorSum = (float) ((1.0 - allowedOffset) * MODULE_SUM);

        Candidate result = null;

        // Work space
        int[] minimals = new int[ELEMENT_COUNT];
        int[] maximals = new int[ELEMENT_COUNT];

        // Initialize minimum and maximum values for each character
        for (int i = 0; i < ELEMENT_COUNT; ++i) {
            float v = elements[i];

            // Integer widths allowed within elementMaxError: ceil(v - e) up to v + e truncated.
            // For example, v = 2.5 and e = 0.5 give 2..3, while v = 2.3 and e = 0.2 give 3..2, an
            // empty range.
            int minVal = (int) MathUtil.ceiling((double) (v - elementMaxError));
            int maxVal = (int) (v + elementMaxError);

            if (minVal < MIN_WIDTH) {
                minVal = MIN_WIDTH;
            }

            if (MAX_WIDTH < minVal) {
                minVal = MAX_WIDTH;
            }

            if (maxVal < MIN_WIDTH) {
                maxVal = MIN_WIDTH;
            }

            if (MAX_WIDTH < maxVal) {
                maxVal = MAX_WIDTH;
            }

            minimals[i] = minVal;
            maximals[i] = maxVal;
        }

        int[] indices = new int[ELEMENT_COUNT];
        int[] capacity = new int[ELEMENT_COUNT];

        // The number of combinations is the product of the range sizes; eight elements with two
        // options each give 256. An empty range makes a capacity of 0, so the search never runs
        // and null is returned.
        int iterationsCount = 1;

        for (int i = 0; i < ELEMENT_COUNT; ++i) {
            int elementCapacity = (1 + maximals[i]) - minimals[i];
            iterationsCount *= elementCapacity;
            capacity[i] = elementCapacity;
        }

        int[] conversion = new int[ELEMENT_COUNT];
        int accumulation = 1;

        // Positional weights 10^7 down to 1, the same digit order decodeExact uses.
        for (int i = ELEMENT_COUNT - 1; 0 <= i; --i) {
            conversion[i] = accumulation;
            accumulation *= 10;
        }

        // Check if representation matches
        for (int i = 0; i < iterationsCount; ++i) {

            int sum = 0;
            int accumulatedValue = 0;
            float errorSum = 0;

            // Iterate each index
            for (int j = 0; j < ELEMENT_COUNT; ++j) {

                // Get digit
                int digit = minimals[j] + indices[j];
                // Digit total, compared with 17 after the inner loop.
                sum += digit;

                // Calculate error
                float elementError = MathUtil.abs(elements[j] - digit);

                // Dismiss value if it isn't approximated well enough
                if (elementMaxError < elementError) {
                    // A very large error value disqualifies this combination in the check below.
                    // The early break leaves sum and accumulatedValue partial, which does not
                    // matter because the combination is discarded.
                    errorSum = 2.1474836E9F;
                    break;
                }

                errorSum += elementError;
                accumulatedValue += (conversion[j] * digit);
            }

            // A combination counts only if its widths add up to exactly 17 modules and its total
            // error stays within the budget.
            if ((MODULE_SUM == sum) && (errorSum <= maxErrorSum)) {
                boolean acceptable = false;
                int finalGroup = groupNumber;

                if (finalGroup < 0) {
                    if (PatternTables.clusters[0].contains(accumulatedValue)) {
                        finalGroup = 0;
                        acceptable = true;
                    }

                    if (!acceptable && PatternTables.clusters[1].contains(accumulatedValue)) {
                        finalGroup = 1 * 3;
                        acceptable = true;
                    }

                    if (!acceptable && PatternTables.clusters[2].contains(accumulatedValue)) {
                        finalGroup = 2 * 3;
                        acceptable = true;
                    }
                } else {
                    acceptable = PatternTables.clusters[finalGroup / 3].contains(accumulatedValue);
                }

                if (acceptable) {
                    // Keeps whichever of the accepted candidates Candidate.better prefers, so
                    // later matches can replace earlier ones.
                    result = Candidate.better(result, new Candidate(accumulatedValue, finalGroup, errorSum));
                }
            }

            // Iterate
            int indexInArray = 0;
            boolean nextIterationRequired = true;

            do {
                // Advances indices like an odometer with element 0 changing fastest: an index that
                // reaches its capacity resets to 0 and carries into the next element.
                indices[indexInArray]++;

                if (indices[indexInArray] < capacity[indexInArray]) {
                    nextIterationRequired = false;
                } else {
                    indices[indexInArray] = 0;
                    indexInArray++;
                }
            } while (nextIterationRequired && (indices.length > indexInArray));

            // All combinations have been tried
            if (nextIterationRequired) {
                // A carry past the last element means every combination has been visited, so the
                // best result found is returned.
                return result;
            }

        }

        return result;
    }

}
