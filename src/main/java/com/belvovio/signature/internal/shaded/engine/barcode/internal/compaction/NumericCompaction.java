package com.belvovio.signature.internal.shaded.engine.barcode.internal.compaction;

import com.belvovio.signature.internal.shaded.engine.barcode.internal.lists.IntList;

import java.math.BigInteger;
import java.util.Iterator;

/**
 * Methods and data structures used for decoding data that has been encoded using Numeric Compaction
 */
public class NumericCompaction
    implements SegmentDecoder
{
    private static final int groupSize = 15;

    /**
     * Current decoding context whether it is latched or shifted.
     */
    private ModeSwitch mode;

    /**
     * Mode that will be applied after the current context.
     */
    private SegmentDecoder next;

    public NumericCompaction(ModeSwitch mode, SegmentDecoder copyMode)
    {
        this.mode = mode;
        this.next = copyMode;
    }

    /**
     * Converts each group of up to 15 codewords from base 900 into decimal digits. A group is
     * flushed when it is full, at the last codeword, or at a codeword of 900 or more, which ends
     * the segment. Always returns null.
     */
    @Override
    public SegmentDecoder decode(IntList segment, int[] i, StringBuilder[] sb)
    {
        BigInteger value = BigInteger.ZERO;
        int count = 0;

        while (i[0] < segment.size())
        {
            int cw = (Integer) segment.getItem(i[0]);

            boolean isModeChange = (cw >= 900); // They are latches
            boolean lastCodeword = i[0] == segment.size() - 1;

            if (!isModeChange)
            {
                // Accumulate the group as a base 900 value
                value = value.multiply(BigInteger.valueOf(900)).add(BigInteger.valueOf(cw));
                count += 1;
            }

            // Write the group as decimal digits
            if (count == groupSize || isModeChange || lastCodeword)
            {
                StringBuilder s = new StringBuilder();

                while (value.compareTo(BigInteger.ZERO) > 0)
                {
                    s.append(value.mod(BigInteger.valueOf(10)));
                    value = value.divide(BigInteger.valueOf(10));
                }

                String str = s.toString();
                IntList decoded = new IntList();
                // Skips the most significant digit, so a group value of 123 yields "23". A zero
                // group yields no digits.
                for (int j = str.length() - 2; j > -1; j--)
                {
                    decoded.add((int) str.charAt(j));
                }

                Iterator iterator = decoded.getIterator();
                while (iterator.hasNext())
                {
                    int cd = (Integer) iterator.next();
                    sb[0].append((char) cd);
                }
                count = 0;
                value = BigInteger.ZERO;
            }

            if (isModeChange)
            {
                // Step back so the mode change codeword is read again
                i[0] -= 1;
                return null;
            }

            i[0] += 1;
        }

        return null;
    }
}
