/*
 * Computes an MD4 digest incrementally: update feeds bytes into a 64-byte buffer and runs
 * transformBlock on each complete block, and finish pads the message, appends its 64-bit bit
 * length and writes the four chaining words as a 16-byte digest. All arithmetic runs on longs
 * masked to their low 32 bits, which emulates unsigned 32-bit words. The state, count, buffer and
 * block fields carry over between calls. Any number of update calls must come before one finish,
 * which then resets the engine for the next message; hash performs that sequence for one slice.
 */
package com.belvovio.signature.internal.imaging.core.shared.graphics.md4;

import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;

public class Md4Engine
{
    /**
     * Each entry holds an unsigned 32-bit value in its low bits, and transformBlock adds each
     * block's result into it.
     */
    private long[] state = new long[4]; // state (ABCD)

    private long[] count = new long[2]; // number of bits, modulo 2^64 (lsb first)

    private byte[] buffer = new byte[64]; // input buffer

    /**
     * finish returns this same array, so a later finish on the same engine overwrites a digest
     * already handed out.
     */
    private byte[] digest = new byte[16];

    /**
     * decodeWords refills this at the start of each transformBlock, and the round steps index it
     * by message word.
     */
    private long[] block = new long[16]; // 512-bit WORK buffer

    public Md4Engine()
    {
        reset();
    }

    /**
     * Digests the slice together with any bytes passed to earlier update calls, then leaves the
     * engine reset.
     */
    public byte[] hash(byte[] inData, int offset, int length)
    {
        update(inData, offset, length);
        return finish();
    }

    private void reset()
    {
        count[0] = 0;
        count[1] = 0;

        // These are the four starting chaining values fixed by MD4; the bit count above restarts
        // at zero.
        state[0] = 0x67452301L;
        state[1] = 0xefcdab89L;
        state[2] = 0x98badcfeL;
        state[3] = 0x10325476L;

        SystemArray.clear2(SystemArray.wrap(buffer), 0, 64);
        SystemArray.clear2(SystemArray.wrap(block), 0, 16);
    }

    /**
     * Appends length bytes from input, starting at inOffset. index is the number of bytes already
     * held in buffer, and it is taken from the bit count before that count grows. Example: after
     * 10 bytes, index is 10 and partLen is 54. A call with 100 bytes copies 54 into buffer and
     * transforms it. It then finds no further whole block, because 54 + 63 is not below 100, and
     * it buffers the last 46 bytes at position 0.
     */
    void update(byte[] input, int inOffset, int length)
    {
        // update number of bits
        int index = (int)((count[0] & 0xffffffffL) >> 3 & 0xffffffffL & 0x3f & 0xffffffffL);
        {
            // Adds the new bits to the low word, wrapping at 2^32. A wrap leaves the sum smaller
            // than the amount added, and the next test turns that into a carry into count[1].
            count[0] = ((count[0] & 0xffffffffL) + ((length << 3) & 0xffffffffL & 0xffffffffL)) & 0xffffffffL;
        }
        if ((count[0] & 0xffffffffL) < (length << 3))
        {
            count[1] += 1L;
        }
        // length >> 29 supplies the bits of length * 8 that do not fit in 32 bits. For length
        // 2^29, length << 3 is 0, so no carry occurs, and this line adds 1.
        count[1] = ((count[1] & 0xffffffffL) + ((length >> 29) & 0xffffffffL & 0xffffffffL)) & 0xffffffffL;

        // This is the number of bytes still needed to complete the block held in buffer.
        int partLen = 64 - index;

        int i = 0;

        // A transform happens only when the new data completes the buffered block. Otherwise
        // everything is appended to buffer below, with i still 0.
        if (length >= partLen)
        {
            System.arraycopy(input, inOffset, buffer, index, partLen);
            transformBlock(state, buffer, 0);

            // Later whole blocks are transformed straight from input. The test i + 63 < length
            // makes sure the block lies entirely inside the slice.
            for (i = partLen; i + 63 < length; i += 64)
            {
                transformBlock(state, input, inOffset + i);
            }

            // The buffer has been consumed, so the tail is stored from its start.
            index = 0;
        }

        // Keeps the remaining length - i bytes, fewer than 64, for the next update or finish.
        System.arraycopy(input, inOffset + i, buffer, index, length - i);
    }

    /**
     * bits is encoded before padding because the padding update also advances count, and only the
     * message length may be appended.
     */
    byte[] finish()
    {
        byte[] bits = new byte[8];
        encodeWords(bits, count);

        // pad out to 56 mod 64.
        long l = (int)((count[0] & 0xffffffffL) >> 3 & 0xffffffffL & 0x3f & 0xffffffffL);
        // Pads so that the buffered byte count reaches 56 modulo 64, which leaves room for the 8
        // length bytes. With 10 bytes buffered, padLen is 46; with 60, it is 60, giving 120 before
        // the length. padLen always falls between 1 and 64, so padding never returns null here.
        int padLen = (int)(((l) & 0xffffffffL) < ((56)) ? ((56) - (l)) : ((120) - (l)));
        update(padding(padLen), 0, padLen);

        // append length in bits and transform
        update(bits, 0, 8);

        // The digest is the four chaining words, each written low byte first.
        encodeWords(digest, state);

        // The reset follows the encoding, so the returned digest array keeps its values.
        reset(); // reset for next use.

        return digest;
    }

    /**
     * Returns a zeroed array of padLen bytes whose first byte is 0x80, or null for a non-positive
     * length.
     */
    private static byte[] padding(int padLen)
    {
        if (padLen > 0)
        {
            byte[] padding = new byte[padLen];
            padding[0] = (byte)0x80;
            return padding;
        }
        else
            return null;
    }

    // auxiliary functions of the three rounds
    private static long mixF(long x, long y, long z)
    {
        // This is a bitwise choice: each result bit comes from y where x has a 1, and from z where
        // x has a 0.
        return ((((x & 0xffffffffL)) & (((y) & 0xffffffffL)) & 0xffffffffL | ~(((x) & 0xffffffffL)) & 0xffffffffL & ((z) & 0xffffffffL) & 0xffffffffL) & 0xffffffffL & 0xffffffffL);
    }

    private static long mixG(long x, long y, long z)
    {
        // This is a bitwise majority: a result bit is 1 when at least two of x, y and z have a 1
        // there.
        return (((x & 0xffffffffL & ((y) & 0xffffffffL) & 0xffffffffL | x & 0xffffffffL & ((z) & 0xffffffffL) & 0xffffffffL) & 0xffffffffL | y & 0xffffffffL & ((z) & 0xffffffffL) & 0xffffffffL) & 0xffffffffL & 0xffffffffL);
    }

    private static long mixH(long x, long y, long z)
    {
        // This is the bitwise parity of x, y and z.
        return ((x & 0xffffffffL ^ (y) & 0xffffffffL & 0xffffffffL ^ (z) & 0xffffffffL) & 0xffffffffL & 0xffffffffL);
    }

    private static long rotateLeft(long x, byte n)
    {
        // Rotates the low 32 bits of x left by n. Bits pushed past bit 31 are masked off and come
        // back at the bottom through the right shift by 32 - n.
        return ((((x & 0xffffffffL) << (n & 0xff & 0x1f) & 0xffffffffL | (x & 0xffffffffL) >> (32 - (n & 0xff)) & 0xffffffffL) & 0xffffffffL & 0xffffffffL));
    }

    private static void roundOne(long[] v, long w, long x, long y, long data, byte s)
    {
        // Adds the choice result and the message word to v[0] modulo 2^32, then rotates. v is a
        // one-element array, so the caller reads the new value back from it.
        v[0] = ((v[0] & 0xffffffffL) + ((mixF((w), (x), (y)) & 0xffffffffL) + (data & 0xffffffffL)) & 0xffffffffL) & 0xffffffffL;
        v[0] = rotateLeft(v[0], s);
    }

    private static void roundTwo(long[] v, long w, long x, long y, long data, byte s)
    {
        // This step matches roundOne, but uses the majority function and adds a round constant.
        v[0] = ((v[0] & 0xffffffffL) + (((mixG((w), (x), (y)) & 0xffffffffL) + (data & 0xffffffffL) & 0xffffffffL) + (0x5A827999L)) & 0xffffffffL) & 0xffffffffL;
        v[0] = rotateLeft(v[0], s);
    }

    private static void roundThree(long[] v, long w, long x, long y, long data, byte s)
    {
        // This step uses the parity function and its own round constant.
        v[0] = ((v[0] & 0xffffffffL) + (((mixH((w), (x), (y)) & 0xffffffffL) + (data & 0xffffffffL) & 0xffffffffL) + (0x6ED9EBA1L)) & 0xffffffffL) & 0xffffffffL;
        v[0] = rotateLeft(v[0], s);
    }

    private static void encodeWords(byte[] bytes, long[] words)
    {
        // Writes bytes.length / 4 words, each low byte first. With an 8-byte array, the two count
        // words become the 64-bit bit length.
        for (int i = 0, index = 0; i < bytes.length; index++, i += 4)
        {
            bytes[i] = (byte)(words[index]);
            bytes[i + 1] = (byte)(((words[index] & 0xffffffffL) >> 8) & 0xffffffffL);
            bytes[i + 2] = (byte)(((words[index] & 0xffffffffL) >> 16) & 0xffffffffL);
            bytes[i + 3] = (byte)(((words[index] & 0xffffffffL) >> 24) & 0xffffffffL);
        }
    }

    private static void decodeWords(long[] words, byte[] bytes, int offset)
    {
        for (int i = 0, j = offset; i < words.length; j += 4, i++)
        {
            // Builds an unsigned 32-bit word from four bytes at j, low byte first. Each call reads
            // 64 bytes from offset.
            words[i] = (bytes[j] & 0xff |
                    (bytes[j + 1] & 0xff) << 8 |
                    (bytes[j + 2] & 0xff) << 16 |
                    (bytes[j + 3] & 0xff) << 24) & 0xffffffffL;
        }
    }

    /**
     * Runs the three rounds over the 64-byte block at offset and adds the results into state.
     */
    private void transformBlock(long[] state, byte[] buffer, int offset)
    {
        // These are working copies, so the starting chaining values stay available for the final
        // addition.
        long a = state[0];
        long b = state[1];
        long c = state[2];
        long d = state[3];

        decodeWords(block, buffer, offset);

        // Holds the variable updated by each step
        long[] v = new long[1];

        // Round 1
        v[0] = a;
        // Each step updates one of a, d, c, b in turn through v and uses the other three in
        // rotated order. Round one takes words 0 to 15 in order, with shifts 3, 7, 11 and 19.
        roundOne(v, b, c, d, block[0], (byte)3);
        a = v[0];
        v[0] = d;
        roundOne(v, a, b, c, block[1], (byte)7);
        d = v[0];
        v[0] = c;
        roundOne(v, d, a, b, block[2], (byte)11);
        c = v[0];
        v[0] = b;
        roundOne(v, c, d, a, block[3], (byte)19);
        b = v[0];

        v[0] = a;
        roundOne(v, b, c, d, block[4], (byte)3);
        a = v[0];
        v[0] = d;
        roundOne(v, a, b, c, block[5], (byte)7);
        d = v[0];
        v[0] = c;
        roundOne(v, d, a, b, block[6], (byte)11);
        c = v[0];
        v[0] = b;
        roundOne(v, c, d, a, block[7], (byte)19);
        b = v[0];

        v[0] = a;
        roundOne(v, b, c, d, block[8], (byte)3);
        a = v[0];
        v[0] = d;
        roundOne(v, a, b, c, block[9], (byte)7);
        d = v[0];
        v[0] = c;
        roundOne(v, d, a, b, block[10], (byte)11);
        c = v[0];
        v[0] = b;
        roundOne(v, c, d, a, block[11], (byte)19);
        b = v[0];

        v[0] = a;
        roundOne(v, b, c, d, block[12], (byte)3);
        a = v[0];
        v[0] = d;
        roundOne(v, a, b, c, block[13], (byte)7);
        d = v[0];
        v[0] = c;
        roundOne(v, d, a, b, block[14], (byte)11);
        c = v[0];
        v[0] = b;
        roundOne(v, c, d, a, block[15], (byte)19);
        b = v[0];

        // Round 2
        v[0] = a;
        // Round two reads the block by column (words 0, 4, 8, 12, then 1, 5, 9, 13 and so on),
        // with shifts 3, 5, 9 and 13.
        roundTwo(v, b, c, d, block[0], (byte)3);
        a = v[0];
        v[0] = d;
        roundTwo(v, a, b, c, block[4], (byte)5);
        d = v[0];
        v[0] = c;
        roundTwo(v, d, a, b, block[8], (byte)9);
        c = v[0];
        v[0] = b;
        roundTwo(v, c, d, a, block[12], (byte)13);
        b = v[0];

        v[0] = a;
        roundTwo(v, b, c, d, block[1], (byte)3);
        a = v[0];
        v[0] = d;
        roundTwo(v, a, b, c, block[5], (byte)5);
        d = v[0];
        v[0] = c;
        roundTwo(v, d, a, b, block[9], (byte)9);
        c = v[0];
        v[0] = b;
        roundTwo(v, c, d, a, block[13], (byte)13);
        b = v[0];

        v[0] = a;
        roundTwo(v, b, c, d, block[2], (byte)3);
        a = v[0];
        v[0] = d;
        roundTwo(v, a, b, c, block[6], (byte)5);
        d = v[0];
        v[0] = c;
        roundTwo(v, d, a, b, block[10], (byte)9);
        c = v[0];
        v[0] = b;
        roundTwo(v, c, d, a, block[14], (byte)13);
        b = v[0];

        v[0] = a;
        roundTwo(v, b, c, d, block[3], (byte)3);
        a = v[0];
        v[0] = d;
        roundTwo(v, a, b, c, block[7], (byte)5);
        d = v[0];
        v[0] = c;
        roundTwo(v, d, a, b, block[11], (byte)9);
        c = v[0];
        v[0] = b;
        roundTwo(v, c, d, a, block[15], (byte)13);
        b = v[0];

        // Round 3
        v[0] = a;
        // Round three takes words in 4-bit-reversed order (0, 8, 4, 12, 2, 10, 6, 14 and so on),
        // with shifts 3, 9, 11 and 15.
        roundThree(v, b, c, d, block[0], (byte)3);
        a = v[0];
        v[0] = d;
        roundThree(v, a, b, c, block[8], (byte)9);
        d = v[0];
        v[0] = c;
        roundThree(v, d, a, b, block[4], (byte)11);
        c = v[0];
        v[0] = b;
        roundThree(v, c, d, a, block[12], (byte)15);
        b = v[0];

        v[0] = a;
        roundThree(v, b, c, d, block[2], (byte)3);
        a = v[0];
        v[0] = d;
        roundThree(v, a, b, c, block[10], (byte)9);
        d = v[0];
        v[0] = c;
        roundThree(v, d, a, b, block[6], (byte)11);
        c = v[0];
        v[0] = b;
        roundThree(v, c, d, a, block[14], (byte)15);
        b = v[0];

        v[0] = a;
        roundThree(v, b, c, d, block[1], (byte)3);
        a = v[0];
        v[0] = d;
        roundThree(v, a, b, c, block[9], (byte)9);
        d = v[0];
        v[0] = c;
        roundThree(v, d, a, b, block[5], (byte)11);
        c = v[0];
        v[0] = b;
        roundThree(v, c, d, a, block[13], (byte)15);
        b = v[0];

        v[0] = a;
        roundThree(v, b, c, d, block[3], (byte)3);
        a = v[0];
        v[0] = d;
        roundThree(v, a, b, c, block[11], (byte)9);
        d = v[0];
        v[0] = c;
        roundThree(v, d, a, b, block[7], (byte)11);
        c = v[0];
        v[0] = b;
        roundThree(v, c, d, a, block[15], (byte)15);
        b = v[0];

        // Adds the block result to the chaining values modulo 2^32, and the next block starts from
        // these sums.
        state[0] = ((state[0] & 0xffffffffL) + ((a) & 0xffffffffL) & 0xffffffffL) & 0xffffffffL;
        state[1] = ((state[1] & 0xffffffffL) + ((b) & 0xffffffffL) & 0xffffffffL) & 0xffffffffL;
        state[2] = ((state[2] & 0xffffffffL) + (((c) & 0xffffffffL) & 0xffffffffL) & 0xffffffffL) & 0xffffffffL;
        state[3] = ((state[3] & 0xffffffffL) + ((d) & 0xffffffffL) & 0xffffffffL) & 0xffffffffL;
    }
}
