/*
 * Holds the white point and the red, green and blue primaries as Points. toBytes writes them after
 * the chunk type as eight 4-byte fields, in white, red, green, blue order with X before Y. Setters
 * copy into the held Points through CloneTo, and a null value throws NullPointerException.
 */
package com.belvovio.signature.internal.pngchunks;

import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.internal.pixels.y;

public class ChrmChunk extends PngChunk
{
    private Point bluePrimary = new Point();
    private Point greenPrimary = new Point();
    private Point redPrimary = new Point();
    private Point whitePoint = new Point();

    public Point getBluePrimary()
    {
        return bluePrimary;
    }

    public void setBluePrimary(Point value)
    {
        value.CloneTo(this.bluePrimary);
    }

    public Point getGreenPrimary()
    {
        return greenPrimary;
    }

    public void setGreenPrimary(Point value)
    {
        value.CloneTo(this.greenPrimary);
    }

    public Point getRedPrimary()
    {
        return redPrimary;
    }

    public void setRedPrimary(Point value)
    {
        value.CloneTo(this.redPrimary);
    }

    public Point getWhitePoint()
    {
        return whitePoint;
    }

    public void setWhitePoint(Point value)
    {
        value.CloneTo(this.whitePoint);
    }

    @Override
    protected byte[] toBytes()
    {
        // 36 bytes: 4 for the chunk type plus 8 coordinates of 4 bytes each.
        byte[] result = new byte[36];
        y.d(ChunkType.CHRM, result, 0);
        // Masking with 0xffff_ffffL widens the int to long without sign extension, so -1 becomes
        // 4294967295 and keeps the same low 32 bits.
        y.d(whitePoint.getX() & 0xffff_ffffL, result, 4);
        y.d(whitePoint.getY() & 0xffff_ffffL, result, 8);
        y.d(redPrimary.getX() & 0xffff_ffffL, result, 12);
        y.d(redPrimary.getY() & 0xffff_ffffL, result, 16);
        y.d(greenPrimary.getX() & 0xffff_ffffL, result, 20);
        y.d(greenPrimary.getY() & 0xffff_ffffL, result, 24);
        y.d(bluePrimary.getX() & 0xffff_ffffL, result, 28);
        y.d(bluePrimary.getY() & 0xffff_ffffL, result, 32);
        return result;
    }
}
