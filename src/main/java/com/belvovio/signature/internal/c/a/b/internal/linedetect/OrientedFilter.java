/*
 * Smooths the four direction maps along each direction, but only where neighbouring pixels share
 * that direction. filter copies the four maps into a new OrientationMaps and classifies the copy.
 * Then, for each pixel at least three from every edge, it replaces each direction value with the
 * larger of itself and a weighted sum of six neighbours. The neighbour tests and sums read the
 * original's maps and orientation arrays, never the copy's, so results do not depend on scan
 * order.
 */
package com.belvovio.signature.internal.c.a.b.internal.linedetect;

import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.bitmap.FloatBitmap;

class OrientedFilter {

    // A response is only computed when the orientation continues on both sides of the pixel.
    private static float verticalResponse(OrientationMaps maps, int x, int y)
    {
        // Neighbours are taken across x at one or two pixels to each side; a match at either
        // distance counts, but both sides must match.
        boolean hasVerticalPrimary = (maps.orientationAt(x - 2, y) == Orientation.Vertical
            || maps.orientationAt(x - 1, y) == Orientation.Vertical)
            && (maps.orientationAt(x + 2, y) == Orientation.Vertical
            || maps.orientationAt(x + 1, y) == Orientation.Vertical);

        // Applies the same test to secondary orientations, so a pixel whose neighbours lean
        // vertical only as a second choice still gets a response.
        boolean hasVerticalSecondary = (maps.secondaryOrientationAt(x - 2, y) == Orientation.Vertical
            || maps.secondaryOrientationAt(x - 1, y) == Orientation.Vertical)
            && (maps.secondaryOrientationAt(x + 2, y) == Orientation.Vertical
            || maps.secondaryOrientationAt(x + 1, y) == Orientation.Vertical);

        if (!hasVerticalPrimary && !hasVerticalSecondary)
            return 0;

        FloatBitmap vertMap = maps.getVerticalMap();

        // Weights 0.24, 0.16 and 0.10 at distances 1, 2 and 3 sum to 0.5 per side and 1.0 overall,
        // with the centre pixel left out; six neighbours of 10 give 10.
        float response = vertMap.getValue(x - 3, y) * 0.10f
            + vertMap.getValue(x - 2, y) * 0.16f
            + vertMap.getValue(x - 1, y) * 0.24f
            + vertMap.getValue(x + 3, y) * 0.10f
            + vertMap.getValue(x + 2, y) * 0.16f
            + vertMap.getValue(x + 1, y) * 0.24f;

        return response;
    }

    private static float horizontalResponse(OrientationMaps maps, int x, int y)
    {
        // Mirrors verticalResponse with the neighbours taken along y instead of x.
        boolean hasHorizontalPrimary = (maps.orientationAt(x, y - 2) == Orientation.Horizontal
            || maps.orientationAt(x, y - 1) == Orientation.Horizontal)
            && (maps.orientationAt(x, y + 2) == Orientation.Horizontal
            || maps.orientationAt(x, y + 1) == Orientation.Horizontal);

        boolean hasHorizontalSecondary = (maps.secondaryOrientationAt(x, y - 2) == Orientation.Horizontal
            || maps.secondaryOrientationAt(x, y - 1) == Orientation.Horizontal)
            && (maps.secondaryOrientationAt(x, y + 2) == Orientation.Horizontal
            || maps.secondaryOrientationAt(x, y + 1) == Orientation.Horizontal);

        if (!hasHorizontalPrimary && !hasHorizontalSecondary)
            return 0;

        FloatBitmap horzMap = maps.getHorizontalMap();

        float response = horzMap.getValue(x, y - 3) * 0.10f
            + horzMap.getValue(x, y - 2) * 0.16f
            + horzMap.getValue(x, y - 1) * 0.24f
            + horzMap.getValue(x, y + 3) * 0.10f
            + horzMap.getValue(x, y + 2) * 0.16f
            + horzMap.getValue(x, y + 1) * 0.24f;

        return response;
    }

    private static float diagonal45Response(OrientationMaps maps, int x, int y)
    {
        // Neighbours lie on the line through (x-1, y-1) and (x+1, y+1).
        boolean hasDiag45Primary = (maps.orientationAt(x - 2, y - 2) == Orientation.Angle45
            || maps.orientationAt(x - 1, y - 1) == Orientation.Angle45)
            && (maps.orientationAt(x + 2, y + 2) == Orientation.Angle45
            || maps.orientationAt(x + 1, y + 1) == Orientation.Angle45);

        boolean hasDiag45Secondary = (maps.secondaryOrientationAt(x - 2, y - 2) == Orientation.Angle45
            || maps.secondaryOrientationAt(x - 1, y - 1) == Orientation.Angle45)
            && (maps.secondaryOrientationAt(x + 2, y + 2) == Orientation.Angle45
            || maps.secondaryOrientationAt(x + 1, y + 1) == Orientation.Angle45);

        if (!hasDiag45Primary && !hasDiag45Secondary)
            return 0;

        FloatBitmap diag45Map = maps.getDiagonal45Map();

        float response = diag45Map.getValue(x - 3, y - 3) * 0.10f
            + diag45Map.getValue(x - 2, y - 2) * 0.16f
            + diag45Map.getValue(x - 1, y - 1) * 0.24f
            + diag45Map.getValue(x + 3, y + 3) * 0.10f
            + diag45Map.getValue(x + 2, y + 2) * 0.16f
            + diag45Map.getValue(x + 1, y + 1) * 0.24f;

        return response;
    }

    private static float diagonal135Response(OrientationMaps maps, int x, int y)
    {
        // Neighbours lie on the other diagonal, through (x-1, y+1) and (x+1, y-1).
        boolean hasDiag135Primary = (maps.orientationAt(x - 2, y + 2) == Orientation.Angle135
            || maps.orientationAt(x - 1, y + 1) == Orientation.Angle135)
            && (maps.orientationAt(x + 2, y - 2) == Orientation.Angle135
            || maps.orientationAt(x + 1, y - 1) == Orientation.Angle135);

        boolean hasDiag135Secondary = (maps.secondaryOrientationAt(x - 2, y + 2) == Orientation.Angle135
            || maps.secondaryOrientationAt(x - 1, y + 1) == Orientation.Angle135)
            && (maps.secondaryOrientationAt(x + 2, y - 2) == Orientation.Angle135
            || maps.secondaryOrientationAt(x + 1, y - 1) == Orientation.Angle135);

        if (!hasDiag135Primary && !hasDiag135Secondary)
            return 0;

        FloatBitmap diag135Map = maps.getDiagonal135Map();

        float response = diag135Map.getValue(x + 3, y - 3) * 0.10f
            + diag135Map.getValue(x + 2, y - 2) * 0.16f
            + diag135Map.getValue(x + 1, y - 1) * 0.24f
            + diag135Map.getValue(x - 3, y + 3) * 0.10f
            + diag135Map.getValue(x - 2, y + 2) * 0.16f
            + diag135Map.getValue(x - 1, y + 1) * 0.24f;

        return response;
    }

    // Each value is the larger of the original value and the smoothed neighbourhood response.
    public static float[] computeResponses(OrientationMaps maps, int x, int y)
    {
        // Slots follow mapByIndex order: 0 horizontal, 1 45, 2 vertical, 3 135; a result never
        // falls below the pixel's own value, so isolated peaks survive.
        float[] responses = new float[4];

        responses[0] = MathUtil.max(maps.getHorizontalMap().getValue(x, y), horizontalResponse(maps, x, y));
        responses[1] = MathUtil.max(maps.getDiagonal45Map().getValue(x, y), diagonal45Response(maps, x, y));
        responses[2] = MathUtil.max(maps.getVerticalMap().getValue(x, y), verticalResponse(maps, x, y));
        responses[3] = MathUtil.max(maps.getDiagonal135Map().getValue(x, y), diagonal135Response(maps, x, y));

        return responses;
    }

    public static OrientationMaps filter(OrientationMaps original)
    {
        // Has the same size and depth as the original, with all maps and orientation arrays newly
        // allocated.
        OrientationMaps filtered = new OrientationMaps(original.getWidth(), original.getHeight(), original.getDepth());

        for (int y = 0; y < filtered.getHeight(); y++)
        {
            for (int x = 0; x < filtered.getWidth(); x++)
            {
                filtered.getDiagonal135Map().setValue(x, y, original.getDiagonal135Map().getValue(x, y));
                filtered.getDiagonal45Map().setValue(x, y, original.getDiagonal45Map().getValue(x, y));
                filtered.getHorizontalMap().setValue(x, y, original.getHorizontalMap().getValue(x, y));
                filtered.getVerticalMap().setValue(x, y, original.getVerticalMap().getValue(x, y));
            }
        }
        // Classifies the copy from its unsmoothed values, and the smoothing below does not redo
        // this; the copy's orientations, maxResponse and orientedStrength describe the input, and
        // a caller needing them for the smoothed values must call computeOrientations again.
        filtered.computeOrientations();

        for (int y = 0; y < filtered.getHeight(); y++)
        {
            for (int x = 0; x < filtered.getWidth(); x++)
            {
                // Only pixels with x and y from 3 up to size minus 4 are smoothed, because the
                // kernels reach three pixels out; with width 10, for example, x runs 3..6 and edge
                // pixels keep the copied values.
                if (x > 2 && x < filtered.getWidth() - 3 && y > 2 && y < filtered.getHeight() - 3)
                {
                    // Reads the original, not the copy, so the original must already have run
                    // computeOrientations; otherwise its orientation arrays hold nulls, every
                    // neighbour test fails and each sum is 0.
                    float[] filterResponses = computeResponses(original, x, y);

                    filtered.getHorizontalMap().setValue(x, y, filterResponses[0]);
                    filtered.getDiagonal45Map().setValue(x, y, filterResponses[1]);
                    filtered.getVerticalMap().setValue(x, y, filterResponses[2]);
                    filtered.getDiagonal135Map().setValue(x, y, filterResponses[3]);
                }
            }
        }

        return filtered;
    }
}
