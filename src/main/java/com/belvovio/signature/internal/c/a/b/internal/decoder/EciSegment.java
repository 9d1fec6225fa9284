/*
 * Reads an ECI designator and stores it in DecodeState.eci, where QrTables.finishSegment uses it
 * to convert the text gathered after it.
 */
package com.belvovio.signature.internal.c.a.b.internal.decoder;

import com.belvovio.signature.internal.c.a.b.internal.codec.BitStream;
import com.belvovio.signature.internal.vendor.barcode.core.internal.ms.System.Text.StringBuilderHelper;

class EciSegment extends Segment {
    public EciSegment(int[] rows) {
        super(rows);
    }

    @Override
    public int decode(BitStream bits, DecodeState state) {
        if (bits.getRemainingBits() < 8) {
            return -1;
        }

        int offset = 0;
        int temp;
        // The leading bits set the designator width: 0 reads 7 bits, 10 reads 14, and 110 reads 21.
        if (0 == bits.readInt(1)) {
            temp = bits.readInt(7);
        } else if (0 == bits.readInt(1)) {
            temp = bits.readInt(14);
        } else {
            bits.readInt(1);
            temp = bits.readInt(21);
        }

        state.eci = temp;
        // Replacing the buffer drops any text not yet flushed, so pending text must be moved to
        // text before this runs; ModeIndicatorSegment does so for indicator 7.
        state.buffer = new StringBuilderHelper();
        return 0;
    }
}
