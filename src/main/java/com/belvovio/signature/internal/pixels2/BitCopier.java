/*
 * Copies len bits from one byte array to another at any bit offsets, counting bits from the most
 * significant bit of each byte and leaving the other destination bits unchanged.
 */
package com.belvovio.signature.internal.pixels2;

import com.belvovio.signature.internal.core.lib.shared.ms.System.MathUtil;

public class BitCopier {
    public static void copyBits(byte[] src, int srcBit, byte[] dst, int dstBit, int len) {
        int count = len;
        while (count > 0) {
            int sb = srcBit % 8;
            byte sbt = src[srcBit / 8];
            // Each pass takes at most the bits left in the current source byte, and the second
            // merge below spills into the next destination byte when it has less room; for example
            // srcBit 3, dstBit 6, len 5 writes 2 bits and then 3.
            int l = MathUtil.min(8 - sb, count);

            int db = dstBit % 8;
            byte dbt = dst[dstBit / 8];
            int lo = MathUtil.min(8 - db, l);
            final byte[] dbt1 = new byte[]{dbt};
            mergeBits(sbt, sb, dbt1, db, lo);
            dbt = dbt1[0];
            dst[dstBit / 8] = dbt;
            dstBit += lo;

            if (l > lo) {

                {
                    dbt1[0] = dst[dstBit / 8];
                    mergeBits(sbt, sb + lo, dbt1, dstBit % 8, l - lo);
                    dbt = dbt1[0];
                    dst[dstBit / 8] = dbt;
                }
                dstBit += l - lo;
            }


            count -= l;
            srcBit += l;
        }
    }

    private static void mergeBits(byte sby, int sb, byte[] dby, int db, int len) {
        // Clears len bits at position db of the destination byte and ORs in the len bits found at
        // position sb of the source byte.
        dby[0] = (byte) (int) ((dby[0] & 0xff & (~(((255L >> 8 - db - len & 0xffffffffL) << (32 - len & 0x1f) & 0xffffffffL)
                >> 24 + db & 0xffffffffL) & 0xffffffffL & 0xffffffffL) | (((sby & 0xff & 0xffffffffL) >> 8 - sb - len
                & 0xffffffffL) << (32 - len & 0x1f) & 0xffffffffL) >> 24 + db & 0xffffffffL) & 0xffffffffL);
    }
}
