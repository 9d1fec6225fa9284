/*
 * Converts arrays of AdjustValue tick counts into integer codes and back again. Each read method
 * builds a new int array from getTicks, and its matching write method overwrites the ticks through
 * setTicks. Most slots convert at 216 codes per 1000 ticks, and some at 216 per 2000 ticks. Some
 * slots are measured back from 10800 (half the grid) or from 21600, so the code falls as the ticks
 * rise. Only the two quad scaled pairs use xScale and yScale; every other method ignores both.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.internal.cssparse.Dictionary;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.slides.ms.System.MathUtil;
import com.belvovio.signature.internal.slides.ms.System.MulticastDelegate2;

// Reader/writer pairs convert adjust values to and from codes on a 21600-unit grid.
class PlaceholderTypes
{
    /**
     * Abstract callback with the same parameters and return type as the read methods: it takes
     * both scale factors and the adjust values, and returns a code array.
     */
    private abstract static class AngleReader extends MulticastDelegate2
    {
        public abstract int[] compute(float xScale, float yScale, AdjustValue[] values);
    }

    /**
     * Abstract callback with the same parameters as the write methods: it takes the codes and
     * writes their converted values into the adjust values in place.
     */
    private abstract static class AngleWriter extends MulticastDelegate2
    {
        public abstract void apply(float xScale, float yScale, AdjustValue[] values, int[] codes);
    }

    static final Dictionary<Byte, Integer> byteToAnchorCode;

    static final Dictionary<Integer, Byte> indexToByteB;

    /**
     * Reads only values[0] and returns a single code measured back from the 10800 midpoint. For
     * example, 25000 ticks gives 25 * 216 = 5400, so the code is 10800 - 5400 = 5400, and 0 ticks
     * gives 10800.
     */
    private static int[] readSpanFromFirst(float xScale, float yScale, AdjustValue[] values) {
        int[] codes = new int[1];
        codes[0] = 10800 - TypeHelper.castToInt(Double.valueOf(MathUtil.roundToEven(values[0].getTicks() / 1000.0f * 216.0f)), 14);
        return codes;
    }

    /**
     * Ignores the incoming codes and both scales, and overwrites the first three values with fixed
     * tick counts, so values needs at least three entries.
     */
    private static void fixedDefaults(float xScale, float yScale, AdjustValue[] values, int[] codes) {
        values[0].setTicks(19098L);
        values[1].setTicks(105146L);
        values[2].setTicks(110557L);
    }

    /**
     * This overload differs from the writer only by the missing codes parameter. It returns an
     * empty array whatever the input, so the paired writer has no codes to read and sets constants
     * instead.
     */
    private static int[] fixedDefaults(float xScale, float yScale, AdjustValue[] values) {
        return new int[0];
    }

    /**
     * Inverse of readTriple. Slot 1 uses 2000 ticks per 216 codes, so code 5400 becomes 5400 *
     * 2000 / 216 = 50000 ticks. Slot 2 first undoes the 21600 reflection, so code 16200 gives
     * (21600 - 16200) * 1000 / 216 = 25000 ticks.
     */
    private static void writeTriple(float xScale, float yScale, AdjustValue[] values, int[] codes) {
        values[0].setTicks(TypeHelper.castToLong(Double.valueOf(MathUtil.roundToEven(codes[0] * 1000.0 / 216.0)), 14));
        values[1].setTicks(TypeHelper.castToLong(Double.valueOf(MathUtil.roundToEven(codes[1] * 2000.0 / 216.0)), 14));
        values[2].setTicks(TypeHelper.castToLong(Double.valueOf(MathUtil.roundToEven((21600 - codes[2]) * 1000.0 / 216.0)), 14));
    }

    /**
     * Slot 0 is a direct conversion, slot 1 uses half the rate, and slot 2 is reflected against
     * 21600. For example, 25000 ticks in values[2] becomes 21600 - 5400 = 16200. It needs at least
     * three values, and any later entries are ignored.
     */
    private static int[] readTriple(float xScale, float yScale, AdjustValue[] values) {
        int[] codes = new int[3];
        codes[0] = TypeHelper.castToInt(Double.valueOf(MathUtil.roundToEven(values[0].getTicks() / 1000.0f * 216.0f)), 14);
        codes[1] = TypeHelper.castToInt(Double.valueOf(MathUtil.roundToEven(values[1].getTicks() / 2000.0f * 216.0f)), 14);
        codes[2] = 21600 - TypeHelper.castToInt(Double.valueOf(MathUtil.roundToEven(values[2].getTicks() / 1000.0f * 216.0f)), 14);
        return codes;
    }

    /**
     * Same as writeTriple, except the 21600 reflection moves from slot 2 to slot 1. So code 16200
     * in slot 1 gives (21600 - 16200) * 2000 / 216 = 50000 ticks, and slot 2 becomes a direct
     * conversion.
     */
    private static void writeTripleMirrored(float xScale, float yScale, AdjustValue[] values, int[] codes) {
        values[0].setTicks(TypeHelper.castToLong(Double.valueOf(MathUtil.roundToEven(codes[0] * 1000.0 / 216.0)), 14));
        values[1].setTicks(TypeHelper.castToLong(Double.valueOf(MathUtil.roundToEven((21600 - codes[1]) * 2000.0 / 216.0)), 14));
        values[2].setTicks(TypeHelper.castToLong(Double.valueOf(MathUtil.roundToEven(codes[2] * 1000.0 / 216.0)), 14));
    }

    /**
     * Reader paired with writeTripleMirrored. Slot 1 combines half the rate with the reflection,
     * so 50000 ticks gives 21600 - 5400 = 16200.
     */
    private static int[] readTripleMirrored(float xScale, float yScale, AdjustValue[] values) {
        int[] codes = new int[3];
        codes[0] = TypeHelper.castToInt(Double.valueOf(MathUtil.roundToEven(values[0].getTicks() / 1000.0f * 216.0f)), 14);
        codes[1] = 21600 - TypeHelper.castToInt(Double.valueOf(MathUtil.roundToEven(values[1].getTicks() / 2000.0f * 216.0f)), 14);
        codes[2] = TypeHelper.castToInt(Double.valueOf(MathUtil.roundToEven(values[2].getTicks() / 1000.0f * 216.0f)), 14);
        return codes;
    }

    /**
     * Codes cross over here: codes[1] goes straight into values[0], while codes[0] is measured
     * from 10800 and goes into values[1] at 2000 ticks per 216 codes. For example, codes[0] = 5400
     * gives (10800 - 5400) * 2000 / 216 = 50000 ticks.
     */
    private static void writePairMirrored(float xScale, float yScale, AdjustValue[] values, int[] codes) {
        values[0].setTicks(TypeHelper.castToLong(Double.valueOf(MathUtil.roundToEven(codes[1] * 1000.0 / 216.0)), 14));
        values[1].setTicks(TypeHelper.castToLong(Double.valueOf(MathUtil.roundToEven((10800 - codes[0]) * 2000.0 / 216.0)), 14));
    }

    /**
     * Builds the codes in the crossed order that writePairMirrored expects, so codes[0] comes from
     * values[1] and codes[1] from values[0]. For example, values[1] = 50000 ticks gives 10800 -
     * 5400 = 5400.
     */
    private static int[] readPairMirrored(float xScale, float yScale, AdjustValue[] values) {
        int[] codes = new int[2];
        codes[0] = 10800 - TypeHelper.castToInt(Double.valueOf(MathUtil.roundToEven(values[1].getTicks() / 2000.0f * 216.0f)), 14);
        codes[1] = TypeHelper.castToInt(Double.valueOf(MathUtil.roundToEven(values[0].getTicks() / 1000.0f * 216.0f)), 14);
        return codes;
    }

    /**
     * Like writePairMirrored, except codes[1] is also reflected against 21600 before it is scaled
     * into values[0], so code 21600 maps to 0 ticks.
     */
    private static void writePairFull(float xScale, float yScale, AdjustValue[] values, int[] codes) {
        values[0].setTicks(TypeHelper.castToLong(Double.valueOf(MathUtil.roundToEven((21600 - codes[1]) * 1000.0 / 216.0)), 14));
        values[1].setTicks(TypeHelper.castToLong(Double.valueOf(MathUtil.roundToEven((10800 - codes[0]) * 2000.0 / 216.0)), 14));
    }

    /**
     * Both codes count down from a base: codes[0] from 10800, taken from values[1] at half the
     * rate, and codes[1] from 21600, taken from values[0].
     */
    private static int[] readPairFull(float xScale, float yScale, AdjustValue[] values) {
        int[] codes = new int[2];
        codes[0] = 10800 - TypeHelper.castToInt(Double.valueOf(MathUtil.roundToEven(values[1].getTicks() / 2000.0f * 216.0f)), 14);
        codes[1] = 21600 - TypeHelper.castToInt(Double.valueOf(MathUtil.roundToEven(values[0].getTicks() / 1000.0f * 216.0f)), 14);
        return codes;
    }

    /**
     * Subtracts the 10800 centre before scaling, so a code below 10800 gives negative ticks. For
     * example, code 5400 gives (5400 - 10800) * 1000 / 216 = -25000.
     */
    private static void writePairOffset(float xScale, float yScale, AdjustValue[] values, int[] codes) {
        values[0].setTicks(TypeHelper.castToLong(Double.valueOf(MathUtil.roundToEven((codes[0] - 10800) * 1000.0 / 216.0)), 14));
        values[1].setTicks(TypeHelper.castToLong(Double.valueOf(MathUtil.roundToEven((codes[1] - 10800) * 1000.0 / 216.0)), 14));
    }

    /**
     * Treats tick values as signed offsets from the centre. So 0 ticks maps to 10800, and -25000
     * ticks maps to -5400 + 10800 = 5400.
     */
    private static int[] readPairOffset(float xScale, float yScale, AdjustValue[] values) {
        int[] codes = new int[2];
        codes[0] = TypeHelper.castToInt(Double.valueOf(MathUtil.roundToEven(values[0].getTicks() / 1000.0f * 216.0f)), 14) + 10800;
        codes[1] = TypeHelper.castToInt(Double.valueOf(MathUtil.roundToEven(values[1].getTicks() / 1000.0f * 216.0f)), 14) + 10800;
        return codes;
    }

    /**
     * Converts two slots exactly as writePairOffset does and also writes a constant into
     * values[2]. So values needs three entries while codes needs only two.
     */
    private static void writePairOffsetFixed(float xScale, float yScale, AdjustValue[] values, int[] codes) {
        values[0].setTicks(TypeHelper.castToLong(Double.valueOf(MathUtil.roundToEven((codes[0] - 10800) * 1000.0 / 216.0)), 14));
        values[1].setTicks(TypeHelper.castToLong(Double.valueOf(MathUtil.roundToEven((codes[1] - 10800) * 1000.0 / 216.0)), 14));
        values[2].setTicks(16667L);
    }

    /**
     * Reads only the first two values; values[2] plays no part, because its writer always sets it
     * to a constant.
     */
    private static int[] readPairOffsetFixed(float xScale, float yScale, AdjustValue[] values) {
        int[] codes = new int[2];
        codes[0] = TypeHelper.castToInt(Double.valueOf(MathUtil.roundToEven(values[0].getTicks() / 1000.0f * 216.0f)), 14) + 10800;
        codes[1] = TypeHelper.castToInt(Double.valueOf(MathUtil.roundToEven(values[1].getTicks() / 1000.0f * 216.0f)), 14) + 10800;
        return codes;
    }

    /**
     * Writes the codes back in reverse order, so codes[3] lands in values[0]; this restores the
     * order that readQuadReversed reversed.
     */
    private static void writeQuadReversed(float xScale, float yScale, AdjustValue[] values, int[] codes) {
        values[0].setTicks(TypeHelper.castToLong(Double.valueOf(MathUtil.roundToEven(codes[3] * 1000.0 / 216.0)), 14));
        values[1].setTicks(TypeHelper.castToLong(Double.valueOf(MathUtil.roundToEven(codes[2] * 1000.0 / 216.0)), 14));
        values[2].setTicks(TypeHelper.castToLong(Double.valueOf(MathUtil.roundToEven(codes[1] * 1000.0 / 216.0)), 14));
        values[3].setTicks(TypeHelper.castToLong(Double.valueOf(MathUtil.roundToEven(codes[0] * 1000.0 / 216.0)), 14));
    }

    private static int[] readQuadReversed(float xScale, float yScale, AdjustValue[] values) {
        int[] codes = new int[4];
        // values[3 - i] walks the input from last to first, so codes[0] comes from values[3]. For
        // example, 50000 ticks there gives 50 * 216 = 10800.
        for (int i = 0; i < 4; ++i) {
            codes[i] = TypeHelper.castToInt(Double.valueOf(MathUtil.roundToEven(values[3 - i].getTicks() / 1000.0f * 216.0f)), 14);
        }
        return codes;
    }

    /**
     * Six-slot version of the reversed mapping: codes[5] goes to values[0] and codes[0] to
     * values[5], each at 1000 ticks per 216 codes.
     */
    private static void writeSextetReversed(float xScale, float yScale, AdjustValue[] values, int[] codes) {
        values[0].setTicks(TypeHelper.castToLong(Double.valueOf(MathUtil.roundToEven(codes[5] * 1000.0 / 216.0)), 14));
        values[1].setTicks(TypeHelper.castToLong(Double.valueOf(MathUtil.roundToEven(codes[4] * 1000.0 / 216.0)), 14));
        values[2].setTicks(TypeHelper.castToLong(Double.valueOf(MathUtil.roundToEven(codes[3] * 1000.0 / 216.0)), 14));
        values[3].setTicks(TypeHelper.castToLong(Double.valueOf(MathUtil.roundToEven(codes[2] * 1000.0 / 216.0)), 14));
        values[4].setTicks(TypeHelper.castToLong(Double.valueOf(MathUtil.roundToEven(codes[1] * 1000.0 / 216.0)), 14));
        values[5].setTicks(TypeHelper.castToLong(Double.valueOf(MathUtil.roundToEven(codes[0] * 1000.0 / 216.0)), 14));
    }

    private static int[] readSextetReversed(float xScale, float yScale, AdjustValue[] values) {
        int[] codes = new int[6];
        // values[5 - i] reverses six entries, so at least six values must be present.
        for (int i = 0; i < 6; ++i) {
            codes[i] = TypeHelper.castToInt(Double.valueOf(MathUtil.roundToEven(values[5 - i].getTicks() / 1000.0f * 216.0f)), 14);
        }
        return codes;
    }

    /**
     * Eight-slot reversed writer. It needs eight entries in both arrays, and codes[7] feeds
     * values[0].
     */
    private static void writeOctetReversed(float xScale, float yScale, AdjustValue[] values, int[] codes) {
        values[0].setTicks(TypeHelper.castToLong(Double.valueOf(MathUtil.roundToEven(codes[7] * 1000.0 / 216.0)), 14));
        values[1].setTicks(TypeHelper.castToLong(Double.valueOf(MathUtil.roundToEven(codes[6] * 1000.0 / 216.0)), 14));
        values[2].setTicks(TypeHelper.castToLong(Double.valueOf(MathUtil.roundToEven(codes[5] * 1000.0 / 216.0)), 14));
        values[3].setTicks(TypeHelper.castToLong(Double.valueOf(MathUtil.roundToEven(codes[4] * 1000.0 / 216.0)), 14));
        values[4].setTicks(TypeHelper.castToLong(Double.valueOf(MathUtil.roundToEven(codes[3] * 1000.0 / 216.0)), 14));
        values[5].setTicks(TypeHelper.castToLong(Double.valueOf(MathUtil.roundToEven(codes[2] * 1000.0 / 216.0)), 14));
        values[6].setTicks(TypeHelper.castToLong(Double.valueOf(MathUtil.roundToEven(codes[1] * 1000.0 / 216.0)), 14));
        values[7].setTicks(TypeHelper.castToLong(Double.valueOf(MathUtil.roundToEven(codes[0] * 1000.0 / 216.0)), 14));
    }

    private static int[] readOctetReversed(float xScale, float yScale, AdjustValue[] values) {
        int[] codes = new int[8];
        // Reverses eight values; any entries after values[7] are never read.
        for (int i = 0; i < 8; ++i) {
            codes[i] = TypeHelper.castToInt(Double.valueOf(MathUtil.roundToEven(values[7 - i].getTicks() / 1000.0f * 216.0f)), 14);
        }
        return codes;
    }

    /**
     * Slots 0 to 2 are multiplied by one scale divided by the smaller of the two, which gives 1 on
     * the smaller axis and more than 1 on the larger. With xScale 2 and yScale 1, values[2] gets
     * codes[2] * 1000 / 216 * 2, while values[0] and values[1] are not scaled. values[3] never
     * depends on either scale.
     */
    private static void writeQuadScaled(float xScale, float yScale, AdjustValue[] values, int[] codes) {
        values[0].setTicks(TypeHelper.castToLong(Double.valueOf(MathUtil.roundToEven((10800 - codes[3]) * 2000.0 / 216.0 * yScale / MathUtil.min(yScale, xScale))), 14));
        values[1].setTicks(TypeHelper.castToLong(Double.valueOf(MathUtil.roundToEven((10800 - codes[1]) * 1000.0 / 216.0 * yScale / MathUtil.min(yScale, xScale))), 14));
        values[2].setTicks(TypeHelper.castToLong(Double.valueOf(MathUtil.roundToEven(codes[2] * 1000.0 / 216.0 * xScale / MathUtil.min(yScale, xScale))), 14));
        values[3].setTicks(TypeHelper.castToLong(Double.valueOf(MathUtil.roundToEven((10800 - codes[0]) * 2000.0 / 216.0)), 14));
    }

    /**
     * Applies the inverse ratio so that writeQuadScaled can recover the ticks: it divides by the
     * slot's own axis scale and multiplies by the smaller scale. For example, with xScale 2 and
     * yScale 1, values[2] = 50000 gives 10800 / 2 * 1 = 5400. codes[0] and codes[3] come from
     * values[3] and values[0] at half the rate, both measured from 10800.
     */
    private static int[] readQuadScaled(float xScale, float yScale, AdjustValue[] values) {
        int[] codes = new int[4];
        codes[0] = 10800 - TypeHelper.castToInt(Double.valueOf(MathUtil.roundToEven(values[3].getTicks() / 2000.0f * 216.0f)), 14);
        codes[1] = 10800 - TypeHelper.castToInt(Double.valueOf(MathUtil.roundToEven(values[1].getTicks() / 1000.0f * 216.0f / yScale * MathUtil.min(xScale, yScale))), 14);
        codes[2] = TypeHelper.castToInt(Double.valueOf(MathUtil.roundToEven(values[2].getTicks() / 1000.0f * 216.0f / xScale * MathUtil.min(xScale, yScale))), 14);
        codes[3] = 10800 - TypeHelper.castToInt(Double.valueOf(MathUtil.roundToEven(values[0].getTicks() / 2000.0f * 216.0f / yScale * MathUtil.min(yScale, xScale))), 14);
        return codes;
    }

    /**
     * Same as writeQuadScaled with the axes swapped: slots 0 and 1 follow xScale and slot 2
     * follows yScale. So with xScale 2 and yScale 1, values[0] and values[1] are doubled while
     * values[2] is not.
     */
    private static void writeQuadScaledAlt(float xScale, float yScale, AdjustValue[] values, int[] codes) {
        values[0].setTicks(TypeHelper.castToLong(Double.valueOf(MathUtil.roundToEven((10800 - codes[3]) * 2000.0 / 216.0 * xScale / MathUtil.min(yScale, xScale))), 14));
        values[1].setTicks(TypeHelper.castToLong(Double.valueOf(MathUtil.roundToEven((10800 - codes[1]) * 1000.0 / 216.0 * xScale / MathUtil.min(yScale, xScale))), 14));
        values[2].setTicks(TypeHelper.castToLong(Double.valueOf(MathUtil.roundToEven(codes[2] * 1000.0 / 216.0 * yScale / MathUtil.min(yScale, xScale))), 14));
        values[3].setTicks(TypeHelper.castToLong(Double.valueOf(MathUtil.roundToEven((10800 - codes[0]) * 2000.0 / 216.0)), 14));
    }

    /**
     * Inverse of writeQuadScaledAlt. Before multiplying by the smaller scale, it divides the codes
     * from values[0] and values[1] by xScale and the code from values[2] by yScale, and it leaves
     * values[3] unscaled.
     */
    private static int[] readQuadScaledAlt(float xScale, float yScale, AdjustValue[] values) {
        int[] codes = new int[4];
        codes[0] = 10800 - TypeHelper.castToInt(Double.valueOf(MathUtil.roundToEven(values[3].getTicks() / 2000.0f * 216.0f)), 14);
        codes[1] = 10800 - TypeHelper.castToInt(Double.valueOf(MathUtil.roundToEven(values[1].getTicks() / 1000.0f * 216.0f / xScale * MathUtil.min(xScale, yScale))), 14);
        codes[2] = TypeHelper.castToInt(Double.valueOf(MathUtil.roundToEven(values[2].getTicks() / 1000.0f * 216.0f / yScale * MathUtil.min(xScale, yScale))), 14);
        codes[3] = 10800 - TypeHelper.castToInt(Double.valueOf(MathUtil.roundToEven(values[0].getTicks() / 2000.0f * 216.0f / xScale * MathUtil.min(xScale, yScale))), 14);
        return codes;
    }
}
