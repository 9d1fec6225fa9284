/*
 * Static helpers that wrap java.math.BigInteger arithmetic, comparison and conversion in plain
 * method calls. They also generate random values and probable primes from one SecureRandom shared
 * by the class. The byte conversions treat magnitudes as unsigned big-endian, so a non-negative
 * value survives a round trip through a byte array without a sign byte.
 */
package com.belvovio.signature.internal.crypto;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.Random;

public class BigIntegers
{
    public static final int CERTAINTY = 100;
    private static volatile Random random;

    /**
     * Creates the SecureRandom on the first call and returns that same instance on later calls.
     */
    private static Random getRandom()
    {
        if (random == null)
            random = new SecureRandom();
        return random;
    }

    /**
     * Reads the bytes as an unsigned big-endian magnitude, so the result is never negative: {0xFF}
     * gives 255, and an empty array gives zero.
     */
    public static BigInteger fromBytes(byte[] bytes)
    {
        return new BigInteger(1, bytes);
    }

    public static byte[] toBytes(BigInteger x)
    {
        byte[] bytes = x.toByteArray();
        // toByteArray adds a zero sign byte when the top bit of the magnitude is set, and dropping
        // it restores the unsigned form: 255 gives {0x00, 0xFF} and returns {0xFF}, while zero
        // gives {0x00} and returns an empty array.
        if (bytes[0] == 0)
        {
            int length = bytes.length;
            byte[] copy = new byte[length - 1];
            System.arraycopy(bytes, 1, copy, 0, length - 1);
            return copy;
        }
        return bytes;
    }

    public static BigInteger fromInt(int x)
    {
        return BigInteger.valueOf(x);
    }

    public static BigInteger fromString(String s)
    {
        return new BigInteger(s);
    }

    public static BigInteger addInt(BigInteger x, int y)
    {
        return x.add(BigInteger.valueOf(y));
    }

    public static BigInteger add(BigInteger x, BigInteger y)
    {
        return x.add(y);
    }

    public static BigInteger subtractInt(BigInteger x, int y)
    {
        return x.subtract(BigInteger.valueOf(y));
    }

    public static BigInteger subtract(BigInteger x, BigInteger y)
    {
        return x.subtract(y);
    }

    public static BigInteger multiplyLong(BigInteger x, long y)
    {
        return x.multiply(BigInteger.valueOf(y));
    }

    public static BigInteger multiply(BigInteger x, BigInteger y)
    {
        return x.multiply(y);
    }

    public static BigInteger divideLong(BigInteger x, long y)
    {
        return x.divide(BigInteger.valueOf(y));
    }

    public static BigInteger divide(BigInteger x, BigInteger y)
    {
        return x.divide(y);
    }

    /**
     * BigInteger.mod returns a value in [0, y) even for negative x, so -7 mod 3 is 2; it throws
     * ArithmeticException when y is zero or negative.
     */
    public static int modToInt(BigInteger x, long y)
    {
        return BigIntegers.intValue(x.mod(BigInteger.valueOf(y)));
    }

    public static BigInteger mod(BigInteger x, BigInteger y)
    {
        return x.mod(y);
    }

    public static int intValue(BigInteger x)
    {
        return x.intValue();
    }

    public static long longValue(BigInteger x)
    {
        return x.longValue();
    }

    public static BigInteger fromLong(long x)
    {
        return BigInteger.valueOf(x);
    }

    public static boolean greaterThanInt(BigInteger x, int y)
    {
        return (x.compareTo(BigInteger.valueOf(y)) > 0) ? true : false;
    }

    public static boolean greaterThanLong(BigInteger x, long y)
    {
        return (x.compareTo(BigInteger.valueOf(y)) > 0) ? true : false;
    }

    public static boolean greaterThan(BigInteger x, BigInteger y)
    {
        return (x.compareTo(y) > 0) ? true : false;
    }

    public static boolean greaterThanOrEqual(BigInteger x, BigInteger y)
    {
        return (x.compareTo(y) >= 0) ? true : false;
    }

    public static boolean lessThan(BigInteger x, BigInteger y)
    {
        return (x.compareTo(y) < 0) ? true : false;
    }

    public static boolean lessThanOrEqual(BigInteger x, BigInteger y)
    {
        return (x.compareTo(y) <= 0) ? true : false;
    }

    public static boolean isEqual(BigInteger x, BigInteger y)
    {
        return x.equals(y);
    }

    public static boolean isEqualToInt(BigInteger x, int y)
    {
        return x.equals(BigInteger.valueOf(y));
    }

    public static BigInteger randomBits(int bits)
    {
        return new BigInteger(bits, getRandom());
    }

    /**
     * Returns a value of exactly bits bits that is composite with probability at most 2^-100, and
     * throws ArithmeticException for bits below 2.
     */
    public static BigInteger probablePrime(int bits)
    {
        return BigInteger.probablePrime(bits, getRandom());
    }
}
