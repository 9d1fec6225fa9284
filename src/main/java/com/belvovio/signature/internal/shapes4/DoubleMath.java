package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.dateformat.util.DateFormatter;

/**
 * Provides precision-aware comparison, addition and exponentiation of {@code double} values.
 */
abstract class DoubleMath {
    /**
     * Determines whether two {@code double} values are equal up to a few units in the last place.
     */
    static boolean equalsWithinUlp(double v1, double v2) {
        if (v1 == v2) {
            return true;
        }

        // Zero only matches zero
        if (v1 < Double.MIN_VALUE && v1 > -Double.MIN_VALUE) {
            return v2 < Double.MIN_VALUE && v2 > -Double.MIN_VALUE;
        } else if (v2 < Double.MIN_VALUE && v2 > -Double.MIN_VALUE) {
            return false;
        }

        if (Math.abs(v1 - v2) < Double.MIN_VALUE) {
            return true;
        }

        long bits1 = Double.doubleToRawLongBits(v1);
        long bits2 = Double.doubleToRawLongBits(v2);
        long xorBits = bits1 ^ bits2;

        // If both argument have different signs, then fail
        if (xorBits < 0) {
            return false;
        }

        // The exponents are not equal
        if (xorBits >> 52 != 0) {
            int exp1 = (int) (bits1 >> 52) & 0x7FF;
            int exp2 = (int) (bits2 >> 52) & 0x7FF;

            // Only neighbouring exponents with mantissas at the boundary can still be close
            if (exp1 > exp2) { // If exp1 > exp2 then bits1 > bits2
                if ((exp1 - exp2 > 1) || ((bits2 & 0xFFFFFFFFFFFFFL) < 0xFFFFFFFFFFFF8L) ||
                        ((bits1 & 0xFFFFFFFFFFFFFL) > 0xFL)) {
                    return false;
                }
            } else {
                if ((exp2 - exp1 > 1) || ((bits1 & 0xFFFFFFFFFFFFFL) < 0xFFFFFFFFFFFF8L) ||
                        ((bits2 & 0xFFFFFFFFFFFFFL) > 0xFL)) {
                    return false;
                }
            }
            return DateFormatter.nearlyEqual(v1, v2);
        }

        // Here the exponents are equal

        // Only the two lowest bits differ
        if (xorBits < 4) {
            return true;
        }

        // Only the four lowest bits differ
        if (xorBits <= 15) {
            return DateFormatter.nearlyEqual(v1, v2);
        }

        long sig1 = bits1 >> 4;
        long sig2 = bits2 >> 4;
        long mask48 = 0xFFFFFFFFFFFFL;
        long m1 = sig1 & mask48;
        long m2 = sig2 & mask48;

        // m1 = the first 48 bits of the mantissa
        // m2 = the first 48 bits of the mantissa
        // If they differ by more than 2 then return false

        if (m1 < m2) {
            if (m1 + 2 < m2) {
                return false;
            }
        } else {
            if (m2 + 2 < m1) {
                return false;
            }
        }
        return DateFormatter.nearlyEqual(v1, v2);
    }

    /**
     * Determines whether a {@code double} value is close to a given {@code int} value,
     * with a tolerance that shrinks as the magnitude of the {@code int} value decreases.
     */
    static boolean isDecimalNearInt(double value, int intValue) {
        if (intValue == 0) {
            return NumberHelper.isNearZero(value);
        }

        // Ensure we have an integer within the range of int32 values
        if (!(NumberHelper.isInt32Range(value))) {
            return false;
        }

        if (intValue < 0) {
            // A negative target needs a value below about -1.0
            final double minusOneBound = -0.9999999999999994;
            if (value >= minusOneBound) {
                return false;
            }
            intValue = -intValue; // Two's complement, -Int32.MIN == Int32.MIN
            value = -value;
        } else {
            // A positive target needs a value above about 1.0
            final double plusOneBound = 0.9999999999999994;
            if (value <= plusOneBound) {
                return false;
            }
        }
        double diff = Math.abs(value - intValue);
        if (diff >= 5.0E-6) {
            return false;
        }
        if (intValue > 999999999) {
            return true;
        }
        if (intValue > 99999999) {
            return diff < 5.0E-7;
        }
        if (intValue > 9999999) {
            return diff < 5.0E-8;
        }
        if (intValue > 9999999) {
            return diff < 5.0E-9;
        }
        if (intValue > 999999) {
            return diff < 5.0E-10;
        }
        if (intValue > 99999) {
            return diff < 5.0E-11;
        }
        if (intValue > 9999) {
            return diff < 5.0E-12;
        }
        if (intValue > 999) {
            return diff < 5.0E-13;
        }
        if (intValue > 99) {
            return diff < 5.0E-14;
        }
        if (intValue > 9) {
            return diff < 5.0E-15;
        }
        return diff < 5.0E-16;
    }

    /**
     * Adds two doubles. Values below the normal range count as zero, and when {@code roundSelf}
     * is set, a sum that is only cancellation noise of two opposite values becomes zero.
     */
    static double addWithUlpCorrection(double a, double b, boolean roundSelf) {
        // Mantissa mask, mantissa length
        final long mm = 0x000FFFFFFFFFFFFFL;
        final int ml = 52;

        double sum;
        if (a >= Double.MIN_NORMAL) {
            if (b >= Double.MIN_NORMAL) {
                return a + b;
            }
            if (b > -Double.MIN_NORMAL) {
                return a;
            }
            sum = a + b;
            b = -b;
        } else {
            if (a > -Double.MIN_NORMAL) {
                if (b < Double.MIN_NORMAL && b > -Double.MIN_NORMAL) {
                    return 0.0;
                }
                return b;
            }
            if (!(b >= Double.MIN_NORMAL)) {
                if (b > -Double.MIN_NORMAL) {
                    return a;
                }
                return a + b;
            }
            sum = a + b;
            a = -a;
        }

        if (!roundSelf) {
            return sum;
        }

        // Both operands are positive here
        long aBits = Double.doubleToRawLongBits(a);
        long bBits = Double.doubleToRawLongBits(b);
        int ae = (int) (aBits >> ml);
        int be = (int) (bBits >> ml);

        // Only a one-step exponent difference with mantissas at the boundary is checked further
        if (ae > be) {
            if ((ae - be > 1) || ((bBits & mm) < 0xFFFFFFFFFFFF8L) || ((aBits & mm) > 0xFL)) {
                return sum;
            }
        } else if (ae < be) {
            if ((be - ae > 1) || ((aBits & mm) < 0xFFFFFFFFFFFF8L) || ((bBits & mm) > 0xFL)) {
                return sum;
            }
            ae++;
            aBits = bBits;
        }

        int diffe = ae - ((int) (Double.doubleToRawLongBits(sum) >> ml) & 0x7FF);
        if (diffe <= 49 && (diffe != 49 || (aBits & mm) >= 3096224743817215L)) {
            return sum;
        }
        return 0.0;
    }

    /**
     * Raises a {@code double} to a {@code double} power, using fast paths when possible.
     */
    static double powDouble(double base, double exponent) {
        if (exponent < 0) {
            double val = powDouble(base, -exponent);
            return 1.0 / val;
        }

        int iexp = (int) exponent;
        if (iexp == exponent) {
            return powInt(base, iexp);
        }

        return Math.pow(base, exponent);
    }

    /**
     * Raises a {@code double} to an integer power by repeated squaring.
     */
    static double powInt(double base, int exponent) {
        if (base == 0.0) {
            return 0.0;
        }

        if (exponent == 0) {
            return 1.0;
        }

        // Repeated squaring algorithm
        double acc = 1.0;
        for (int bits = exponent; bits != 0; ) {
            int bit0 = bits % 2; // bit 0
            bits /= 2;
            if (bit0 != 0) {
                acc *= base;
            }
            base *= base;
        }
        return acc;
    }
}
