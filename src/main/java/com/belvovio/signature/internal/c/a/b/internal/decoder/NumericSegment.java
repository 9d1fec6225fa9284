/*
 * Decodes a numeric segment. It reads a count whose width is the first row entry, then digits in
 * groups of three from 10 bits. The remainder is two digits from 7 bits or one digit from 4 bits.
 * Each group is range-checked, and its digits are appended through Constants.CHARS indices 0 to 9.
 * Returns 0 to go back to the mode segment, or -1 on short or invalid input.
 */
package com.belvovio.signature.internal.c.a.b.internal.decoder;

import com.belvovio.signature.internal.barcode.internal.decoding.Constants;
import com.belvovio.signature.internal.c.a.b.internal.codec.BitStream;

class NumericSegment extends Segment
{
    public NumericSegment(int[] rows)
    {
        super(rows);
    }

    @Override
    public int decode(BitStream bits, DecodeState state)
    {
        state.dataSeen = true;

        int countRemaining;

        countRemaining = bitCount0;

        if (bits.getRemainingBits() < countRemaining)
        {
            return -1;
        }

        int count = bits.readInt(countRemaining);

        // Example: count 7 reads two 10-bit groups and then one 4-bit digit; the group value 123
        // appends indices 1, 2 and 3.
        while (count >= 3)
        {
            if (bits.getRemainingBits() < 10)
            {
                return -1;
            }
            int temp = bits.readInt(10);

            // 10 bits can hold up to 1023, so a value of 1000 or more is not three digits and
            // stops decoding.
            if (temp >= 1000) return -1;
            state.buffer.append(Constants.CHARS[temp / 100]);
            state.buffer.append(Constants.CHARS[(temp / 10) % 10]);
            state.buffer.append(Constants.CHARS[temp % 10]);

            count -= 3;
        }

        if (count == 2)
        {
            if (bits.getRemainingBits() < 7)
            {
                return -1;
            }
            int temp = bits.readInt(7);

            // 7 bits reach 127, so values of 100 or more are rejected the same way.
            if (temp >= 100) return -1;
            state.buffer.append(Constants.CHARS[temp / 10]);
            state.buffer.append(Constants.CHARS[temp % 10]);
        }
        else if (count == 1)
        {
            if (bits.getRemainingBits() < 4)
            {
                return -1;
            }
            int temp = bits.readInt(4);

            if (temp >= 10)
                return -1;
            state.buffer.append(Constants.CHARS[temp]);
        }

        return 0;
    }
}
