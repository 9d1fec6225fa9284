/*
 * Looks up a byte value for an index in data stored in one of two formats. Format 0 is a flat
 * array read by index. In format 3 each record is a value byte followed by a 16-bit boundary, and
 * the value applies to indices from the previous boundary up to, but not including, this one. The
 * public cached fields remember the last range matched, so repeated lookups in it skip the search;
 * any other format returns 0.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.util2.TypeHelper;

class RangeSelector
{
    private byte[] data;
    private byte format;
    /**
     * Start, length and value of the last range matched in format 3; getValue both reads and
     * updates them.
     */
    public long cachedStart;
    public long cachedLength;
    public byte cachedValue;

    public final byte[] getData()
    {
        return data;
    }

    public final void setData(byte[] value)
    {
        this.data = value;
    }

    public final byte getFormat()
    {
        return format;
    }

    public final void setFormat(byte value)
    {
        this.format = value;
    }

    public final byte getValue(int index)
    {
        byte result = 0;
        int start = 0;
        switch (this.format)
        {
            // Format 0 indexes the data directly, with no offset and no cache.
            case 0:
                result = data[index];
                break;
            case 3:
            {
                // The last matched range is reused while the index stays inside it.
                if (TypeHelper.castToUInt32(TypeHelper.castToUInt32(index
                        - TypeHelper.castToInt64(cachedStart, 10), 11), 10)
                        < TypeHelper.castToUInt32(cachedLength, 10))
                {
                    // A hit needs index minus cachedStart, taken as unsigned, to be below
                    // cachedLength, so an index under the start wraps to a large value and misses.
                    // With start 10 and length 10, index 19 hits and index 9 misses. Before the
                    // first match the length is 0, so every lookup searches.
                    result = cachedValue;
                    break;
                }
                int length = data.length;
                long previousFirst = 0L;
                // Starting at 2 skips the first two bytes. Records are then taken three bytes at a
                // time: the value, then the boundary's high and low bytes.
                int position = start + 2;
                do
                {
                    // An index below the previous boundary cannot fall in a later range, so the
                    // search stops and the result stays 0.
                    if (index < TypeHelper.castToUInt32(previousFirst, 10))
                    {
                        break;
                    }
                    byte value = data[position];
                    position++;
                    long first = TypeHelper.castToUInt32(TypeHelper.castToInt32(Integer.valueOf(TypeHelper.castToUInt16(Integer.valueOf(TypeHelper.castToInt32(Byte.valueOf(data[position]),
                            6) << 8), 9)), 8)
                            | TypeHelper.castToInt32(Integer.valueOf(TypeHelper.castToUInt16(Byte.valueOf(data[position
                            + 1]), 6)), 8), 9);
                    position += 2;
                    // With records (5, 10) and (7, 20), index 12 passes the first boundary and
                    // matches the second, giving value 7 with a cached start of 10 and a cached
                    // length of 10.
                    if (index < TypeHelper.castToUInt32(first, 10))
                    {
                        result = value;
                        cachedStart = previousFirst;
                        cachedLength = TypeHelper.castToUInt32(TypeHelper.castToUInt32(first,
                                10) - TypeHelper.castToUInt32(previousFirst, 10), 10);
                        cachedValue = value;
                        break;
                    }
                    previousFirst = first;
                } while (position < length);
                break;
            }
            default:
                break;
        }
        return result;
    }
}
