// Stand-in for the embedded .NET-style runtime's System.Decimal value type, on java.math.BigDecimal.
package com.belvovio.signature.internal.c.a.ms.System;

import com.belvovio.signature.internal.c.a.ms.lang.Struct;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.MathContext;
import java.math.RoundingMode;

/**
 * A decimal number as the runtime keeps it: a 96-bit unsigned integer, a sign and a scale of 0 to 28
 * (the number of digits after the point). Arithmetic is exact where the result fits and is rounded to
 * 29 significant digits otherwise.
 */
public class Decimal extends Struct<Decimal> {
    private static final int MAX_SCALE = 28;
    private static final BigInteger MAX_MAGNITUDE = BigInteger.ONE.shiftLeft(96).subtract(BigInteger.ONE);
    private static final MathContext DIVISION = new MathContext(29, RoundingMode.HALF_EVEN);

    private BigDecimal value;

    /** Zero. */
    public Decimal() {
        value = BigDecimal.ZERO;
    }

    /** The number a plain decimal text stands for, e.g. "100" or "-1.50" (invariant notation). */
    public Decimal(String text) {
        value = normalize(new BigDecimal(text.trim()));
    }

    /**
     * The number of four 32-bit parts as getBits gives them: the low, middle and high words of the
     * 96-bit integer, then the flags (scale in bits 16-23, sign in bit 31).
     */
    public Decimal(int[] bits) {
        if (bits == null) {
            throw new ArgumentNullException("bits");
        }
        if (bits.length != 4) {
            throw new ArgumentException("Decimal constructor requires an array or span of four valid decimal bytes.");
        }
        int flags = bits[3];
        int scale = (flags >> 16) & 0xFF;
        if ((flags & 0x7F00FFFF) != 0 || scale > MAX_SCALE) {
            throw new ArgumentException("Decimal constructor requires an array or span of four valid decimal bytes.");
        }
        BigInteger magnitude = BigInteger.valueOf(bits[2] & 0xFFFFFFFFL).shiftLeft(64)
                .or(BigInteger.valueOf(bits[1] & 0xFFFFFFFFL).shiftLeft(32))
                .or(BigInteger.valueOf(bits[0] & 0xFFFFFFFFL));
        if (flags < 0) {
            magnitude = magnitude.negate();
        }
        value = new BigDecimal(magnitude, scale);
    }

    private Decimal(BigDecimal value) {
        this.value = value;
    }

    /** Brings a value into the decimal range: at most 28 decimals, no negative scale, 96 bits. */
    private static BigDecimal normalize(BigDecimal v) {
        if (v.scale() < 0) {
            v = v.setScale(0);
        }
        if (v.scale() > MAX_SCALE) {
            v = v.setScale(MAX_SCALE, RoundingMode.HALF_EVEN);
        }
        while (v.unscaledValue().abs().compareTo(MAX_MAGNITUDE) > 0) {
            if (v.scale() == 0) {
                throw new ArithmeticException("Value was either too large or too small for a Decimal.");
            }
            v = v.setScale(v.scale() - 1, RoundingMode.HALF_EVEN);
        }
        return v;
    }

    /** The value as a java.math.BigDecimal (scale kept); null gives null. */
    public static BigDecimal toJava(Decimal d) {
        return d == null ? null : d.value;
    }

    @Override
    public Decimal Clone() {
        return new Decimal(value);
    }

    @Override
    public void CloneTo(Decimal to) {
        to.value = value;
    }

    public static Decimal op_Addition(Decimal a, Decimal b) {
        return new Decimal(normalize(a.value.add(b.value)));
    }

    public static Decimal op_Multiply(Decimal a, Decimal b) {
        return new Decimal(normalize(a.value.multiply(b.value)));
    }

    public static Decimal op_Division(Decimal a, Decimal b) {
        if (b.value.signum() == 0) {
            throw new ArithmeticException("Attempted to divide by zero.");
        }
        return new Decimal(normalize(a.value.divide(b.value, DIVISION)));
    }

    /** The four 32-bit parts of a value (see the int[] constructor). */
    public static int[] getBits(Decimal d) {
        BigInteger magnitude = d.value.unscaledValue().abs();
        int[] bits = new int[4];
        bits[0] = magnitude.intValue();
        bits[1] = magnitude.shiftRight(32).intValue();
        bits[2] = magnitude.shiftRight(64).intValue();
        bits[3] = (d.value.scale() << 16) | (d.value.signum() < 0 ? 0x80000000 : 0);
        return bits;
    }

    /**
     * Decimal.TryParse in the current culture (NumberStyles.Number: surrounding white space, a
     * leading or trailing sign, group separators and one decimal separator; no exponent). On success
     * stores the value in result[0], otherwise zero.
     */
    public static boolean tryParse(String s, Decimal[] result) {
        result[0] = new Decimal();
        BigDecimal d = NumberFormatter.parse(s, NumberFormatter.INTEGER | NumberFormatter.TRAILING_SIGN
                | NumberFormatter.DECIMAL_POINT | NumberFormatter.THOUSANDS, null, false, null);
        if (d == null) {
            return false;
        }
        try {
            result[0] = new Decimal(normalize(d));
            return true;
        } catch (ArithmeticException e) {
            return false;
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Decimal && ((Decimal) o).value.compareTo(value) == 0;
    }

    @Override
    public int hashCode() {
        return value.stripTrailingZeros().hashCode();
    }

    /** The plain text of the value, e.g. "33.333333333333333333333333333", in the current culture. */
    @Override
    public String toString() {
        return NetFormat.formatNumber(this, null, null);
    }
}
