package com.belvovio.signature.internal.c.a.c.a.css;

/**
 * Fixed-point arithmetic
 */
public class FixedMath
{

    // 1.0 = 0x00010000

    /**
     * Multiplies two 16.16 fixed point values.
     */
    public static int multiplyFixed(int a, int b)
    {
        long tempLong;

        int signA = 1;
        int signB = 1;

        if (a < 0)
        {
            signA = -1;
            a = -a;
        }

        if (b < 0)
        {
            signB = -1;
            b = -b;
        }

        // Works on magnitudes so the shift truncates the same way for both signs; adding 0x8000
        // rounds to nearest. For example, 1.5 (0x18000) times 1.5 gives 0x24000, which is 2.25.
        tempLong = ((long) a * (long) b) + 0x00008000;
        return (int) (signA * signB < 0 ? -(tempLong >> 16) : (tempLong >> 16));
    }

    /**
     * Divides two 16.16 fixed point values. The intermediate value is stored in a 32:32 fixed point value.
     */
    public static int divideFixed(int a, int b)
    {
        long tempLong;

        int signA = 1;
        int signB = 1;

        if (a < 0)
        {
            signA = -1;
            a = -a;
        }

        if (b < 0)
        {
            signB = -1;
            b = -b;
        }

        if (b == 0)
        {
            // division by zero saturates to the largest value
            tempLong = 0x7FFFFFFF;
        }
        else
            tempLong = (((long) a << 16) + (b >> 1)) / (long) b;

        return (int) ((signA * signB < 0 ? (-tempLong) : tempLong) & 0xFFFFFFFF);
    }

    /**
     * Rounds down to a multiple of 64
     */
    public static int floorTo64(int val)
    {
        return val & 0xFFFFFFC0;
    }

    public static int roundTo64(int val)
    {
        // Rounds to the nearest multiple of 64; 100 becomes 128 and 95 becomes 64.
        return (val + 32) & 0xFFFFFFC0;
    }

    public static int ceilTo64(int val)
    {
        return (val + 63) & 0xFFFFFFC0;
    }
}
