/*
 * Decodes one alphanumeric data segment. It reads a character count whose width is the second row
 * entry, unpacks character pairs from 11-bit groups, and reads a final odd character from 6 bits,
 * mapping each through Constants.CHARS. Text goes into the shared pending buffer, or into a
 * scratch buffer once an FNC1 segment has set hasFnc1. In that case copyWithEscapes merges the
 * scratch buffer back with '%' handling. Returning 0 sends the caller back to the mode segment; -1
 * stops decoding.
 */
package com.belvovio.signature.internal.c.a.b.internal.decoder;

import com.belvovio.signature.internal.barcode.internal.decoding.Constants;
import com.belvovio.signature.internal.c.a.b.internal.codec.BitStream;
import com.belvovio.signature.internal.vendor.barcode.core.internal.ms.System.Text.StringBuilderHelper;

class AlphanumericSegment extends Segment
{
    public AlphanumericSegment(int[] rows)
    {
        super(rows);
    }

    @Override
    public int decode(BitStream bits, DecodeState state)
    {
        state.dataSeen = true;
        int countRemaining;

        countRemaining = bitCount1;


        // A negative width marks a size row without this mode, as in the first micro row, so the
        // segment ends decoding.
        if (countRemaining < 0)
        {
            return -1;
        }


        if (bits.getRemainingBits() < countRemaining)
        {
            return -1;
        }

        int count = bits.readInt(countRemaining);

        StringBuilderHelper buffer = state.buffer;

        if (state.hasFnc1)
        {
            buffer = new StringBuilderHelper();
        }

        // Each pair is packed as first times 45 plus second; for example 1000 splits into indices
        // 22 and 10.
        while (count > 1)
        {
            if (bits.getRemainingBits() < 11)
            {
                return -1;
            }
            int tempAlpha = bits.readInt(11);

            buffer.append(Constants.CHARS[tempAlpha / 45]);
            buffer.append(Constants.CHARS[tempAlpha % 45]);

            count -= 2;
        }

        if (count == 1)
        {
            if (bits.getRemainingBits() < 6)
            {
                return -1;
            }

            int last = bits.readInt(6);
            buffer.append(Constants.CHARS[last]);
        }

        if (state.hasFnc1)
        {
            copyWithEscapes(state.buffer, buffer);
        }

        return 0;
    }

    /**
     * Copies from output into buffer: '%%' becomes one '%' and a lone '%' becomes U+001D, so
     * "A%%B%C" yields "A%B", U+001D, "C". The loop stops one char early so charAt(i + 1) stays in
     * range, and the tail check handles the last char.
     */
    protected static void copyWithEscapes(StringBuilderHelper buffer, StringBuilderHelper output)
    {
        int i = 0;

        while (i < output.length() - 1)
        {
            char current = output.charAt(i);
            if (current != '%')
            {
                buffer.append(current);
                i++;
                continue;

            }

            if (output.charAt(i + 1) != '%')
            {
                buffer.append('\u001D');
                i++;
                continue;
            }

            buffer.append('%');
            i += 2;
        }

        if (i < output.length())
        {
            char last = output.charAt(i);

            if (last != '%')
            {
                buffer.append(last);
            }
            else
            {
                buffer.append('\u001D');
            }
        }
    }
}
