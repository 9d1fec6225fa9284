/*
 * Plain holder of four public int fields; readArray builds count records, filling each one's
 * fields in order from four consecutive readInt32 calls.
 */
package com.belvovio.signature.internal.c.a.b.internal.records4;

import com.belvovio.signature.internal.c.a.b.internal.io.BinaryReader;

public class QuadRecord
{
    public int first;
    public int second;
    public int third;
    public int fourth;

    public static QuadRecord[] readArray(BinaryReader reader, int count)
    {
        // A count of 0 returns an empty array without reading; a negative count makes the array
        // allocation throw NegativeArraySizeException.
        QuadRecord[] quads = new QuadRecord[count];

        // Records are read back to back, so three records take twelve readInt32 calls in field
        // order.
        for (int i = 0; i < count; i++)
        {
            QuadRecord quad = new QuadRecord();
            quad.first = reader.readInt32();
            quad.second = reader.readInt32();
            quad.third = reader.readInt32();
            quad.fourth = reader.readInt32();
            quads[i] = quad;
        }
        return quads;
    }
}
