/*
 * Carries a record's image-like data as plain fields over the wrapped PDF object: integer width,
 * height and color count, a stride, point and index arrays, a clip path, a compressed flag and a
 * kind byte.
 */
package com.belvovio.signature.internal.c.a.pd.internal.records;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ClipPath;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PointF2;

public final class PdfDocument extends PdfVisitor
{
    public PdfDocument(final PdfObjectBase pdfObject)
    {
        super(pdfObject);
    }

    public byte getKind()
    {
        return super.getFlagsByte();
    }

    public void setKind(byte value)
    {
        super.setFlagsByte(value);
    }

    private int width;

    public int getWidth()
    {
        return width;
    }

    public void setWidth(int value)
    {
        width = value;
    }

    private int height;

    public int getHeight()
    {
        return height;
    }

    public void setHeight(int value)
    {
        height = value;
    }

    private int colorCount;

    public int getColorCount()
    {
        return colorCount;
    }

    public void setColorCount(int value)
    {
        colorCount = value;
    }

    private PointF2[] points;

    public PointF2[] getPoints()
    {
        return points;
    }

    /**
     * The arrays and the clip are stored and returned by reference, so a caller that edits them
     * edits this record; each is null until set.
     */
    public void setPoints(PointF2[] value)
    {
        points = value;
    }

    private short[] indices;

    public short[] getIndices()
    {
        return indices;
    }

    public void setIndices(short[] value)
    {
        indices = value;
    }

    // flag bit 15
    public boolean isCompressed()
    {
        // Reads bit 15 of the inherited flags; the other setters in this class do not touch the
        // flags.
        return isFlagSet(15);
    }

    public void setCompressed(boolean value)
    {
        setFlag(15, value);
    }

    private int stride;

    public int getStride()
    {
        return stride;
    }

    public void setStride(int value)
    {
        stride = value;
    }

    private ClipPath clip;

    public ClipPath getClip()
    {
        return clip;
    }

    public void setClip(ClipPath value)
    {
        clip = value;
    }
}
