/*
 * Stores a point as two ints of four bytes each.
 */
package com.belvovio.signature.internal.records3;

import com.belvovio.signature.internal.drawing4.IntPoint;

public class IntPointRecord extends SizedRecord
{
    public int horizontal = 0;
    public int vertical = 0;

    public IntPointRecord()
    {
    }

    public IntPointRecord(int horizontal, int vertical)
    {
        this.horizontal = horizontal;
        this.vertical = vertical;
    }

    public IntPointRecord(IntPoint point)
    {
        this.horizontal = point.getX();
        this.vertical = point.getY();
    }

    /**
     * Computes the size from the array length alone, eight bytes per record: three records give
     * 24.
     */
    public static int totalSize(IntPointRecord[] records)
    {
        return records.length * 8;
    }

    @Override
    public int byteSize()
    {
        return 8;
    }
}
