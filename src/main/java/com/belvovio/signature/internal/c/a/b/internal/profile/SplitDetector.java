package com.belvovio.signature.internal.c.a.b.internal.profile;

import com.belvovio.signature.internal.recognition.engine.core.internal.Result.Stroke2;
import com.belvovio.signature.internal.binarization.ComponentLabeler;
import com.belvovio.signature.internal.binarization.GeometryUtils;
import com.belvovio.signature.internal.binarization.LineRasterizer;
import com.belvovio.signature.internal.binarization.Thresholder;
import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.c.a.b.internal.cancellation.AbortCheck;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.recognition.engine.core.internal.decoding.CffStringIndex;
import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.recognition.engine.core.internal.points.Position;
import com.belvovio.signature.internal.geometry.internal.nn.Buffer;
import com.belvovio.signature.internal.geometry.internal.nn.IntPair;
import com.belvovio.signature.internal.geometry.internal.nn.Point2;
import com.belvovio.signature.internal.geometry.internal.nn.PointXComparator;
import com.belvovio.signature.internal.geometry.internal.nn.SearchParams;
import com.belvovio.signature.internal.geometry.internal.nn.WeightedPoint;
import com.belvovio.signature.internal.recognition.engine.core.internal.util.Pair;

import java.util.Arrays;

/**
 * Detects splits between letter strips. Computes profiles of letter strips splits.
 */
public class SplitDetector {
    /**
     * Splits letter strip.
     *
     * @param letter     Character (width as letter width).
     * @param leftSplit  True if should look for the cut at left.
     * @param rightSplit True if should look for the cut at right.
     * @param abort      Abort condition.
     */
    public static Pair<ByteBitmap2, ByteBitmap2> splitImage(final Stroke2 letter, final boolean leftSplit,
                                                            final boolean rightSplit, final AbortCheck abort) {
        // The letter width serves as the expected spacing between peaks, and default search
        // parameters are used.
        return splitImageWithScale(letter.shape, letter.width, new SearchParams(), leftSplit, rightSplit, abort);
    }

    /**
     * Splits letter strip.
     *
     * @param image      Image to split.
     * @param scale      Language dependent scale.
     * @param params     Parameters of recognition algorithm.
     * @param leftSplit  Detect left split.
     * @param rightSplit Detect right split.
     * @param abort      Abort condition.
     * @return Detected splits.
     */
    public static Pair<ByteBitmap2, ByteBitmap2> splitImageWithScale(final ByteBitmap2 image, final float scale,
                                                                     final SearchParams params, final boolean leftSplit, final boolean rightSplit,
                                                                     final AbortCheck abort) {
        // The abort condition is polled before each stage and once more before returning.
        abort.shouldAbort(true);

        // Cut positions are searched on the thresholded copy, while the returned pieces are
        // cropped from the original image.
        final ByteBitmap2 thresholdImage = Thresholder.applyOtsuThreshold(image);

        abort.shouldAbort(true);

        final Buffer peaks = computeProfile(thresholdImage, scale, params);

        abort.shouldAbort(true);

        // The factor 1.8 limits candidates to within 1.8 peak strides of either edge; with a
        // stride of 25 that is 45 pixels.
        final Pair<ByteBitmap2, ByteBitmap2> result =
                collectSplits(thresholdImage, image, peaks.values, peaks.scale, 1.8, leftSplit, rightSplit, params);

        abort.shouldAbort(true);
        return result;
    }

    /**
     * Builds recognition result.
     *
     * @param stroke Input character strip.
     * @param abort  Abort condition.
     * @return Single segment or result of recognition.
     */
    public static SegmentationState buildResult(final Stroke2 stroke, final CffStringIndex table,
                                                final boolean active, final AbortCheck abort) {
        return buildResultWithParams(stroke, table, active, new SearchParams(), abort);
    }

    /**
     * Builds recognition result.
     *
     * @param stroke Input character strip.
     * @param params Parameters of recognition algorithm.
     * @param abort  Abort condition.
     * @return Single segment or result of recognition.
     */
    public static SegmentationState buildResultWithParams(final Stroke2 stroke, final CffStringIndex table,
                                                          final boolean active, final SearchParams params, final AbortCheck abort) {
        abort.shouldAbort(true);

        final SegmentationState aResult = new SegmentationState();
        // As in splitting, thresholded pixels locate the cuts and the original stroke supplies the
        // strip pixels.
        final ByteBitmap2 image = Thresholder.applyOtsuThreshold(stroke.shape);

        abort.shouldAbort(true);

        final Buffer peaks = computeProfile(image, stroke.width, params);

        abort.shouldAbort(true);

        aResult.segments = buildStrips(image, stroke.shape, peaks.values, peaks.scale, peaks.count, params);

        // scale holds the refitted peak stride and cursor the number of peaks expected across the
        // image.
        aResult.scale = peaks.scale;
        aResult.cursor = peaks.count;
        aResult.active = active;
        return aResult;
    }

    /**
     * Checks if pixel is inside image bounds.
     *
     * @param point Testing pixel.
     * @param image Image.
     * @return True if pixel is in image.
     */
    protected static boolean isInside(final IntPoint point, final ByteBitmap2 image) {
        // True only when x lies in [0, width) and y in [0, height).
        return 0 <= point.getX() & 0 <= point.getY() & point.getX() < image.width & point.getY() < image.height;
    }

    /**
     * Counts the share of pixels matched to given color.
     *
     * @param image  Testing image.
     * @param colour Matching colour.
     * @return Share of matched pixels, [0, 1].
     */
    protected static float countMatchingPixels(final ByteBitmap2 image, final byte colour) {
        float result = 0;
        int count = 0;
        final byte[] imageData = image.data;

        for (int i = 0; i < imageData.length; i++) {
            if (imageData[i] == colour) {
                count++;
            }
        }

        // For an image with no pixels this is 0 divided by 0.0f, which yields NaN.
        result = count / (float) imageData.length;
        return result;
    }

    /**
     * Counts the share of pixels from a line through the image matched to given color.
     *
     * @param image   Testing image.
     * @param firstX  X of the line at the top row.
     * @param secondX X of the line at the bottom row.
     * @param colour1 Background colour.
     * @param colour2 Foreground colour.
     * @return Share of matched pixels, [0, 1].
     */
    protected static float matchColumnPixels(final ByteBitmap2 image, final int firstX, final int secondX,
                                             final byte colour1, final byte colour2) {
        float result = 0;

        final IntPoint aStrip1 = new IntPoint(firstX, 0);
        final IntPoint aStrip2 = new IntPoint(secondX, image.height - 1);

        // The line is rasterised when at least one end lies in the image; a line wholly outside
        // scores 1 when the two colours match and 0 otherwise.
        if (isInside(aStrip1.copy(), image) || isInside(aStrip2.copy(), image)) {
            result = countMatchingPixels(LineRasterizer.rasterizeLine(image, aStrip1, aStrip2, colour1), colour2);
            return result;
        } else {
            result = (colour1 & 0xFF) == (colour2 & 0xFF) ? 1 : 0;
            return result;
        }
    }

    /**
     * Checks if column is a separator
     *
     * @param image Symbol binary image.
     * @param x     Column number.
     * @param p     Search parameters.
     * @return Is column a symbol separator.
     */
    protected static boolean isSeparatorColumn(final ByteBitmap2 image, final int x, final SearchParams p) {
        final byte colour1 = -1;

        float similarity = 0.5f;
        // Half the score comes from how much of column x matches 0 and half from how much of
        // column x - 1 matches colour1, so the result stays within [0, 1].
        similarity *= matchColumnPixels(image, x, x, colour1, (byte) 0);
        similarity += 0.5f * matchColumnPixels(image, x - 1, x - 1, colour1, colour1);

        // A column left of the image, such as x = -1, scores 0 + 0.5 = 0.5 through the outside
        // rule of matchColumnPixels.
        return p.decay <= similarity;
    }

    /**
     * Computes allowed profile search range from character scale factor.
     *
     * @param image  Character, width is used as scale factor.
     * @param params Character parameters.
     * @return Search range.
     */
    protected static IntPair computeSearchRange(final ByteBitmap2 image, final SearchParams params) {
        IntPair result;

        // Derive the search range from the image height and the allowed angle tolerance.
        final double range = MathUtil.cosine(Math.PI / 2 - params.angleTolerance);
        // cos(pi/2 - t) equals sin(t), so the range is height / sin(t) rounded; a height of 40
        // with t = pi/6 gives 80. A tolerance near zero makes the quotient huge and the int cast
        // saturates at Integer.MAX_VALUE, leaving only the window clamps to bound it.
        final int searchRange = (int) (image.height / range + 0.5);

        // Put everything into result.
        result = new IntPair();
        result.first = searchRange;
        result.second = searchRange;
        // The left reach is clamped to [minSize, windowWidth] and the right reach to [maxSize,
        // windowHeight]; the upper clamp runs last, so it wins when the bounds cross.
        if (result.first < params.minSize)
            result.first = params.minSize;
        if (params.windowWidth < result.first)
            result.first = params.windowWidth;
        if (result.second < params.maxSize)
            result.second = params.maxSize;
        if (params.windowHeight < result.second)
            result.second = params.windowHeight;
        return result;
    }

    /**
     * Creates cut-hypotesis.
     *
     * @param image       Character image.
     * @param x           Lower position.
     * @param y           Upper position.
     * @param searchParams Parameters of algorithm.
     * @return Created split candidate.
     */
    protected static WeightedPoint makeCandidate(final ByteBitmap2 image, final int x, final int y,
                                                 final SearchParams searchParams) {
        final WeightedPoint aResult = new WeightedPoint();
        final byte colour1 = -1;

        aResult.x = x;
        aResult.y = y;
        // Same equal weighting as isSeparatorColumn, but the line may run from x at the top row to
        // y at the bottom row, so slanted cuts can be scored. The weight stays in [0, 1].
        aResult.weight = 0.5f * matchColumnPixels(image, x, y, colour1, (byte) 0) + 0.5f *
                matchColumnPixels(image, x - 1, y - 1, colour1, colour1);

        return aResult;
    }

    /**
     * Creates best line-shift cut for specified position.
     *
     * @param image        Character image.
     * @param x            Target cut position.
     * @param searchParams Parameters of algorithm.
     * @return Side shift defined by two integer coordinates.
     */
    protected static Point2 findBestCandidate(final ByteBitmap2 image, final int x, final SearchParams searchParams) {
        final Point2 result = new Point2();

        // A column already judged a separator is returned as the vertical cut (x, x).
        result.x = result.y = x;

        // There is gap in symbol, return immediately.
        if (isSeparatorColumn(image, x, searchParams)) {
            return result;
        }

        // Search over all possible line shifts.
        final IntPair searchRange = computeSearchRange(image, searchParams);
        final GenericList<WeightedPoint> candidateList = new GenericList<WeightedPoint>();

        // Lines from x at the top row to each shifted column i at the bottom row are tried across
        // the range, so slanted cuts are scored as well as the vertical one.
        for (int i = x - searchRange.first; i <= x + searchRange.second; i++) {
            candidateList.append(makeCandidate(image, x, i, searchParams));
        }

        WeightedPoint maxCandidate;
        maxCandidate = candidateList.get_Item(0);

        // Find line with maximum weight.
        for (int i = 0; i < candidateList.size(); i++) {
            // Strict comparison keeps the first, leftmost line among equal weights.
            if (maxCandidate.weight < candidateList.get_Item(i).weight) {
                maxCandidate = candidateList.get_Item(i);
            }
        }

        return maxCandidate;
    }

    /**
     * Cuts image by two x coordinates and adds allowed padding.
     *
     * @param image   Source image.
     * @param firstX  Left border of crop.
     * @param secondX Right border of crop.
     * @param borderColour  Colour for the padding.
     * @return Image fragment with padding.
     */
    protected static ByteBitmap2 cropColumns(final ByteBitmap2 image, final int firstX, final int secondX, final byte borderColour) {
        // Create empty image.
        final ByteBitmap2 result = new ByteBitmap2(secondX - firstX, image.height, borderColour);

        // The result is always secondX - firstX wide and prefilled with borderColour; only columns
        // that exist in the source are copied. With image width 50, firstX 40 and secondX 60, 10
        // columns are copied and 10 stay border.
        int width = secondX - firstX;
        if (image.width < width + firstX)
            width = image.width - firstX;

        // Nothing is copied when firstX is at or beyond the right edge.
        if (width <= 0)
            return result;

        final byte[] source = image.data;
        final byte[] destination = result.data;

        for (int y = 0; y < result.height; y++) {
            for (int x = 0; x < width; x++) {
                destination[x + y * result.width] = source[x + firstX + y * image.width];
            }
        }

        return result;
    }

    /**
     * Computes split candidates based on a profile.
     *
     * @param image        Binary image.
     * @param charImage    Original character.
     * @param profile      Profile of the image represented as vector of peaks in the peak index.
     * @param peakStride   Distance between peaks.
     * @param factor       Lenght distance between split candidates and character edges for left and right split,
     *                     as multiplied by given factor.
     * @param leftSplit    True if should look for left split.
     * @param rightSplit   True if should look for right split.
     * @param searchParams Parameters of algorithm.
     * @return Pair of left and right splits.
     */
    protected static Pair<ByteBitmap2, ByteBitmap2> collectSplits(final ByteBitmap2 image,
                                                                  final ByteBitmap2 charImage,
                                                                  final int[] profile,
                                                                  final double peakStride,
                                                                  final double factor,
                                                                  final boolean leftSplit,
                                                                  final boolean rightSplit,
                                                                  final SearchParams searchParams) {
        Pair<ByteBitmap2, ByteBitmap2> result;
        final double leftSearchBound = peakStride * factor;
        final double rightSearchBound = peakStride * factor;

        // Collect split candidates near the searched edges.
        final GenericList<Point2> candidateList = new GenericList<Point2>();

        for (int i = 0; i < profile.length; i++) {
            // Only positions with a positive profile value become candidates, and only if they lie
            // within reach of an edge being searched.
            if (0 < profile[i]) {
                boolean doAppend = false;

                if (leftSplit && i <= leftSearchBound) {
                    doAppend = true;
                }
                if (rightSplit && charImage.width - i <= rightSearchBound) {
                    doAppend = true;
                }
                // Append candidate to list.
                if (doAppend) {
                    final Point2 candidate = findBestCandidate(image, i, searchParams);
                    candidateList.append(candidate);
                }
            }
        }
        // Sort candidate list by a point position.
        candidateList.sort(new PointXComparator());

        // No candidate means neither split can be made, so both sides come back null.
        if (candidateList.size() <= 0) {
            return new Pair<ByteBitmap2, ByteBitmap2>(null, null);
        }

        // Find candidates and cut images.
        ByteBitmap2 leftSplitImage = null;
        ByteBitmap2 rightSplitImage = null;
        final byte colour1 = -1;

        // The leftmost candidate serves as the left edge only when within 0.3 strides of column 0;
        // otherwise the crop starts at column 0.
        if (leftSplit) {
            // Find left cut of image.
            Point2 leftCut = candidateList.get_Item(0);
            // It is ugly way to find left boundary.
            if (peakStride * 0.3 < leftCut.x) {
                leftCut = new Point2(0, 0);
            }

            // The split is the candidate nearest one stride from the left; ties keep the smaller x
            // because the list is sorted.
            final Point2 leftSplitPoint = pickClosest(candidateList, (int) peakStride);

            // The split must lie strictly between 0.5 and 1.8 strides from the left, (12.5, 45)
            // for a stride of 25, or the left piece stays null.
            if (peakStride * 0.5 < leftSplitPoint.x && leftSplitPoint.x < peakStride * 1.8) {
                leftSplitImage = cropColumns(charImage, leftCut.x, leftSplitPoint.x, colour1);
            }
        }

        // A side not requested, or whose split falls out of range, is returned as null.
        if (rightSplit) {
            // Find right cut of image.
            Point2 rightCut = candidateList.get_Item(candidateList.size() - 1);
            // It is ugly way to find right boundary.
            final int rightBound = MathUtil.abs(rightCut.x - image.width);
            // The rightmost candidate serves as the right edge only within 5 pixels and within 0.3
            // strides of the image width; failing either, the crop ends at the width.
            if (5 < rightBound || peakStride * 0.3 < rightBound) {
                rightCut = new Point2(image.width, image.width);
            }
            // The split is the candidate nearest one stride before the right edge, and its
            // distance from the width must fall strictly between 0.5 and 1.8 strides.
            final Point2 rightSplitPoint = pickClosest(candidateList, (int) (image.width - peakStride));

            final int rightSplitIndex = MathUtil.abs(rightSplitPoint.x - image.width);

            if (peakStride * 0.5 < rightSplitIndex && rightSplitIndex < peakStride * 1.8) {
                rightSplitImage = cropColumns(charImage, rightSplitPoint.x, rightCut.x, colour1);
            }
        }

        result = new Pair<ByteBitmap2, ByteBitmap2>(leftSplitImage, rightSplitImage);

        return result;
    }

    /**
     * Selects the candidate closest to the position where the cut should be.
     *
     * @param candidateList List of cut candidates.
     * @param x             Position of cut.
     * @return Best detected candidate.
     */
    protected static Point2 pickClosest(final GenericList<Point2> candidateList, final int x) {
        // Find point with minimal distance.
        Point2 closest = candidateList.get_Item(0);
        // The list must not be empty. Strict comparison keeps the earliest of equally close
        // candidates.
        int distance = MathUtil.abs(closest.x - x);

        for (int i = 0; i < candidateList.size(); i++) {
            final Point2 candidate = candidateList.get_Item(i);
            final int candidateDistance = MathUtil.abs(candidate.x - x);
            if (candidateDistance < distance) {
                distance = candidateDistance;
                closest = candidate;
            }
        }

        return closest;
    }

    /**
     * Builds list of letter strips based on profile.
     *
     * @param image         Binary image.
     * @param charImage     Original character.
     * @param profile       Profile of the image represented as vector of peaks in the peak index.
     * @param peakStride    Distance between peaks.
     * @param tableHeight   Number of expected peaks.
     * @param searchParams  Parameters of recognition algorithm.
     * @return List of space separated letters.
     */
    protected static GenericList<Strip> buildStrips(final ByteBitmap2 image,
                                                    final ByteBitmap2 charImage,
                                                    final int[] profile,
                                                    final double peakStride,
                                                    final int tableHeight,
                                                    final SearchParams searchParams) {
        // Now we have peaks - get candidates based on it.
        final GenericList<Strip> strips = new GenericList<Strip>();
        final GenericList<Point2> candidateList = new GenericList<Point2>();
        for (int i = 0; i < profile.length; i++) {
            if (0 < profile[i]) {
                // Every positive profile position yields a cut, so there is one strip per
                // candidate and no candidate gives an empty list.
                final Point2 dirtyCandidate = findBestCandidate(image, i, searchParams);
                candidateList.append(dirtyCandidate);
            }
        }

        candidateList.sort(new PointXComparator());

        // Build strips.
        for (int i = 0; i < candidateList.size(); i++) {
            final Point2 point = candidateList.get_Item(i);
            Point2 nextPoint;

            // Each strip runs from its cut to the next cut in x order.
            if (i < candidateList.size() - 1) {
                nextPoint = candidateList.get_Item(i + 1);
            } else {
                // The last strip extends to the right edge: delta brings the farther-right end of
                // the cut to width - 1. With width 100 and cut (80, 83), delta is 16 and the end
                // is (96, 99).
                final int delta = MathUtil.minOf(charImage.width - point.x, charImage.width - point.y) - 1;
                nextPoint = new Point2();
                nextPoint.x = point.x + delta;
                nextPoint.y = point.y + delta;
            }

            // The x and y offsets are averaged, so two vertical cuts 25 apart measure 25.
            final double width = 0.5 * (
                    GeometryUtils.distanceInt(new IntPoint(point.x, 0), new IntPoint(nextPoint.x, 0)) +
                    GeometryUtils.distanceInt(new IntPoint(point.y, 0), new IntPoint(nextPoint.y, 0)));


            // Relative difference between measured width and stride, in [0, 1]; stride 25 against
            // width 30 gives about 0.17. Coinciding cuts give width 0 and a value of 1.
            final double similarity = MathUtil.abs(peakStride - width) / MathUtil.maxOf(peakStride, width);

            // A strip too far from the expected width is replaced by one a rounded stride wide.
            if (searchParams.threshold < similarity) {
                nextPoint = new Point2();
                nextPoint.x = (int) (point.x + (peakStride + 0.5));
                nextPoint.y = (int) (point.y + (peakStride + 0.5));
            }

            // The sum is halved in integer arithmetic before the float conversion, so (49, 50)
            // gives 49.
            final float current = (point.x + point.y) / 2;
            // Position counts whole strides to the cut centre, rounded: 49 / 25 + 0.5 gives 2.
            final int position = (int) (current / peakStride + 0.5f);

            // Only the x ends bound the crop; columns beyond the image are filled with -1.
            final ByteBitmap2 strip = cropColumns(charImage, point.x, nextPoint.x, (byte) -1);

            // Store strip and its position.
            final Strip item = new Strip();
            item.image = strip;
            item.position = position;
            strips.append(item);
        }

        return strips;
    }

    /**
     * Computes histogram of image and then profile peaks.
     *
     * @param charImage    Character image.
     * @param charWidth    Width of character image or multiple of this width.
     * @param searchParams Parameters of recognition algorithm.
     * @return Profile peaks on peak index.
     */
    protected static Buffer computeProfile(final ByteBitmap2 charImage,
                                           final float charWidth,
                                           final SearchParams searchParams) {
        final Buffer result = new Buffer();
        final int[] histogram = ComponentLabeler.projection(ComponentLabeler.prepareProjection(charImage));
        final int[] dirtyPeaks =
                extractPeaks(histogram, searchParams.sampleCount, searchParams.order, searchParams.angleStep);

        // Weak peaks below searchRadius are zeroed before autocorrelation, which scores lags of
        // 0.85 to 1.15 letter widths, 21 to 28 for a width of 25.
        final int[] suppressed = suppressBelow(dirtyPeaks, searchParams.searchRadius);
        final int[] autocorrelation =
                computeAutocorrelation(suppressed, (int) (charWidth * 0.85), (int) (charWidth * 1.15));
        final int peakStride = (int) charWidth;

        // The autocorrelation stride replaces the truncated letter width unless all scores are
        // zero.
        final int domainPeakStride = computeDominantValue(autocorrelation, peakStride);

        // Create output.
        final int estimatedPeakCount = (int) (charImage.width / (float) domainPeakStride + 0.5f);
        // Rounding 100 / 24 + 0.5 = 4.67 down gives 4 peaks, so the stride is refitted to 100 / 4
        // = 25 and the peaks span the width exactly.
        final float actualPeakStride = charImage.width / (float) estimatedPeakCount;
        // With a stride of 25, maxDiff is max(4, 6.25) = 6.25 and the inner half-width max(2,
        // 1.25) = 2, so small strides keep a minimum search window.
        final float maxDiff = MathUtil.max(4.0f, actualPeakStride * 0.25f);
        final float pixelSlack = MathUtil.max(2.0f, actualPeakStride * 0.05f);
        // Peaks are refitted from the unsuppressed peaks; the suppressed copy only feeds the
        // autocorrelation.
        int[] profile = smoothPeaks(dirtyPeaks, actualPeakStride, estimatedPeakCount,
                maxDiff, pixelSlack, searchParams.sampleCount * 0.7f);

        result.values = profile;
        result.scale = actualPeakStride;
        result.count = estimatedPeakCount;
        return result;
    }

    /**
     * Filters given profile of image, using expected period in a fixed window.
     *
     * @param signal        Profile of the image represented as vector of peaks in the peak index.
     * @param periodEstimate      Distance between peaks, allowed to be non-integer.
     * @param peakCount     Number of peaks expected in this part of image.
     * @param maxDistance      Maximum allowed distance to look for peak.
     * @param edgeTolerance         Half-width of the inner window for the peak detector.
     * @param edgeThreshold       Minimum value of a peak found in the inner window.
     * @return Filtered profile of image.
     */
    protected static int[] smoothPeaks(final int[] signal, final float periodEstimate, final int peakCount,
                                       final float maxDistance, final float edgeTolerance, final float edgeThreshold) {
        // At most one peak is kept per expected position; all other entries stay 0.
        final int[] smoothened = new int[signal.length];

        // Find max value in each possible peak position.
        for (int i = 0; i < peakCount; i++) {
            // Peak i is expected at periodEstimate * i, so the first sits at column 0; with a
            // period of 25 and tolerance 2, peak 2 is searched in [48, 52].
            final float start = periodEstimate * i;

            // Use inner window to find significant peak.
            int leftCutIndex = (int) (start - edgeTolerance + 0.5f);
            int rightCutIndex = (int) (start + edgeTolerance + 0.5f);

            if (leftCutIndex < 0)
                leftCutIndex = 0;
            if (signal.length <= rightCutIndex)
                rightCutIndex = signal.length - 1;

            int maxValue = signal[leftCutIndex];
            int maxValuePosition = leftCutIndex;

            for (int j = leftCutIndex; j <= rightCutIndex; j++) {
                // Strict comparison keeps the leftmost of equal maxima.
                if (maxValue < signal[j]) {
                    maxValue = signal[j];
                    maxValuePosition = j;
                }
            }

            // Check if significant peak was found.
            if (edgeThreshold <= maxValue) {
                // An inner-window peak counts only if it reaches edgeThreshold.
                smoothened[maxValuePosition] = maxValue;
                continue;
            }

            // Otherwise search for peak with more liberal strategy.
            leftCutIndex = (int) (start - maxDistance + 0.5f);
            // The wider window keeps its maximum whatever its height; a maximum of 0 leaves the
            // output unchanged.
            rightCutIndex = (int) (start + maxDistance + 0.5f);

            if (leftCutIndex < 0)
                leftCutIndex = 0;
            if (signal.length <= rightCutIndex)
                rightCutIndex = signal.length - 1;

            int maxValue2 = signal[leftCutIndex];
            int secondaryPosition = leftCutIndex;

            for (int j = leftCutIndex; j <= rightCutIndex; j++) {
                if (maxValue2 < signal[j]) {
                    maxValue2 = signal[j];
                    secondaryPosition = j;
                }
            }

            smoothened[secondaryPosition] = maxValue2;
        }

        return smoothened;
    }

    /**
     * Computes dominant profile peak position.
     *
     * @param autocorrelation Computed autocorrelation profile.
     * @param defaultValue    Default value if computed value occurs unexpectable.
     * @return Index of pixel with dominant value.
     */
    protected static int computeDominantValue(final int[] autocorrelation, final int defaultValue) {
        int result = defaultValue;
        // Starting at 0 means an all-zero or empty input never moves result off defaultValue.
        int maxValue = 0;

        for (int i = 0; i < autocorrelation.length; i++) {
            if (maxValue < autocorrelation[i]) {
                result = i;
                maxValue = autocorrelation[i];
            }
        }

        int value = 0;
        int count = 0;

        for (int i = 0; i < autocorrelation.length; i++) {
            // Indices scoring at least 75% of the maximum are averaged, weighted by score: scores
            // 10, 8 and 4 at 24, 25 and 26 keep 24 and 25, giving (240 + 200) / 18 = 24 after
            // integer division.
            if (autocorrelation[i] < 0.75 * maxValue) {
                continue;
            }

            value += autocorrelation[i] * i;
            count += autocorrelation[i];
        }

        if (0 != count) {
            result = value / count;
        }

        return result;
    }

    /**
     * Surpress values that is below a given threshold.
     *
     * @param histogram Source histogram.
     * @param limit     Minimum allowed value.
     * @return Profile with suppressed peaks.
     */
    protected static int[] suppressBelow(final int[] histogram, final int limit) {
        final int[] result = Arrays.copyOf(histogram, histogram.length);

        // Check every point in profile.
        for (int i = 0; i < result.length; i++) {
            // Values equal to limit are kept.
            if (result[i] < limit) {
                result[i] = 0;
            }
        }

        return result;
    }

    /**
     * Computes image autocorrelation.
     *
     * @param histogram    Image histogram.
     * @param lowestOrder  Minimum autocorrelation order; closer pairs are ignored.
     * @param highestOrder Maximum autocorellation order.
     * @return Array of size of {@code histogram} with autocorrelations.
     */
    protected static int[] computeAutocorrelation(final int[] histogram, final int lowestOrder, final int highestOrder) {
        // Create points.
        final GenericList<Position> pointList = new GenericList<Position>();

        for (int i = 0; i < histogram.length; i++) {
            // Zero entries are dropped, so only peaks take part in pairing.
            if (histogram[i] != 0) {
                pointList.append(new Position(i, histogram[i]));
            }
        }

        final int[] accumulator = new int[histogram.length];
        final int[] pairCount = new int[histogram.length];

        // For each point, find its pair and compute distance.
        for (int i = 0; i < pointList.size(); i++) {
            // j starts at i, so each point also pairs with itself at distance 0, which counts only
            // when lowestOrder is 0 or less.
            for (int j = i; j < pointList.size(); j++) {
                final Position firstPoint = pointList.get_Item(i);
                final Position secondPoint = pointList.get_Item(j);

                // Compute pair parameters.
                final int distance = MathUtil.abs(firstPoint.row - secondPoint.row);
                // A pair contributes the larger of its two peak values.
                final int pairDensity = MathUtil.maxOf(firstPoint.column, secondPoint.column);

                if (distance < lowestOrder)
                    continue;
                // The break relies on distance never shrinking as j grows, which holds while row
                // carries the ascending index given to Position.
                if (highestOrder < distance)
                    break;

                // Increase value corresponding to distance.
                accumulator[distance] += pairDensity;
                pairCount[distance] += 1;
            }
        }

        final int[] result = new int[histogram.length];

        // Normalize each value with a number of pairs.
        for (int i = 0; i < histogram.length; i++) {
            if (pairCount[i] != 0) {
                final double avg = accumulator[i] / (double) pairCount[i];
                // The mean pair value is scaled by sqrt(1 + pairs), favouring distances backed by
                // more pairs: 3 pairs summing to 30 give 10 * 2 = 20.
                result[i] = (int) (avg * MathUtil.sqrt(1 + pairCount[i]) + 0.5);
            }
        }

        return result;
    }

    /**
     * Put line through peak and check for angle
     * from top to peak point to peak value.
     * Compute how different is the obtained line from
     * vertical to current peak and current peak range.
     * Returns score of obtained line.
     *
     * @param histogram    Input histogram.
     * @param minimum      Minimum allowed value.
     * @param range        Current peak range.
     * @param leftBorder  Left border of current peak.
     * @param rightBorder Right border of current peak.
     * @return Peak line score.
     */
    protected static double scoreLine(final int[] histogram, final int minimum, final int range,
                                      final int leftBorder, final int rightBorder) {
        // The peak point is the first sample whose rise over minimum reaches 75% of range; with
        // none, it stays at leftBorder with height range.
        final float heightLimit = range * 0.75F;
        int peakPosition = leftBorder;
        int realLimit = range;

        // First find first position above the limit.
        for (int i = leftBorder; i <= rightBorder; i++) {
            if (heightLimit <= histogram[i] - minimum) {
                peakPosition = i;
                realLimit = histogram[i] - minimum;
                break;
            }
        }

        // The angle is measured at (leftBorder, 0) between the vertical through (leftBorder,
        // range) and the peak point, so a steeper rise gives a smaller angle.
        return GeometryUtils.angleAtVertexInt(new IntPoint(leftBorder, 0), new IntPoint(leftBorder, range),
                new IntPoint(peakPosition, realLimit));
    }

    /**
     * Extract peaks from input histogram.
     * Peak is a rising segment in the smoothened input whose line score
     * stays below the given angle limit.
     *
     * @param histogram   Input histogram.
     * @param sampleCount Parameter of histogram smoothing.
     * @param order       Minimum peak rise.
     * @param angleStep   Peak line score limit.
     * @return Array of size {@code histogram} with
     * detected peak heights, position of peak heights is position of left border
     * of detected peaks.
     */
    protected static int[] extractPeaks(final int[] histogram, final int sampleCount, final int order, final double angleStep) {
        final int[] smoothened = ComponentLabeler.findPeaks(histogram, sampleCount);
        final int[] result = new int[smoothened.length];

        // A negative segmentStart means no segment is open.
        int segmentStart = -1;
        int segmentLimit = 0;

        // First point by default is peak start point.
        if (order <= smoothened[0]) {
            // A first smoothed value of at least order opens a segment at 0 with base 0, so its
            // height is absolute.
            segmentStart = 0;
            segmentLimit = 0;
        }

        // Every point in histogram check for possible peak.
        for (int i = 1; i < smoothened.length; i++) {
            final int diff = smoothened[i] - smoothened[i - 1];

            // Mark every point as possible peak end and check for peak score.
            if (segmentStart < 0 && order <= diff) {
                // A rise of at least order between neighbours opens a segment, with the preceding
                // value as its base.
                segmentStart = i;
                segmentLimit = smoothened[i - 1];
                continue;
            }

            // The first fall closes the open segment; its height is the last value before the fall
            // minus the base, stored at the segment's start.
            if (smoothened[i] < smoothened[i - 1] && 0 <= segmentStart) {

                // Compute score of current segment.
                final double score = scoreLine(smoothened, segmentLimit,
                        smoothened[i - 1] - segmentLimit, segmentStart, i - 1);

                // Assign peak once.
                if (score < angleStep) {
                    // Segments whose angle is not below angleStep are dropped.
                    result[segmentStart] = smoothened[i - 1] - segmentLimit;
                }

                // Reset current peak.
                segmentStart = -1;
            }

            // A segment still rising at the last index is recorded with the second-to-last value,
            // without scoring.
            if (0 <= segmentStart && i == smoothened.length - 1) {
                result[segmentStart] = smoothened[i - 1] - segmentLimit;
            }
        }

        // Check last detected peak.
        if (0 < segmentStart) {
            // A segment still open is rewritten with the last value; one starting at index 0 is
            // not rewritten here.
            result[segmentStart] = smoothened[smoothened.length - 1] - segmentLimit;
        }

        return result;
    }

}
