/*
 * Mutable holder for one OpenGL-group record made of a bounds rectangle, a count and a byte
 * payload. It can be built only from an existing EmfRecord, because its base class declares no
 * other constructor.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.records;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.Rectangle;

public final class EmfGlsBoundedRecord extends EmfOpenGlRecordType
{
    private final Rectangle bounds = new Rectangle();
    private int cbData;
    private byte[] data;

    public EmfGlsBoundedRecord(EmfRecord baseRecord) { super(baseRecord); }

    public Rectangle getBounds() { return bounds; }

    /**
     * Passes the final bounds instance to value.CloneTo instead of replacing the field. getBounds
     * therefore keeps returning the same object, and a null value throws NullPointerException.
     */
    public void setBounds(Rectangle value) { value.CloneTo(this.bounds); }

    public int getCbData() { return this.cbData; }

    public void setCbData(int value) { this.cbData = value; }

    public byte[] getData() { return this.data; }

    public void setData(byte[] value) { this.data = value; }
}
