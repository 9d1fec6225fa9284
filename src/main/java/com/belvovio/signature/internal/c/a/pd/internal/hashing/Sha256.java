/*
 * Computes a 256-bit digest with the SHA-256 block structure, holding each 32-bit word in a long
 * masked with 0xFFFFFFFF. hashCore feeds input into 64-byte blocks and keeps any tail in buffer.
 * hashFinal pads that tail with the total bit length, runs the last one or two blocks and
 * serializes the eight chaining words big-endian. hashValues, buffer, bufferLength and totalLength
 * are shared state, so initialize must run before a new message, and hashCore calls must precede
 * hashFinal.
 */
package com.belvovio.signature.internal.c.a.pd.internal.hashing;

import com.belvovio.signature.internal.c.a.pd.internal.conversion.ByteOrderHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Security.Cryptography.HashAlgorithm;

public class Sha256 extends HashAlgorithm {
    private static final int BLOCK_SIZE = 64; //bytes
    /**
     * There are 64 entries, one per compression round; round t adds entry t.
     */
    private static long[] ROUND_CONSTANTS = {
            0x428a2f98L, 0x71374491L, 0xb5c0fbcfL, 0xe9b5dba5L, 0x3956c25bL,
            0x59f111f1L, 0x923f82a4L, 0xab1c5ed5L, 0xd807aa98L, 0x12835b01L,
            0x243185beL, 0x550c7dc3L, 0x72be5d74L, 0x80deb1feL, 0x9bdc06a7L,
            0xc19bf174L, 0xe49b69c1L, 0xefbe4786L, 0x0fc19dc6L, 0x240ca1ccL,
            0x2de92c6fL, 0x4a7484aaL, 0x5cb0a9dcL, 0x76f988daL, 0x983e5152L,
            0xa831c66dL, 0xb00327c8L, 0xbf597fc7L, 0xc6e00bf3L, 0xd5a79147L,
            0x06ca6351L, 0x14292967L, 0x27b70a85L, 0x2e1b2138L, 0x4d2c6dfcL,
            0x53380d13L, 0x650a7354L, 0x766a0abbL, 0x81c2c92eL, 0x92722c85L,
            0xa2bfe8a1L, 0xa81a664bL, 0xc24b8b70L, 0xc76c51a3L, 0xd192e819L,
            0xd6990624L, 0xf40e3585L, 0x106aa070L, 0x19a4c116L, 0x1e376c08L,
            0x2748774cL, 0x34b0bcb5L, 0x391c0cb3L, 0x4ed8aa4aL, 0x5b9cca4fL,
            0x682e6ff3L, 0x748f82eeL, 0x78a5636fL, 0x84c87814L, 0x8cc70208L,
            0x90befffaL, 0xa4506cebL, 0xbef9a3f7L, 0xc67178f2L};

    /**
     * These are the eight chaining words. processBlock adds each block's result into them modulo
     * 2^32, and computeHash emits them as the digest.
     */
    private long[] hashValues = {
            0x6a09e667L, 0xbb67ae85L, 0x3c6ef372L, 0xa54ff53aL,
            0x510e527fL, 0x9b05688cL, 0x1f83d9abL, 0x5be0cd19L
    };

    private byte[] buffer;

    /**
     * Holds the count of pending bytes in buffer, always 0 to 63 between hashCore calls.
     */
    private int bufferLength;

    /**
     * Counts only bytes already compressed in full blocks, so it stays a multiple of 64;
     * padMessage adds the buffered tail itself.
     */
    private long totalLength;

    public Sha256() {

        hashSize = 256;
        initialize();
    }

    /**
     * Packs each 4 bytes into one unsigned 32-bit word, most significant byte first. For example,
     * bytes 01 02 03 04 become 0x01020304.
     */
    private static long[] bytesToLongs(byte[] bytes, int offset, int length) {
        if (length + offset > bytes.length) {
            throw new ArgumentException3("OutOfBound");
        }

        if (length % 4 != 0) {
            throw new ArgumentException3("length");
        }

        long[] output = new long[length / 4];
        for (int i = offset, j = 0; j < output.length; j++) {

            output[j] = (bytes[i++] & 0xffL & 0xff);
            output[j] = (((output[j] << 24) & 0xffffffffL) | ((bytes[i++] & 0xffL & 0xff) << 16));
            output[j] = (((output[j]) & 0xffffffffL) | ((bytes[i++] & 0xffL & 0xff) << 8));
            output[j] = (((output[j]) & 0xffffffffL) | (bytes[i++] & 0xffL & 0xff));
            output[j] = (output[j] & 0xffffffffL);
        }

        return output;
    }

    private static byte[] longsToBytes(long[] words, int offset, int length) {
        if (length + offset > words.length) {
            throw new ArgumentException3("Length and offset values are out of bound");
        }

        // The cap keeps length * 8 within int: 268435455 * 8 = 2147483640, just under
        // Integer.MAX_VALUE.
        if (length > 268435455) {
            throw new ArgumentOutOfRangeException2("length");
        }

        byte[] output = new byte[length * 8];

        for (int i = offset; i < offset + length; ++i) {
            for (int j = 0; j < 8; j++) {
                int bitsToShift = (8 - (j + 1)) * 8;
                // Writes each long as 8 big-endian bytes; padMessage uses this for the 64-bit bit
                // count.
                byte value = (byte) ((words[i] >> bitsToShift));
                output[(i - offset) * 8 + j] = value;
            }
        }

        return output;
    }

    private static byte[] wordsToBytes(long[] words, int offset, int length) {
        if (length + offset > words.length) {
            throw new ArgumentException3("OutOfBound");
        }

        // The cap keeps length * 4 within int: 536870911 * 4 = 2147483644.
        if (length > 536870911) {
            throw new ArgumentOutOfRangeException2("length");
        }

        // Writes only the low 32 bits of each long, as 4 bytes with the most significant first.
        byte[] output = new byte[length * 4];

        for (int i = offset; i < offset + length; ++i) {
            for (int j = 0; j < 4; j++) {
                int bitsToShift = (4 - (j + 1)) * 8;
                int value = (int) (((words[i] & 0xffffffffL) >> bitsToShift) & 0xffffffffL);
                output[(i - offset) * 4 + j] = (byte) value;
            }
        }

        return output;
    }

    /**
     * Restores the starting words and empties the buffer, so one instance can hash a new message
     * after hashFinal has changed hashValues.
     */
    @Override
    public void initialize() {
        hashValues = new long[]{
                0x6a09e667L, 0xbb67ae85L, 0x3c6ef372L, 0xa54ff53aL,
                0x510e527fL, 0x9b05688cL, 0x1f83d9abL, 0x5be0cd19L
        };

        totalLength = 0L;

        bufferLength = 0;
        buffer = new byte[BLOCK_SIZE];
    }

    @Override
    protected void hashCore(byte[] bytes, int offset, int length) {
        if (bufferLength > 0) {
            // A chunk that still leaves the buffer short of 64 bytes is only appended. For
            // example, with bufferLength 60 and length 3, the buffer holds 63 bytes and nothing is
            // compressed.
            if (length < BLOCK_SIZE - bufferLength) {
                ArrayHelper.copy(ArrayHelper.asArray(bytes), offset, ArrayHelper.asArray(buffer), bufferLength, length);
                bufferLength += length;
                return;
            } else {
                // The buffer is topped up to exactly 64 bytes and compressed first, so the rest of
                // the input starts on a block boundary. For example, with bufferLength 60 and
                // length 10, step is 4 and 6 bytes remain.
                int step = BLOCK_SIZE - bufferLength;

                ArrayHelper.copy(ArrayHelper.asArray(bytes), offset, ArrayHelper.asArray(buffer), bufferLength, step);

                processBlock(buffer, 0);

                totalLength += BLOCK_SIZE;

                bufferLength = 0;

                offset += step;
                length -= step;
            }
        }

        // The loop compresses every whole block straight from the caller's array, without copying
        // it. For example, length 150 compresses the blocks at offsets 0 and 64.
        for (int i = 0; i < length - length % BLOCK_SIZE; i += BLOCK_SIZE) {
            processBlock(bytes, offset + i);

            totalLength += BLOCK_SIZE;
        }

        // The leftover bytes are saved in buffer for the next call or for padding. With length
        // 150, rest is 22, copied from offset + 128.
        int rest = length % BLOCK_SIZE;

        if (rest != 0) {
            ArrayHelper.copy(ArrayHelper.asArray(bytes), length - rest + offset, ArrayHelper.asArray(buffer), 0, rest);
            bufferLength = rest;
        }
    }

    @Override
    protected byte[] hashFinal() {
        // Passes only the unprocessed tail; the earlier blocks are already folded into hashValues,
        // and their size is in totalLength.
        return computeHash(buffer, 0, bufferLength);
    }

    private void processBlock(byte[] input, int offset) {
        // The schedule has 64 words because there are 64 rounds, which happens to equal
        // BLOCK_SIZE.
        long[] w = new long[BLOCK_SIZE];

        long a = hashValues[0];
        long b = hashValues[1];
        long c = hashValues[2];
        long d = hashValues[3];
        long e = hashValues[4];
        long f = hashValues[5];
        long g = hashValues[6];
        long h = hashValues[7];

        // The 64 input bytes become 16 words, which fill w[0..15]; the loop below derives the
        // other 48.
        long[] words = bytesToLongs(input, offset, BLOCK_SIZE);
        ArrayHelper.copy(ArrayHelper.asArray(words), 0, ArrayHelper.asArray(w), 0, words.length);

        for (int t = 16; t < BLOCK_SIZE; t++) {
            // Each (x >> n | x << (32 - n)) masked to 32 bits is a right-rotate by n. This line
            // combines w[t-2] rotated by 17 and 19 and shifted by 10, then adds w[t-7].
            w[t] = (((((w[t - 2] & 0xFFFFFFFFL) >> 17 | (w[t - 2] & 0xFFFFFFFFL) << 15) & 0xFFFFFFFFL) ^ (((w[t - 2] & 0xFFFFFFFFL) >> 19 | (w[t - 2] & 0xFFFFFFFFL) << 13) & 0xFFFFFFFFL)) ^ ((w[t - 2] & 0xFFFFFFFFL) >> 10) & 0xFFFFFFFFL) + (w[t - 7] & 0xFFFFFFFFL);
            // Adds the mix of w[t-15] rotated by 7 and 18 and shifted by 3. With the w[t-16] term
            // below, this completes the schedule word modulo 2^32.
            w[t] = ((w[t] & 0xFFFFFFFFL) + ((((w[t - 15] & 0xFFFFFFFFL) >> 7 | (w[t - 15] & 0xFFFFFFFFL) << 25) & 0xFFFFFFFFL) ^ (((w[t - 15] & 0xFFFFFFFFL) >> 18 | (w[t - 15] & 0xFFFFFFFFL) << 14) & 0xFFFFFFFFL) ^ ((w[t - 15] & 0xFFFFFFFFL) >> 3) & 0xFFFFFFFFL)) & 0xFFFFFFFFL;

            w[t] = ((w[t] & 0xFFFFFFFFL) + (w[t - 16] & 0xFFFFFFFFL)) & 0xFFFFFFFFL;
        }

        for (int t = 0; t < BLOCK_SIZE; t++) {
            // t1 starts as h plus e rotated right by 6, 11 and 25 XORed together. The two lines
            // below add the choice function of e, f, g, the round constant and w[t], masking after
            // each addition.
            long t1 = ((h & 0xFFFFFFFFL) + (((((e & 0xFFFFFFFFL) >> 6 | (e & 0xFFFFFFFFL) << 26) & 0xFFFFFFFFL) ^ (((e & 0xFFFFFFFFL) >> 11 | (e & 0xFFFFFFFFL) << 21) & 0xFFFFFFFFL) ^ (((e & 0xFFFFFFFFL) >> 25 | (e & 0xFFFFFFFFL) << 7) & 0xFFFFFFFFL)) & 0xFFFFFFFFL)) & 0xFFFFFFFFL;
            t1 = (t1 + ((e & f) ^ ((~(e & 0xFFFFFFFFL)) & 0xFFFFFFFFL & g)) & 0xFFFFFFFFL) & 0xFFFFFFFFL;
            t1 = ((((t1 + (ROUND_CONSTANTS[t] & 0xFFFFFFFFL)) & 0xFFFFFFFFL) + (w[t] & 0xFFFFFFFFL)) & 0xFFFFFFFFL);

            // t2 is a rotated right by 2, 13 and 22 XORed together, plus the majority function of
            // a, b and c.
            long t2 = (((((a & 0xFFFFFFFFL) >> 2 | (a & 0xFFFFFFFFL) << 30) & 0xFFFFFFFFL) ^ (((a & 0xFFFFFFFFL) >> 13 | (a & 0xFFFFFFFFL) << 19) & 0xFFFFFFFFL) ^ (((a & 0xFFFFFFFFL) >> 22 | (a & 0xFFFFFFFFL) << 10) & 0xFFFFFFFFL)) & 0xFFFFFFFFL);
            t2 = (t2 + ((a & b) ^ (a & c) ^ (b & c)) & 0xFFFFFFFFL) & 0xFFFFFFFFL;

            // The working words shift down one position each round; only e and a take new values
            // built from t1.
            h = g;
            g = f;
            f = e;
            e = ((d & 0xFFFFFFFFL) + (t1 & 0xFFFFFFFFL)) & 0xFFFFFFFFL;
            d = c;
            c = b;
            b = a;
            a = ((t1 & 0xFFFFFFFFL) + (t2 & 0xFFFFFFFFL)) & 0xFFFFFFFFL;
        }

        // The block result is added into the chaining words modulo 2^32, so each block builds on
        // the state left by all earlier blocks.
        hashValues[0] = (((hashValues[0] & 0xFFFFFFFFL) + (a & 0xFFFFFFFFL)) & 0xFFFFFFFFL);
        hashValues[1] = (((hashValues[1] & 0xFFFFFFFFL) + (b & 0xFFFFFFFFL)) & 0xFFFFFFFFL);
        hashValues[2] = (((hashValues[2] & 0xFFFFFFFFL) + (c & 0xFFFFFFFFL)) & 0xFFFFFFFFL);
        hashValues[3] = (((hashValues[3] & 0xFFFFFFFFL) + (d & 0xFFFFFFFFL)) & 0xFFFFFFFFL);
        hashValues[4] = (((hashValues[4] & 0xFFFFFFFFL) + (e & 0xFFFFFFFFL)) & 0xFFFFFFFFL);
        hashValues[5] = (((hashValues[5] & 0xFFFFFFFFL) + (f & 0xFFFFFFFFL)) & 0xFFFFFFFFL);
        hashValues[6] = (((hashValues[6] & 0xFFFFFFFFL) + (g & 0xFFFFFFFFL)) & 0xFFFFFFFFL);
        hashValues[7] = (((hashValues[7] & 0xFFFFFFFFL) + (h & 0xFFFFFFFFL)) & 0xFFFFFFFFL);
    }

    private byte[] computeHash(byte[] input, int offset, int length) {
        padMessage(input, offset, length);
        GenericList<Byte> hash = new GenericList<Byte>();
        for (long h : hashValues) {
            // Each of the eight words adds 4 big-endian bytes, giving 32 bytes in the list before
            // ByteOrderHelper.toBytes.
            hash.addRange(ArrayHelper.toList(ArrayHelper.asArray(wordsToBytes(new long[]{h}, 0, 1))));
        }
        return ByteOrderHelper.toBytes(hash);
    }

    private void padMessage(byte[] input, int offset, int length) {
        // oddBytes is the message length modulo 64. Since totalLength is a multiple of 64, this
        // equals length, the buffered tail.
        int oddBytes = (int) ((TypeConverter.convert(length, 9) + TypeConverter.convert(totalLength, 11)) % TypeConverter.convert(BLOCK_SIZE, 9));

        int padLength = 56 - oddBytes;

        // At least one byte is needed for 0x80. When the tail is 56 to 63 bytes, padding spills
        // into a second block. For example, oddBytes 60 gives padLength -4 + 64 = 60, so padded is
        // 60 + 60 + 8 = 128.
        if (padLength < 1) {
            padLength += BLOCK_SIZE;
        }

        // For a tail of 0 to 55 bytes, padded is exactly 64 bytes. Otherwise it is 128; the
        // zero-filled array provides the zero bytes between 0x80 and the length field.
        byte[] padded = new byte[length + padLength + 8];

        ArrayHelper.copy(ArrayHelper.asArray(input), offset, ArrayHelper.asArray(padded), 0, length);

        padded[length] = (byte) 0x80;

        // The length field counts bits of the whole message. For example, a 3-byte message gives
        // 24, stored in the last 8 bytes of padded.
        long totalBits = (TypeConverter.convert(totalLength, 11) + TypeConverter.convert(length, 9)) * 8L;
        byte[] lengthBytes = longsToBytes(new long[]{totalBits}, 0, 1);
        ArrayHelper.copy(ArrayHelper.asArray(lengthBytes), 0, ArrayHelper.asArray(padded), padded.length - 8, 8);

        processBlock(padded, 0);

        // The second block exists only in the 128-byte case worked out above.
        if (padded.length == 128) {
            processBlock(padded, 64);
        }
    }

}
