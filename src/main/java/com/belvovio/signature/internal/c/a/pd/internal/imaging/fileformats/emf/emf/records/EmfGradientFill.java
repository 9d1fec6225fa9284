/*
 * Mutable holder for a gradient-fill drawing record: bounds, two counts, a mode value and a vertex
 * data object. It is built only from an existing EmfRecord, since this class declares no other
 * constructor.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.records;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.Rectangle;

public final class EmfGradientFill extends EmfDrawingRecordType
{
    private final Rectangle bounds = new Rectangle();
    /**
     * nVer and nTri are plain ints stored as given. No setter here checks them against the
     * contents of vertexData, which stays null until setVertexData stores a reference.
     */
    private int nVer;
    private int nTri;
    private int ulMode;
    private EmfVertexData vertexData;

    public EmfGradientFill(EmfRecord baseRecord) { super(baseRecord); }

    public Rectangle getBounds() { return bounds; }

    public void setBounds(Rectangle value) { value.CloneTo(this.bounds); }

    public int getNVer() { return this.nVer; }

    public void setNVer(int value) { this.nVer = value; }

    public int getNTri() { return this.nTri; }

    public void setNTri(int value) { this.nTri = value; }

    public int getUlMode() { return this.ulMode; }

    public void setUlMode(int value) { this.ulMode = value; }

    public EmfVertexData getVertexData() { return this.vertexData; }

    public void setVertexData(EmfVertexData value) { this.vertexData = value; }
}
