/*
 * Implements a block hash over 64-bit UInt64 words that turns a byte stream into a 48-byte digest.
 * Input bytes collect in an 8-byte buffer, each full word goes into a 16-slot schedule, and a full
 * schedule triggers compress, which updates the eight chaining words h0..h7 using the round
 * constants from Sha512Constants. The processed byte count is kept in lengthLow and lengthHigh.
 * doFinal pads the input, appends the bit length, writes out six state words and resets the
 * instance for reuse.
 */
package com.belvovio.signature.internal.c.a.s.internal.asn1;

import com.belvovio.signature.internal.c.a.s.ms.System.UInt64;

public class PingPongTimeline extends WordDigest {

    /**
     * The buffer holds exactly one 64-bit word, and the schedule has room for the 80 expanded
     * words. initialize(false) only sets the state words because the counters and offsets already
     * start at zero here.
     */
    public PingPongTimeline() {
        this.buffer = new byte[8];
        this.schedule = new UInt64[80];
        for (int i = 0; i < 80; i++) {
            this.schedule[i] = new UInt64("0");
        }
        this.initialize(false);
    }

    /**
     * Loads the fixed starting values of the eight chaining words. The flag chooses whether the
     * byte counters, the partial-word buffer and the schedule are cleared as well.
     */
    private void initialize(boolean keepbuffer) {
        this.h0 = new UInt64("0xcbbb9d5dc1059ed8L");
        this.h1 = new UInt64("0x629a292a367cd507L");
        this.h2 = new UInt64("0x9159015a3070dd17L");
        this.h3 = new UInt64("0x152fecd8f70e5939L");
        this.h4 = new UInt64("0x67332667ffc00b31L");
        this.h5 = new UInt64("0x8eb44a8768581511L");
        this.h6 = new UInt64("0xdb0c2e0d64f98fa7L");
        this.h7 = new UInt64("0x47b5481dbefa4fa4L");
        if (keepbuffer) {
            this.lengthLow = new UInt64("0");
            this.lengthHigh = new UInt64("0");
            this.bufferOffset = 0;
            for (int i = 0; i < this.buffer.length; i++) {
                this.buffer[i] = 0;
            }
            this.scheduleIndex = 0;
            for (int i = 0; i != this.schedule.length; i++) {
                this.schedule[i] = new UInt64("0");
            }
        }
    }

    @Override
    public void reset() {
        // Clears the chaining words, counters, buffer and schedule, so the next update starts a
        // new message.
        this.initialize(true);
    }

    /**
     * Works in three phases: it finishes any partly filled word byte by byte, loads whole words
     * straight from the caller's array, then buffers the tail. For example, with bufferOffset 5
     * and length 20, the first loop takes 3 bytes, the middle loop loads two words (17 to 9 to 1),
     * and the last byte is buffered; lengthLow grows by 3 + 8 + 8 + 1 = 20.
     */
    @Override
    protected void update(byte[] buf, int offset, int length) {
        while ((this.bufferOffset != 0) && (length > 0)) {
            this.processByte(buf[offset]);
            offset++;
            length--;
        }
        // The test is strict, so when exactly 8 bytes remain they go through processByte instead,
        // which still counts each byte.
        while (length > this.buffer.length) {
            this.loadWord(buf, offset);
            offset += this.buffer.length;
            length -= this.buffer.length;
            // Direct loads skip processByte, so the byte count has to be advanced here by one word
            // of bytes.
            this.lengthLow = UInt64.add(this.lengthLow, new UInt64(String.valueOf(this.buffer.length)));
        }
        while (length > 0) {
            this.processByte(buf[offset]);
            offset++;
            length--;
        }
    }

    @Override
    protected byte[] doFinal() {
        this.incrementLength();
        // lengthLow counts bytes, so shifting left by 3 turns it into a bit count. incrementLength
        // has just moved the top bits into lengthHigh, so this shift drops none of them.
        UInt64 lowBits = UInt64.shiftLeft(this.lengthLow, 3);
        UInt64 highBits = this.lengthHigh;
        // Appends the single 0x80 marker byte, then zeros until the buffer reaches a word boundary
        // and is loaded into the schedule.
        this.processByte((byte) -128);
        while (this.bufferOffset != 0) {
            this.processByte((byte) 0);
        }
        // Slots between the last data word and slot 13 are already zero because compress clears
        // the whole schedule after each block.
        this.appendLength(lowBits, highBits);
        this.compress();
        // only the first six state words form the 48-byte result
        byte[] output = new byte[48];
        this.storeWord(this.h0, output, 0);
        this.storeWord(this.h1, output, 8);
        this.storeWord(this.h2, output, 16);
        this.storeWord(this.h3, output, 24);
        this.storeWord(this.h4, output, 32);
        this.storeWord(this.h5, output, 40);
        // Resets the instance so it can hash another message once the digest has been taken.
        this.reset();
        return output;
    }

    /**
     * Stores one byte. Each time the 8-byte buffer fills, it is loaded into the schedule as a word
     * and refilled from the start.
     */
    private void processByte(byte input) {
        this.buffer[this.bufferOffset++] = input;
        if (this.bufferOffset == this.buffer.length) {
            this.loadWord(this.buffer, 0);
            this.bufferOffset = 0;
        }
        // Counted per byte, so padding bytes added in doFinal also advance lengthLow after the bit
        // length has been captured.
        this.lengthLow = UInt64.increment(this.lengthLow);
    }

    /**
     * Reads 8 bytes big-endian into the next schedule slot. The & 255 stops sign extension of
     * negative bytes, so bytes 01 02 ... 08 give 0x0102030405060708.
     */
    private void loadWord(byte[] buf, int offset) {
        this.schedule[this.scheduleIndex++] =
                UInt64.or(
                        UInt64.or(
                                UInt64.or(
                                        UInt64.and(UInt64.shiftLeft(new UInt64(String.valueOf(buf[offset] & 255)), 56), mask64),
                                        UInt64.and(UInt64.shiftLeft(new UInt64(String.valueOf(buf[offset + 1] & 255)), 48), mask64)),
                                UInt64.or(
                                        UInt64.and(UInt64.shiftLeft(new UInt64(String.valueOf(buf[offset + 2] & 255)), 40), mask64),
                                        UInt64.and(UInt64.shiftLeft(new UInt64(String.valueOf(buf[offset + 3] & 255)), 32), mask64))),
                        UInt64.or(
                                UInt64.or(
                                        UInt64.and(UInt64.shiftLeft(new UInt64(String.valueOf(buf[offset + 4] & 255)), 24), mask64),
                                        UInt64.and(UInt64.shiftLeft(new UInt64(String.valueOf(buf[offset + 5] & 255)), 16), mask64)),
                                UInt64.or(
                                        UInt64.and(UInt64.shiftLeft(new UInt64(String.valueOf(buf[offset + 6] & 255)), 8), mask64),
                                        UInt64.and(new UInt64(String.valueOf(buf[offset + 7] & 255)), mask64))));
        // Sixteen words make one block, which is compressed at once.
        if (this.scheduleIndex == 16) {
            this.compress();
        }
    }

    /**
     * Writes the word big-endian: the shifts of 56, 48 ... 0 place the most significant byte first
     * in output.
     */
    private void storeWord(UInt64 word, byte[] output, int outputOffset) {
        output[outputOffset] = UInt64.shiftRight(word, 56).byteValue();
        output[outputOffset + 1] = UInt64.shiftRight(word, 48).byteValue();
        output[outputOffset + 2] = UInt64.shiftRight(word, 40).byteValue();
        output[outputOffset + 3] = UInt64.shiftRight(word, 32).byteValue();
        output[outputOffset + 4] = UInt64.shiftRight(word, 24).byteValue();
        output[outputOffset + 5] = UInt64.shiftRight(word, 16).byteValue();
        output[outputOffset + 6] = UInt64.shiftRight(word, 8).byteValue();
        output[outputOffset + 7] = word.byteValue();
    }

    // moves the bits of the byte count that overflow the bit length into the high counter
    private void incrementLength() {
        // For example, lengthLow 0x2000000000000000 gives shiftRight by 61 of 1, so lengthHigh
        // grows by 1 and lengthLow becomes 0.
        if (UInt64.greaterThan(this.lengthLow, new UInt64("0x1fffffffffffffffL"))) {
            this.lengthHigh = UInt64.add(this.lengthHigh, UInt64.shiftRight(this.lengthLow, 61));
            this.lengthLow = UInt64.and(this.lengthLow, new UInt64("0x1fffffffffffffffL"));
        }
    }

    // the message bit length fills the last two words of the block
    private void appendLength(UInt64 lengthLow, UInt64 lengthHigh) {
        // Words 14 and 15 must be free. If data already reaches past slot 14, that block is
        // compressed first and the length goes into a fresh, zeroed block.
        if (this.scheduleIndex > 14) {
            this.compress();
        }
        this.schedule[14] = lengthHigh;
        this.schedule[15] = lengthLow;
    }

    /**
     * Expands the 16 block words to 80, runs 80 rounds over working copies of h0..h7, adds the
     * results back into the state and empties the schedule.
     */
    private void compress() {
        UInt64[] w = this.schedule;
        UInt64[] k = Sha512Constants.roundConstants;
        // Keeps lengthLow below 2^61 as blocks go by, so the shift by 3 in doFinal cannot
        // overflow.
        this.incrementLength();
        // Each rotation is built as shiftRight OR a masked shiftLeft. s0 rotates w[i-15] by 1 and
        // 8 and shifts it by 7; s1 rotates w[i-2] by 19 and 61 and shifts it by 6.
        for (int i = 16; i <= 79; i++) {
            UInt64 in15 = w[i - 15];
            UInt64 s0 =
                    UInt64.and(
                            UInt64.xor(
                                    UInt64.xor(
                                            UInt64.or(UInt64.shiftRight(in15, 1), UInt64.and(UInt64.shiftLeft(in15, 63), mask64)),
                                            UInt64.or(UInt64.shiftRight(in15, 8), UInt64.and(UInt64.shiftLeft(in15, 56), mask64))),
                                    UInt64.shiftRight(in15, 7)),
                            mask64);
            UInt64 in2 = w[i - 2];
            UInt64 s1 =
                    UInt64.and(
                            UInt64.xor(
                                    UInt64.xor(
                                            UInt64.or(UInt64.shiftRight(in2, 19), UInt64.and(UInt64.shiftLeft(in2, 45), mask64)),
                                            UInt64.or(UInt64.shiftRight(in2, 61), UInt64.and(UInt64.shiftLeft(in2, 3), mask64))),
                                    UInt64.shiftRight(in2, 6)),
                            mask64);
            w[i] = UInt64.and(
                    UInt64.add(
                            UInt64.add(
                                    s1,
                                    w[i - 7]),
                            UInt64.add(
                                    s0,
                                    w[i - 16])),
                    mask64);
        }
        UInt64 av = this.h0;
        UInt64 bv = this.h1;
        UInt64 cv = this.h2;
        UInt64 dv = this.h3;
        UInt64 ev = this.h4;
        UInt64 fv = this.h5;
        UInt64 gv = this.h6;
        UInt64 hv = this.h7;
        // Round i uses schedule word w[i] and constant k[i], so both arrays need at least 80
        // entries.
        for (int i = 0; i <= 79; i++) {
            UInt64 sum1 =
                    UInt64.and(
                            UInt64.xor(
                                    UInt64.xor(
                                            UInt64.or(UInt64.shiftRight(ev, 14), UInt64.and(UInt64.shiftLeft(ev, 50), mask64)),
                                            UInt64.or(UInt64.shiftRight(ev, 18), UInt64.and(UInt64.shiftLeft(ev, 46), mask64))),
                                    UInt64.or(UInt64.shiftRight(ev, 41), UInt64.and(UInt64.shiftLeft(ev, 23), mask64))),
                            mask64);
            // XOR with the all-ones mask is a bitwise NOT of ev, so each bit comes from fv where
            // ev is 1 and from gv where ev is 0.
            UInt64 choice =
                    UInt64.xor(
                            UInt64.and(UInt64.and(ev, mask64), UInt64.and(fv, mask64)),
                            UInt64.and(UInt64.xor(ev, mask64), gv));
            UInt64 t1 =
                    UInt64.and(
                            UInt64.add(
                                    sum1,
                                    UInt64.add(
                                            UInt64.add(
                                                    hv,
                                                    choice),
                                            UInt64.add(
                                                    UInt64.and(k[i], mask64),
                                                    UInt64.and(w[i], mask64)))),
                            mask64);
            UInt64 sum2 =
                    UInt64.and(
                            UInt64.xor(
                                    UInt64.xor(
                                            UInt64.or(UInt64.shiftRight(av, 28), UInt64.and(UInt64.shiftLeft(av, 36), mask64)),
                                            UInt64.or(UInt64.shiftRight(av, 34), UInt64.and(UInt64.shiftLeft(av, 30), mask64))),
                                    UInt64.or(UInt64.shiftRight(av, 39), UInt64.and(UInt64.shiftLeft(av, 25), mask64))),
                            mask64);
            // Each bit takes the value held by at least two of av, bv and cv.
            UInt64 maj =
                    UInt64.xor(
                            UInt64.xor(
                                    UInt64.and(UInt64.and(av, mask64), UInt64.and(bv, mask64)),
                                    UInt64.and(UInt64.and(av, mask64), UInt64.and(cv, mask64))),
                            UInt64.and(UInt64.and(bv, mask64), UInt64.and(cv, mask64)));
            UInt64 t2 =
                    UInt64.and(
                            UInt64.add(
                                    sum2,
                                    maj),
                            mask64);
            // Shifts the eight working words down one place. Only ev and av get new values, both
            // built from t1.
            hv = gv;
            gv = fv;
            fv = ev;
            ev = UInt64.and(UInt64.add(UInt64.and(dv, mask64), UInt64.and(t1, mask64)), mask64);
            dv = cv;
            cv = bv;
            bv = av;
            av = UInt64.and(UInt64.add(UInt64.and(t1, mask64), UInt64.and(t2, mask64)), mask64);
        }
        // All eight words are updated, but doFinal outputs only h0..h5.
        this.h0 = UInt64.and(UInt64.add(UInt64.and(av, mask64), UInt64.and(this.h0, mask64)), mask64);
        this.h1 = UInt64.and(UInt64.add(UInt64.and(bv, mask64), UInt64.and(this.h1, mask64)), mask64);
        this.h2 = UInt64.and(UInt64.add(UInt64.and(cv, mask64), UInt64.and(this.h2, mask64)), mask64);
        this.h3 = UInt64.and(UInt64.add(UInt64.and(dv, mask64), UInt64.and(this.h3, mask64)), mask64);
        this.h4 = UInt64.and(UInt64.add(UInt64.and(ev, mask64), UInt64.and(this.h4, mask64)), mask64);
        this.h5 = UInt64.and(UInt64.add(UInt64.and(fv, mask64), UInt64.and(this.h5, mask64)), mask64);
        this.h6 = UInt64.and(UInt64.add(UInt64.and(gv, mask64), UInt64.and(this.h6, mask64)), mask64);
        this.h7 = UInt64.and(UInt64.add(UInt64.and(hv, mask64), UInt64.and(this.h7, mask64)), mask64);
        // Clearing the schedule gives the zero fill that appendLength and the next block rely on.
        this.scheduleIndex = 0;
        for (int i = 0; i != this.schedule.length; i++) {
            this.schedule[i] = new UInt64("0");
        }
    }

    /**
     * ANDing with this all-ones value keeps each sum and left shift to 64 bits.
     */
    private UInt64 mask64 = UInt64.ALL_ONES;
    private byte[] buffer;
    private int bufferOffset;
    /**
     * Together they form a wider byte counter, with incrementLength carrying bits from lengthLow
     * into lengthHigh.
     */
    private UInt64 lengthLow = new UInt64("0");
    private UInt64 lengthHigh = new UInt64("0");
    private UInt64 h0;
    private UInt64 h1;
    private UInt64 h2;
    private UInt64 h3;
    private UInt64 h4;
    private UInt64 h5;
    private UInt64 h6;
    private UInt64 h7;
    /**
     * Slots 0 to 15 take input words, and compress fills 16 to 79. scheduleIndex is the next free
     * input slot.
     */
    private UInt64[] schedule;
    private int scheduleIndex;
}
