/*
 * Decodes a Kanji segment. It reads a count whose width is the fourth row entry, then one 13-bit
 * value per character. Each value is rebuilt into a two-byte Shift JIS code, and the single char
 * the shift_jis decoder yields is appended to the pending buffer.
 */
package com.belvovio.signature.internal.c.a.b.internal.decoder;

import com.belvovio.signature.internal.c.a.b.internal.codec.BitStream;
import com.belvovio.signature.internal.vendor.barcode.core.internal.ms.System.Text.CharsetHolder;

class KanjiSegment extends Segment
{
    public KanjiSegment(int[] rows)
    {
        super(rows);
    }

    @Override
    public int decode(BitStream bits, DecodeState state)
    {
        state.dataSeen = true;

        int countRemaining;

        countRemaining = bitCount3;

        if (countRemaining < 0)
        {
            return -1;
        }

        if (bits.getRemainingBits() < countRemaining)
        {
            return -1;
        }

        int count = bits.readInt(countRemaining);
        while (count > 0)
        {
            if (bits.getRemainingBits() < 13)
            {
                return -1;
            }
            int temp = bits.readInt(13);

            // rebuild the two Shift JIS bytes from the 13-bit value
            int assembledTwoBytes = ((temp / 0x0c0) << 8) | (temp % 0x0c0);
            // Values below 0x1F00 add 0x8140, others 0xC140. For example 0x0001 gives 0x8141, and
            // 0x00C0 splits into 0x0100 and then becomes 0x8240.
            if (assembledTwoBytes < 0x01F00)
            {
                assembledTwoBytes += 0x08140;
            }
            else
            {
                assembledTwoBytes += 0x0c140;
            }
            // The byte casts keep the low 8 bits of each half, and only the first decoded char is
            // kept.
            state.buffer.append(CharsetHolder.getEncoding("shift_jis").getChars(
                    new byte[]{(byte) (assembledTwoBytes >> 8), (byte) assembledTwoBytes})[0]);

            count--;
        }

        return 0;
    }
}
