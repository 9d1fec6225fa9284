/*
 * Reads a 4-bit mode indicator and returns the table key of the segment that decodes what follows,
 * or -1 for indicator 0 and any unlisted value.
 */
package com.belvovio.signature.internal.c.a.b.internal.decoder;

import com.belvovio.signature.internal.c.a.b.internal.codec.BitStream;

class ModeIndicatorSegment extends Segment
{
    public ModeIndicatorSegment(int[] rows)
    {
        super(rows);
    }

    @Override
    public int decode(BitStream bits, DecodeState state)
    {
        if (bits.getRemainingBits() < 4)
        {
            return -1;
        }

        // Indicators map to keys as 1 to 1, 2 to 2, 3 to 5, 4 to 3, 5 to 7, 7 to 6, 8 to 4 and 9
        // to 8.
        switch (bits.readIntValue(4))
        {
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 5;
            case 4:
                return 3;
            case 5:
                return 7;
            case 7:
                // Pending text is converted with the current ECI before the ECI segment replaces
                // both the value and the buffer.
                QrTables.finishSegment(state);
                return 6;
            case 8:
                return 4;
            case 9:
                return 8;
            case 0:
                return -1;
            default:
                return -1;
        }
    }
}
