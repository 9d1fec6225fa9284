/*
 * Mutable holder for an OpenGL-group record's count and byte payload, built only from an existing
 * EmfRecord. setCbData and setData are independent, so nothing here ties cbData to the array's
 * length, and setData keeps the caller's array itself.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.records;

public final class EmfGlsRecord extends EmfOpenGlRecordType
{
    private int cbData;
    private byte[] data;

    public EmfGlsRecord(EmfRecord baseRecord) { super(baseRecord); }

    public int getCbData() { return this.cbData; }

    public void setCbData(int value) { this.cbData = value; }

    public byte[] getData() { return this.data; }

    public void setData(byte[] value) { this.data = value; }
}
