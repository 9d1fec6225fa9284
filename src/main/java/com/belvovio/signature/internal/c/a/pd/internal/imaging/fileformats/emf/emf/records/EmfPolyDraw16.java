/*
 * Holds one drawing record's bounding rectangle, point array and per-point byte array; it can only
 * be built from an existing EmfRecord, since there is no constructor taking a fixed value.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.records;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.Point;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.Rectangle;

public final class EmfPolyDraw16 extends EmfDrawingRecordType
{
    /**
     * Final, so setBounds fills this same object, and any reference taken from getBounds stays
     * tied to the record.
     */
    private final Rectangle bounds = new Rectangle();
    private Point[] aPoints;
    private byte[] abTypes;

    public EmfPolyDraw16(EmfRecord baseObj)
    {
        super(baseObj);
    }

    public Rectangle getBounds()
    {
        return bounds;
    }

    public void setBounds(final Rectangle value)
    {
        value.CloneTo(this.bounds);
    }

    public Point[] getAPoints()
    {
        return aPoints;
    }

    public void setAPoints(final Point[] value)
    {
        aPoints = value;
    }

    public byte[] getAbTypes()
    {
        return abTypes;
    }

    public void setAbTypes(final byte[] value)
    {
        abTypes = value;
    }
}
