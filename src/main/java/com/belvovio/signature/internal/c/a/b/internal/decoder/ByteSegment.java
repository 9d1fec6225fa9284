/*
 * Decodes a byte segment: reads a count whose width is the third row entry, then that many 8-bit
 * values. Each value is appended to the pending buffer as one char from 0 to 255, leaving
 * character set conversion to QrTables.finishSegment.
 */
package com.belvovio.signature.internal.c.a.b.internal.decoder;

import com.belvovio.signature.internal.c.a.b.internal.codec.BitStream;

public class ByteSegment extends Segment {
    public ByteSegment(int[] rows) {
        super(rows);
    }

    @Override
    public int decode(BitStream bits, DecodeState state) {
        state.dataSeen = true;
        int countRemaining;

        countRemaining = bitCount2;

        if (countRemaining < 0) {
            return -1;
        }

        if (bits.getRemainingBits() < countRemaining)
        {
            return -1;
        }

        int count = bits.readInt(countRemaining);
        // A count of 0 appends nothing and still returns 0.
        for (int i = 0; i < count; i++)
        {
            if (bits.getRemainingBits() < 8)
            {
                return -1;
            }
            char temp = (char) bits.readInt(8);
            state.buffer.append(temp);
        }

        return 0;
    }
}
