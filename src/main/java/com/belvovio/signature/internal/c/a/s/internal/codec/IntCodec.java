/*
 * Converts between 32-bit ints and four-byte big-endian sequences, which can come from chars, from
 * bytes or from an ASCII string. A run of public int tags is computed once at class initialization
 * through readIntFromChars. isKnownTag accepts a value only when it matches one of two of those
 * tags. intToBytes and readInt are inverses: writing 0x41424344 gives the bytes 41 42 43 44, and
 * reading those back gives 0x41424344. toAsciiString runs intToBytes and then decodes the bytes as
 * US-ASCII.
 */
package com.belvovio.signature.internal.c.a.s.internal.codec;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.paths.Charsets;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class IntCodec {
    /**
     * Each tag is a static final field filled in at class load in declaration order, so the first
     * use of IntCodec runs all 48 of these initializers.
     */
    public static final int tagOne = readIntFromChars(new char[]{});
    public static final int tagTwo = readIntFromChars(new char[]{});
    public static final int tagThree = readIntFromChars(new char[]{});
    public static final int tagFour = readIntFromChars(new char[]{});
    public static final int tagFive = readIntFromChars(new char[]{});
    public static final int tagSix = readIntFromChars(new char[]{});
    public static final int tagSeven = readIntFromChars(new char[]{});
    public static final int tagEight = readIntFromChars(new char[]{});
    public static final int tagNine = readIntFromChars(new char[]{});
    public static final int tagTen = readIntFromChars(new char[]{});
    public static final int tagEleven = readIntFromChars(new char[]{});
    public static final int tagTwelve = readIntFromChars(new char[]{});
    public static final int tagThirteen = readIntFromChars(new char[]{});
    public static final int tagFourteen = readIntFromChars(new char[]{});
    public static final int tagFifteen = readIntFromChars(new char[]{});
    public static final int tagSixteen = readIntFromChars(new char[]{});
    public static final int tagSeventeen = readIntFromChars(new char[]{});
    public static final int tagEighteen = readIntFromChars(new char[]{});
    public static final int tagNineteen = readIntFromChars(new char[]{});
    public static final int tagTwenty = readIntFromChars(new char[]{});
    public static final int tagTwentyOne = readIntFromChars(new char[]{});
    public static final int tagTwentyTwo = readIntFromChars(new char[]{});
    public static final int tagTwentyThree = readIntFromChars(new char[]{});
    public static final int tagTwentyFour = readIntFromChars(new char[]{});
    public static final int tagTwentyFive = readIntFromChars(new char[]{});
    public static final int tagTwentySix = readIntFromChars(new char[]{});
    public static final int tagTwentySeven = readIntFromChars(new char[]{});
    public static final int tagTwentyEight = readIntFromChars(new char[]{});
    public static final int tagTwentyNine = readIntFromChars(new char[]{});
    public static final int tagThirty = readIntFromChars(new char[]{});
    public static final int tagThirtyOne = readIntFromChars(new char[]{});
    public static final int tagThirtyTwo = readIntFromChars(new char[]{});
    public static final int tagThirtyThree = readIntFromChars(new char[]{});
    public static final int tagThirtyFour = readIntFromChars(new char[]{});
    public static final int tagThirtyFive = readIntFromChars(new char[]{});
    public static final int tagThirtySix = readIntFromChars(new char[]{});
    public static final int tagThirtySeven = readIntFromChars(new char[]{});
    public static final int tagThirtyEight = readIntFromChars(new char[]{});
    public static final int tagThirtyNine = readIntFromChars(new char[]{});
    public static final int tagForty = readIntFromChars(new char[]{});
    public static final int tagFortyOne = readIntFromChars(new char[]{});
    public static final int tagFortyTwo = readIntFromChars(new char[]{});
    public static final int tagFortyThree = readIntFromChars(new char[]{});
    public static final int tagFortyFour = readIntFromChars(new char[]{});
    public static final int tagFortyFive = readIntFromChars(new char[]{});
    public static final int tagFortySix = readIntFromChars(new char[]{});
    public static final int tagFortySeven = readIntFromChars(new char[]{});
    public static final int tagFortyEight = readIntFromChars(new char[]{});

    /**
     * Packs the low bytes of the first four chars into a big-endian int.
     */
    public static int readIntFromChars(char[] chars)
    {
        // The cast to byte keeps only the low eight bits of each char, and the 0xFF mask stops
        // sign extension. So {'A','B','C','D'} yields 0x41424344, and a char of 0x0141 contributes
        // 0x41. The array must hold at least four chars, and any chars after the fourth are
        // ignored.
        return ((byte) chars[0] & 0xFF) << 24 |
                ((byte) chars[1] & 0xFF) << 16 |
                ((byte) chars[2] & 0xFF) << 8  |
                ((byte) chars[3] & 0xFF) << 0;
    }

    /**
     * Reads the first four bytes as a big-endian int. Masking with 0xFF keeps a byte such as 0xFF
     * from sign-extending to 0xFFFFFFFF, and an array shorter than four throws
     * ArrayIndexOutOfBoundsException.
     */
    public static int readInt(byte[] src)
    {
        return (src[0] & 0xFF) << 24 |
            (src[1] & 0xFF) << 16 |
            (src[2] & 0xFF) << 8  |
            (src[3] & 0xFF) << 0;
    }

    /**
     * Splits i into four big-endian bytes in a new array, most significant byte first; for
     * example, -1 gives four 0xFF bytes.
     */
    public static byte[] intToBytes( final int i ) {
        byte[] bytes = new byte[4];
        bytes[0] = (byte) ((i >> 24) & 0xFF);
        bytes[1] = (byte) ((i >> 16) & 0xFF);
        bytes[2] = (byte) ((i >> 8) & 0xFF);
        bytes[3] = (byte) (i & 0xFF);
        return bytes;
    }
    public static String toAsciiString(int src)
    {
        try
        {
            // Encodes through the us-ascii encoding from Charsets; an ArgumentException from the
            // lookup or the decoding is caught and becomes StringHelper.EMPTY.
            return Charsets.getEncoding("us-ascii").getString(intToBytes(src));
        }
        catch (ArgumentException ex)
        {
            return StringHelper.EMPTY;
        }
    }

    public static boolean isKnownTag(int value)
    {
        // Only tagThree and tagFortySix count as known; any other value returns false, including
        // the other tags in this class.
        if (value != tagThree && value != tagFortySix)
        {
            return false;
        }
        return true;
    }
}
