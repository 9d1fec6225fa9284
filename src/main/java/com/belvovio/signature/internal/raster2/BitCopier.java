/*
 * Copies count bits from one byte array to another at any bit offsets, counting bit 0 as the most
 * significant bit of a byte. Bits of dst outside the copied range keep their values.
 */
package com.belvovio.signature.internal.raster2;

import com.belvovio.signature.internal.arrayutil.MathUtil;

public class BitCopier
{

    public static void copyBits(byte[] src, int srcOffset, byte[] dst, int dstOffset, int count)
    {
        int c = count;
        // Each pass takes what is left of the current source byte, capped by the remaining count,
        // and writes it into at most two destination bytes. Example: srcOffset 3, dstOffset 6,
        // count 10 puts 2 bits in dst byte 0 and 3 in byte 1, then the last 5 in byte 1 from bit
        // 3.
        while (c > 0)
        {
            final int srcBitsLeft = srcOffset % 8;
            byte srcByte = src[srcOffset / 8];
            final int srcBitsCount = MathUtil.min(8 - srcBitsLeft, c);
            final int dstBitsLeft = dstOffset % 8;
            byte dstByte = dst[dstOffset / 8];
            final int loadBitsCount = MathUtil.min(8 - dstBitsLeft, srcBitsCount);
            byte[] dstResult = new byte[] { dstByte };
            writeBits(srcByte, srcBitsLeft, dstResult, dstBitsLeft, loadBitsCount);
            dstByte = dstResult[0];
            dst[dstOffset / 8] = dstByte;

            dstOffset += loadBitsCount;

            if (srcBitsCount > loadBitsCount)
            {
                dstResult[0] = dst[dstOffset / 8];
                writeBits(srcByte, srcBitsLeft + loadBitsCount, dstResult, dstOffset % 8, srcBitsCount - loadBitsCount);
                dstByte = dstResult[0];
                dst[dstOffset / 8] = dstByte;

                dstOffset += srcBitsCount - loadBitsCount;
            }

            c -= srcBitsCount;
            srcOffset += srcBitsCount;
        }
    }

    // Replaces count bits of dst[0] at dstOffset with count bits of s taken at srcOffset.
    private static void writeBits(byte s, int srcOffset, byte[] dst, int dstOffset, int count)
    {
        // For dstOffset 2 and count 3 the cleared mask is 0x38. Offset plus count must stay at
        // most 8, which copyBits keeps for both sides.
        dst[0] = (byte) (int) ((dst[0] & 0xFF & (~(((255L >> 8 - dstOffset - count & 0xFFFFFFFFL) << (32 - count & 0x1F) & 0xFFFFFFFFL)
                >> 24 + dstOffset & 0xFFFFFFFFL) & 0xFFFFFFFFL & 0xFFFFFFFFL) | (((s & 0xFF & 0xFFFFFFFFL) >> 8 - srcOffset - count
                & 0xFFFFFFFFL) << (32 - count & 0x1F) & 0xFFFFFFFFL) >> 24 + dstOffset & 0xFFFFFFFFL) & 0xFFFFFFFFL);
    }

}
