/*
 * Hashes a byte stream into a 64-byte digest, using eight 64-bit chaining words, 80 rounds and the
 * rotation amounts of SHA-512. Input bytes pass through an eight-byte buffer into a 16-word
 * schedule, and each full schedule is compressed into the chaining words. hashCore can be called
 * any number of times. hashFinal then pads the data, appends the bit length, writes out the digest
 * and resets every field, so the instance can hash the next message.
 */
package com.belvovio.signature.internal.c.a.s.internal.asn1;

import com.belvovio.signature.internal.compat.ms.System.UInt64;

public class Sha512 extends HashAlgorithm {
    /**
     * All 64 bits are set; ANDing with this after each add or shift cuts the result back to 64
     * bits, and XOR with it gives the bitwise NOT.
     */
    private UInt64 mask = UInt64.MAX_VALUE;
    /**
     * Counts the bytes hashed so far. carryCount moves its top bits into countHigh so that
     * shifting it left by 3 for the bit count loses nothing.
     */
    private UInt64 countLow = new UInt64("0");
    private UInt64 countHigh = new UInt64("0");
    /**
     * Number of bytes waiting in buffer, from 0 to 7; buffer holds exactly one schedule word.
     */
    private int bufferedCount;
    private byte[] buffer;
    private UInt64 h0;
    private UInt64 h1;
    private UInt64 h2;
    private UInt64 h3;
    private UInt64 h4;
    private UInt64 h5;
    private UInt64 h6;
    private UInt64 h7;
    /**
     * Number of schedule words filled for the current 128-byte block; compress runs when it
     * reaches 16.
     */
    private int wordIndex;
    private UInt64[] schedule;

    public Sha512() {
        buffer = new byte[8];
        schedule = new UInt64[80];

        for (int i = 0; i < 80; i++) {
            schedule[i] = new UInt64("0");
        }

        // No clearing is needed here because the counts, buffer and schedule were just created as
        // zeros.
        initialize(false);
    }

    private void initialize(boolean clearState) {
        // Starting chaining values, restored for every new message.
        h0 = new UInt64("0x6a09e667f3bcc908L");
        h1 = new UInt64("0xbb67ae8584caa73bL");
        h2 = new UInt64("0x3c6ef372fe94f82bL");
        h3 = new UInt64("0xa54ff53a5f1d36f1L");
        h4 = new UInt64("0x510e527fade682d1L");
        h5 = new UInt64("0x9b05688c2b3e6c1fL");
        h6 = new UInt64("0x1f83d9abfb41bd6bL");
        h7 = new UInt64("0x5be0cd19137e2179L");

        if (clearState) {
            countLow = new UInt64("0");
            countHigh = new UInt64("0");
            bufferedCount = 0;

            int i;
            for (i = 0; i < buffer.length; ++i) {
                buffer[i] = 0;
            }

            wordIndex = 0;

            for (i = 0; i != schedule.length; ++i) {
                schedule[i] = new UInt64("0");
            }
        }

    }

    @Override
    public void reset() {
        initialize(true);
    }

    @Override
    protected void hashCore(byte[] rgb, int start, int cb) {
        int index;
        // Empties a partly filled buffer byte by byte first, so that the direct word reads below
        // start on a word boundary.
        for (index = start; bufferedCount != 0 && cb > 0; --cb) {
            processByte(rgb[index]);
            ++index;
        }

        // Whole words are read straight from the input. The strict test sends the last 1 to 8
        // bytes through processByte, which gives the same result.
        while (cb > buffer.length) {
            processBlock(rgb, index);
            index += buffer.length;
            cb -= buffer.length;
            countLow = UInt64.add(countLow, new UInt64(String.valueOf(buffer.length)));
        }

        while (cb > 0) {
            processByte(rgb[index]);
            ++index;
            --cb;
        }

    }

    @Override
    protected byte[] hashFinal() {
        carryCount();
        // The length is captured before padding, because processByte also counts the pad bytes.
        // Shifting by 3 turns bytes into bits.
        UInt64 lowBits = UInt64.shiftLeft(countLow, 3);
        UInt64 highBits = countHigh;
        // The value -128 is the byte 0x80, the single 1 bit that starts the padding.
        processByte((byte) -128);

        // Zero bytes are added only up to the next word boundary. The words between that point and
        // word 14 are already zero, because compress and initialize clear the schedule.
        while (bufferedCount != 0) {
            processByte((byte) 0);
        }

        setLengthWords(lowBits, highBits);
        compress();
        byte[] digest = new byte[64];
        // Each chaining word is written most significant byte first, eight bytes apiece.
        writeUInt64(h0, digest, 0);
        writeUInt64(h1, digest, 8);
        writeUInt64(h2, digest, 16);
        writeUInt64(h3, digest, 24);
        writeUInt64(h4, digest, 32);
        writeUInt64(h5, digest, 40);
        writeUInt64(h6, digest, 48);
        writeUInt64(h7, digest, 56);
        // Clears the counts, buffer and schedule so the next message starts fresh.
        reset();
        return digest;
    }

    private void processByte(byte b) {
        buffer[bufferedCount++] = b;
        if (bufferedCount == buffer.length) {
            processBlock(buffer, 0);
            bufferedCount = 0;
        }

        // Counted on every call, including the padding bytes added by hashFinal.
        countLow = UInt64.increment(countLow);
    }

    // Reads eight bytes as one big-endian 64-bit word of the message schedule.
    private void processBlock(byte[] data, int offset) {
        schedule[wordIndex++] = UInt64.or(UInt64.or(UInt64.or(UInt64.and(UInt64.shiftLeft(new UInt64(String.valueOf(data[offset] & 255)), 56), mask), UInt64.and(UInt64.shiftLeft(new UInt64(String.valueOf(data[offset + 1] & 255)), 48), mask)), UInt64.or(UInt64.and(UInt64.shiftLeft(new UInt64(String.valueOf(data[offset + 2] & 255)), 40), mask), UInt64.and(UInt64.shiftLeft(new UInt64(String.valueOf(data[offset + 3] & 255)), 32), mask))), UInt64.or(UInt64.or(UInt64.and(UInt64.shiftLeft(new UInt64(String.valueOf(data[offset + 4] & 255)), 24), mask), UInt64.and(UInt64.shiftLeft(new UInt64(String.valueOf(data[offset + 5] & 255)), 16), mask)), UInt64.or(UInt64.and(UInt64.shiftLeft(new UInt64(String.valueOf(data[offset + 6] & 255)), 8), mask), UInt64.and(new UInt64(String.valueOf(data[offset + 7] & 255)), mask))));
        if (wordIndex == 16) {
            compress();
        }

    }

    private void writeUInt64(UInt64 value, byte[] out, int offset) {
        out[offset] = UInt64.shiftRight(value, 56).byteValue();
        out[offset + 1] = UInt64.shiftRight(value, 48).byteValue();
        out[offset + 2] = UInt64.shiftRight(value, 40).byteValue();
        out[offset + 3] = UInt64.shiftRight(value, 32).byteValue();
        out[offset + 4] = UInt64.shiftRight(value, 24).byteValue();
        out[offset + 5] = UInt64.shiftRight(value, 16).byteValue();
        out[offset + 6] = UInt64.shiftRight(value, 8).byteValue();
        out[offset + 7] = value.byteValue();
    }

    // Moves the bits of the byte count above bit 61 into the high word.
    private void carryCount() {
        // For example, countLow = 2^61 + 5 becomes countLow = 5 and countHigh + 1, which means a
        // bit length of 2^64 + 40 split into high word 1 and low word 40.
        if (UInt64.greaterThan(countLow, new UInt64("0x1fffffffffffffffL"))) {
            countHigh = UInt64.add(countHigh, UInt64.shiftRight(countLow, 61));
            countLow = UInt64.and(countLow, new UInt64("0x1fffffffffffffffL"));
        }

    }

    private void setLengthWords(UInt64 w0, UInt64 w1) {
        // If 15 words are already filled, the length cannot fit in words 14 and 15, so this block
        // is compressed first. For example, a 119-byte message fills 14 words plus 7 bytes, and
        // 0x80 completes word 15, so the length goes into a fresh block.
        if (wordIndex > 14) {
            compress();
        }

        schedule[14] = w1;
        schedule[15] = w0;
    }

    private void compress() {
        // Called once per 128-byte block, which keeps countLow from overflowing on long input.
        carryCount();

        // Extends the 16 message words to all 80 words, each one built from four earlier words.
        for (int i = 16; i <= 79; ++i) {
            schedule[i] = UInt64.and(UInt64.add(UInt64.add(smallSigma1(schedule[i - 2]), schedule[i - 7]), UInt64.add(smallSigma0(schedule[i - 15]), schedule[i - 16])), mask);
        }

        UInt64 a = h0;
        UInt64 b = h1;
        UInt64 c = h2;
        UInt64 d = h3;
        UInt64 e = h4;
        UInt64 f = h5;
        UInt64 g = h6;
        UInt64 h = h7;

        // Each of the 80 rounds mixes one schedule word and one Sha512Constants.k entry into the
        // eight working variables, shifting them down by one place.
        for (int i = 0; i <= 79; ++i) {
            UInt64 t1 = UInt64.and(UInt64.add(UInt64.add(UInt64.add(h, bigSigma1(e)), UInt64.add(choose(e, f, g), Sha512Constants.k[i])), schedule[i]), mask);
            UInt64 t2 = UInt64.and(UInt64.add(bigSigma0(a), majority(a, b, c)), mask);
            h = g;
            g = f;
            f = e;
            e = UInt64.and(UInt64.add(d, t1), mask);
            d = c;
            c = b;
            b = a;
            a = UInt64.and(UInt64.add(t1, t2), mask);
        }

        h0 = UInt64.and(UInt64.add(h0, a), mask);
        h1 = UInt64.and(UInt64.add(h1, b), mask);
        h2 = UInt64.and(UInt64.add(h2, c), mask);
        h3 = UInt64.and(UInt64.add(h3, d), mask);
        h4 = UInt64.and(UInt64.add(h4, e), mask);
        h5 = UInt64.and(UInt64.add(h5, f), mask);
        h6 = UInt64.and(UInt64.add(h6, g), mask);
        h7 = UInt64.and(UInt64.add(h7, h), mask);
        // Clearing the schedule here is what lets hashFinal pad only up to a word boundary.
        wordIndex = 0;

        for (int i = 0; i != schedule.length; ++i) {
            schedule[i] = new UInt64("0");
        }

    }

    private UInt64 rotateRight(UInt64 x, int y) {
        // Joins the bits shifted out of the low end back onto the high end. This works for y from
        // 1 to 63, which covers every amount used here.
        return UInt64.and(UInt64.or(UInt64.shiftRight(x, y), UInt64.shiftLeft(x, 64 - y)), mask);
    }

    private UInt64 choose(UInt64 x, UInt64 y, UInt64 z) {
        // Takes each bit from y where x is 1 and from z where x is 0.
        return UInt64.xor(UInt64.and(x, y), UInt64.and(UInt64.xor(x, mask), z));
    }

    private UInt64 majority(UInt64 x, UInt64 y, UInt64 z) {
        // Each result bit is the value held by at least two of the three inputs.
        return UInt64.xor(UInt64.xor(UInt64.and(x, y), UInt64.and(x, z)), UInt64.and(y, z));
    }

    private UInt64 bigSigma0(UInt64 x) {
        return UInt64.xor(UInt64.xor(rotateRight(x, 28), rotateRight(x, 34)), rotateRight(x, 39));
    }

    private UInt64 bigSigma1(UInt64 x) {
        return UInt64.xor(UInt64.xor(rotateRight(x, 14), rotateRight(x, 18)), rotateRight(x, 41));
    }

    private UInt64 smallSigma0(UInt64 x) {
        return UInt64.xor(UInt64.xor(rotateRight(x, 1), rotateRight(x, 8)), UInt64.shiftRight(x, 7));
    }

    private UInt64 smallSigma1(UInt64 x) {
        return UInt64.xor(UInt64.xor(rotateRight(x, 19), rotateRight(x, 61)), UInt64.shiftRight(x, 6));
    }
}
