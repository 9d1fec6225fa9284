/*
 * Reads a structured append header: a 4-bit symbol index, a 4-bit value stored plus one as the
 * symbol count, and an 8-bit parity. The values stay on this instance for QrDecoder to copy after
 * decode returns.
 */
package com.belvovio.signature.internal.c.a.b.internal.decoder;

import com.belvovio.signature.internal.c.a.b.internal.codec.BitStream;

class StructuredAppendSegment extends Segment {
    private int index;
    public int getIndex() {
        return index;
    }
    private int count;
    public int getCount() {
        return count;
    }
    private int parity;
    public int getParity() {
        return parity;
    }

    public StructuredAppendSegment(int[] rows) {
        super(rows);
    }

    @Override
    public int decode(BitStream bits, DecodeState state) {
        state.dataSeen = true;

        if (bits.getRemainingBits() < 4) {
            return -1;
        }

        index = bits.readInt(4);
        if (bits.getRemainingBits() < 4) {
            return -1;
        }
        // The stored count is 1 to 16; for example, bits 0011 give 4.
        count = bits.readInt(4) + 1;

        if (bits.getRemainingBits() < 8) {
            return -1;
        }
        parity = bits.readInt(8);

        return 0;
    }
}
