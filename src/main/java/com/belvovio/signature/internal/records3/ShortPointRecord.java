/*
 * Stores a point as two shorts, four bytes in all.
 */
package com.belvovio.signature.internal.records3;

import com.belvovio.signature.internal.drawing4.IntPoint;

public class ShortPointRecord extends SizedRecord
{
    public short left = 0;
    public short top = 0;

    public ShortPointRecord()
    {
    }

    /**
     * The casts keep only the low 16 bits, so 70000 becomes 4464 and 40000 becomes -25536.
     */
    public ShortPointRecord(int left, int top)
    {
        this.left = (short) left;
        this.top = (short) top;
    }

    public ShortPointRecord(IntPoint point)
    {
        this.left = (short) point.getX();
        this.top = (short) point.getY();
    }

    /**
     * Computes the size from the array length alone, four bytes per entry.
     */
    public static int totalSize(ShortPointRecord[] records)
    {
        return records.length * 4;
    }

    @Override
    public int byteSize()
    {
        return 4;
    }
}
