/*
 * Compares and copies formatting objects field by field through their numbered accessors:
 * isParagraphEqual and copyParagraphFormat work on NumericProperties, isCharacterEqual on
 * StyleProperties, and copyTextFormat on TextFormat. Each equality check covers the same accessors
 * its matching copy writes, except that the text copy also carries a string value that the
 * character check ignores. Ints and booleans must match exactly, doubles within TOLERANCE, colors
 * through Color.op_Equality and arrays through ArrayHelper.equalsDoubles.
 */
package com.belvovio.signature.internal.c.a.i.internal.richtext;

import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.Color;
import com.belvovio.signature.internal.c.a.i.internal.pixels.ArrayHelper;

public final class PropertyUtils {
    // region Constants
    private static final double TOLERANCE = 0.00001;
    // endregion

    // region Constructors
    private PropertyUtils() {
    }
    // endregion

    public static boolean isParagraphEqual(NumericProperties a, NumericProperties b) {
        // Two doubles count as equal when their absolute difference is below 0.00001, so a
        // first-line indent of 1.0 matches 1.000005 but not 1.00002. The && chain stops at the
        // first mismatch, so reordering terms changes only which getters run, not the result.
        return (a.getInt6() == b.getInt6()) &&
                (a.getBoolean1() == b.getBoolean1()) &&
                (MathUtils.abs(a.getDouble7() - b.getDouble7()) < TOLERANCE) &&
                (a.getBoolean3() == b.getBoolean3()) &&
                (a.getInt5() == b.getInt5()) &&
                (a.getBoolean4() == b.getBoolean4()) &&
                (MathUtils.abs(a.getDouble1() - b.getDouble1()) < TOLERANCE) &&
                ArrayHelper.equalsDoubles(a.getDoubleArray3(), b.getDoubleArray3()) &&
                (a.getBoolean2() == b.getBoolean2()) &&
                (a.getInt2() == b.getInt2()) &&
                (MathUtils.abs(a.getDouble4() - b.getDouble4()) < TOLERANCE) &&
                (MathUtils.abs(a.getDouble5() - b.getDouble5()) < TOLERANCE) &&
                (MathUtils.abs(a.getDouble2() - b.getDouble2()) < TOLERANCE) &&
                (MathUtils.abs(a.getDouble3() - b.getDouble3()) < TOLERANCE) &&
                (a.getInt7() == b.getInt7()) &&
                (a.getInt1() == b.getInt1()) &&
                (a.getInt3() == b.getInt3()) &&
                (a.getInt4() == b.getInt4()) &&
                ArrayHelper.equalsDoubles(a.getDoubleArray1(), b.getDoubleArray1()) &&
                (MathUtils.abs(a.getDouble6() - b.getDouble6()) < TOLERANCE) &&
                ArrayHelper.equalsDoubles(a.getDoubleArray2(), b.getDoubleArray2());
    }

    // region Public
    public static boolean isCharacterEqual(StyleProperties a, StyleProperties b) {
        // Covers both colors, Boolean1 to Boolean10, Int1 to Int7 and Double1 to Double5.
        // getStringValue is not compared, so two objects that differ only there still count as
        // equal.
        return (Color.op_Equality(a.getColor(), b.getColor())) &&
                (a.getBoolean1() == b.getBoolean1()) &&
                (MathUtils.abs(a.getDouble1() - b.getDouble1()) < TOLERANCE) &&
                (a.getBoolean2() == b.getBoolean2()) &&
                (a.getInt3() == b.getInt3()) &&
                (a.getInt4() == b.getInt4()) &&
                (MathUtils.abs(a.getDouble2() - b.getDouble2()) < TOLERANCE) &&
                (Color.op_Equality(a.getAltColor(), b.getAltColor())) &&
                (a.getInt2() == b.getInt2()) &&
                (a.getInt1() == b.getInt1()) &&
                (a.getBoolean3() == b.getBoolean3()) &&
                (a.getBoolean4() == b.getBoolean4()) &&
                (a.getBoolean5() == b.getBoolean5()) &&
                (a.getBoolean6() == b.getBoolean6()) &&
                (a.getInt5() == b.getInt5()) &&
                (a.getInt6() == b.getInt6()) &&
                (a.getBoolean7() == b.getBoolean7()) &&
                (a.getBoolean8() == b.getBoolean8()) &&
                (a.getBoolean9() == b.getBoolean9()) &&
                (a.getBoolean10() == b.getBoolean10()) &&
                (a.getInt7() == b.getInt7()) &&
                (MathUtils.abs(a.getDouble4() - b.getDouble4()) < TOLERANCE) &&
                (MathUtils.abs(a.getDouble5() - b.getDouble5()) < TOLERANCE) &&
                (MathUtils.abs(a.getDouble3() - b.getDouble3()) < TOLERANCE);
    }

    /**
     * Copies both colors and every numbered boolean, int and double from src to trg, writing
     * through trg's setters in this order.
     */
    public static void copyTextFormat(TextFormat trg, TextFormat src) {
        trg.setColor(src.getColor());
        trg.setBoolean1(src.getBoolean1());
        trg.setDouble1(src.getDouble1());

        trg.setBoolean2(src.getBoolean2());
        trg.setInt3(src.getInt3());
        trg.setInt4(src.getInt4());
        trg.setDouble2(src.getDouble2());
        trg.setAltColor(src.getAltColor());

        trg.setInt2(src.getInt2());

        trg.setBoolean3(src.getBoolean3());
        trg.setBoolean4(src.getBoolean4());
        trg.setBoolean5(src.getBoolean5());
        trg.setBoolean6(src.getBoolean6());
        trg.setInt5(src.getInt5());
        trg.setDouble3(src.getDouble3());
        trg.setInt6(src.getInt6());
        trg.setBoolean7(src.getBoolean7());
        trg.setBoolean8(src.getBoolean8());
        trg.setBoolean9(src.getBoolean9());
        trg.setBoolean10(src.getBoolean10());
        trg.setDouble4(src.getDouble4());
        trg.setDouble5(src.getDouble5());
        trg.setInt1(src.getInt1());
        trg.setInt7(src.getInt7());
        // A null or empty source string leaves trg's current string untouched rather than clearing
        // it.
        if (!StringFormatter.isNullOrEmpty(src.getStringValue())) {
            trg.setStringValue(src.getStringValue());
        }
    }

    /**
     * Writes all twenty-one paragraph accessors that isParagraphEqual reads. The arrays are passed
     * exactly as the source's getter returns them; with ParagraphProperties on both sides that is
     * the same array object, so trg and src then share their spacing arrays.
     */
    public static void copyParagraphFormat(NumericProperties trg, NumericProperties src) {
        trg.setInt6(src.getInt6());
        trg.setBoolean1(src.getBoolean1());
        trg.setDouble7(src.getDouble7());
        trg.setBoolean3(src.getBoolean3());
        trg.setInt5(src.getInt5());
        trg.setBoolean4(src.getBoolean4());
        trg.setDouble1(src.getDouble1());

        // Array setters may validate, as ParagraphProperties' setters do. A rejected array throws
        // after the fields above are already overwritten, which leaves trg partly copied.
        trg.setDoubleArray3(src.getDoubleArray3());

        trg.setBoolean2(src.getBoolean2());
        trg.setInt2(src.getInt2());
        trg.setDouble4(src.getDouble4());
        trg.setDouble5(src.getDouble5());
        trg.setDouble2(src.getDouble2());
        trg.setDouble3(src.getDouble3());
        trg.setInt7(src.getInt7());
        trg.setInt1(src.getInt1());
        trg.setInt3(src.getInt3());
        trg.setInt4(src.getInt4());

        trg.setDoubleArray1(src.getDoubleArray1());

        trg.setDouble6(src.getDouble6());
        trg.setDoubleArray2(src.getDoubleArray2());
    }
    // endregion
}
