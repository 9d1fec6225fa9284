/*
 * Holds the resource block with ID 1005, which carries two points as fixed-point numbers, each
 * with an x/y pair of integers. writeData emits them as two groups of four 16-bit values: the
 * point's high and low parts, then its x and y.
 */
package com.belvovio.signature.internal.c.a.i.internal.imagerecords;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BitConverter2;
import com.belvovio.signature.internal.psd.ImageResourceBlock;

public final class BoundsRecord extends ImageResourceBlock
{
    private FixedPointNumber startPoint;
    private FixedPointNumber endPoint;
    private int startX;
    private int endX;
    private int startY;
    private int endY;

    public BoundsRecord()
    {
        setResourceId((short) 1005);
    }

    public FixedPointNumber getStartPoint()
    {
        return startPoint;
    }

    public void setStartPoint(FixedPointNumber startPoint)
    {
        this.startPoint = startPoint;
    }

    public FixedPointNumber getEndPoint()
    {
        return endPoint;
    }

    public void setEndPoint(FixedPointNumber endPoint)
    {
        this.endPoint = endPoint;
    }

    public int getStartX()
    {
        return startX;
    }

    public void setStartX(int x)
    {
        this.startX = x;
    }

    public int getStartY()
    {
        return startY;
    }

    public void setStartY(int y)
    {
        this.startY = y;
    }

    public int getEndX()
    {
        return endX;
    }

    public void setEndX(int x)
    {
        this.endX = x;
    }

    public int getEndY()
    {
        return endY;
    }

    public void setEndY(int y)
    {
        this.endY = y;
    }

    /**
     * 16 bytes: eight 2-byte values, four for the start group and four for the end group.
     */
    @Override
    public int getDataSize()
    {
        return 16;
    }

    @Override
    public int getDataPadding()
    {
        return 5;
    }

    /**
     * startPoint and endPoint must be set before writing, since their high and low parts are read
     * here. The int coordinates are cast to short, so only their low 16 bits are kept; for
     * example, 70000 is written as 4464. The order is start high, start low, startX, startY, then
     * the same four for the end.
     */
    @Override
    protected void writeData(StreamContainer writer)
    {
        writer.write(BitConverter2.ushortToBytes(startPoint.getHigh()));
        writer.write(BitConverter2.ushortToBytes(startPoint.getLow()));
        writer.write(BitConverter2.shortToBytes((short) startX));
        writer.write(BitConverter2.shortToBytes((short) startY));
        writer.write(BitConverter2.ushortToBytes(endPoint.getHigh()));
        writer.write(BitConverter2.ushortToBytes(endPoint.getLow()));
        writer.write(BitConverter2.shortToBytes((short) endX));
        writer.write(BitConverter2.shortToBytes((short) endY));
    }
}
