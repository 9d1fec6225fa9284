/*
 * Represents a signed decimal number as a java.math.BigDecimal held within
 * ±79228162514264337593543950335, and provides construction, conversion, arithmetic, comparison,
 * rounding, parsing and formatting for it. The arithmetic methods and parsing pass their
 * BigDecimal result through fromBigDecimal, which rounds half-up to at most 29 significant digits
 * and a scale of at most 28. fromBigDecimal then calls the range-checked constructor, so overflow
 * surfaces as ArithmeticOverflowException. getBits and the word-based constructors convert to and
 * from a packed form: three 32-bit magnitude words plus a flags word holding scale and sign.
 * Instances can change through the value field, and the static constants carry a readOnly flag
 * that copyTo checks.
 */
package com.belvovio.signature.internal.arrayutil;

@com.belvovio.signature.internal.arrayutil.FormatInfoMarker
public class Decimal2 extends com.belvovio.signature.internal.engine.core.base.internal.lang.CloneBase implements com.belvovio.signature.internal.arrayutil.ValueReader, com.belvovio.signature.internal.arrayutil.FormatProvider, Comparable {
    /**
     * Built with the private constructor because the public BigDecimal constructor reads
     * MAX_VALUE.value, which is still null while these fields initialize. The bound equals 2^96 −
     * 1, the largest magnitude that fits in the 12-byte form written by getBits.
     */
    public static final Decimal2 MIN_VALUE = new Decimal2("-79228162514264337593543950335", true);
    public static final Decimal2 MAX_VALUE = new Decimal2("79228162514264337593543950335", true);
    /**
     * Created through the private createFromInt overload, so these constants are flagged read-only
     * and skip the range check.
     */
    public static final Decimal2 MINUS_ONE = Decimal2.createFromInt(-1, true);
    public static final Decimal2 ONE = Decimal2.createFromInt(1, true);
    public static final Decimal2 ZERO = Decimal2.createFromInt(0, true);
    /**
     * Must follow ZERO: divide calls isZero, which compares against ZERO, so a null ZERO here
     * would fail class initialization. Traced: MAX_VALUE / 10 at scale 28 strips to
     * 7922816251426433759354395033.5, which has 29 digits and scale 1 and passes fromBigDecimal
     * unchanged.
     */
    private static Decimal2 maxTenth = dividedBy(MAX_VALUE, createFromInt(10));
    private static final int MAX_SCALE = 28;
    private static final int MAX_DIGITS = 29;
    private static final int SIGN_MASK = Integer.MIN_VALUE;
    private static final int SCALE_SHIFT = 16;
    private static final long RESERVED_BITS_MASK = 2130771967L;
    private static final int SINGLE_DIGITS = 7;
    private static final int DOUBLE_DIGITS = 15;
    private static final int BYTE_DIGITS = 3;
    private static final int SBYTE_DIGITS = 3;
    private static final int INT16_DIGITS = 5;
    private static final int UINT16_DIGITS = 5;
    private static final int INT32_DIGITS = 10;
    private static final int UINT32_DIGITS = 10;
    private static final int INT64_DIGITS = 19;
    private static final int UINT64_DIGITS = 20;
    /**
     * Not final. preIncrement, postIncrement, preDecrement, postDecrement, copyTo, copy and round
     * replace it in place. Because BigDecimal is immutable, several instances can share one
     * reference without affecting each other.
     */
    private java.math.BigDecimal value;
    /**
     * True only for the static constants. copyTo refuses a read-only target, and copy always
     * produces a writable instance.
     */
    private final boolean readOnly;

    /**
     * Applies no range check; the constants and the private String path rely on this.
     */
    private Decimal2(java.math.BigDecimal value, boolean readOnly) {
        this.value = value;
        this.readOnly = readOnly;
    }

    private Decimal2(java.lang.String text, boolean readOnly) {
        this(new java.math.BigDecimal(text), readOnly);
    }

    public Decimal2() {
        this(java.math.BigDecimal.ZERO, false);
    }

    /**
     * Both bounds are inclusive. A null argument fails inside compareTo with a
     * NullPointerException.
     */
    public Decimal2(java.math.BigDecimal value) {
        if (value.compareTo(MAX_VALUE.value) <= 0 && value.compareTo(MIN_VALUE.value) >= 0) {
            this.value = value;
            this.readOnly = false;
        }
        else {
            throw new com.belvovio.signature.internal.c.a.b.internal.exceptions.ArithmeticOverflowException();
        }
    }

    /**
     * Only the upper limit of scale is checked here, so a scale of 29 throws and 28 is accepted.
     */
    public Decimal2(int low, int mid, int high, boolean isNegative, byte scale) {
        if (scale > 28) {
            throw new com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2("scale", "Scale out of range");
        }
        // BigInteger reads its magnitude most significant byte first. So high fills bytes 0–3, mid
        // 4–7 and low 8–11, and each word's bytes are placed in reverse of the order getBytesInt32
        // returns them.
        byte[] magnitude = new byte[12];
        byte[] lowBytes = com.belvovio.signature.internal.arrayutil.BinaryConverter.getBytesInt32(low);
        byte[] midBytes = com.belvovio.signature.internal.arrayutil.BinaryConverter.getBytesInt32(mid);
        byte[] highBytes = com.belvovio.signature.internal.arrayutil.BinaryConverter.getBytesInt32(high);
        magnitude[11] = lowBytes[0];
        magnitude[10] = lowBytes[1];
        magnitude[9] = lowBytes[2];
        magnitude[8] = lowBytes[3];
        magnitude[7] = midBytes[0];
        magnitude[6] = midBytes[1];
        magnitude[5] = midBytes[2];
        magnitude[4] = midBytes[3];
        magnitude[3] = highBytes[0];
        magnitude[2] = highBytes[1];
        magnitude[1] = highBytes[2];
        magnitude[0] = highBytes[3];
        // A zero magnitude with signum −1 is accepted by BigInteger and yields plain zero, so a
        // negative zero collapses to zero.
        java.math.BigInteger unscaled = new java.math.BigInteger(isNegative ? -1 : 1, magnitude);
        this.value = new java.math.BigDecimal(unscaled, scale);
        this.readOnly = false;
    }

    /**
     * Accepts BigDecimal syntax, including exponents such as "1E+3", and keeps the written scale,
     * so "1.50" has scale 2. Malformed text throws NumberFormatException.
     */
    public Decimal2(java.lang.String text) {
        this(text, false);
    }

    /**
     * Returns a writable instance that went through the range-checked constructor.
     */
    public static Decimal2 createFromInt(int number) {
        return Decimal2.createFromInt(number, false);
    }

    /**
     * The readOnly variant used for the static constants. It builds through the private
     * constructor, so it never consults MAX_VALUE.
     */
    private static Decimal2 createFromInt(int number, boolean readOnly) {
        java.math.BigDecimal decimal = new java.math.BigDecimal(number);
        if (decimal.scale() > 10) {
            decimal = decimal.setScale(10, 4);
        }
        return new Decimal2(decimal, readOnly);
    }

    /**
     * Goes through the range-checked constructor. Every long lies inside the bounds, so that check
     * never throws here.
     */
    public static Decimal2 createFromUInt32(long number) {
        java.math.BigDecimal decimal = new java.math.BigDecimal(number & ~0L);
        if (decimal.scale() > 10) {
            decimal = decimal.setScale(10, 4);
        }
        return new Decimal2(decimal);
    }

    public static Decimal2 createFromInt64(long number) {
        java.math.BigDecimal decimal = new java.math.BigDecimal(number);
        if (decimal.scale() > 19) {
            decimal = decimal.setScale(19, 4);
        }
        return new Decimal2(decimal);
    }

    /**
     * Long.toUnsignedString reads the bits as unsigned, so −1L becomes 18446744073709551615 rather
     * than −1.
     */
    public static Decimal2 createFromUInt64(long number) {
        java.math.BigDecimal decimal = new java.math.BigDecimal(java.lang.Long.toUnsignedString(number));
        if (decimal.scale() > 20) {
            decimal = decimal.setScale(20, 4);
        }
        return new Decimal2(decimal);
    }

    public static Decimal2 createFromSingle(float number) {
        // Rejects NaN, both infinities and anything at or beyond ±Float.MAX_VALUE. Because the
        // upper test uses >=, Float.MAX_VALUE itself is rejected while −Float.MAX_VALUE is
        // accepted.
        if ((number >= java.lang.Float.MAX_VALUE) || (number < -3.4028235E+38F) || java.lang.Float.isNaN(number) || com.belvovio.signature.internal.arrayutil.FloatUtil.isNegativeInfinity(number) || com.belvovio.signature.internal.arrayutil.FloatUtil.isPositiveInfinity(number)) {
            throw new com.belvovio.signature.internal.c.a.b.internal.exceptions.ArithmeticOverflowException(com.belvovio.signature.internal.c.a.b.internal.system.ErrorText.format("Value {0} is greater than Decimal.MaxValue or less than Decimal.MinValue", new java.lang.Object[] {
                    number
            }));
        }
        // The float is widened to double, and BigDecimal keeps its exact binary expansion. For
        // example, 0.1f becomes 0.100000001490116119384765625: unscaled 27 digits, scale 27.
        java.math.BigDecimal decimal = new java.math.BigDecimal(number);
        // When the scale exceeds the digit count, the value is below 1 with leading zeros after
        // the point. Here digitCount − scale is negative, and 7 minus it keeps 7 significant
        // digits after those zeros.
        if (decimal.scale() > digitCount(decimal)) {
            if (digitCount(decimal) > 29) {
                decimal = decimal.setScale(7 - (digitCount(decimal) - decimal.scale()), 4);
                if (decimal.scale() > 28) {
                    decimal = decimal.setScale(28, 4);
                }
            }
        }
        else {
            // Keeps 7 significant digits: the new scale is 7 minus the integer-digit count. 0.1f
            // (27 digits, scale 27) rounds to 0.1000000, and normalize then gives 0.1. 3.14159274f
            // rounds to 3.141593. 16777216f gets scale −1 and becomes 16777220.
            if (digitCount(decimal) > 7) {
                decimal = decimal.setScale(7 - (digitCount(decimal) - decimal.scale()), 4);
            }
        }
        return normalize(new Decimal2(decimal));
    }

    /**
     * Follows the same path as createFromSingle but keeps 15 significant digits. For example, 0.1d
     * (55 digits, scale 55) rounds to 0.100000000000000 and normalizes to 0.1.
     */
    public static Decimal2 createFromDouble(double number) {
        if (java.lang.Double.isNaN(number) || com.belvovio.signature.internal.arrayutil.DoubleHelper.isNegativeInfinity(number) || com.belvovio.signature.internal.arrayutil.DoubleHelper.isPositiveInfinity(number) || (number > java.lang.Double.MAX_VALUE) || (number < -1.7976931348623157E+308)) {
            throw new com.belvovio.signature.internal.c.a.b.internal.exceptions.ArithmeticOverflowException(com.belvovio.signature.internal.c.a.b.internal.system.ErrorText.format("Value {0} is greater than Decimal.MaxValue or less than Decimal.MinValue", new java.lang.Object[] {
                    number
            }));
        }
        java.math.BigDecimal decimal = new java.math.BigDecimal(number);
        if (decimal.scale() > digitCount(decimal)) {
            if (digitCount(decimal) > 29) {
                decimal = decimal.setScale(15 - (digitCount(decimal) - decimal.scale()), 4);
                if (decimal.scale() > 28) {
                    decimal = decimal.setScale(28, 4);
                }
            }
        }
        else {
            if (digitCount(decimal) > 15) {
                decimal = decimal.setScale(15 - (digitCount(decimal) - decimal.scale()), 4);
            }
        }
        // A double can exceed the decimal range, unlike the float cases already filtered. 1e30
        // rounds to 1.000000000000000E+30 and is rejected here.
        if ((decimal.compareTo(MAX_VALUE.value) > 0) || (decimal.compareTo(MIN_VALUE.value) < 0)) {
            throw new com.belvovio.signature.internal.c.a.b.internal.exceptions.ArithmeticOverflowException();
        }
        return normalize(new Decimal2(decimal));
    }

    // Number of digits in the unscaled value, without the sign.
    private static int digitCount(java.math.BigDecimal decimal) {
        // Zero gives "0", so the result is 1. −123.45 has unscaled value −12345, giving 5.
        java.math.BigInteger unscaled = decimal.unscaledValue();
        boolean negative = unscaled.signum() == -1;
        int length = unscaled.toString().length();
        return negative ? (length - 1) : length;
    }

    /**
     * Rebuilds a value from the four-word form produced by getBits. A null array or one whose
     * length is not 4 throws before any bytes are read.
     */
    public Decimal2(int[] bits) {
        if (bits == null) {
            throw new com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2("Bits is a null reference");
        }
        if (com.belvovio.signature.internal.arrayutil.ArrayUtil.getLength(bits, 0) != 4) {
            throw new com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2("bits does not contain four values");
        }
        byte[] magnitude = new byte[12];
        byte[] flagBytes = com.belvovio.signature.internal.arrayutil.BinaryConverter.getBytesInt32(bits[3]);
        // The byte is sign-extended to int before >>> 31, so the result is 1 exactly when that
        // byte's top bit is set.
        int isNegative = flagBytes[3] >>> 31;
        byte scale = flagBytes[2];
        // Only the sign bit and the scale byte may be set in bits[3].
        if ((scale > 28) || ((bits[3] & 0x7f00ffffL) != 0L)) {
            throw new com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2("Invalid bits[3]");
        }
        byte[] lowBytes = com.belvovio.signature.internal.arrayutil.BinaryConverter.getBytesInt32(bits[0]);
        byte[] midBytes = com.belvovio.signature.internal.arrayutil.BinaryConverter.getBytesInt32(bits[1]);
        byte[] highBytes = com.belvovio.signature.internal.arrayutil.BinaryConverter.getBytesInt32(bits[2]);
        magnitude[11] = lowBytes[0];
        magnitude[10] = lowBytes[1];
        magnitude[9] = lowBytes[2];
        magnitude[8] = lowBytes[3];
        magnitude[7] = midBytes[0];
        magnitude[6] = midBytes[1];
        magnitude[5] = midBytes[2];
        magnitude[4] = midBytes[3];
        magnitude[3] = highBytes[0];
        magnitude[2] = highBytes[1];
        magnitude[1] = highBytes[2];
        magnitude[0] = highBytes[3];
        // A zero magnitude with the sign bit set still gives zero.
        java.math.BigInteger unscaled = new java.math.BigInteger(isNegative == 0 ? 1 : -1, magnitude);
        this.value = new java.math.BigDecimal(unscaled, scale);
        this.readOnly = false;
    }

    /**
     * Shifts the decimal point four places. For example, 12345 becomes 1.2345 after divide strips
     * the trailing zeros of its 28-place quotient.
     */
    public static Decimal2 fromCurrency(long currency) {
        return dividedBy(createFromInt64(currency), createFromInt(10000));
    }

    // Splits the value into three 32-bit magnitude words and a flags word holding scale and sign.
    public static int[] getBits(Decimal2 decimal) {
        // Negative values are negated first, so the magnitude words always hold the absolute value
        // and the sign lives only in the flags word.
        int[] bits = new int[4];
        Decimal2 magnitudeSource = decimal;
        int negative = 0;
        if (lessThan(decimal, ZERO)) {
            magnitudeSource = negate(decimal);
            negative = 1;
        }
        java.math.BigDecimal source = magnitudeSource.value;
        int scale = source.scale();
        // A negative scale is expanded into a plain integer. For example, unscaled 1677722 with
        // scale −1 becomes 16777220 with scale 0, because the flags word has no room for a
        // negative scale.
        if (scale < 0) {
            source = source.setScale(0);
            scale = 0;
        }
        // toByteArray is big-endian two's complement and may carry an extra leading zero byte;
        // MAX_VALUE gives 13 bytes. The loop copies from the least significant end and stops after
        // 12 bytes or when the source runs out, so a short array such as zero's single byte leaves
        // the upper bytes zero.
        byte[] sourceBytes = source.unscaledValue().toByteArray();
        byte[] magnitude = new byte[12];
        int sourceIndex = sourceBytes.length - 1;
        for (int index = magnitude.length - 1; index >= 0; --index) {
            magnitude[index] = sourceBytes[sourceIndex--];
            if ((sourceIndex < 0)) {
                break;
            }
        }
        // flags[1] carries the scale and flags[0] gets 0x80 for negatives; the other bytes stay
        // zero.
        byte[] flags = new byte[4];
        if (scale > 0) {
            flags[1] = (byte) scale;
        }
        if ((negative != 0)) {
            flags[0] = -128;
        }
        // Each word's four bytes are arranged most significant first before BitConverter turns
        // them into an int.
        byte[] low = new byte[4];
        byte[] mid = new byte[4];
        byte[] high = new byte[4];
        low[3] = magnitude[11];
        low[2] = magnitude[10];
        low[1] = magnitude[9];
        low[0] = magnitude[8];
        mid[3] = magnitude[7];
        mid[2] = magnitude[6];
        mid[1] = magnitude[5];
        mid[0] = magnitude[4];
        high[3] = magnitude[3];
        high[2] = magnitude[2];
        high[1] = magnitude[1];
        high[0] = magnitude[0];
        bits[0] = com.belvovio.signature.internal.c.a.b.internal.util.BitConverter.toInt32(low, 0, false);
        bits[1] = com.belvovio.signature.internal.c.a.b.internal.util.BitConverter.toInt32(mid, 0, false);
        bits[2] = com.belvovio.signature.internal.c.a.b.internal.util.BitConverter.toInt32(high, 0, false);
        bits[3] = com.belvovio.signature.internal.c.a.b.internal.util.BitConverter.toInt32(flags, 0, false);
        return bits;
    }

    /**
     * Drops trailing fractional zeros one at a time: 1.500 becomes 1.50, then 1.5. 10.0 becomes 10
     * and stops once no point remains. Integers with trailing zeros, such as 100, are left alone.
     */
    public static Decimal2 normalize(Decimal2 decimal) {
        java.math.BigDecimal result = decimal.value;
        java.lang.String text = result.toPlainString();
        java.lang.String point = ".";
        while ((text.endsWith("0") && text.indexOf(point) != -1)) {
            // setScale without a rounding mode throws ArithmeticException if a nonzero digit would
            // be lost. Only zeros are removed here, so the step is exact.
            result = result.setScale(result.scale() - 1);
            text = result.toPlainString();
        }
        // Passes through the range-checked constructor and always returns a new writable instance.
        return new Decimal2(result);
    }

    public boolean isZero() {
        // Compares numerically, so 0.000 and −0 also count as zero.
        return this.valueEquals(ZERO);
    }

    public static Decimal2 negate(Decimal2 decimal) {
        // The bounds are symmetric, so negating an in-range value never trips the range check.
        return new Decimal2(decimal.value.negate());
    }

    /**
     * Returns null if either side is null. A sum outside the bounds throws from fromBigDecimal;
     * for example, MAX_VALUE + ONE = 79228162514264337593543950336 throws.
     */
    public static Decimal2 add(Decimal2 left, Decimal2 right) {
        if ((left != null) && (right != null)) {
            return fromBigDecimal(left.value.add(right.value));
        }
        else {
            return null;
        }
    }

    public static Decimal2 subtract(Decimal2 left, Decimal2 right) {
        if ((left != null) && (right != null)) {
            return fromBigDecimal(left.value.subtract(right.value));
        }
        else {
            return null;
        }
    }

    @java.lang.Override
    public int hashCode() {
        // Stripping trailing zeros makes 1.0 and 1.00 hash alike, matching equals, which compares
        // with compareTo and so ignores scale.
        return value.stripTrailingZeros().hashCode();
    }

    public static Decimal2 plus(Decimal2 left, Decimal2 right) {
        return add(left, right);
    }

    /**
     * Changes the argument itself and returns a separate copy of the new value. If the step
     * overflows, fromBigDecimal throws before the assignment and the argument keeps its old value.
     */
    public static Decimal2 preDecrement(Decimal2 decimal) {
        decimal.value = fromBigDecimal(decimal.value.subtract(java.math.BigDecimal.ONE)).value;
        return decimal.copy();
    }

    /**
     * Returns a copy taken before the change. With decimal at 5, the result is 5 and decimal
     * becomes 4.
     */
    public static Decimal2 postDecrement(Decimal2 decimal) {
        Decimal2 previous = decimal.copy();
        decimal.value = fromBigDecimal(decimal.value.subtract(java.math.BigDecimal.ONE)).value;
        return previous;
    }

    /**
     * Same pattern as preDecrement, adding one: decimal 5 becomes 6 and 6 is returned.
     */
    public static Decimal2 preIncrement(Decimal2 decimal) {
        decimal.value = fromBigDecimal(decimal.value.add(java.math.BigDecimal.ONE)).value;
        return decimal.copy();
    }

    /**
     * Returns the old value as a copy. With decimal at 5, the result is 5 and decimal becomes 6.
     */
    public static Decimal2 postIncrement(Decimal2 decimal) {
        Decimal2 previous = decimal.copy();
        decimal.value = fromBigDecimal(decimal.value.add(java.math.BigDecimal.ONE)).value;
        return previous;
    }

    public static Decimal2 minus(Decimal2 left, Decimal2 right) {
        return subtract(left, right);
    }

    public static Decimal2 unaryMinus(Decimal2 decimal) {
        return negate(decimal);
    }

    public static Decimal2 unaryPlus(Decimal2 decimal) {
        // Returns the same instance rather than a copy, so a later in-place increment on the
        // result also changes the argument.
        return decimal;
    }

    public static Decimal2 abs(Decimal2 decimal) {
        return new Decimal2(decimal.value.abs());
    }

    public static Decimal2 times(Decimal2 left, Decimal2 right) {
        return multiply(left, right);
    }

    public static Decimal2 dividedBy(Decimal2 left, Decimal2 right) {
        return divide(left, right);
    }

    public static Decimal2 modulo(Decimal2 left, Decimal2 right) {
        return remainder(left, right);
    }

    private static long unsignedLongValue(Decimal2 decimal) {
        // BigDecimal.longValue drops the fraction and keeps only the low 64 bits of the integer
        // part. Both helpers compute exactly the same thing.
        return decimal.value.longValue();
    }

    private static long signedLongValue(Decimal2 decimal) {
        return decimal.value.longValue();
    }

    public static short explicitToByte(Decimal2 decimal) {
        // Keeps the low 8 bits of the truncated value without a range check. 300 gives 44 and −1
        // gives 255.
        return (short) (int) (unsignedLongValue(decimal) & 0xffL);
    }

    @com.belvovio.signature.internal.c.a.b.internal.system.ClsCompliant
    public static byte explicitToSByte(Decimal2 decimal) {
        // Narrows by casting, so 200 wraps to −56.
        return (byte) (int) signedLongValue(decimal);
    }

    public static char explicitToChar(Decimal2 decimal) {
        // Rejects values outside 0–65535 before narrowing. The fraction is dropped, so 65.9 gives
        // character code 65.
        if (greaterThan(decimal, createFromInt(65535)) || lessThan(decimal, createFromInt64(0L))) {
            throw new com.belvovio.signature.internal.c.a.b.internal.exceptions.ArithmeticOverflowException("Value was either too large or too small for an Char.");
        }
        return (char) (int) unsignedLongValue(decimal);
    }

    public static short explicitToInt16(Decimal2 decimal) {
        // Wraps by casting: 70000 becomes 70000 − 65536 = 4464.
        return (short) (int) signedLongValue(decimal);
    }

    @com.belvovio.signature.internal.c.a.b.internal.system.ClsCompliant(value = false)
    public static int explicitToUInt16(Decimal2 decimal) {
        // Masks to 16 bits, so −1 gives 65535.
        return (int) (unsignedLongValue(decimal) & 0xffffL);
    }

    public static int explicitToInt32(Decimal2 decimal) {
        // Keeps the low 32 bits, so 4294967297 gives 1.
        return (int) signedLongValue(decimal);
    }

    @com.belvovio.signature.internal.c.a.b.internal.system.ClsCompliant(value = false)
    public static long explicitToUInt32(Decimal2 decimal) {
        return unsignedLongValue(decimal) & ~0L;
    }

    public static long explicitToInt64(Decimal2 decimal) {
        // Any value beyond the long range throws, including the large remainder of the decimal
        // range. In-range values lose their fraction toward zero: −2.9 gives −2.
        if (greaterThan(decimal, createFromInt64(Long.MAX_VALUE))) {
            throw new com.belvovio.signature.internal.c.a.b.internal.exceptions.ArithmeticOverflowException("Value was either too large or too small for an Int64.");
        }
        if (lessThan(decimal, createFromInt64(Long.MIN_VALUE))) {
            throw new com.belvovio.signature.internal.c.a.b.internal.exceptions.ArithmeticOverflowException("Value was either too large or too small for an Int64.");
        }
        return signedLongValue(decimal);
    }

    @com.belvovio.signature.internal.c.a.b.internal.system.ClsCompliant(value = false)
    public static long explicitToUInt64(Decimal2 decimal) {
        return unsignedLongValue(decimal) & ~0L;
    }

    public static float explicitToSingle(Decimal2 decimal) {
        // Uses BigDecimal's nearest-float conversion, so digits beyond float precision are lost.
        return decimal.value.floatValue();
    }

    public static double explicitToDouble(Decimal2 decimal) {
        return decimal.value.doubleValue();
    }

    public static Decimal2 fromByte(byte number) {
        // Reads the byte as unsigned: (byte) −1 gives 255, unlike fromSByte, which gives −1.
        return createFromInt(number & 0xff);
    }

    @com.belvovio.signature.internal.c.a.b.internal.system.ClsCompliant
    public static Decimal2 fromSByte(byte number) {
        return createFromInt((int) number);
    }

    public static Decimal2 fromInt16(short number) {
        return createFromInt((int) number);
    }

    @com.belvovio.signature.internal.c.a.b.internal.system.ClsCompliant
    public static Decimal2 fromUInt16(int number) {
        // Masks to 16 bits, so −1 gives 65535.
        return createFromInt(number & 0xffff);
    }

    public static Decimal2 fromChar(char character) {
        return createFromInt((int) character);
    }

    public static Decimal2 fromInt32(int number) {
        return createFromInt(number);
    }

    @com.belvovio.signature.internal.c.a.b.internal.system.ClsCompliant
    public static Decimal2 fromUInt32(long number) {
        return createFromUInt32(number);
    }

    public static Decimal2 fromInt64(long number) {
        return createFromInt64(number);
    }

    @com.belvovio.signature.internal.c.a.b.internal.system.ClsCompliant
    public static Decimal2 fromUInt64(long number) {
        return createFromUInt64(number);
    }

    public static Decimal2 fromSingle(float number) {
        return createFromSingle(number);
    }

    public static Decimal2 fromDouble(double number) {
        return createFromDouble(number);
    }

    public static boolean isNotEqual(Decimal2 left, Decimal2 right) {
        // Because isEqual returns false for any null operand, this returns true when either side
        // is null, including when both are.
        return !Decimal2.isEqual(left, right);
    }

    public static boolean isEqual(Decimal2 left, Decimal2 right) {
        // Null on either side yields false rather than an exception.
        if ((left != null) && (right != null)) {
            return Decimal2.valuesEqual(left, right);
        }
        else {
            return false;
        }
    }

    /**
     * Each ordering test returns false when either side is null, so lessThan(null, x) and
     * greaterThanOrEqual(null, x) are both false.
     */
    public static boolean greaterThan(Decimal2 left, Decimal2 right) {
        if ((left != null) && (right != null)) {
            return Decimal2.compare(left, right) > 0;
        }
        else {
            return false;
        }
    }

    public static boolean greaterThanOrEqual(Decimal2 left, Decimal2 right) {
        if ((left != null) && (right != null)) {
            return Decimal2.compare(left, right) >= 0;
        }
        else {
            return false;
        }
    }

    public static boolean lessThan(Decimal2 left, Decimal2 right) {
        if ((left != null) && (right != null)) {
            return Decimal2.compare(left, right) < 0;
        }
        else {
            return false;
        }
    }

    public static boolean lessThanOrEqual(Decimal2 left, Decimal2 right) {
        if ((left != null) && (right != null)) {
            return Decimal2.compare(left, right) <= 0;
        }
        else {
            return false;
        }
    }

    public static boolean valuesEqual(Decimal2 left, Decimal2 right) {
        // compare ignores scale, so 1.0 equals 1.00. bitsEqual is consulted only when compare
        // reports a difference. Null arguments throw from compare.
        return (Decimal2.compare(left, right) == 0) || Decimal2.bitsEqual(left, right);
    }

    private static boolean bitsEqual(Decimal2 left, Decimal2 right) {
        // Compares all four packed words, sign and scale included.
        int[] leftBits = Decimal2.getBits(left);
        int[] rightBits = Decimal2.getBits(right);
        if (leftBits[0] != rightBits[0]) {
            return false;
        }
        if (leftBits[1] != rightBits[1]) {
            return false;
        }
        if (leftBits[2] != rightBits[2]) {
            return false;
        }

        return (leftBits[3] == rightBits[3]);
    }

    @java.lang.Override
    public boolean equals(Object other) {
        // Decimal2, Integer, Long and Double arguments are compared by numeric value after
        // conversion. Any other type, and null, gives false.
        if (other instanceof Decimal2) {
            return Decimal2.valuesEqual((Decimal2) other, this);
        }
        if (other instanceof java.lang.Integer) {
            return valueEquals(createFromInt(com.belvovio.signature.internal.arrayutil.TypeConverter.toInt32(other)));
        }
        if (other instanceof java.lang.Long) {
            return valueEquals(createFromInt64(com.belvovio.signature.internal.arrayutil.TypeConverter.toInt64(other)));
        }
        if (other instanceof java.lang.Double) {
            return valueEquals(createFromDouble(com.belvovio.signature.internal.arrayutil.TypeConverter.toDouble(other)));
        }
        return false;
    }

    public static Decimal2 floor(Decimal2 decimal) {
        // Rounds toward negative infinity: 2.5 gives 2 and −2.5 gives −3.
        return round(decimal, 0, (short) 3);
    }

    public static Decimal2 roundTowardZero(Decimal2 decimal) {
        // Negative values are flipped, floored and flipped back, so −2.7 goes to 2.7, then 2, then
        // −2.
        if (greaterThanOrEqual(decimal, ZERO)) {
            return floor(decimal);
        }
        else {
            return negate(floor(negate(decimal)));
        }
    }

    /**
     * decimals must lie in 0–28, otherwise ArgumentOutOfRangeException2 is thrown.
     */
    public static Decimal2 round(Decimal2 decimal, int decimals, short mode) {
        java.math.RoundingMode roundingMode;
        if (decimals < 0) {
            throw new com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2("decimals");
        }
        if (decimals > 28) {
            throw new com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2("decimals");
        }
        // Modes 0–4 map to half-even, half-up, toward zero, floor and ceiling. Any other value
        // throws ArgumentException2 naming the mode.
        switch (mode) {
            case 0:
                roundingMode = java.math.RoundingMode.HALF_EVEN;
                break;
            case 1:
                roundingMode = java.math.RoundingMode.HALF_UP;
                break;
            case 2:
                roundingMode = java.math.RoundingMode.DOWN;
                break;
            case 3:
                roundingMode = java.math.RoundingMode.FLOOR;
                break;
            case 4:
                roundingMode = java.math.RoundingMode.CEILING;
                break;
            default:
                throw new com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2(com.belvovio.signature.internal.c.a.b.internal.system.ErrorText.concat(new java.lang.String[] {"The value '", com.belvovio.signature.internal.arrayutil.EnumBase.getName(com.belvovio.signature.internal.arrayutil.MidpointRounding.class, mode), "' is not valid for this usage of the type MidpointRounding."}), "mode");
        }
        Decimal2 result = new Decimal2();
        // The result is built directly on a new writable instance and skips fromBigDecimal.
        // Stripping can produce a negative scale, so 250 becomes unscaled 25 with scale −1 and is
        // reset to 250 with scale 0.
        result.value = decimal.value.setScale(decimals, roundingMode).stripTrailingZeros();
        if (result.value.scale() < 0) {
            result.value = result.value.setScale(0);
        }
        return result;
    }

    public static Decimal2 round(Decimal2 decimal, short mode) {
        // Rounds to an integer with the given mode.
        return round(decimal, 0, mode);
    }

    public static Decimal2 round(Decimal2 decimal) {
        // Defaults to half-even at 0 places: 2.5 gives 2 and 3.5 gives 4.
        return round(decimal, 0);
    }

    public static Decimal2 round(Decimal2 decimal, int decimals) {
        // Half-even at the given places: 1.2345 at 2 gives 1.23.
        return round(decimal, decimals, (short) 0);
    }

    /**
     * Returns null if either side is null.
     */
    public static Decimal2 multiply(Decimal2 left, Decimal2 right) {
        if (left == null) {
            return null;
        }
        if (right == null) {
            return null;
        }
        // A zero operand returns a new writable copy of ZERO.
        if (left.isZero() || right.isZero()) {
            return ZERO.copy();
        }
        // Trailing zeros are stripped, and any negative scale that results is reset to 0.
        // fromBigDecimal then caps the scale at 28, so 1E-20 × 1E-20 = 1E-40 ends as zero with
        // scale 28.
        java.math.BigDecimal product = left.value.multiply(right.value).stripTrailingZeros();
        if (product.scale() < 0) {
            product = product.setScale(0, 4);
        }
        return fromBigDecimal(product);
    }

    /**
     * Returns null for a null operand, and throws DivideByZeroException2 for any divisor that
     * compares equal to zero, such as 0.00.
     */
    public static Decimal2 divide(Decimal2 left, Decimal2 right) {
        if (left == null) {
            return null;
        }
        if (right == null) {
            return null;
        }
        if (right.isZero()) {
            throw new com.belvovio.signature.internal.c.a.b.internal.exceptions.DivideByZeroException2();
        }
        if (left.isZero()) {
            return ZERO.copy();
        }
        // Computes exactly 28 fractional places, rounding half-up (4 is BigDecimal.ROUND_HALF_UP).
        // 1/3 gives 0.3333333333333333333333333333 and 2/3 gives 0.6666666666666666666666666667.
        java.math.BigDecimal quotient = left.value.divide(right.value, 28, 4).stripTrailingZeros();
        // 100 / 1 strips to 1E+2, so the scale is reset to 0 to give 100. A quotient past the
        // bounds, such as MAX_VALUE / 0.1, throws in fromBigDecimal.
        if (quotient.scale() < 0) {
            quotient = quotient.setScale(0, 4);
        }
        return fromBigDecimal(quotient);
    }

    /**
     * BigDecimal.remainder takes the sign of the dividend: −7 % 3 gives −1, and 5.5 % 2 gives 1.5.
     */
    public static Decimal2 remainder(Decimal2 left, Decimal2 right) {
        if (left == null) {
            return null;
        }
        if (right == null) {
            return null;
        }
        if (right.isZero()) {
            throw new com.belvovio.signature.internal.c.a.b.internal.exceptions.DivideByZeroException2();
        }
        if (left.isZero()) {
            return ZERO.copy();
        }
        return fromBigDecimal(left.value.remainder(right.value));
    }

    public static int compare(Decimal2 left, Decimal2 right) {
        // Compares numerically regardless of scale. Either argument being null throws
        // NullPointerException.
        return left.value.compareTo(right.value);
    }

    public int compareValue(Decimal2 other) {
        return compare(this, other);
    }

    public boolean valueEquals(Decimal2 other) {
        return valuesEqual(other, this);
    }

    public static Decimal2 truncate(Decimal2 decimal) {
        return com.belvovio.signature.internal.arrayutil.MathUtil.truncate(decimal);
    }

    public static Decimal2 parse(java.lang.String text) {
        // Uses style 111 and the current format info.
        return parseWithStyle(text, 111, null);
    }

    public static Decimal2 parseWithStyle(java.lang.String text, int style) {
        return parseWithStyle(text, style, null);
    }

    public static Decimal2 parseWithProvider(java.lang.String text, com.belvovio.signature.internal.arrayutil.Converter provider) {
        return parseWithStyle(text, 111, provider);
    }

    /**
     * Rejects null text and style bit 512 before parsing. Other errors come from parseCore as
     * ItemFormatException or ArithmeticOverflowException.
     */
    public static Decimal2 parseWithStyle(java.lang.String text, int style, com.belvovio.signature.internal.arrayutil.Converter provider) {
        if (text == null) {
            throw new com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2("s");
        }
        if ((style & 512) != 0) {
            throw new com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2("Decimal.TryParse does not accept AllowHexSpecifier", "style");
        }
        // A one-element array acts as an out-parameter that parseCore fills on success.
        Decimal2[] result = new Decimal2[] {
                null
        };
        parseCore(text, style, provider, result, true);
        return result[0];
    }

    /**
     * On null text or any exception, result[0] is set to the shared read-only ZERO instance and
     * false is returned, so callers should not change that result in place.
     */
    public static boolean tryParse(java.lang.String text, Decimal2[] result) {
        if (text == null) {
            result[0] = Decimal2.ZERO;
            return false;
        }
        try {
            return parseCore(text, 111, null, result, false);
        }
        catch (java.lang.Exception exception) {
            result[0] = Decimal2.ZERO;
            return false;
        }
    }

    public static boolean tryParse(java.lang.String text, int style, com.belvovio.signature.internal.arrayutil.Converter provider, Decimal2[] result) {
        // Null text or a style with bit 512 set fails at once, without calling parseCore.
        if ((text == null) || ((style & 512) != 0)) {
            result[0] = Decimal2.ZERO;
            return false;
        }
        try {
            return parseCore(text, style, provider, result, false);
        }
        catch (java.lang.Exception exception) {
            result[0] = Decimal2.ZERO;
            return false;
        }
    }

    /**
     * Turns culture-specific text into BigDecimal syntax and then parses it. The provider selects
     * the NumberFormatInfo; with null, the current one is used.
     */
    static boolean parseCore(java.lang.String text, int style, com.belvovio.signature.internal.arrayutil.Converter provider, Decimal2[] result, boolean throwOnError) {
        com.belvovio.signature.internal.c.a.b.internal.calendar.NumberFormatInfo formatInfo;
        if (provider == null) {
            formatInfo = com.belvovio.signature.internal.c.a.b.internal.calendar.NumberFormatInfo.getCurrentInfo();
        }
        else {
            formatInfo = com.belvovio.signature.internal.c.a.b.internal.calendar.NumberFormatInfo.getInstance(provider);
        }
        // Embedded NUL characters are removed before trimming.
        if (com.belvovio.signature.internal.c.a.b.internal.system.ErrorText.contains(text, "\0")) {
            text = com.belvovio.signature.internal.c.a.b.internal.system.ErrorText.replace(text, "\0", "");
        }
        java.lang.String trimmed = com.belvovio.signature.internal.c.a.b.internal.system.ErrorText.trim(text);
        // Only styles 7, 167, 111 and 383 get extra clean-up; any other style is parsed as
        // trimmed.
        switch (style) {
            case 7:
            case 167:
                if (com.belvovio.signature.internal.c.a.b.internal.system.ErrorText.indexOf(trimmed, formatInfo.getCurrencyGroupSeparator()) != -1) {
                    trimmed = com.belvovio.signature.internal.c.a.b.internal.system.ErrorText.replace(trimmed, formatInfo.getCurrencyGroupSeparator(), "");
                }
                break;
            case 111:
                // Text enclosed in parentheses is rewritten as the format's negative sign followed
                // by the trimmed text between them.
                if (trimmed.startsWith("(") && trimmed.endsWith(")")) {
                    java.lang.String inner = com.belvovio.signature.internal.c.a.b.internal.system.ErrorText.substring(trimmed, 1, trimmed.length() - 2);
                    inner = com.belvovio.signature.internal.c.a.b.internal.system.ErrorText.trim(inner);
                    trimmed = formatInfo.getNegativeSign() + inner;
                }
                // Group separators are removed only when they differ from the currency decimal
                // separator; otherwise the decimal point would be deleted too.
                if ((com.belvovio.signature.internal.c.a.b.internal.system.ErrorText.indexOf(trimmed, formatInfo.getCurrencyGroupSeparator()) != -1) && !formatInfo.getCurrencyGroupSeparator().equals(formatInfo.getCurrencyDecimalSeparator())) {
                    trimmed = com.belvovio.signature.internal.c.a.b.internal.system.ErrorText.replace(trimmed, formatInfo.getCurrencyGroupSeparator(), "");
                }
                break;
            case 383:
                // Style 383 also removes the currency symbol and re-trims, before the parenthesis
                // and group-separator handling.
                if (com.belvovio.signature.internal.c.a.b.internal.system.ErrorText.indexOf(trimmed, formatInfo.getCurrencySymbol()) != -1) {
                    trimmed = com.belvovio.signature.internal.c.a.b.internal.system.ErrorText.trim(com.belvovio.signature.internal.c.a.b.internal.system.ErrorText.replace(trimmed, formatInfo.getCurrencySymbol(), ""));
                }
                if (trimmed.startsWith("(") && trimmed.endsWith(")")) {
                    java.lang.String inner = com.belvovio.signature.internal.c.a.b.internal.system.ErrorText.substring(trimmed, 1, trimmed.length() - 2);
                    inner = com.belvovio.signature.internal.c.a.b.internal.system.ErrorText.trim(inner);
                    trimmed = formatInfo.getNegativeSign() + inner;
                }
                if (com.belvovio.signature.internal.c.a.b.internal.system.ErrorText.indexOf(trimmed, formatInfo.getCurrencyGroupSeparator()) != -1) {
                    trimmed = com.belvovio.signature.internal.c.a.b.internal.system.ErrorText.replace(trimmed, formatInfo.getCurrencyGroupSeparator(), "");
                }
                break;
            default:
                break;
        }
        try {
            // Style bit 32 decides whether a decimal separator is allowed. Styles 111, 167 and 383
            // include it, while style 7 (4+2+1) does not, so "1.5" fails under style 7.
            if ((style & 32) == 0) {
                java.lang.String decimalSeparator;
                // Bit 256 selects the number decimal separator over the currency one. Of the
                // handled styles, only 383 (256+127) sets it.
                if ((style & 256) != 0) {
                    decimalSeparator = formatInfo.getNumberDecimalSeparator();
                }
                else {
                    decimalSeparator = formatInfo.getCurrencyDecimalSeparator();
                }
                if (com.belvovio.signature.internal.c.a.b.internal.system.ErrorText.contains(trimmed, decimalSeparator)) {
                    throw new com.belvovio.signature.internal.c.a.b.internal.exceptions.ItemFormatException();
                }
            }
            else {
                java.lang.String decimalSeparator;
                if ((style & 256) != 0) {
                    decimalSeparator = formatInfo.getNumberDecimalSeparator();
                }
                else {
                    decimalSeparator = formatInfo.getCurrencyDecimalSeparator();
                }

                // BigDecimal only understands ".", so a culture separator is swapped: "1,5"
                // becomes "1.5" when the separator is ",".
                if (com.belvovio.signature.internal.c.a.b.internal.system.ErrorText.indexOf(trimmed, decimalSeparator) != -1) {
                    trimmed = com.belvovio.signature.internal.c.a.b.internal.system.ErrorText.replace(trimmed, decimalSeparator, ".");
                }
            }
            // BigDecimal also accepts a leading sign and an exponent, so "1E+3" parses as 1000.
            java.math.BigDecimal parsed = new java.math.BigDecimal(trimmed);
            // This overflow exception is not a NumberFormatException, so it propagates unchanged.
            if (parsed.compareTo(MAX_VALUE.value) > 0 || parsed.compareTo(MIN_VALUE.value) < 0) {
                throw new com.belvovio.signature.internal.c.a.b.internal.exceptions.ArithmeticOverflowException();
            }
            result[0] = fromBigDecimal(parsed);
            return true;
        }
        catch (java.lang.NumberFormatException exception) {
            // Malformed text surfaces as ItemFormatException carrying BigDecimal's message.
            throw new com.belvovio.signature.internal.c.a.b.internal.exceptions.ItemFormatException(exception.getMessage());
        }
    }

    public int getTypeCode() {
        return 15;
    }

    public static byte toByte(Decimal2 decimal) {
        // The range test runs before truncation, so 255.5 throws even though it would truncate to
        // 255. 200.9 truncates to 200 and returns the byte −56, whose bits read unsigned as 200.
        if (greaterThan(decimal, createFromInt(255)) || lessThan(decimal, Decimal2.ZERO)) {
            throw new com.belvovio.signature.internal.c.a.b.internal.exceptions.ArithmeticOverflowException("Value is greater than Byte.MaxValue or less than Byte.MinValue");
        }
        java.math.BigDecimal truncated = roundTowardZero(decimal).value;
        return (byte) (truncated.byteValue() & 0xff);
    }

    public static byte toSByte(Decimal2 decimal) {
        // The range is checked on the untruncated value, so −128.5 throws.
        if (greaterThan(decimal, createFromInt(127)) || lessThan(decimal, createFromInt(-128))) {
            throw new com.belvovio.signature.internal.c.a.b.internal.exceptions.ArithmeticOverflowException("Value is greater than Byte.MaxValue or less than Byte.MinValue");
        }
        java.math.BigDecimal truncated = roundTowardZero(decimal).value;
        return truncated.byteValue();
    }

    public static double toDouble(Decimal2 decimal) {
        return decimal.value.doubleValue();
    }

    public static short toInt16(Decimal2 decimal) {
        if (greaterThan(decimal, createFromInt(32767)) || lessThan(decimal, createFromInt(-32768))) {
            throw new com.belvovio.signature.internal.c.a.b.internal.exceptions.ArithmeticOverflowException("Value is greater than Int16.MaxValue or less than Int16.MinValue");
        }
        // Truncates toward zero after the range test, so −3.9 gives −3.
        java.math.BigDecimal truncated = roundTowardZero(decimal).value;
        return truncated.shortValue();
    }

    public static int toUInt16(Decimal2 decimal) {
        if (greaterThan(decimal, createFromInt(65535)) || lessThan(decimal, createFromInt(0))) {
            throw new com.belvovio.signature.internal.c.a.b.internal.exceptions.ArithmeticOverflowException("Value is greater than UInt16.MaxValue or less than UInt16.MinValue");
        }
        java.math.BigDecimal truncated = roundTowardZero(decimal).value;
        // The short cast wraps, and the mask restores the unsigned value: 65535 gives short −1,
        // then 65535.
        return truncated.shortValue() & 0xffff;
    }

    public static int toInt32(Decimal2 decimal) {
        if (greaterThan(decimal, createFromInt(java.lang.Integer.MAX_VALUE)) || lessThan(decimal, createFromInt(java.lang.Integer.MIN_VALUE))) {
            throw new com.belvovio.signature.internal.c.a.b.internal.exceptions.ArithmeticOverflowException("Value is greater than Int32.MaxValue or less than Int32.MinValue");
        }
        java.math.BigDecimal truncated = roundTowardZero(decimal).value;
        return truncated.intValue();
    }

    public static long toUInt32(Decimal2 decimal) {
        if (greaterThan(decimal, createFromUInt32(4294967295L)) || lessThan(decimal, createFromUInt32(0L))) {
            throw new com.belvovio.signature.internal.c.a.b.internal.exceptions.ArithmeticOverflowException("Value is greater than Int32.MaxValue or less than Int32.MinValue");
        }
        java.math.BigDecimal truncated = roundTowardZero(decimal).value;
        // The int cast wraps, and the mask restores the unsigned value: 4294967295 gives −1, then
        // 4294967295.
        return truncated.intValue() & 0xffffffffL;
    }

    public static long toInt64(Decimal2 decimal) {
        if (greaterThan(decimal, createFromInt64(Long.MAX_VALUE)) || lessThan(decimal, createFromInt64(Long.MIN_VALUE))) {
            throw new com.belvovio.signature.internal.c.a.b.internal.exceptions.ArithmeticOverflowException("Value is greater than Int64.MaxValue or less than Int64.MinValue");
        }
        java.math.BigDecimal truncated = roundTowardZero(decimal).value;
        return truncated.longValue();
    }

    public static long toUInt64(Decimal2 decimal) {
        // Values from 2^63 up come back as negative longs because longValue keeps only the low 64
        // bits; 18446744073709551615 returns −1.
        if (greaterThan(decimal, new Decimal2("18446744073709551615")) || lessThan(decimal, createFromUInt64(0L))) {
            throw new com.belvovio.signature.internal.c.a.b.internal.exceptions.ArithmeticOverflowException("Value is greater than UInt64.MaxValue or less than UInt64.MinValue");
        }
        java.math.BigDecimal truncated = roundTowardZero(decimal).value;
        return truncated.longValue();
    }

    public static long toOACurrency(Decimal2 decimal) {
        // Scales by 10000 and then truncates toward zero: 1.23456 becomes 12345.6, then 12345. The
        // multiply can throw overflow for values near the bounds.
        Decimal2 scaled = times(decimal, createFromInt(10000));
        java.math.BigDecimal scaledValue = scaled.value;
        return scaledValue.longValue();
    }

    public static float toSingle(Decimal2 decimal) {
        return com.belvovio.signature.internal.arrayutil.TypeConverter.toSingle(decimal);
    }

    public java.lang.Object readObject(com.belvovio.signature.internal.c.a.b.internal.system.TypeKind targetType, com.belvovio.signature.internal.arrayutil.Converter provider) {
        if (targetType == null) {
            throw new com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2("targetType");
        }
        throw new com.belvovio.signature.internal.c.a.b.internal.exceptions.NotImplementedException2();
    }

    public boolean readBoolean(com.belvovio.signature.internal.arrayutil.Converter provider) {
        return com.belvovio.signature.internal.arrayutil.TypeConverter.toBoolean(this);
    }

    public byte readByte(com.belvovio.signature.internal.arrayutil.Converter provider) {
        return com.belvovio.signature.internal.arrayutil.TypeConverter.toByte(this);
    }

    public char readChar(com.belvovio.signature.internal.arrayutil.Converter provider) {
        // Conversion to char always throws InvalidCastException2, whatever the value.
        throw new com.belvovio.signature.internal.c.a.b.internal.exceptions.InvalidCastException2();
    }

    public com.belvovio.signature.internal.arrayutil.DateTimeValue readDateTime(com.belvovio.signature.internal.arrayutil.Converter provider) {
        // Conversion to a date-time always throws InvalidCastException2.
        throw new com.belvovio.signature.internal.c.a.b.internal.exceptions.InvalidCastException2();
    }

    public Decimal2 readDecimal(com.belvovio.signature.internal.arrayutil.Converter provider) {
        // Returns this instance itself, not a copy.
        return this;
    }

    public java.math.BigDecimal toBigDecimal(com.belvovio.signature.internal.arrayutil.Converter provider) {
        // Multiplying by one gives a BigDecimal of equal value and scale.
        return value.multiply(java.math.BigDecimal.ONE);
    }

    public double readDouble(com.belvovio.signature.internal.arrayutil.Converter provider) {
        return com.belvovio.signature.internal.arrayutil.TypeConverter.toDouble(this);
    }

    public short readShort(com.belvovio.signature.internal.arrayutil.Converter provider) {
        return com.belvovio.signature.internal.arrayutil.TypeConverter.toInt16(this);
    }

    public int readInt(com.belvovio.signature.internal.arrayutil.Converter provider) {
        return com.belvovio.signature.internal.arrayutil.TypeConverter.toInt32(this);
    }

    public long readInt64(com.belvovio.signature.internal.arrayutil.Converter provider) {
        return com.belvovio.signature.internal.arrayutil.TypeConverter.toInt64(this);
    }

    public byte readSByte(com.belvovio.signature.internal.arrayutil.Converter provider) {
        return com.belvovio.signature.internal.arrayutil.TypeConverter.toSByte(this);
    }

    public float readFloat(com.belvovio.signature.internal.arrayutil.Converter provider) {
        return com.belvovio.signature.internal.arrayutil.TypeConverter.toSingle(this);
    }

    public int readUInt16(com.belvovio.signature.internal.arrayutil.Converter provider) {
        return com.belvovio.signature.internal.arrayutil.TypeConverter.toUInt16(this);
    }

    public long readUInt32(com.belvovio.signature.internal.arrayutil.Converter provider) {
        return com.belvovio.signature.internal.arrayutil.TypeConverter.toUInt32(this);
    }

    public long readUInt64(com.belvovio.signature.internal.arrayutil.Converter provider) {
        return com.belvovio.signature.internal.arrayutil.TypeConverter.toUInt64(this);
    }

    public java.lang.String format(java.lang.String formatText, com.belvovio.signature.internal.arrayutil.Converter provider) {
        return com.belvovio.signature.internal.c.a.b.internal.util.IntegerFormatter.format(formatText, this, provider);
    }

    @java.lang.Override
    public java.lang.String toString() {
        // Formats with the "G" specifier and the default provider.
        return format("G", (com.belvovio.signature.internal.arrayutil.Converter) null);
    }

    public java.lang.String formatDefault(java.lang.String formatText) {
        return format(formatText, (com.belvovio.signature.internal.arrayutil.Converter) null);
    }

    public java.lang.String readString(com.belvovio.signature.internal.arrayutil.Converter provider) {
        return format("G", provider);
    }

    /**
     * Shares this instance's BigDecimal with the target. A read-only target, which is one of the
     * static constants, is refused with InvalidOperationException2.
     */
    public void copyTo(Decimal2 target) {
        if (target.readOnly) {
            throw new com.belvovio.signature.internal.c.a.b.internal.exceptions.InvalidOperationException2("Cannot clone into read-only value");
        }
        target.value = value;
    }

    public Decimal2 copy() {
        // The copy is always writable, even when taken from a read-only constant; multiply and
        // divide rely on this when they return ZERO.copy().
        Decimal2 result = new Decimal2();
        result.value = value;
        return result;
    }

    @java.lang.Override
    public java.lang.Object clone() {
        return copy();
    }

    // Limits the value to 29 significant digits and a scale of at most 28.
    public static Decimal2 fromBigDecimal(java.math.BigDecimal decimal) {
        // Null yields a new writable zero rather than null.
        if (decimal == null) {
            return new Decimal2();
        }
        // digitCount is never below 1, so this test always passes. Rounding applies only when the
        // digit count differs from the scale and exceeds 29.
        if (digitCount(decimal) > 0) {
            if (digitCount(decimal) != decimal.scale()) {
                if (digitCount(decimal) > 29) {
                    // This test means the new scale, 29 minus the integer-digit count, is not
                    // negative. 123.45678901234567890123456789012 (32 digits, scale 29) rounds to
                    // scale 26, giving 123.45678901234567890123456789. Values with more than 29
                    // integer digits skip this step and are left for the range check.
                    if (decimal.scale() >= digitCount(decimal) - 29) {
                        decimal = decimal.setScale(29 - (digitCount(decimal) - decimal.scale()), 4);
                    }
                }
            }
        }
        // Values whose digit count equals their scale reach only this cap:
        // 0.1234567890123456789012345678901 (31 digits) becomes 0.1234567890123456789012345679.
        if (decimal.scale() > 28) {
            decimal = decimal.setScale(28, 4);
        }
        // Magnitudes beyond the bounds throw ArithmeticOverflowException here.
        return new Decimal2(decimal);
    }

    public static java.math.BigDecimal getBigDecimal(Decimal2 decimal) {
        // Returns the internal BigDecimal reference itself; null input yields null.
        if (decimal == null) {
            return null;
        }
        return decimal.value;
    }

    @java.lang.Override
    public java.lang.Object Clone() {
        return copy();
    }

    @java.lang.Override
    public void CloneTo(java.lang.Object target) {
        // A target of any other type fails the cast with ClassCastException.
        copyTo((Decimal2) target);
    }

    /**
     * Casts without a type check, so a non-Decimal2 argument throws ClassCastException and null
     * throws NullPointerException in compare.
     */
    public int compareTo(Object other) {
        return compareValue((Decimal2) other);
    }
}
