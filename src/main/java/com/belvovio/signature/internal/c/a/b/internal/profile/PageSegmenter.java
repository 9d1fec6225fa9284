/*
 * Splits a page made of side-by-side strips into horizontal row bands. splitIntoRows joins all
 * strip images into one bitmap, estimates the row count, upscales small text, thresholds it, then
 * keeps row-profile peaks as band boundaries. If the peaks are not clean, it returns false and
 * leaves the strips unchanged. rescaleSegments instead cuts each strip into a fixed number of even
 * bands after resizing it. Both write the band count to SegmentationState.rowCount and replace
 * each strip's segments list, and the public entry points choose between the two paths.
 */
package com.belvovio.signature.internal.c.a.b.internal.profile;

import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.thirdparty.imaging.engine.internal.layout.PageScale;
import com.belvovio.signature.internal.binarization.ComponentLabeler;
import com.belvovio.signature.internal.binarization.Resampler;
import com.belvovio.signature.internal.binarization.Thresholder;
import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.c.a.b.internal.cancellation.AbortCheck;
import com.belvovio.signature.internal.c.a.b.internal.geometry.Point2;
import com.belvovio.signature.internal.drawing4.Size2;

import java.util.ArrayList;
import java.util.List;

/**
 Segments the page into smaller images based on the supplied scale, this is used to determine how many areas
 to segment the page into. If the supplied scale is the same as the scale at which the page is segmented, then
 this does nothing.
 */
public class PageSegmenter {
    /**
     * Runs detection first; if detection fails or finds a row count other than pageScale.scale,
     * the strips are re-cut into pageScale.scale even bands, overwriting the detected segments.
     */
    public static void fitPageToScale(SegmentationState state, PageScale pageScale, AbortCheck abort)
    {
        // When splitIntoRows returns false, short-circuit skips the scale comparison and goes
        // straight to rescaling.
        if (!splitIntoRows(state, abort)
                || pageScale.scale != state.rowCount) {
            rescaleSegments(state, pageScale, abort);
        }
    }

    /**
     * Makes the caller's scale follow the detected row count; on failed detection neither the
     * scale nor the strips are touched.
     */
    public static void syncPageScale(SegmentationState state, PageScale pageScale, AbortCheck abort)
    {
        if (splitIntoRows(state, abort))
        {
            if (pageScale.scale != state.rowCount) {
                pageScale.scale = state.rowCount;
            }
        }
    }

    /**
     * Sets rowCount to p.scale and cuts every strip into p.scale bands of near-equal height after
     * resizing it toward a width of 102 (17 columns of 6 pixels) and at most 12 pixels per band.
     */
    public static void rescaleSegments(SegmentationState state, PageScale p, AbortCheck abort){


        // Scales outside 1..90 are ignored
        if (p.scale < 1 || p.scale > 90) {
            return;
        }

        abort.shouldAbort(true);
        state.rowCount = p.scale;
        for (int idx = 0; idx < state.segments.size(); idx++) {
            abort.shouldAbort(true);
            Strip segment = state.segments.get(idx);
            double rescaleFactorX = segment.image.width / 17.0;
            // Integer division: a height of 100 with scale 3 gives 33, not 33.3.
            double rescaleFactorY = segment.image.height / p.scale;

            int maxX = 102;
            int maxY = segment.image.height;
            // Narrow strips are enlarged by a whole factor, e.g. width 40 gives 40/17 = 2.35,
            // ceil(6/2.35) = 3, so maxX = 120; strips of width 102 or more are set to exactly 102.
            if (rescaleFactorX < 6.0) {
                maxX = segment.image.width * (int) MathUtil.ceil(6.0 / (double)rescaleFactorX);
            }

            // Bands taller than 12 pixels are shrunk so each is about 12 high, e.g. scale 3 on
            // height 100 gives maxY = 36.
            if (12.0 < rescaleFactorY) {
                maxY = 12 * p.scale;
            }

            ByteBitmap2 rowImage;
            // Strips under 170 pixels wide use nearest-neighbour sampling; wider ones use
            // averaging.
            if (rescaleFactorX < 10.0)
                rowImage = Resampler.resizeNearest(segment.image, new Size2(maxX, maxY));
            else
                rowImage = Resampler.resizeAverage(segment.image, new Size2(maxX, maxY));

            List<Point2> rows = evenSpacedRuns(rowImage.height, p.scale);
            rows.get(rows.size() - 1).x = rowImage.height;
            rows.get(0).x = 0;

            List<ByteBitmap2> rowImages = new ArrayList<ByteBitmap2>();
            byte[] data = rowImage.data;
            for (int i = 0; i < rows.size() - 1; i++) {
                abort.shouldAbort(true);
                int wordStart = rows.get(i).x;
                int wordSize = gapAt(rows, i);
                int wordEnd = wordStart + wordSize;
                // A band running past the bitmap bottom is shortened to end at the last row.
                if (rowImage.height < wordEnd)
                    wordSize -= MathUtil.abs(rowImage.height - wordEnd);
                if (wordSize > 0) {
                    ByteBitmap2 rowImg = new ByteBitmap2(rowImage.width, wordSize);
                    byte[] rowImgData = rowImg.data;
                    for (int y = 0; y < rowImg.height; y++) {
                        for (int x = 0; x < rowImg.width; x++) {
                            rowImgData[rowImg.width * y + x] = data[(wordStart + y) * rowImage.width + x];
                        }
                    }
                    rowImages.add(rowImg);
                }
            }

            segment.segments = rowImages;
        }

    }
    /**
     * Returns false, leaving segments and rowCount as they were, when a detected peak has a
     * neighbour in the raw profile above 10% of its height; otherwise sets rowCount to the band
     * count and replaces every strip's segments.
     */
    public static boolean splitIntoRows(SegmentationState state, AbortCheck abort)
    {
        abort.shouldAbort(true);
        ByteBitmap2 p = mergeSegments(state, abort);

        abort.shouldAbort(true);
        float avgWidth = averageWidth(state);

        float testScale = 3.0f;
        abort.shouldAbort(true);
        int detectedMaxScale = countRunsAtScale(p, avgWidth, testScale, abort);

        // Pixels per row in the merged image; e.g. height 40 with 10 rows gives 4, below 5, so
        // scaleFactor = ceil(1.25) = 2.
        float scaleFactorY = p.height / (float) MathUtil.max(detectedMaxScale, 1);
        int scaleFactor = 1;
        if (scaleFactorY < 5.0f)
        {
            scaleFactor = (int)MathUtil.ceiling((double)(5.0f / scaleFactorY));
        }

        abort.shouldAbort(true);
        ByteBitmap2 scaled = p;
        if (1 < scaleFactor)
        {
            int tWidth = scaled.width * scaleFactor;
            int tHeight = scaled.height * scaleFactor;
            scaled = Resampler.resizeNearest(scaled, new Size2(tWidth, tHeight));
        }
        float scaleFactorXY = scaleFactorY * scaleFactor;

        abort.shouldAbort(true);
        float blurFactor = 0.05f;
        // The threshold window is half the average strip width after scaling, never below 3.
        int windowSize = (int)(avgWidth / 2.0f * scaleFactor + 0.5f);
        windowSize = MathUtil.max(windowSize, 3);
        ByteBitmap2 threshed = Thresholder.applyWindowThreshold(scaled, blurFactor, windowSize);

        abort.shouldAbort(true);
        int[] rawProfile = ComponentLabeler.rowProfile(threshed);
        int windowFactor = 30;
        abort.shouldAbort(true);
        int[] profile = filterRuns(rawProfile, windowFactor, 1);

        // Peaks below 2 are cleared so they become neither boundaries nor consistency checks.
        for (int i = 0; i < profile.length; i++) {
            if (profile[i] < 2)
                profile[i] = 0;
        }

        // Neighbours are checked up to just under half a row height away, at least 1.
        int maxDist = MathUtil.max((int)(scaleFactorXY / 2.0f - 1.0f), 1);
        float ampFactor = 0.10f;
        boolean processedImage = isRunConsistent(rawProfile, profile, maxDist, ampFactor);
        if (!processedImage)
            return false;

        abort.shouldAbort(true);
        List<Point2> coords = toRunList(profile, windowFactor);
        float runThreshold = 0.70f;
        float avg = averageGap(coords);
        // A first peak nearer the top than 70% of the average gap is dropped, because a boundary
        // at 0 is inserted next.
        if (coords.get(0).x < avg * runThreshold) {
            coords.remove(0);
        }
        coords.add(0, new Point2(0, windowFactor));

        // A last band shorter than 70% of the average gap is merged into the band above by
        // removing its upper boundary.
        if (gapAt(coords, coords.size() - 2) < avg * runThreshold) {
            coords.remove(coords.size() - 2);
        }

        state.rowCount = coords.size() - 1;

        for (int idx = 0; idx < state.segments.size(); idx++) {
            abort.shouldAbort(true);
            Strip segment = state.segments.get(idx);

            ByteBitmap2 image = segment.image;

            // Scale with nearest
            if (1 < scaleFactor)
            {
                // Strips get the same scale factor as the merged bitmap so the boundaries line up
                // with their rows.
                int tWidth = image.width * scaleFactor;
                int tHeight = image.height * scaleFactor;
                image = Resampler.resizeNearest(image, new Size2(tWidth, tHeight));
            }

            abort.shouldAbort(true);
            List<ByteBitmap2> rowImages = cropSegments(image, coords);
            segment.segments = new ArrayList<>();
            segment.segments.addAll(rowImages);

        }
        return processedImage;
    }

    /**
     Tests whether every detected peak of the profile stands out from its raw neighbours within maxDist
     by the given amplitude factor.
     */
    protected static boolean isRunConsistent(int[] rawProfile, int[] profile, int maxDist, float ampFactor) {
        for (int i = 0; i < profile.length; i++) {
            if (0 < profile[i]) {
                float maxVal = 0;
                for (int pos = -maxDist; pos <= maxDist; pos++) {
                    if (0 == pos)
                        continue;
                    int tPos = i + pos;
                    if (0 <= tPos && profile.length > tPos) {
                        maxVal = MathUtil.max(maxVal, rawProfile[tPos]);
                    }
                }
                // E.g. a peak with raw value 50 fails if any raw neighbour within maxDist exceeds
                // 5.
                if (ampFactor < maxVal / (float)rawProfile[i])
                    return false;
            }
        }
        return true;
    }

    /**
     * Sums the gaps but divides by the number of points, e.g. points 0, 10, 20 give 20 / 3 = 6.67.
     */
    protected static float averageGap(List<Point2> coords) {
        if(coords.size() <= 0)
            return 0;
        float avg = 0;
        for (int i = 0; i < coords.size() - 1; i++) {
            avg += gapAt(coords, i);
        }
        avg /= coords.size();
        return avg;
    }

    /**
     * Each pair of neighbouring points bounds a band [x_i, x_i+1) of full width; bands are clipped
     * to the bitmap height and dropped when empty, so a shorter strip can yield fewer bands.
     */
    protected static List<ByteBitmap2> cropSegments(ByteBitmap2 bitmap, List<Point2> coords) {
        List<ByteBitmap2> rowImages = new ArrayList<ByteBitmap2>();
        byte[] data = bitmap.data;
        for (int i = 0; i < coords.size() - 1; i++) {
            int wordStart = coords.get(i).x;
            int wordSize = gapAt(coords, i);
            int wordEnd = wordStart + wordSize;
            if (bitmap.height < wordEnd)
                wordSize -= MathUtil.abs(bitmap.height - wordEnd);
            if (wordSize > 0) {
                ByteBitmap2 rowImg = new ByteBitmap2(bitmap.width, wordSize);
                byte[] rowImgData = rowImg.data;
                for (int y = 0; y < rowImg.height; y++) {
                    for (int x = 0; x < rowImg.width; x++) {
                        rowImgData[rowImg.width * y + x] = data[(wordStart + y) * bitmap.width + x];
                    }
                }
                rowImages.add(rowImg);
            }
        }
        return rowImages;
    }

    protected static int gapAt(List<Point2> coords, int i) {
        return coords.get(i + 1).x - coords.get(i).x;
    }

    /**
     * Turns each nonzero entry into a point at its index with the value in y, then adds an end
     * point at values.length.
     */
    protected static List<Point2> toRunList(int[] values, int xVal) {
        List<Point2> coords = new ArrayList<Point2>();
        for (int i = 0; i < values.length; i++) {
            if (values[i] != 0)
                coords.add(new Point2(i, values[i]));
        }
        coords.add(new Point2(values.length, xVal));
        return coords;
    }


    /**
     * Returns count + 1 points at rounded multiples of length / count, e.g. length 100 and count 3
     * give 0, 33, 67, 100.
     */
    protected static List<Point2> evenSpacedRuns(int length, int count) {
        List<Point2> coords = new ArrayList<Point2>();
        float interval = length / (float)count;

        for (int i = 0; i < count; i++) {
            coords.add(new Point2((int)(0.5f + i * interval), 30));
        }
        coords.add(new Point2(length, 30));

        return coords;
    }

    /**
     * Resizes so the average width becomes 17 * scale; e.g. avgWidth 170 and scale 3 give factor
     * 0.3 and window 26.
     */
    protected static int countRunsAtScale(ByteBitmap2 p, float avgWidth, float scale, AbortCheck abort) {
        float scaleFactor = scale / (avgWidth / 17.0f);
        int windowSize = (int)(avgWidth / 2.0f * scaleFactor + 0.5f);
        windowSize = MathUtil.max(windowSize, 3);
        int contour = 0;
        float blurFactor = 0.05f;
        abort.shouldAbort(true);
        ByteBitmap2 image = Resampler.resizeBilinear(p, new Size2((int)(p.width * scaleFactor),
                (int)(p.height * scaleFactor)));
        abort.shouldAbort(true);
        ByteBitmap2 binImage = Thresholder.applyWindowThreshold(image, blurFactor, windowSize);
        abort.shouldAbort(true);
        int[] rawProfile = ComponentLabeler.rowProfile(binImage);
        int windowFactor = 30;
        int[] profile = filterRuns(rawProfile, windowFactor, 1);

        // Only interior peaks above 2 are counted; one is added if any were found, treating n
        // peaks as n + 1 rows.
        for (int i = 1; i < profile.length - 1; i++) {
            if (2 < profile[i])
                contour += 1;
        }
        if (0 < contour) contour += 1;

        return contour;
    }

    /**
     * Smooths the profile, then zeroes everything except the top of each rising run: a run opens
     * on a rise of at least radius, and the value just before the first fall is kept.
     */
    protected static int[] filterRuns(int[] rawProfile, int windowFactor, int radius) {
        int[] profile = ComponentLabeler.smooth(rawProfile, windowFactor);
        int[] clipped = new int[profile.length];
        int last = 0;
        int start = -1;
        if(radius <= profile[0]){
            start = 0;
            last = 0;
        }
        for (int i = 1; i < profile.length; i++) {
            int sign = profile[i] - profile[i - 1];
            if (start < 0) {
                if (radius <= sign) {
                    start = i;
                    last = profile[i - 1];
                }
                continue;
            }
            if (profile[i] < profile[i - 1] && 0 <= start) {
                // Falling now, so the previous value is kept as the peak of the run.
                clipped[i - 1] = profile[i - 1];
                start = -1;
            }
        }
        // A run still rising at the end keeps the last value as its peak.
        if(0 < start)
            clipped[clipped.length - 1] = profile[profile.length - 1];

        return clipped;
    }

    /**
     * Mean width of the strip images.
     */
    protected static float averageWidth(SegmentationState state) {
        float width = 0;

        for (int i = 0; i < state.segments.size(); i++) {
            width += state.segments.get(i).image.width;
        }
        width /= state.segments.size();
        return width;
    }

    /**
     * Places the strip images left to right, top-aligned, in one bitmap as tall as the tallest;
     * unfilled pixels stay 255.
     */
    protected static ByteBitmap2 mergeSegments(SegmentationState state, AbortCheck abort) {
        int width = 0, height = 0;
        for (int i = 0; i < state.segments.size(); i++) {
            ByteBitmap2 image = state.segments.get(i).image;
            width += image.width;
            height = MathUtil.max(height, image.height);
        }
        ByteBitmap2 p = new ByteBitmap2(width, height, (byte)255);
        byte[] data = p.data;
        int offset = 0;
        for (int idx = 0; idx < state.segments.size(); idx++) {
            abort.shouldAbort(true);
            ByteBitmap2 image = state.segments.get(idx).image;
            byte[] imgData = image.data;
            for (int y = 0; y < image.height; y++) {
                for (int x = 0; x < image.width; x++) {
                    data[y * p.width + x + offset] = imgData[y * image.width + x];
                }
            }
            offset += image.width;
        }
        return p;
    }

}
