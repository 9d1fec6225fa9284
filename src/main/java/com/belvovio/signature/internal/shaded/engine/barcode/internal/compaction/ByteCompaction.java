package com.belvovio.signature.internal.shaded.engine.barcode.internal.compaction;

import com.belvovio.signature.internal.shaded.engine.barcode.internal.lists.IntList;

import java.math.BigInteger;

/**
 * Methods and data structures used for decoding data that has been encoded using Byte Compaction
 */
public class ByteCompaction
    implements SegmentDecoder
{
    private static final int groupSize = 5;

    /**
     * Current decoding context whether it is latched or shifted.
     */
    private ModeSwitch mode;

    /**
     * Mode that will be applied after the current context.
     */
    private SegmentDecoder next;

    /**
     * Whether a complete last group of 5 is decoded as a group instead of being copied as is.
     */
    private boolean flushOnLast;

    /**
     * Kept in fields rather than locals. Every path that reaches the last codeword resets them.
     */
    private BigInteger value = BigInteger.ZERO;
    private int count = 0;

    /**
     * Contructor.
     *
     * @param mode
     * @param copyMode    Mode that will be applied after the current context.
     * @param flushOnLast Whether a complete last group of 5 is decoded as a group instead of being copied as is.
     */
    public ByteCompaction(ModeSwitch mode, SegmentDecoder copyMode, boolean flushOnLast)
    {
        this.mode = mode;
        this.next = copyMode;
        this.flushOnLast = flushOnLast;
    }

    /**
     * Always returns null. It stops after the last codeword of the run, leaving i[0] on that
     * codeword.
     */
    @Override
    public SegmentDecoder decode(IntList segment, int[] i, StringBuilder[] sb)
    {
        String s = "";
        while (i[0] < segment.size())
        {
            int cw = (Integer) segment.getItem(i[0]);

            // The last codeword of a run is either the final one in the segment or one followed by
            // a codeword of 900 or more.
            boolean last = i[0] == segment.size() - 1 || ((Integer) segment.getItem(i[0] + 1)).intValue() >= 900;

            // Accumulate the group as a base 900 value
            value = value.multiply(BigInteger.valueOf(900)).add(BigInteger.valueOf(cw));
            count += 1;

            boolean decodeNow = count == groupSize;

            // The last group is copied as is unless flushOnLast is set
            if (last && !flushOnLast)
            {
                decodeNow = false;
            }

            if (decodeNow)
            {
                IntList converted = new IntList();

                // Rewrites the base-900 group as base-256 bytes, least significant first. Example:
                // a value of 256 gives bytes 0, 1.
                while (value.compareTo(BigInteger.ZERO) > 0)
                {
                    converted.add(value.mod(BigInteger.valueOf(256)).intValue());
                    value = value.divide(BigInteger.valueOf(256));
                }

                // Pad with zeroes to 6 bytes
                while (converted.size() < 6)
                {
                    converted.add(0);
                }

                // Bytes are emitted most significant first, so 256 becomes 0, 0, 0, 0, 1, 0.
                for (int j = converted.size() - 1; j >= 0; j--)
                {
                    s += (char) ((Integer) converted.get(j)).intValue();
                }

                reset();
            }
            else if (last)
            {
                IntList converted = new IntList(); // partial bytes group.
                // Copies the last count codewords unchanged, one char each. With count 3 at index
                // 10, these are items 8, 9 and 10.
                for (int j = count; j > 0; j--)
                {
                    converted.add(segment.getItem(i[0] - j + 1));
                }

                for (int j = 0; j < converted.size(); j++)
                {
                    s += (char) ((Integer) converted.get(j)).intValue();
                }

                reset();
            }

            if (last)
            {
                sb[0].append(s);
                return null;
            }

            i[0] += 1;
        }
        // Reached only when i[0] starts at or past the end, so nothing is appended.
        sb[0].append(s);
        return null;
    }

    private void reset()
    {
        this.value = BigInteger.ZERO;
        this.count = 0;
    }
}
