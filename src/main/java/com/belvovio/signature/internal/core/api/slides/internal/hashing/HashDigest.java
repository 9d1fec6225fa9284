/*
 * Computes an MD4 digest over a byte stream and keeps its running state in fields. `update` copies
 * input into a 64-byte buffer, and each full 64-byte block passes through `transformBlock`, which
 * mixes it into the four state words. `finish` pads the message, appends its bit length, writes
 * the state out little-endian as 16 bytes and then resets the instance so it can hash a new
 * message. All arithmetic uses longs masked to 32 bits to act like unsigned ints. Calls must not
 * interleave two messages on one instance, because `buffer`, `count` and `state` are shared.
 */
package com.belvovio.signature.internal.core.api.slides.internal.hashing;

import com.belvovio.signature.internal.core.api.slides.ms.System.SystemArray;

/**
 * Computes MD4 message digests.
 */
public class HashDigest
{
    /**
     * The four 32-bit chaining words (A, B, C, D), updated in place by `transformBlock` after each
     * 64-byte block.
     */
    private long[] state = new long[4];

    /**
     * Holds the bytes of the current block that is not yet complete; the write position is the
     * byte count mod 64.
     */
    private byte[] buffer;
    // Message length in bits: low word, high word.
    private long[] count = new long[2];
    /**
     * Scratch area for the 16 little-endian words of the block being transformed, reused for every
     * block.
     */
    private long[] block;
    /**
     * The same 16-byte array is returned by every `finish`, so a later `finish` overwrites an
     * earlier result.
     */
    private byte[] digestBytes;

    /**
     * Allocates the working arrays once and loads the initial state so the first `update` can run.
     */
    public HashDigest()
    {
        this.buffer = new byte[64];
        this.digestBytes = new byte[16];
        this.block = new long[16];
        
        // Puts the instance in the starting state for a new message.
        this.reset();
    }

    /**
     * Hashes a whole array as one message; any earlier `update` data not yet finished is included
     * ahead of it.
     */
    public final byte[] digest(byte[] bytes)
    {
        return this.digest(bytes, 0, bytes.length);
    }

    /**
     * Feeds the range, then pads and resets, so the instance is ready for the next message
     * afterwards.
     */
    public final byte[] digest(byte[] bytes, int offset, int length)
    {
        this.update(bytes, offset, length);
        return this.finish();
    }

    /**
     * Zeroes the bit count, restores the initial chaining words and wipes the buffer and block so
     * no data from the last message remains.
     */
    private void reset()
    {
        count[0] = 0;
        count[1] = 0;

        // Load magic initialization constants.
        state[0] = 0x67452301L;
        state[1] = 0xefcdab89L;
        state[2] = 0x98badcfeL;
        state[3] = 0x10325476L;

        // Clearing is not needed for correctness, since buffered bytes are always overwritten
        // before use.
        SystemArray.clearRange(SystemArray.wrap(this.buffer), 0, 64);
        SystemArray.clearRange(SystemArray.wrap(this.block), 0, 16);
    }

    public final void update(byte[] data, int offset, int length)
    {
        // Byte position inside the current block: bit count divided by 8, mod 64. After 100 bytes,
        // count[0] is 800, giving 800>>3 = 100 and 100 & 63 = 36.
        int index = (int)(((count[0] & 0xFFFFFFFFL) >> 3 & 0xFFFFFFFFL) & 0x3F);
        // Adds the new bit count to the low word and wraps at 32 bits.
        count[0] = ((count[0] & 0xFFFFFFFFL) + ((((length << 3)) & 0xFFFFFFFFL))) & 0xFFFFFFFFL;

        // If the low word wrapped, it is now smaller than the bits just added, so one is carried
        // into the high word.
        if ((count[0] & 0xFFFFFFFFL) < ((length << 3))) count[1] = count[1] + 1;

        // Adds the part of length*8 above 32 bits (length >> 29), which is zero for inputs under
        // 2^29 bytes.
        count[1] = ((count[1] & 0xFFFFFFFFL) + ((length >> 29) & 0xFFFFFFFFL)) & 0xFFFFFFFFL;

        // Bytes still needed to fill the buffered block.
        int partLen = 64 - index;

        int i = 0;

        // Example: index 36 and length 100 give partLen 28, so 28 bytes complete the buffer, one
        // block is transformed, the loop hashes input bytes 28..91 directly, and i ends at 92.
        if (length >= partLen)
        {
            SystemArray.copy(SystemArray.wrap(data), offset, SystemArray.wrap(this.buffer),
                            index, partLen);
            this.transformBlock(this.state, this.buffer, 0);

            // Full 64-byte blocks are transformed straight from the input without copying them to
            // the buffer.
            for (i = partLen; (i + 63) < length; i += 64) transformBlock(state, data, offset + i);

            index = 0;
        }

        // Keeps the leftover bytes for the next call; in the example, 8 bytes go to buffer[0..7].
        SystemArray.copy(SystemArray.wrap(data), offset + i, SystemArray.wrap(this.buffer),
                        index, length - i);
    }

    /**
     * Pads the message so it ends 8 bytes short of a block boundary, appends the length and emits
     * the digest.
     */
    public final byte[] finish()
    {
        // The length must be captured before padding, because the padding `update` calls change
        // `count`.
        byte[] bits = new byte[8];
        HashDigest.encodeWords(bits, count);

        int index = (int)(((count[0] & 0xFFFFFFFFL) >> 3 & 0xFFFFFFFFL) & 0x3F);
        int padLen = 0;

        // Pads to 56 mod 64. Index 36 gives padLen 20 (36+20 = 56); index 60 gives 120-60 = 60,
        // reaching 120 in the next block. padLen is never zero: it ranges from 1 to 64.
        if ((index & 0xFFFFFFFFL) < 56) padLen = (int)(((56 - index) & 0xFFFFFFFFL));
        else padLen = (int)(((120 - index) & 0xFFFFFFFFL));

        // Padding is one 0x80 byte followed by zeros.
        this.update(HashDigest.padding(padLen), 0, padLen);
        // The 8 length bytes complete the final block, which triggers its transform.
        this.update(bits, 0, 8);
        HashDigest.encodeWords(digestBytes, state);

        // Resets only after the digest has been copied out of `state`.
        this.reset();

        return digestBytes;
    }

    /**
     * Builds padding bytes, a 0x80 marker followed by zeros; a length of 0 yields null.
     */
    private static byte[] padding(int length)
    {
        if (length > 0)
        {
            byte[] padding = new byte[length];
            padding[0] = (byte)0x80;
            return padding;
        }
        return null;
    }

    /**
     * Bitwise choice: each bit comes from y where x is 1 and from z where x is 0.
     */
    private static long f(long x, long y, long z)
    {
        return ((x & y) | (((((~x) & 0xFFFFFFFFL)) & 0xFFFFFFFFL)) & z) & 0xFFFFFFFFL & 0xFFFFFFFFL;
    }

    /**
     * Bitwise majority: each result bit is set where at least two of x, y and z have it set.
     */
    private static long g(long x, long y, long z)
    {
        return (((((x & y) & 0xFFFFFFFFL) | (((x & z) & 0xFFFFFFFFL))) & 0xFFFFFFFFL) | (((y & z) & 0xFFFFFFFFL))) & 0xFFFFFFFFL & 0xFFFFFFFFL;
    }

    /**
     * Bitwise parity (XOR) of the three words.
     */
    private static long h(long x, long y, long z)
    {
        return ((((x ^ y) & 0xFFFFFFFFL) ^ z) & 0xFFFFFFFFL) & 0xFFFFFFFFL;
    }

    /**
     * Rotates the low 32 bits of x left by n, bringing the bits shifted out at the top back in at
     * the bottom.
     */
    private static long rotateLeft(long x, byte n) 
    {
        return ((((x & 0xFFFFFFFFL) << ((n & 0xFF) & 0x1F)) & 0xFFFFFFFFL) | (((x & 0xFFFFFFFFL) >> (32 - (n & 0xFF))) & 0xFFFFFFFFL)) & 0xFFFFFFFFL & 0xFFFFFFFFL;
    }

    /**
     * Round-1 step: a = rotl(a + f(b,c,d) + x, s), written through the one-element array so the
     * caller's variable changes.
     */
    private static void stepF(long[] a, long b, long c, long d, long x, byte s)
    {
        long[] loca = a;
        a[0] = ((loca[0] & 0xFFFFFFFFL) + ((((f(b, c, d)) & 0xFFFFFFFFL) + ((x & 0xFFFFFFFFL))) & 0xFFFFFFFFL)) & 0xFFFFFFFFL;

        a[0] = HashDigest.rotateLeft(a[0], s);
    }

    /**
     * Round-2 step; like `stepF` but uses `g` and adds the round-2 constant.
     */
    private static void stepG(long[] a, long b, long c, long d, long x, byte s)
    {
        long[] loca = a;
        a[0] = ((loca[0] & 0xFFFFFFFFL) + ((((((g(b, c, d)) & 0xFFFFFFFFL) + ((x & 0xFFFFFFFFL))) & 0xFFFFFFFFL) + (1518500249L & 0xFFFFFFFFL)) & 0xFFFFFFFFL)) & 0xFFFFFFFFL;

        a[0] = HashDigest.rotateLeft(a[0], s);
    }

    /**
     * Round-3 step; uses `h` and adds the round-3 constant.
     */
    private static void stepH(long[] a, long b, long c, long d, long x, byte s)
    {
        long[] loca = a;
        a[0] = ((loca[0] & 0xFFFFFFFFL) + ((((((h(b, c, d)) & 0xFFFFFFFFL) + ((x & 0xFFFFFFFFL))) & 0xFFFFFFFFL) + (1859775393L & 0xFFFFFFFFL)) & 0xFFFFFFFFL)) & 0xFFFFFFFFL;
        a[0] = HashDigest.rotateLeft(a[0], s);
    }

    /**
     * Writes input words little-endian, 4 bytes each, filling `output`: 8 bytes consume two words,
     * 16 bytes four.
     */
    private static void encodeWords(byte[] output, long[] input)
    {
        for (int i = 0, j = 0; j < output.length; i++, j += 4)
        {
            output[j] = (byte)(input[i]);
            output[j + 1] = (byte)(((input[i] & 0xFFFFFFFFL) >> 8) & 0xFFFFFFFFL);
            output[j + 2] = (byte)(((input[i] & 0xFFFFFFFFL) >> 16) & 0xFFFFFFFFL);
            output[j + 3] = (byte)(((input[i] & 0xFFFFFFFFL) >> 24) & 0xFFFFFFFFL);
        }
    }

    /**
     * Reads output.length little-endian words starting at offset, so input needs offset +
     * 4*output.length bytes.
     */
    private static void decodeWords(long[] output, byte[] input, int offset)
    {
        for (int i = 0, j = offset; i < output.length; i++, j += 4)
        {
            output[i] = (((int)input[j] & 0xFF) | (((int)input[j + 1] & 0xFF) << 8) | (((int)input[j + 2] & 0xFF) << 16) | (((int)input[j + 3] & 0xFF) << 24)) & 0xFFFFFFFFL;
        }
    }

    /**
     * Runs the three 16-step rounds over one 64-byte block and adds the result into `tempState`.
     */
    private void transformBlock(long[] tempState, byte[] block, int offset)
    {
        long a = tempState[0];
        long b = tempState[1];
        long c = tempState[2];
        long d = tempState[3];

        HashDigest.decodeWords(this.block, block, offset);

        // One-element arrays let each step function update its target word in place.
        long[] tmpa = { a };
        long[] tmpd = { d };
        long[] tmpc = { c };
        long[] tmpb = { b };

        // Round 1
        HashDigest.stepF(tmpa, tmpb[0], tmpc[0], tmpd[0], this.block[0], (byte)3);
        HashDigest.stepF(tmpd, tmpa[0], tmpb[0], tmpc[0], this.block[1], (byte)7);
        HashDigest.stepF(tmpc, tmpd[0], tmpa[0], tmpb[0], this.block[2], (byte)(byte)(byte)11);
        HashDigest.stepF(tmpb, tmpc[0], tmpd[0], tmpa[0], this.block[3], (byte)19);

        HashDigest.stepF(tmpa, tmpb[0], tmpc[0], tmpd[0], this.block[4], (byte)3);
        HashDigest.stepF(tmpd, tmpa[0], tmpb[0], tmpc[0], this.block[5], (byte)7);
        HashDigest.stepF(tmpc, tmpd[0], tmpa[0], tmpb[0], this.block[6], (byte)(byte)(byte)11);
        HashDigest.stepF(tmpb, tmpc[0], tmpd[0], tmpa[0], this.block[7], (byte)19);

        HashDigest.stepF(tmpa, tmpb[0], tmpc[0], tmpd[0], this.block[8], (byte)3);
        HashDigest.stepF(tmpd, tmpa[0], tmpb[0], tmpc[0], this.block[9], (byte)7);
        HashDigest.stepF(tmpc, tmpd[0], tmpa[0], tmpb[0], this.block[10], (byte)(byte)(byte)11);
        HashDigest.stepF(tmpb, tmpc[0], tmpd[0], tmpa[0], this.block[11], (byte)19);

        HashDigest.stepF(tmpa, tmpb[0], tmpc[0], tmpd[0], this.block[12], (byte)3);
        HashDigest.stepF(tmpd, tmpa[0], tmpb[0], tmpc[0], this.block[13], (byte)7);
        HashDigest.stepF(tmpc, tmpd[0], tmpa[0], tmpb[0], this.block[14], (byte)(byte)(byte)11);
        HashDigest.stepF(tmpb, tmpc[0], tmpd[0], tmpa[0], this.block[15], (byte)19);

        // Round 2
        HashDigest.stepG(tmpa, tmpb[0], tmpc[0], tmpd[0], this.block[0], (byte)3);
        HashDigest.stepG(tmpd, tmpa[0], tmpb[0], tmpc[0], this.block[4], (byte)5);
        HashDigest.stepG(tmpc, tmpd[0], tmpa[0], tmpb[0], this.block[8], (byte)9);
        HashDigest.stepG(tmpb, tmpc[0], tmpd[0], tmpa[0], this.block[12], (byte)13);

        HashDigest.stepG(tmpa, tmpb[0], tmpc[0], tmpd[0], this.block[1], (byte)3);
        HashDigest.stepG(tmpd, tmpa[0], tmpb[0], tmpc[0], this.block[5], (byte)5);
        HashDigest.stepG(tmpc, tmpd[0], tmpa[0], tmpb[0], this.block[9], (byte)9);
        HashDigest.stepG(tmpb, tmpc[0], tmpd[0], tmpa[0], this.block[13], (byte)13);

        HashDigest.stepG(tmpa, tmpb[0], tmpc[0], tmpd[0], this.block[2], (byte)3);
        HashDigest.stepG(tmpd, tmpa[0], tmpb[0], tmpc[0], this.block[6], (byte)5);
        HashDigest.stepG(tmpc, tmpd[0], tmpa[0], tmpb[0], this.block[10], (byte)9);
        HashDigest.stepG(tmpb, tmpc[0], tmpd[0], tmpa[0], this.block[14], (byte)13);

        HashDigest.stepG(tmpa, tmpb[0], tmpc[0], tmpd[0], this.block[3], (byte)3);
        HashDigest.stepG(tmpd, tmpa[0], tmpb[0], tmpc[0], this.block[7], (byte)5);
        HashDigest.stepG(tmpc, tmpd[0], tmpa[0], tmpb[0], this.block[11], (byte)9);
        HashDigest.stepG(tmpb, tmpc[0], tmpd[0], tmpa[0], this.block[15], (byte)13);

        // Round 3
        HashDigest.stepH(tmpa, tmpb[0], tmpc[0], tmpd[0], this.block[0], (byte)3);
        HashDigest.stepH(tmpd, tmpa[0], tmpb[0], tmpc[0], this.block[8], (byte)9);
        HashDigest.stepH(tmpc, tmpd[0], tmpa[0], tmpb[0], this.block[4], (byte)(byte)11);
        HashDigest.stepH(tmpb, tmpc[0], tmpd[0], tmpa[0], this.block[12], (byte)15);

        HashDigest.stepH(tmpa, tmpb[0], tmpc[0], tmpd[0], this.block[2], (byte)3);
        HashDigest.stepH(tmpd, tmpa[0], tmpb[0], tmpc[0], this.block[10], (byte)9);
        HashDigest.stepH(tmpc, tmpd[0], tmpa[0], tmpb[0], this.block[6], (byte)(byte)11);
        HashDigest.stepH(tmpb, tmpc[0], tmpd[0], tmpa[0], this.block[14], (byte)15);

        HashDigest.stepH(tmpa, tmpb[0], tmpc[0], tmpd[0], this.block[1], (byte)3);
        HashDigest.stepH(tmpd, tmpa[0], tmpb[0], tmpc[0], this.block[9], (byte)9);
        HashDigest.stepH(tmpc, tmpd[0], tmpa[0], tmpb[0], this.block[5], (byte)(byte)11);
        HashDigest.stepH(tmpb, tmpc[0], tmpd[0], tmpa[0], this.block[13], (byte)15);

        HashDigest.stepH(tmpa, tmpb[0], tmpc[0], tmpd[0], this.block[3], (byte)3);
        HashDigest.stepH(tmpd, tmpa[0], tmpb[0], tmpc[0], this.block[11], (byte)9);
        HashDigest.stepH(tmpc, tmpd[0], tmpa[0], tmpb[0], this.block[7], (byte)(byte)11);
        HashDigest.stepH(tmpb, tmpc[0], tmpd[0], tmpa[0], this.block[15], (byte)15);

        // Feed-forward: adds each word after the rounds to its value from before the block, mod
        // 2^32.
        tempState[0] = ((tempState[0] & 0xFFFFFFFFL) + ((tmpa[0] & 0xFFFFFFFFL))) & 0xFFFFFFFFL;
        tempState[1] = ((tempState[1] & 0xFFFFFFFFL) + ((tmpb[0] & 0xFFFFFFFFL))) & 0xFFFFFFFFL;
        tempState[2] = ((tempState[2] & 0xFFFFFFFFL) + ((tmpc[0] & 0xFFFFFFFFL))) & 0xFFFFFFFFL;
        tempState[3] = ((tempState[3] & 0xFFFFFFFFL) + ((tmpd[0] & 0xFFFFFFFFL))) & 0xFFFFFFFFL;
    }
}
