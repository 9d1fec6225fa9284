/*
 * Decodes bits from a binary range coder whose state is the range and code fields. The adaptive
 * probabilities live in short arrays that the caller owns. Each decode step calls the subclass's
 * normalize first so that code is refilled. decodeBit feeds both tree decoders, while
 * decodeDirectBits uses fixed even odds and no probabilities.
 */
package com.belvovio.signature.internal.compression.archive.lzma.rangecoder;

import java.io.IOException;

public abstract class RangeDecoderBase extends RangeCoderUtil {

    int range = 0;
    int code = 0;

    public abstract void normalize() throws IOException;

    public int decodeBit(final short[] probs, final int index)
            throws IOException {

        normalize();
        final short prob = probs[index];
        // The bound is range scaled by prob/2048. A 0 bit moves prob 1/32 of the way up toward
        // 2048, and a 1 bit lowers it by prob/32.
        int newBound = (range >>> 11) * prob;
        // unsigned comparison of code and bound
        if ((code ^ 0x80000000) < (newBound ^ 0x80000000)) {
            range = newBound;
            probs[index] = (short) (prob + ((2048 - prob) >>> 5));
            return 0;
        } else {
            range -= newBound;
            code -= newBound;
            probs[index] = (short) (prob - (prob >>> 5));
            return 1;
        }
    }

    public int decodeTree(final short[] probs) throws IOException {

        int bitIndex = 1;
        do {
            // Bits are appended most significant first. With 8 probs, bits 1,0,1 take bitIndex
            // through 1, 3, 6, 13, and the result is 13-8=5.
            bitIndex = (bitIndex << 1) | decodeBit(probs, bitIndex);
        } while (bitIndex < probs.length);
        return bitIndex - probs.length;
    }

    public int decodeReverseTree(final short[] probs) throws IOException {

        int index = 1;
        int bitIndex = 0;
        int result = 0;
        do {
            final int bit = decodeBit(probs, index);
            // Bits fill the result from its least significant end, so bits 1,0,1 give 1 + 0 + 4 =
            // 5, while index walks the tree as in decodeTree.
            result |= bit << bitIndex++;
            index = (index << 1) | bit;
        } while (index < probs.length);
        return result;
    }

    public int decodeDirectBits(final int bitCount) throws IOException {

        int result = 0;
        int i = bitCount;
        do {
            normalize();
            range >>>= 1;
            // t is 1 when code is below the halved range; that gives bit 0 and leaves code
            // unchanged.
            final int t = (code - range) >>> 31;
            code -= range & (t - 1);
            result = (result << 1) | (1 - t);
        } while (--i != 0);
        return result;
    }

}
