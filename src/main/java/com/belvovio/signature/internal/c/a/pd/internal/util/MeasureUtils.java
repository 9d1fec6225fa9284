/*
 * Static numeric helpers for layout measurements: point conversions to twips and EMU, tolerant
 * comparison, rounding, simple two-value arithmetic and hex formatting.
 */
package com.belvovio.signature.internal.c.a.pd.internal.util;

import com.belvovio.signature.internal.c.a.pd.internal.runtime.BaseObject;
import com.belvovio.signature.internal.c.a.pd.internal.runtime.LayoutContext;
import com.belvovio.signature.internal.c.a.pd.internal.runtime.ObjectUtils;
import com.belvovio.signature.internal.c.a.pd.internal.runtime.StringAccess;

public class MeasureUtils extends BaseObject {
    public static double tolerance = 0.01;
    public static int emuPerPoint = 12700;
    public static double pixelToPointRatio = 0.75;
    /**
     * Computed once when the class initializes, as 1 / 0.75 ≈ 1.333. Later changes to
     * pixelToPointRatio do not update it.
     */
    public static double pointToPixelRatio = 1 / pixelToPointRatio;

    protected static void init(MeasureUtils thisRef) {

    }

    public MeasureUtils(LayoutContext context) {

    }


    public MeasureUtils() {
        init(this);
    }


    public static int toTwips(double value) {
        // Negative input is clamped to 0 before rounding, and 1.5 points gives 30 twips.
        return (int) Math.round(Math.max(0, value * 20));
    }

    public static int toEmu(double value) {
        // The factor is written inline, so changing emuPerPoint does not affect this result; 2
        // points gives 25400.
        return (int) Math.round(value * 12700.0);
    }

    public static boolean approxEquals(double a, double b, Object margin) {
        if (ObjectUtils.areEqual(margin, (null))) {
            // A null margin falls back to tolerance, 0.01. The test is inclusive, so 2.0 and 2.005
            // compare equal.
            margin = tolerance;
        }
        return Math.abs((a - b)) <= ObjectUtils.toDouble(margin);
    }

    public static double roundTo(double value, Object digits) {
        int d = ObjectUtils.areEqual(digits, (null)) ? 2 : ObjectUtils.toInt(digits);
        // Null digits means 2: 3.14159 is scaled to 314.159, rounded to 314 and divided back to
        // 3.14.
        return (int) Math.round(value * Math.pow(10, d)) / Math.pow(10, d);
    }

    public static boolean withinPercent(double a, double b, double percent) {
        // Measures the difference relative to the larger value: 95 and 100 with percent 5 give
        // 5/100 = 0.05, which passes. Two zeros give 0/0, which is NaN, so the result is false.
        return ((Math.max(a, b) - Math.min(a, b)) / Math.max(a, b)) <= (percent / 100.0d);
    }

    public static double average(double a, double b) {
        return (a + b) / 2.0d;
    }

    public static double range(double a, double b) {
        return Math.max(a, b) - Math.min(a, b);
    }

    public static int maxInt(int a, int b) {
        return a > b ? a : b;
    }

    public static int minInt(int a, int b) {
        return a < b ? a : b;
    }

    public static int absInt(int value) {
        return value < 0 ? -value : value;
    }

    public static double safeRatio(int a, int b) {
        // Divides the larger value by the absolute gap and returns 0 when the two are equal: 10
        // and 8 give 10/2 = 5.0.
        return a == b ? 0 : (double) maxInt(a, b) / absInt(a - b);
    }

    public static String toHexString(int value, Object digits) {
        String str = "";
        String hex = "0123456789ABCDEF";
        do {
            // Digits are taken from the low nibble first and prepended. The unsigned shift lets
            // negative input finish with eight digits, and the do-while yields "0" for 0. For
            // example, 255 with digits 4 becomes "FF" and is then padded to "00FF".
            str = StringAccess.substr(hex, value & 0xF, 1) + str;
            value = value >>> 4;
        } while (value > 0);

        if (!ObjectUtils.areEqual(digits, (null))) {
            while (str.length() < ObjectUtils.toInt(digits)) {
                str = "0" + str;
            }
        }

        // eight digits keep their leading byte only when exactly 8 were requested
        if (str.length() == 8 && !ObjectUtils.areEqual(digits, (8))) {
            str = (String) StringAccess.substr(str, 2, (null));
        }
        return str;
    }
}
