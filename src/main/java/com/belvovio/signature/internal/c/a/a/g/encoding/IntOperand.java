/*
 * Encodes an int as a 2-bit prefix followed by zero, one or four bytes taken from the front of its
 * byte conversion; the prefix tells a reader how many bytes follow.
 */
package com.belvovio.signature.internal.c.a.a.g.encoding;

import com.belvovio.signature.internal.c.a.a.g.arrays2.BitConverter2;
import com.belvovio.signature.internal.c.a.a.g.codec3.BitArray2;
import com.belvovio.signature.internal.c.a.a.g.codec3.ByteUtils;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;

/**
 * Writer for 2-bit prefix encoded IntOperand
 */
public class IntOperand extends AbstractBitWriter {
    /**
     * Ctor
     */
    public IntOperand(BitBuffer data) {
        // Capacity 4*8+2 = 34 bits fits the largest form: prefix plus four bytes.
        super(new BitArray2(((Integer)4).longValue() * 8L + 2L),
               ((Integer)0).longValue(), data);
    }

    /**
     * Writes int value to underlying bit buffer
     *
     * @param datum Int value
     */
    public final void writeInt(int datum) {
        int _length = 4;

        // Example: 200 writes prefix 01 and one byte (10 bits); 300 or -1 falls to prefix 00 and
        // four bytes (34 bits).
        if (datum > 0 && datum < 256) {
            this.getTarget().writeBits(new boolean[]{false, true});
            _length = 1;
        } else if (datum == 0) {
            this.getTarget().writeBits(new boolean[]{true, false});
            return;
        } else {
            this.getTarget().writeBits(new boolean[]{false, false});
        }

        // Init the bytes array
        BitArray2 bits = new BitArray2(ByteUtils.readBytes(new BitArray2(BitConverter2.intToBytes(datum)), 0L, _length));
        for (int index = 0; index < bits.getLength(); ++index) {
            this.getTarget().writeBit(bits.getBit(index));
        }

        this.flush();
    }
}
