/*
 * Computes a SHA-256 digest of a whole byte array, holding each 32-bit word in a long masked to
 * its low 32 bits so that sums wrap as unsigned 32-bit values. computeHash passes the message to
 * update, which gathers bytes into a 64-byte buffer and runs processBlock on every complete block.
 * finish then pads the leftover bytes through padMessage and serializes hashState into 32
 * big-endian bytes. hashState, buffer, bufferLength and byteCount are shared by these steps, so
 * reset must run before each new message; the constructor and computeHash both call it.
 */
package com.belvovio.signature.internal.c.a.s.internal.cssparse;

import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.util2.TypeHelper;

/**
 * SHA-256 message digest.
 */
class Sha256Hash {
    /**
     * Holds the bytes of an incomplete block; bufferLength counts how many are valid, from 0 to 63
     * between calls.
     */
    private byte[] buffer;
    private int bufferLength;
    /**
     * Chaining words that processBlock adds each block's result into; reset reinstalls these same
     * starting values.
     */
    private long[] hashState = new long[]{0x6A09E667L, 0xBB67AE85L, 0x3C6EF372L, 0xA54FF53AL, 0x510E527FL, 0x9B05688CL, 0x1F83D9ABL, 0x5BE0CD19L};

    // Round constants
    private static final long[] roundConstants = new long[]{
            0x428A2F98L, 0x71374491L, 0xB5C0FBCFL, 0xE9B5DBA5L, 0x3956C25BL, 0x59F111F1L, 0x923F82A4L, 0xAB1C5ED5L
            , 0xD807AA98L, 0x12835B01L, 0x243185BEL, 0x550C7DC3L, 0x72BE5D74L, 0x80DEB1FEL, 0x9BDC06A7L, 0xC19BF174L
            , 0xE49B69C1L, 0xEFBE4786L, 0x0FC19DC6L, 0x240CA1CCL, 0x2DE92C6FL, 0x4A7484AAL, 0x5CB0A9DCL, 0x76F988DAL
            , 0x983E5152L, 0xA831C66DL, 0xB00327C8L, 0xBF597FC7L, 0xC6E00BF3L, 0xD5A79147L, 0x06CA6351L, 0x14292967L
            , 0x27B70A85L, 0x2E1B2138L, 0x4D2C6DFCL, 0x53380D13L, 0x650A7354L, 0x766A0ABBL, 0x81C2C92EL, 0x92722C85L
            , 0xA2BFE8A1L, 0xA81A664BL, 0xC24B8B70L, 0xC76C51A3L, 0xD192E819L, 0xD6990624L, 0xF40E3585L, 0x106AA070L
            , 0x19A4C116L, 0x1E376C08L, 0x2748774CL, 0x34B0BCB5L, 0x391C0CB3L, 0x4ED8AA4AL, 0x5B9CCA4FL, 0x682E6FF3L
            , 0x748F82EEL, 0x78A5636FL, 0x84C87814L, 0x8CC70208L, 0x90BEFFFAL, 0xA4506CEBL, 0xBEF9A3F7L, 0xC67178F2L};

    public Sha256Hash() {
        reset();
    }

    /**
     * Computes the SHA-256 hash of the message and resets the state afterwards.
     *
     * @param message message
     * @return hash bytes
     */
    public final byte[] computeHash(byte[] message
    ) {
        if (message == null) {
            throw new ArgumentNullException("message");
        }

        // The whole message goes through update first, so finish only has to pad the fewer-than-64
        // bytes left in buffer.
        update(message, 0, message.length);
        digest = finish();

        // The caller gets a copy, so the digest field can change on a later call without altering
        // the returned array.
        byte[] result = TypeHelper.castTo(SystemArray.wrap(digest).deepClone(), byte[].class);

        // Resetting after hashing lets one instance hash several messages; a null message throws
        // before any state is touched.
        reset();
        return result;
    }

    public final void reset() {
        hashState = new long[]{0x6A09E667L, 0xBB67AE85L, 0x3C6EF372L, 0xA54FF53AL, 0x510E527FL, 0x9B05688CL, 0x1F83D9ABL, 0x5BE0CD19L};
        byteCount = 0;
        bufferLength = 0;
        buffer = new byte[64];
    }

    /**
     * Appends count bytes from data at offset. For example, with bufferLength 10 and count 100: 54
     * bytes complete the buffer, which is processed; count drops to 46, no whole block remains,
     * and the 46 bytes are cached with bufferLength 46.
     */
    private void update(byte[] data, int offset, int count) {
        if (bufferLength > 0) {
            // The test is strict, so input that exactly fills the buffer falls through and the
            // block is processed at once.
            if (count < 64 - bufferLength) {
                SystemArray.copyFastPath(SystemArray.wrap(data), offset, SystemArray.wrap(buffer), bufferLength, count);
                bufferLength += count;
                return;
            }

            int fill = 64 - bufferLength;
            SystemArray.copyFastPath(SystemArray.wrap(data), offset, SystemArray.wrap(buffer), bufferLength, fill);

            processBlock(buffer, 0);

            byteCount += 64;
            bufferLength = 0;
            offset += fill;
            count -= fill;
        }

        int pos = 0;
        // The loop stops at count rounded down to a multiple of 64; for count 150 it processes two
        // blocks and leaves 22 bytes.
        while (pos < count - count % 64) {
            processBlock(data, offset + pos);

            byteCount += 64;
            pos += 64;
        }

        // cache remaining data
        int rest = count % 64;
        if (rest != 0) {
            // count - rest is relative to the already advanced offset, so this copies exactly the
            // trailing partial block.
            SystemArray.copyFastPath(SystemArray.wrap(data), count - rest + offset, SystemArray.wrap(buffer), 0, rest);
            bufferLength = rest;
        }
    }

    private byte[] finish() {
        return finalizeHash(buffer, 0, bufferLength);
    }

    private void processBlock(byte[] dataBuffer, int offset) {
        // w is the 64-word message schedule; its first 16 words are the block read big-endian by
        // toWords.
        long[] w = new long[64];
        long a = hashState[0], b = hashState[1], c = hashState[2], d = hashState[3];
        long e = hashState[4], f = hashState[5], g = hashState[6], h = hashState[7];

        long[] m = toWords(dataBuffer, offset, 64);

        SystemArray.copyFastPath(SystemArray.wrap(m), 0, SystemArray.wrap(w), 0, m.length);

        // Each right rotation is built from a right and a left shift on the masked value, and the
        // result is masked back to 32 bits.
        for (int i = 16; i < 64; i++) {
            w[i] = (((w[i - 2] & 0xffffffffL) >> 17 | (w[i - 2] & 0xffffffffL) << 15) & 0xffffffffL
                    ^ ((w[i - 2] & 0xffffffffL) >> 19 | (w[i - 2] & 0xffffffffL) << 13) & 0xffffffffL
                    ^ (w[i - 2] & 0xffffffffL) >> 10) + (w[i - 7] & 0xffffffffL)
                    + (((w[i - 15] & 0xffffffffL) >> 7 | (w[i - 15] & 0xffffffffL) << 25) & 0xffffffffL
                    ^ ((w[i - 15] & 0xffffffffL) >> 18 | (w[i - 15] & 0xffffffffL) << 14) & 0xffffffffL
                    ^ (w[i - 15] & 0xffffffffL) >> 3) + (w[i - 16] & 0xffffffffL) & 0xffffffffL;
        }

        // Each of the 64 rounds mixes one schedule word and one round constant into the eight
        // working variables, then shifts them down one place.
        for (int i = 0; i < 64; i++) {
            long t1 = ((h & 0xffffffffL) + (((e & 0xffffffffL) >> 6 | (e & 0xffffffffL) << 26) & 0xffffffffL
                    ^ ((e & 0xffffffffL) >> 11 | (e & 0xffffffffL) << 21) & 0xffffffffL
                    ^ ((e & 0xffffffffL) >> 25 | (e & 0xffffffffL) << 7)) + ((e & f) ^ (~(e & 0xffffffffL) & g)) + (roundConstants[i] & 0xffffffffL) + (w[i] & 0xffffffffL)) & 0xffffffffL;
            long t2 = (((a & 0xffffffffL) >> 2 | (a & 0xffffffffL) << 30) & 0xffffffffL
                    ^ ((a & 0xffffffffL) >> 13 | (a & 0xffffffffL) << 19) & 0xffffffffL
                    ^ ((a & 0xffffffffL) >> 22 | (a & 0xffffffffL) << 10)) + ((a & b) ^ (a & c) ^ (b & c)) & 0xffffffffL;

            h = g;
            g = f;
            f = e;
            e = (d & 0xffffffffL) + (t1 & 0xffffffffL) & 0xffffffffL;
            d = c;
            c = b;
            b = a;
            a = (t1 & 0xffffffffL) + (t2 & 0xffffffffL) & 0xffffffffL;
        }

        // Adding the working variables into hashState modulo 2^32 carries this block's result into
        // the next one.
        hashState[0] = (hashState[0] & 0xffffffffL) + (a & 0xffffffffL) & 0xffffffffL;
        hashState[1] = (hashState[1] & 0xffffffffL) + (b & 0xffffffffL) & 0xffffffffL;
        hashState[2] = (hashState[2] & 0xffffffffL) + (c & 0xffffffffL) & 0xffffffffL;
        hashState[3] = (hashState[3] & 0xffffffffL) + (d & 0xffffffffL) & 0xffffffffL;
        hashState[4] = (hashState[4] & 0xffffffffL) + (e & 0xffffffffL) & 0xffffffffL;
        hashState[5] = (hashState[5] & 0xffffffffL) + (f & 0xffffffffL) & 0xffffffffL;
        hashState[6] = (hashState[6] & 0xffffffffL) + (g & 0xffffffffL) & 0xffffffffL;
        hashState[7] = (hashState[7] & 0xffffffffL) + (h & 0xffffffffL) & 0xffffffffL;
    }

    private byte[] finalizeHash(byte[] dataBuffer, int offset, int count) {
        padMessage(dataBuffer, offset, count);

        List list = new List();

        // Each state word becomes 4 big-endian bytes, appended in order to give 32 bytes.
        for (long h : hashState) {
            list.addRange(SystemArray.toList(SystemArray.wrap(toBytes32(new long[]{h}, 0, 1))));
        }

        return PptHelper.toByteArray(list);
    }

    private void padMessage(byte[] buffer, int offset, int count) {
        // need < 1 is raised by 64 so there is always room for the 0x80 marker byte written right
        // after the data.
        int need = 56 - (int) ((TypeHelper.scale(count, 9) + TypeHelper.scale(byteCount, 11)) % TypeHelper.scale(64, 9));
        if (need < 1) {
            need += 64;
        }

        // The layout is the leftover data, then the marker and zero bytes, then an 8-byte length
        // field at the end.
        byte[] temp = new byte[count + need + 8];
        SystemArray.copyFastPath(SystemArray.wrap(buffer), offset, SystemArray.wrap(temp), 0, count);
        temp[count] = (byte) 0x80;

        // The length field is the message size in bits, written most significant byte first by
        // toBytes64.
        long bs = (TypeHelper.scale(byteCount, 11) + TypeHelper.scale(count, 9)) * 8;

        SystemArray.copyFastPath(SystemArray.wrap(toBytes64(new long[]{bs}, 0, 1)), 0, SystemArray.wrap(temp), temp.length - 8, 8);

        processBlock(temp, 0);

        // padding spilled over into a second block
        if (temp.length == 128) {
            processBlock(temp, 64);
        }
    }

    /**
     * Packs 4 bytes into each word, most significant first; bytes 0x01 0x02 0x03 0x04 give
     * 0x01020304. It throws if the range overruns value or length is not a multiple of 4.
     */
    private static long[] toWords(byte[] value, int offset, int length) {
        if (length + offset > value.length) {
            throw new ArgumentException("OutOfBound");
        }

        if (length % 4 != 0) {
            throw new ArgumentException("length");
        }

        long[] temp = new long[length / 4];
        int temp_index = 0;

        for (int i = offset; temp_index < temp.length; i += 4) {
            temp[temp_index++] = ((value[i] & 0xff & 0xff & 0xffffffffL) << 24 | (value[i + 1] & 0xff & 0xff & 0xffffffffL) << 16
                    | (value[i + 2] & 0xff & 0xff & 0xffffffffL) << 8 | (value[i + 3] & 0xff & 0xff & 0xffffffffL)) & 0xffffffffL;
        }

        return temp;
    }

    /**
     * The length limit keeps length * 8 from overflowing an int; each long is written as 8 bytes,
     * most significant first.
     */
    private static byte[] toBytes64(long[] value, int offset, int length) {
        if (length + offset > value.length) {
            throw new ArgumentException("Length and offset values are out of bound");
        }

        if (length > Integer.MAX_VALUE / 8) {
            throw new ArgumentOutOfRangeException("length");
        }

        byte[] temp = new byte[length * 8];

        for (int i_value = offset; i_value < offset + length; i_value++) {
            for (int i_temp = 0; i_temp < 8; i_temp++) {
                temp[(i_value - offset) * 8 + (8 - 1 - i_temp)] = (byte) (value[i_value] >> (i_temp * 8));
            }
        }
        return temp;
    }

    /**
     * Writes the low 32 bits of each value as 4 bytes, most significant first; 0x6A09E667 gives 6A
     * 09 E6 67.
     */
    private static byte[] toBytes32(long[] value, int offset, int length) {
        if (length + offset > value.length) {
            throw new ArgumentException("OutOfBound");
        }

        if (length > Integer.MAX_VALUE / 4) {
            throw new ArgumentOutOfRangeException("length");
        }

        byte[] temp = new byte[length * 4];

        for (int i_value = offset; i_value < offset + length; i_value++) {
            for (int i_temp = 0; i_temp < 4; i_temp++) {
                temp[(i_value - offset) * 4 + (4 - 1 - i_temp)] = (byte) ((value[i_value] & 0xffffffffL) >> (i_temp * 8) & 0xffffffffL);
            }
        }
        return temp;
    }

    /**
     * Set by the most recent computeHash and kept after reset; callers only ever receive copies.
     */
    private byte[] digest;
    /**
     * Counts the bytes in full 64-byte blocks processed by update; bytes still in buffer are
     * counted separately by bufferLength.
     */
    private long byteCount;
}
