/*
 * Builds count+1 offsets spaced step apart from 0, ends them at last, and binary-searches them.
 */
package com.belvovio.signature.internal.c.a.a.g.codec2;

public class LinearIndex
{
    private final int[] offsets;

    public LinearIndex(int last, int count, int step)
    {
        offsets = new int[count + 1];
        for (int i = 0; i < count; i++)
        {
            offsets[i + 1] = offsets[i] + step;
        }
        // The final slot becomes last rather than count*step; count 4, step 16 and last 60 give
        // 0,16,32,48,60.
        offsets[offsets.length - 1] = last;
    }

    public int size()
    {
        return offsets.length;
    }

    public int offsetAt(int index)
    {
        return offsets[index];
    }

    /**
     * Returns the largest index whose offset is at or below offset, assuming ascending offsets.
     * For the offsets above, 40 gives 2, and anything below offsets[0] gives 0.
     */
    public int indexOf(int offset)
    {
        int index = 0;
        int length = offsets.length;
        while ((length - index) > 1)
        {
            int mid = (length + index) >> 1;
            if (offset == offsets[mid])
            {
                index = mid;
                break;
            }
            if (offset < offsets[mid])
            {
                length = mid;
            }
            else
            {
                index = mid;
            }
        }
        return index;
    }
}
