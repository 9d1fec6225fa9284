/*
 * Copies a run of bits from one byte sequence to another, counting bit positions from the most
 * significant bit of each byte. Each loop step takes the bits left in the current source byte and
 * writes as many as fit into the current destination byte. If a destination byte boundary splits
 * them, the rest go to the start of the next destination byte. copyBits writes to a plain array
 * and copyBitsToBuffer runs the same steps through ByteBuffer2 getByte and setByte. Both pass the
 * destination byte to maskBits in a one-element holder so it can be changed and written back.
 */
package com.belvovio.signature.internal.c.a.a.g.imaging2;

import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.buffer.ByteBuffer2;

public final class BitCopy {
    public static void copyBits(byte[] src, int offset1, byte[] dst, int offset2, int count) {
        int nBits = count;
        while (nBits > 0) {
            // Example: offset1=3, offset2=6, count=10. The first step gives sOffs=3, sBits=5,
            // dOffs=6 and dBits=2, so 2 bits go into dst byte 0. The other 3 go to bit 0 of dst
            // byte 1, then nBits=5 and offset1=8.
            int sOffs = offset1 % 8;
            byte src1 = src[offset1 / 8];
            int sBits = MathHelper.min(8 - sOffs, nBits);
            int dOffs = offset2 % 8;
            byte dst0 = dst[offset2 / 8];
            int dBits = MathHelper.min(8 - dOffs, sBits);
            byte[] dstHolder = new byte[]{dst0};
            maskBits(src1, sOffs, dstHolder, dOffs, dBits);
            dst0 = dstHolder[0];
            dst[offset2 / 8] = dst0;
            offset2 += dBits;
            // The split case happens only when the destination has fewer free bits in its byte
            // than the source step supplies, and at most one extra byte is touched per step.
            if (sBits > dBits) {
                dstHolder[0] = dst[offset2 / 8];
                maskBits(src1, sOffs + dBits, dstHolder, offset2 % 8, sBits - dBits);
                dst0 = dstHolder[0];
                dst[offset2 / 8] = dst0;
                offset2 += sBits - dBits;
            }

            nBits -= sBits;
            offset1 += sBits;
        }
    }

    public static void copyBitsToBuffer(byte[] src, int offset1, ByteBuffer2 dst, int offset2, int count) {
        int nBits = count;
        while (nBits > 0) {
            // Same stepping as copyBits, but every destination byte is read and written through
            // the buffer by byte index offset2 / 8.
            int sOffs = offset1 % 8;
            byte src1 = src[offset1 / 8];
            int sBits = MathHelper.min(8 - sOffs, nBits);
            int dOffs = offset2 % 8;
            byte dst0 = dst.getByte(offset2 / 8);
            int dBits = MathHelper.min(8 - dOffs, sBits);
            byte[] dstHolder = new byte[]{dst0};
            maskBits(src1, sOffs, dstHolder, dOffs, dBits);
            dst0 = dstHolder[0];
            dst.setByte(offset2 / 8, dst0);
            offset2 += dBits;
            if (sBits > dBits) {
                dstHolder[0] = dst.getByte(offset2 / 8);
                maskBits(src1, sOffs + dBits, dstHolder, offset2 % 8, sBits - dBits);
                dst0 = dstHolder[0];
                dst.setByte(offset2 / 8, dst0);
                offset2 += sBits - dBits;
            }

            nBits -= sBits;
            offset1 += sBits;
        }
    }

    // Clears bitCount bits of dst[0] at dstOffset and fills them with the bits of src taken from srcOffset.
    private static void maskBits(byte src, int srcOffset, byte[] dst, int dstOffset, int bitCount) {
        // Shifting a value left by 32 - bitCount and masking with 0xffffffff keeps only its low
        // bitCount bits at the top of a 32-bit word. Shifting right by 24 + dstOffset then sets
        // them at dstOffset counted from the byte's top bit. Example: dstOffset=2, bitCount=3
        // gives the mask 0b00111000.
        dst[0] = (byte) (int) ((dst[0] & 0xffL & (~(((255L >>> 8 - dstOffset - bitCount & 0xffffffffL)
            << (32 - bitCount & 0x1f) & 0xffffffffL) >>> 24 + dstOffset & 0xffffffffL) & 0xffffffffL) & 0xffffffffL
            | (((src & 0xffL & 0xffffffffL) >>> 8 - srcOffset - bitCount & 0xffffffffL) << (32 - bitCount & 0x1f)
            & 0xffffffffL) >>> 24 + dstOffset & 0xffffffffL & 0xffffffffL) & 0xffffffffL);
    }
}
