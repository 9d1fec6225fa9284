/*
 * Converts shape adjust values, held as ticks in AdjustValue objects, to and from int coordinate
 * arrays in a 21600-unit space, with one from/to pair per layout. Ticks map to legacy units at 216
 * per 1000, so 50000 ticks is 10800 units. Most layouts also scale by the ratio of one side to
 * min(width, height), so the shorter side keeps that plain rate. The from methods overwrite ticks
 * on AdjustValue objects the caller supplies, and the to methods return a new array. In the curved
 * layouts the second value is stored as a total minus the first, so the first must be set first.
 */
package com.belvovio.signature.internal.c.a.s;

import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

// Conversions between shape adjust values and legacy coordinates in 21600-unit space.
class PlaceholderTypes {

    /**
     * Reads legacy[0..2] and writes ticks into adjustValues[0..2]. The first two are scaled by
     * height/min and the third by width/min.
     */
    private static void fromLegacyCurvedHeightReversed(float width, float height, AdjustValue[] adjustValues, int[] legacy) {
        double min = MathUtil.min(width, height);
        // With width equal to height, legacy[0]=10000 and legacy[1]=12000 give
        // 24000-10000-21600=-7600, and -7600*1000/216 rounds to -35185.
        adjustValues[0].setTicks(TypeHelper.toLong(Double.valueOf(MathUtil.roundToEven(((((2 * legacy[1]) - legacy[0]) - 21600) * 1000.0d) / 216.0d * ((double) height) / min)), 14));
        adjustValues[1].setTicks(TypeHelper.toLong(Double.valueOf(MathUtil.roundToEven(((2 * (legacy[1] - legacy[0])) * 1000.0d) / 216.0d * ((double) height) / min)), 14) - adjustValues[0].getTicks());
        double distance = 21600.0d - ((double) legacy[2]);
        // 466560000 is 21600 squared, so sqrt(1-normalized²) below reduces to |distance|/21600.
        // The tick value depends only on how far legacy[2] lies from 21600, not on its side.
        double normalized = MathUtil.sqrt(466560000.0d - (distance * distance)) / 21600.0d;
        // For legacy[2]=16200 the distance is 5400, and 5400/21600*100000 gives 25000 when width
        // is the shorter side.
        adjustValues[2].setTicks(TypeHelper.toLong(Double.valueOf(MathUtil.roundToEven(MathUtil.sqrt(1.0d - (normalized * normalized)) * 100000.0d * ((double) width) / min)), 14));
    }

    /**
     * Inverse of the method above, with the same height/min and width/min scaling.
     */
    private static int[] toLegacyCurvedHeightReversed(float width, float height, AdjustValue[] adjustValues) {
        double min = MathUtil.min(width, height);
        // start recovers 2*legacy[1]-legacy[0]. For -35185 ticks, -35185*0.216+21600 is about
        // 14000.04.
        double start = adjustValues[0].getTicks() * min / height * 216.0d / 1000.0d + 21600.0d;
        // halfSpan recovers legacy[1]-legacy[0] from the stored total. 18519*0.216/2 is about
        // 2000.05.
        double halfSpan = (adjustValues[0].getTicks() + adjustValues[1].getTicks()) * min / height * 216.0d / 1000.0d / 2.0d;
        int[] legacy = new int[3];
        legacy[1] = TypeHelper.toInt(Double.valueOf(MathUtil.roundToEven(start - halfSpan)), 14);
        legacy[0] = TypeHelper.toInt(Double.valueOf(MathUtil.roundToEven(legacy[1] - halfSpan)), 14);
        double sqrt = MathUtil.sqrt(1.0d - MathUtil.pow(adjustValues[2].getTicks() * min / width / 100000.0d, 2.0d));
        // For 25000 ticks the root term is sqrt(1-0.0625)*21600, about 20917.6. Then
        // 21600-sqrt(21600²-20917.6²) returns 16200.
        legacy[2] = TypeHelper.toInt(Double.valueOf(MathUtil.roundToEven(21600.0d - MathUtil.sqrt(466560000.0d - sqrt * 21600.0d * (sqrt * 21600.0d)))), 14);
        return legacy;
    }

    /**
     * Same shape as the height-reversed pair, but the first two values scale by width/min and the
     * third by height/min. legacy[2] is used directly as the distance, not 21600 minus it.
     */
    private static void fromLegacyCurvedWidth(float width, float height, AdjustValue[] adjustValues, int[] legacy) {
        double min = MathUtil.min(width, height);
        adjustValues[0].setTicks(TypeHelper.toLong(Double.valueOf(MathUtil.roundToEven(((((2 * legacy[1]) - legacy[0]) - 21600) * 1000.0d) / 216.0d * ((double) width) / min)), 14));
        adjustValues[1].setTicks(TypeHelper.toLong(Double.valueOf(MathUtil.roundToEven(((2 * (legacy[1] - legacy[0])) * 1000.0d) / 216.0d * ((double) width) / min)), 14) - adjustValues[0].getTicks());
        // Because it is squared, legacy[2]=5400 yields 25000 ticks when height is the shorter
        // side.
        double distance = legacy[2];
        double normalized = MathUtil.sqrt(466560000.0d - (distance * distance)) / 21600.0d;
        adjustValues[2].setTicks(TypeHelper.toLong(Double.valueOf(MathUtil.roundToEven(MathUtil.sqrt(1.0d - (normalized * normalized)) * 100000.0d * ((double) height) / min)), 14));
    }

    /**
     * Inverse of fromLegacyCurvedWidth. legacy[2] comes out as the plain root, without subtracting
     * from 21600.
     */
    private static int[] toLegacyCurvedWidth(float width, float height, AdjustValue[] adjustValues) {
        double min = MathUtil.min(width, height);
        double start = adjustValues[0].getTicks() * min / width * 216.0d / 1000.0d + 21600.0d;
        double halfSpan = (adjustValues[0].getTicks() + adjustValues[1].getTicks()) * min / width * 216.0d / 1000.0d / 2.0d;
        int[] legacy = new int[3];
        legacy[1] = TypeHelper.toInt(Double.valueOf(MathUtil.roundToEven(start - halfSpan)), 14);
        legacy[0] = TypeHelper.toInt(Double.valueOf(MathUtil.roundToEven(((double) legacy[1]) - halfSpan)), 14);
        double sqrt = MathUtil.sqrt(1.0d - MathUtil.pow(adjustValues[2].getTicks() * min / height / 100000.0d, 2.0d));
        // 25000 ticks give sqrt(21600²-20917.6²), which is 5400.
        legacy[2] = TypeHelper.toInt(Double.valueOf(MathUtil.roundToEven(MathUtil.sqrt(466560000.0d - sqrt * 21600.0d * (sqrt * 21600.0d)))), 14);
        return legacy;
    }

    /**
     * Width/min scaling like fromLegacyCurvedWidth, but legacy[2] is measured back from 21600 like
     * the height-reversed form.
     */
    private static void fromLegacyCurvedWidthReversed(float width, float height, AdjustValue[] adjustValues, int[] legacy) {
        double min = MathUtil.min(width, height);
        adjustValues[0].setTicks(TypeHelper.toLong(Double.valueOf(MathUtil.roundToEven(((((2 * legacy[1]) - legacy[0]) - 21600) * 1000.0d) / 216.0d * ((double) width) / min)), 14));
        adjustValues[1].setTicks(TypeHelper.toLong(Double.valueOf(MathUtil.roundToEven(((2 * (legacy[1] - legacy[0])) * 1000.0d) / 216.0d * ((double) width) / min)), 14) - adjustValues[0].getTicks());
        double distance = 21600.0d - ((double) legacy[2]);
        double normalized = MathUtil.sqrt(466560000.0d - (distance * distance)) / 21600.0d;
        adjustValues[2].setTicks(TypeHelper.toLong(Double.valueOf(MathUtil.roundToEven(MathUtil.sqrt(1.0d - (normalized * normalized)) * 100000.0d * ((double) height) / min)), 14));
    }

    /**
     * Inverse of fromLegacyCurvedWidthReversed, with legacy[1] again computed before legacy[0].
     */
    private static int[] toLegacyCurvedWidthReversed(float width, float height, AdjustValue[] adjustValues) {
        double min = MathUtil.min(width, height);
        double start = adjustValues[0].getTicks() * min / width * 216.0d / 1000.0d + 21600.0d;
        double halfSpan = (adjustValues[0].getTicks() + adjustValues[1].getTicks()) * min / width * 216.0d / 1000.0d / 2.0d;
        int[] legacy = new int[3];
        legacy[1] = TypeHelper.toInt(Double.valueOf(MathUtil.roundToEven(start - halfSpan)), 14);
        legacy[0] = TypeHelper.toInt(Double.valueOf(MathUtil.roundToEven(((double) legacy[1]) - halfSpan)), 14);
        double sqrt = MathUtil.sqrt(1.0d - MathUtil.pow(adjustValues[2].getTicks() * min / height / 100000.0d, 2.0d));
        legacy[2] = TypeHelper.toInt(Double.valueOf(MathUtil.roundToEven(21600.0d - MathUtil.sqrt(466560000.0d - sqrt * 21600.0d * (sqrt * 21600.0d)))), 14);
        return legacy;
    }

    /**
     * No side scaling is applied here. legacy[1] is taken relative to the midpoint 10800.
     */
    private static void fromLegacyCentered(float width, float height, AdjustValue[] adjustValues, int[] legacy) {
        adjustValues[0].setTicks(TypeHelper.toLong(Double.valueOf(MathUtil.roundToEven((((double) legacy[0]) * 1000.0d) / 216.0d)), 14));
        // legacy[1]=12960 gives 2160*1000/216=10000 ticks.
        adjustValues[1].setTicks(TypeHelper.toLong(Double.valueOf(MathUtil.roundToEven((((double) (legacy[1] - 10800)) * 1000.0d) / 216.0d)), 14));
    }

    private static int[] toLegacyCentered(float width, float height, AdjustValue[] adjustValues) {
        int[] legacy = new int[2];
        legacy[0] = TypeHelper.toInt(Double.valueOf(MathUtil.roundToEven((adjustValues[0].getTicks() / 1000.0f) * 216.0f)), 14);
        // 10000 ticks give 2160+10800, which is 12960.
        legacy[1] = TypeHelper.toInt(Double.valueOf(MathUtil.roundToEven((adjustValues[1].getTicks() / 1000.0f) * 216.0f + 10800.0f)), 14);
        return legacy;
    }

    /**
     * The index order is reversed: legacy[3] feeds adjustValues[0] and legacy[0] feeds
     * adjustValues[3].
     */
    private static void fromLegacyHeightEnd(float width, float height, AdjustValue[] adjustValues, int[] legacy) {
        double min = MathUtil.min(height, width);
        // The factor 2000 doubles the distance from 10800. With equal sides, legacy[3]=8640 gives
        // 2160*2000/216=20000.
        adjustValues[0].setTicks(TypeHelper.toLong(Double.valueOf(MathUtil.roundToEven((((10800 - legacy[3]) * 2000.0d) / 216.0d) * ((double) height) / min)), 14));
        adjustValues[1].setTicks(TypeHelper.toLong(Double.valueOf(MathUtil.roundToEven((((10800 - legacy[1]) * 1000.0d) / 216.0d) * ((double) height) / min)), 14));
        // Measured back from the far edge 21600 and scaled by width/min, unlike the two
        // height-scaled values above.
        adjustValues[2].setTicks(TypeHelper.toLong(Double.valueOf(MathUtil.roundToEven((((21600 - legacy[2]) * 1000.0d) / 216.0d) * ((double) width) / min)), 14));
        // legacy[0] is converted without side scaling.
        adjustValues[3].setTicks(TypeHelper.toLong(Double.valueOf(MathUtil.roundToEven((((double) legacy[0]) * 1000.0d) / 216.0d)), 14));
    }

    private static int[] toLegacyHeightEnd(float width, float height, AdjustValue[] adjustValues) {
        int[] legacy = new int[4];
        legacy[0] = TypeHelper.toInt(Double.valueOf(MathUtil.roundToEven((adjustValues[3].getTicks() / 1000.0f) * 216.0f)), 14);
        // Each subtraction from 10800 or 21600 undoes the matching offset in fromLegacyHeightEnd.
        legacy[1] = 10800 - TypeHelper.toInt(Double.valueOf(MathUtil.roundToEven(adjustValues[1].getTicks() / 1000.0f * 216.0f / height * MathUtil.min(width, height))), 14);
        legacy[2] = 21600 - TypeHelper.toInt(Double.valueOf(MathUtil.roundToEven(adjustValues[2].getTicks() / 1000.0f * 216.0f / width * MathUtil.min(width, height))), 14);
        // Halving through 2000 undoes the doubling. 20000 ticks give 2160, and 10800-2160 is 8640.
        legacy[3] = 10800 - TypeHelper.toInt(Double.valueOf(MathUtil.roundToEven(adjustValues[0].getTicks() / 2000.0f * 216.0f / height * MathUtil.min(width, height))), 14);
        return legacy;
    }

    /**
     * Like fromLegacyHeightEnd except legacy[2] counts from zero and legacy[0] counts back from
     * 21600.
     */
    private static void fromLegacyHeightStart(float width, float height, AdjustValue[] adjustValues, int[] legacy) {
        double min = MathUtil.min(height, width);
        adjustValues[0].setTicks(TypeHelper.toLong(Double.valueOf(MathUtil.roundToEven((((10800 - legacy[3]) * 2000.0d) / 216.0d) * ((double) height) / min)), 14));
        adjustValues[1].setTicks(TypeHelper.toLong(Double.valueOf(MathUtil.roundToEven((((10800 - legacy[1]) * 1000.0d) / 216.0d) * ((double) height) / min)), 14));
        adjustValues[2].setTicks(TypeHelper.toLong(Double.valueOf(MathUtil.roundToEven((((double) legacy[2]) * 1000.0d) / 216.0d * ((double) width) / min)), 14));
        // legacy[0]=19440 gives 2160*1000/216=10000 ticks.
        adjustValues[3].setTicks(TypeHelper.toLong(Double.valueOf(MathUtil.roundToEven(((21600 - legacy[0]) * 1000.0d) / 216.0d)), 14));
    }

    private static int[] toLegacyHeightStart(float width, float height, AdjustValue[] adjustValues) {
        int[] legacy = new int[4];
        // 10000 ticks give 2160, and 21600-2160 is 19440.
        legacy[0] = 21600 - TypeHelper.toInt(Double.valueOf(MathUtil.roundToEven((adjustValues[3].getTicks() / 1000.0f) * 216.0f)), 14);
        legacy[1] = 10800 - TypeHelper.toInt(Double.valueOf(MathUtil.roundToEven(adjustValues[1].getTicks() / 1000.0f * 216.0f / height * MathUtil.min(width, height))), 14);
        legacy[2] = TypeHelper.toInt(Double.valueOf(MathUtil.roundToEven(adjustValues[2].getTicks() / 1000.0f * 216.0f / width * MathUtil.min(width, height))), 14);
        legacy[3] = 10800 - TypeHelper.toInt(Double.valueOf(MathUtil.roundToEven(adjustValues[0].getTicks() / 2000.0f * 216.0f / height * MathUtil.min(width, height))), 14);
        return legacy;
    }

    /**
     * fromLegacyHeightEnd with width and height swapped, so adjustValues[0] and [1] scale by
     * width/min and [2] by height/min.
     */
    private static void fromLegacyWidthEnd(float width, float height, AdjustValue[] adjustValues, int[] legacy) {
        double min = MathUtil.min(height, width);
        adjustValues[0].setTicks(TypeHelper.toLong(Double.valueOf(MathUtil.roundToEven((((10800 - legacy[3]) * 2000.0d) / 216.0d) * ((double) width) / min)), 14));
        adjustValues[1].setTicks(TypeHelper.toLong(Double.valueOf(MathUtil.roundToEven((((10800 - legacy[1]) * 1000.0d) / 216.0d) * ((double) width) / min)), 14));
        adjustValues[2].setTicks(TypeHelper.toLong(Double.valueOf(MathUtil.roundToEven((((21600 - legacy[2]) * 1000.0d) / 216.0d) * ((double) height) / min)), 14));
        adjustValues[3].setTicks(TypeHelper.toLong(Double.valueOf(MathUtil.roundToEven((((double) legacy[0]) * 1000.0d) / 216.0d)), 14));
    }

    /**
     * Inverse of fromLegacyWidthEnd, dividing by width where the height variant divides by height.
     */
    private static int[] toLegacyWidthEnd(float width, float height, AdjustValue[] adjustValues) {
        int[] legacy = new int[4];
        legacy[0] = TypeHelper.toInt(Double.valueOf(MathUtil.roundToEven((adjustValues[3].getTicks() / 1000.0f) * 216.0f)), 14);
        legacy[1] = 10800 - TypeHelper.toInt(Double.valueOf(MathUtil.roundToEven(adjustValues[1].getTicks() / 1000.0f * 216.0f / width * MathUtil.min(width, height))), 14);
        legacy[2] = 21600 - TypeHelper.toInt(Double.valueOf(MathUtil.roundToEven(adjustValues[2].getTicks() / 1000.0f * 216.0f / height * MathUtil.min(width, height))), 14);
        legacy[3] = 10800 - TypeHelper.toInt(Double.valueOf(MathUtil.roundToEven(adjustValues[0].getTicks() / 2000.0f * 216.0f / width * MathUtil.min(width, height))), 14);
        return legacy;
    }

    /**
     * fromLegacyHeightStart with the sides swapped. legacy[2] counts from zero and scales by
     * height/min.
     */
    private static void fromLegacyWidthStart(float width, float height, AdjustValue[] adjustValues, int[] legacy) {
        double min = MathUtil.min(height, width);
        adjustValues[0].setTicks(TypeHelper.toLong(Double.valueOf(MathUtil.roundToEven((((10800 - legacy[3]) * 2000.0d) / 216.0d) * ((double) width) / min)), 14));
        adjustValues[1].setTicks(TypeHelper.toLong(Double.valueOf(MathUtil.roundToEven((((10800 - legacy[1]) * 1000.0d) / 216.0d) * ((double) width) / min)), 14));
        adjustValues[2].setTicks(TypeHelper.toLong(Double.valueOf(MathUtil.roundToEven((((double) legacy[2]) * 1000.0d) / 216.0d * ((double) height) / min)), 14));
        adjustValues[3].setTicks(TypeHelper.toLong(Double.valueOf(MathUtil.roundToEven(((21600 - legacy[0]) * 1000.0d) / 216.0d)), 14));
    }

    /**
     * Inverse of fromLegacyWidthStart, with legacy[0] measured back from 21600.
     */
    private static int[] toLegacyWidthStart(float width, float height, AdjustValue[] adjustValues) {
        int[] legacy = new int[4];
        legacy[0] = 21600 - TypeHelper.toInt(Double.valueOf(MathUtil.roundToEven((adjustValues[3].getTicks() / 1000.0f) * 216.0f)), 14);
        legacy[1] = 10800 - TypeHelper.toInt(Double.valueOf(MathUtil.roundToEven(adjustValues[1].getTicks() / 1000.0f * 216.0f / width * MathUtil.min(width, height))), 14);
        legacy[2] = TypeHelper.toInt(Double.valueOf(MathUtil.roundToEven(adjustValues[2].getTicks() / 1000.0f * 216.0f / height * MathUtil.min(width, height))), 14);
        legacy[3] = 10800 - TypeHelper.toInt(Double.valueOf(MathUtil.roundToEven(adjustValues[0].getTicks() / 2000.0f * 216.0f / width * MathUtil.min(width, height))), 14);
        return legacy;
    }

    /**
     * The single value is the distance of legacy[0] below 10800. legacy[0]=8640 gives
     * 2160*1000/216=10000 ticks, and values above 10800 give negative ticks.
     */
    private static void fromLegacyCenterOffset(float width, float height, AdjustValue[] adjustValues, int[] legacy) {
        adjustValues[0].setTicks(TypeHelper.toLong(Double.valueOf(MathUtil.roundToEven((((double) (10800 - legacy[0])) * 1000.0d) / 216.0d)), 14));
    }
}
