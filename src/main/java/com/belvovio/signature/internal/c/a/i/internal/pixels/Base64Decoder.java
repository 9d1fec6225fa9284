/*
 * Decodes Base64 text into bytes, skipping any character outside the alphabet and '=', such as
 * line breaks. decode checks that the kept characters form whole groups of four, counts trailing
 * '=' to size the output, then packs each group of four six-bit values into 24 bits and writes up
 * to three bytes.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixels;

import com.belvovio.signature.internal.c.a.i.internal.common.ArrayConstants;

import java.util.Arrays;

final class Base64Decoder
{
    private static final char[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

    /**
     * Indexed directly by character code, so input characters must have codes below 256; -1 marks
     * characters to skip, and '=' maps to 0 so padding adds zero bits.
     */
    private static final int[] decodeTable = new int[256];

    static
    {
        Arrays.fill(decodeTable, -1);
        for (int i = 0; i < ALPHABET.length; i++)
        {
            decodeTable[ALPHABET[i]] = i;
        }
        decodeTable['='] = 0;
    }

    public static byte[] decode(String str)
    {
        int len = str != null ? str.length() : 0;
        if (len == 0)
        {
            return ArrayConstants.EMPTY_BYTES;
        }
        int zeroCount = 0;
        for (int i = 0; i < len; i++)
        {
            if (decodeTable[str.charAt(i)] < 0)
            {
                zeroCount++;
            }
        }
        if ((len - zeroCount) % 4 != 0)
        {
            return null;
        }
        int trailingCount = 0;
        int index = len;
        // 'A' also maps to 0, so this backward scan passes over trailing 'A's and skipped
        // characters as well, but counts only '='.
        while (index > 1 && decodeTable[str.charAt(--index)] <= 0)
        {
            if (str.charAt(index) == '=')
            {
                trailingCount++;
            }
        }
        // Example: "TWE=" has 4 kept characters, 4*6>>3 = 3, minus one '=' gives 2 bytes.
        int bytesLength = ((len - zeroCount) * 6 >> 3) - trailingCount;
        byte[] result = new byte[bytesLength];
        int srcPos = 0;
        for (int destPos = 0; destPos < bytesLength;)
        {
            int buffer = 0;
            for (int i = 0; i < 4; ++i)
            {
                int decoded = decodeTable[str.charAt(srcPos++)];
                if (decoded >= 0)
                {
                    buffer |= decoded << (18 - 6 * i);
                }
                else
                {
                    i--;
                }
            }
            result[destPos++] = (byte)(buffer >> 16);
            if ((destPos < bytesLength))
            {
                result[destPos++] = (byte)(buffer >> 8);
                if ((destPos < bytesLength))
                {
                    result[destPos++] = (byte)buffer;
                }
            }
        }
        return result;
    }

    private Base64Decoder()
    {
        
    }
}
