/*
 * Holds a poly-draw record made of bounds, a point array and a byte array of types. It is built
 * from an existing EmfRecord or empty with the fixed code 56.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.records;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.Point;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.Rectangle;

public final class EmfPolyDraw extends EmfDrawingRecordType
{
    private final Rectangle bounds = new Rectangle();
    private Point[] aPoints;
    private byte[] abTypes;

    public EmfPolyDraw(EmfRecord baseRecord) { super(baseRecord); }

    public EmfPolyDraw() { super(56); }

    public Rectangle getBounds() { return bounds; }

    public void setBounds(Rectangle value) { value.CloneTo(this.bounds); }

    public Point[] getAPoints() { return this.aPoints; }

    public void setAPoints(Point[] value) { this.aPoints = value; }

    public byte[] getAbTypes() { return this.abTypes; }

    /**
     * Set independently of setAPoints, so nothing here keeps abTypes the same length as aPoints.
     */
    public void setAbTypes(byte[] value) { this.abTypes = value; }
}
