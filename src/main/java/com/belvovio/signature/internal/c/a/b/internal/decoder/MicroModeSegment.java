/*
 * Reads the mode at the start of each micro segment and maps it to a segment key for
 * MicroQrDecoder. It first peeks at a version-dependent number of bits without consuming them. If
 * all of them are zero, it returns -1 to end decoding.
 */
package com.belvovio.signature.internal.c.a.b.internal.decoder;

import com.belvovio.signature.internal.c.a.b.internal.codec.BitStream;

class MicroModeSegment extends Segment
{
    private int version;

    public MicroModeSegment(int[] rows, int version)
    {
        super(rows);

        this.version = version;
    }

    @Override
    public int decode(BitStream bits, DecodeState state)
    {
        if (0 == bits.peekInt(QrTables.shiftBits[version - 1]))
        {
            return -1;
        }

        // Version 1 has no mode bits and only numeric data, so it always routes to key 1.
        if (version == 1)
        {
            return 1;
        }

        int shift = QrTables.shiftOffsets[version - 1];

        if (bits.getRemainingBits() < shift)
        {
            return -1;
        }

        // Mode bits 0 to 3 map to keys 1 to 4; version 2 reads one bit, so it can reach only keys
        // 1 and 2.
        int mode = bits.readInt(shift);
        switch (mode)
        {
            case 0:
                return 1;
            case 1:
                return 2;
            case 2:
                return 3;
            case 3:
                return 4;
            default:
                return -1;
        }
    }
}
