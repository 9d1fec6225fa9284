/*
 * Integer helpers for fixed-point measurements where 1 << 16 is one unit: scaling, adding,
 * dividing and multiply-divide steps that stay in int range. They report overflow by setting
 * element 0 of a boolean array the caller supplies, and remainders come back through a one-element
 * int array. Every method except divideRounded only ever sets the flag to true and never clears
 * it, so several operations can run in a row and be checked once. A cubic ratio scale and a
 * stream-sampling MD5 hash also live here.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tex2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.BitConverter2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Security.Cryptography.MD5Hash;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

class MathUtils {
    static final int FULL_SCALE = 10000;
    static final byte BYTE_MASK = 63;
    static final int FIXED_ONE = 1 << 16;
    static final int FIXED_TWO = 1 << 17;
    static final int MAX_VALUE = Integer.MAX_VALUE;

    /**
     * % keeps the sign of n, so -3 % 2 is -1; comparing with 0 rather than 1 lets negative odd
     * numbers count.
     */
    static boolean isOdd(int n) {
        return n % 2 != 0;
    }

    /**
     * Odd values round up: halve(7) is 4, and halve(-7) is (-6)/2 = -3, because Java division
     * truncates toward zero.
     */
    static int halve(int n) {
        if (isOdd(n)) {
            return (n + 1) / 2;
        }
        else {
            return n / 2;
        }
    }

    /**
     * Turns decimal fraction digits into a fraction of FIXED_ONE, working from the last digit to
     * the first; each step adds digit * 2^17 and divides by 10, and the final (sum+1)/2 rounds
     * down to 2^16 units. For weights {5} and digits 1: 655360/10 = 65536, then 65537/2 = 32768,
     * which is 0.5. Zero digits gives 0.
     */
    static int accumulateWeighted(Integer[] weights, byte digits) {
        int sum = 0;
        while (digits > 0) {
            digits--;
            sum = (sum + weights[digits] * FIXED_TWO) / 10;
        }

        return (sum + 1) / 2;
    }

    static int scaleAndOffset(int scale, int number, int offset, boolean[] outOverflow) {
        return scaleAndOffsetBounded(scale, number, offset, MAX_VALUE / 2, outOverflow);
    }

    static int scaleChecked(int scale, int number, boolean[] outOverflow) {
        return scaleAndOffsetBounded(scale, number, 0, MAX_VALUE, outOverflow);
    }

    /**
     * Gives scale*number+offset only when it stays within [-bound, bound], and checks by division
     * before multiplying so the product itself cannot overflow. A negative scale is made positive
     * by negating number, so -3*4 is computed as 3*(-4). A zero scale returns offset with no bound
     * check, and a flagged overflow returns 0.
     */
    private static int scaleAndOffsetBounded(int scale, int number, int offset, int bound, boolean[] outOverflow) {
        if (scale == 0) {
            return offset;
        }

        if (scale < 0) {
            scale = -scale;
            number = -number;
        }

        if (number <= (bound - offset) / scale && -number <= (bound + offset) / scale) {
            return scale * number + offset;
        }
        else {
            outOverflow[0] = true;
            return 0;
        }
    }

    /**
     * Splitting on the sign of a keeps bound - a and -bound - a themselves in range when |a| <=
     * bound. With bound 100, a = 60 and b = 50, 50 > 40, so the flag is set and 0 is returned.
     */
    static int addChecked(int a, int b, int bound, boolean subtract, boolean[] outOverflow) {
        if (subtract) {
            b = -b;
        }

        if (a >= 0) {
            if (b <= bound - a) {
                return a + b;
            }
            else {
                outOverflow[0] = true;
                return 0;
            }
        }

        if (b >= -bound - a) {
            return a + b;
        }
        else {
            outOverflow[0] = true;
            return 0;
        }
    }

    /**
     * Matches Java's own / and %: the quotient truncates toward zero and the remainder takes the
     * sign of the original numerator; 7 / -2 gives -3 with remainder 1. A zero denominator flags
     * overflow, returns 0 and hands back the numerator as the remainder.
     */
    static int divideWithRemainder(int numerator, int denominator, boolean[] outOverflow, int[] outRemainder) {
        if (denominator == 0) {
            outOverflow[0] = true;
            outRemainder[0] = numerator;
            return 0;
        }

        boolean negDenom = denominator < 0;
        if (negDenom) {
            numerator = -numerator;
            denominator = -denominator;
        }

        outRemainder[0] = numerator >= 0 ? (negDenom ? (-numerator) % denominator : numerator % denominator) : (negDenom ? (-numerator) % denominator : (-((-numerator) % denominator)));
        return numerator >= 0 ? numerator / denominator : (-((-numerator) / denominator));
    }

    // Splits the numerator at 2^15 so that the intermediate products fit in an int.
    static int multiplyDivideWithRemainder(int numerator, int factor, int denominator, boolean[] outOverflow, int[] outRemainder) {
        boolean numPositive = numerator >= 0;
        if (!numPositive) {
            numerator = -numerator;
        }

        // Works as long division in base 2^15: first the low digit times factor, then the high
        // digit times factor plus the carry, then the high part is divided and the low part
        // brought down. numerator % 32768 * factor fits in an int only for factor below 65536. For
        // example, 65536*3/2 gives product 6, then 32768*3 = 98304 with remainder 0.
        int lowMid = numerator % 32768 * factor;
        int product = numerator / 32768 * factor + lowMid / 32768;
        lowMid = product % denominator * 32768 + lowMid % 32768;
        if (product / denominator >= 32768) {
            outOverflow[0] = true;
        }
        else {
            product = 32768 * (product / denominator) + lowMid / denominator;
        }

        if (numPositive) {
            outRemainder[0] = lowMid % denominator;
            return product;
        }
        else {
            outRemainder[0] = -(lowMid % denominator);
            return -product;
        }
    }

    /**
     * Returns numerator*factor/denominator rounded to nearest and checked against bound, with the
     * sign from all three operands. Whole multiples are taken first, factor/denominator times
     * numerator and then numerator/denominator times the leftover factor, and only the fractional
     * leftovers go to the bit loop. For 3*5/2: 2*3 = 6, plus 1*1 gives 7, and the loop adds 1 for
     * 8, so 7.5 rounds up.
     */
    static int multiplyDivideChecked(int numerator, int factor, int denominator, int bound, boolean[] outOverflow) {
        if (denominator == 0) {
            outOverflow[0] = true;
            return 0;
        }

        boolean negResult = denominator < 0;
        if (negResult) {
            denominator = -denominator;
        }

        if (numerator == 0) {
            return 0;
        }

        if (numerator < 0) {
            numerator = -numerator;
            negResult = !negResult;
        }

        if (factor < 0) {
            factor = -factor;
            negResult = !negResult;
        }

        int quotient = factor / denominator;
        // numerator is nonzero here because zero returned early, so this division is always
        // defined.
        if (quotient > bound / numerator) {
            outOverflow[0] = true;
            return 0;
        }

        int result = quotient * numerator;
        factor -= quotient * denominator;
        if (factor == 0) {
            if (negResult) {
                result = -result;
            }

            return result;
        }

        quotient = numerator / denominator;
        // factor is nonzero here, since a zero leftover factor already returned.
        if (quotient > (bound - result) / factor) {
            outOverflow[0] = true;
            return 0;
        }

        result += quotient * factor;
        numerator -= quotient * denominator;
        if (numerator == 0) {
            if (negResult) {
                result = -result;
            }

            return result;
        }

        if (numerator < factor) {
            int temp = numerator;
            numerator = factor;
            factor = temp;
        }

        // Multiplies the two remainders bit by bit, dividing by the denominator as it goes.
        quotient = 0;
        // The accumulator starts near -denominator/2, so it crosses zero at the halfway point and
        // the fractional part rounds instead of truncating.
        int temp = denominator / 2 - denominator;
        int temp2 = -temp;

        while (true) {
            if (isOdd(factor)) {
                temp += numerator;
                if (temp >= 0) {
                    temp -= denominator;
                    quotient++;
                }
            }

            factor /= 2;
            if (factor == 0) {
                break;
            }

            if (numerator < temp2) {
                numerator += numerator;
                continue;
            }
            else {
                numerator = (numerator + numerator) - denominator;
                quotient += factor;
                if (numerator >= factor) {
                    continue;
                }
            }

            if (numerator == 0) {
                break;
            }

            int temp3 = numerator;
            numerator = factor;
            factor = temp3;
        }

        if (quotient > bound - result) {
            outOverflow[0] = true;
            return 0;
        }

        result += quotient;
        if (negResult) {
            result = -result;
        }

        return result;
    }

    static int clamp(int value, int min, int max) {
        if (value < min) {
            return min;
        }
        else if (value > max) {
            return max;
        }
        else {
            return value;
        }
    }

    // Roughly 100 * (number / scale)^3, capped at FULL_SCALE.
    static int cubicScale(int number, int scale) {
        if (number == 0) {
            return 0;
        }
        if (scale <= 0) {
            return FULL_SCALE;
        }

        // 7230584 * 297 is just below Integer.MAX_VALUE, so smaller values can be multiplied first
        // without overflow; larger ones are divided first when scale allows, and otherwise pass
        // through unchanged and end up capped.
        if (number <= 7230584) {
            number = (number * 297) / scale;
        }
        else if (scale >= 1663497) {
            number = number / (scale / 297);
        }

        // 1290^3 still fits in an int but 1291^3 does not, so this cap protects the cube; number
        // equal to scale gives 297, and 297^3 rounded over 2^18 is 100.
        if (number > 1290) {
            return FULL_SCALE;
        }

        return ((number * number * number) + (1 << 17)) / (1 << 18);
    }

    // Hashes ten evenly spaced samples taken from the stream.
    static String streamHashHex(Stream stream) {
        final int REPS = 10;

        long streamLen = stream.getLength();
        // A 1000-byte stream samples 500 bytes: ten 50-byte reads at offsets 0, 100 and so on up
        // to 900. Bytes past ten chunks stay zero when sampleSize is not a multiple of 10.
        float f = streamLen > 50000 ? 0.1f : 0.5f;
        int sampleSize = (int) (streamLen * f);
        int chunkSize = sampleSize / REPS;
        byte[] data = new byte[sampleSize];
        for (int i = 0; i < REPS; i++) {
            stream.setPosition(i * (streamLen / REPS));
            stream.read(data, i * chunkSize, chunkSize);
        }

        // The MD5 digest becomes hex text with BitConverter's dashes removed.
        return StringHelper.normalize(BitConverter2.toString(MD5Hash.create().computeHash(data)).replace("-", ""));
    }

    /**
     * Rounds half away from zero: 7/2 is 3 remainder 1, and 1 - 2 + 1 = 0 >= 0 gives 4; -7/2 gives
     * -4. This method clears the overflow flag on success.
     */
    static int divideRounded(int numerator, int denominator, boolean[] outOverflow) {
        if (denominator == 0) {
            outOverflow[0] = true;
            return 0;
        }

        outOverflow[0] = false;
        boolean negResult = denominator < 0;

        if (negResult) {
            denominator = -denominator;
        }
        if (numerator < 0) {
            numerator = -numerator;
            negResult = !negResult;
        }

        int result = numerator / denominator;
        int remainder = numerator - result * denominator;
        if (remainder - denominator + remainder >= 0) {
            result++;
        }

        if (negResult) {
            result = -result;
        }

        return result;
    }

    /**
     * Uses the same base-2^15 split as multiplyDivideWithRemainder but rounds the magnitude half
     * up, so results round half away from zero. denominator must be nonzero; zero raises
     * ArithmeticException from %.
     */
    static int multiplyDivideRounded(int numerator, int factor, int denominator, boolean[] outOverflow) {
        boolean numPositive = numerator >= 0;

        if (!numPositive) {
            numerator = -numerator;
        }

        int lowMid = numerator % 32768 * factor;
        int product = numerator / 32768 * factor + lowMid / 32768;
        lowMid = product % denominator * 32768 + lowMid % 32768;
        if (product / denominator >= 32768) {
            outOverflow[0] = true;
        }
        else {
            product = 32768 * (product / denominator) + lowMid / denominator;
        }

        if (2 * (lowMid % denominator) >= denominator) {
            product++;
        }

        return numPositive ? product : -product;
    }
}
