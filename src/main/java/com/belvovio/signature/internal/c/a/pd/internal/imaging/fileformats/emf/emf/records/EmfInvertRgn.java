/*
 * Holds an invert-region record: a bounds rectangle, a declared size and raw region bytes. It is
 * built only from an existing EmfRecord.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.records;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.Rectangle;

public final class EmfInvertRgn extends EmfStateRecordType
{
    private final Rectangle bounds = new Rectangle();
    private int rgnDataSize;
    private byte[] rgnData;

    public EmfInvertRgn(EmfRecord baseRecord) { super(baseRecord); }

    public Rectangle getBounds() { return bounds; }

    public void setBounds(Rectangle value) { value.CloneTo(this.bounds); }

    public int getRgnDataSize() { return this.rgnDataSize; }

    /**
     * Stored as given. setRgnData keeps the caller's array itself, and neither setter checks
     * rgnDataSize against rgnData's length.
     */
    public void setRgnDataSize(int value) { this.rgnDataSize = value; }

    public byte[] getRgnData() { return this.rgnData; }

    public void setRgnData(byte[] value) { this.rgnData = value; }
}
