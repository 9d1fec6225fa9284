/*
 * Encodes a 16-bit count as a 2-bit prefix plus zero, one or two bytes: 10 alone for zero, 11
 * alone for exactly 256, 01 and one byte for 1 to 255, and 00 with both bytes for anything else,
 * negatives included.
 */
package com.belvovio.signature.internal.c.a.a.g.encoding;

import com.belvovio.signature.internal.c.a.a.g.arrays2.BitConverter2;
import com.belvovio.signature.internal.c.a.a.g.codec3.BitArray2;
import com.belvovio.signature.internal.c.a.a.g.codec3.ByteUtils;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;

/**
 * 2-bit prefix encoded 16-bit value
 */
public class ShortCountOperand extends AbstractBitWriter {
    /**
     * Ctor
     */
    public ShortCountOperand(BitBuffer target) {
        super(target);
    }

    /**
     * Ctor
     */
    public ShortCountOperand() {
        // 2 + 1*16 = 18 bits covers the longest form, prefix plus two bytes.
        super(new BitArray2(2L + ((Integer)1).longValue() * 16L), ((Integer)0).longValue());
    }

    /**
     * Writes count byte array to the underlying buffer
     *
     * @param count Count
     */
    public final void writeCount(short count) {
        int _length = 2;
        if (count > 0 && count < 256) {
            this.getTarget().writeBits(new boolean[]{false, true});
            _length = 1;
        } else if (count == 0) {
            this.getTarget().writeBits(new boolean[]{true, false});
            return;
        } else if (count == 256) {
            this.getTarget().writeBits(new boolean[]{true, true});
            return;
        } else {
            this.getTarget().writeBits(new boolean[]{false, false});
        }

        BitArray2 buff = new BitArray2(ByteUtils.readBytes(new BitArray2(BitConverter2.shortToBytes(count)), 0L, _length));
        this.getTarget().appendBitsCopy(buff);
        this.flush();
    }
}
