/*
 * Holds a named escape record: two counts, a driver name string and a byte payload, built only
 * from an existing EmfRecord. Each setter just stores its value, and data keeps the caller's
 * array. No code here ties the counts to the string's or the array's length.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.records;

public final class EmfNamedEscape extends EmfEscapeRecordType
{
    private int cjDriver;
    private int cjIn;
    private String driverName;
    private byte[] data;

    public EmfNamedEscape(EmfRecord baseRecord) { super(baseRecord); }

    public int getCjDriver() { return this.cjDriver; }

    public void setCjDriver(int value) { this.cjDriver = value; }

    public int getCjIn() { return this.cjIn; }

    public void setCjIn(int value) { this.cjIn = value; }

    public String getDriverName() { return this.driverName; }

    public void setDriverName(String value) { this.driverName = value; }

    public byte[] getData() { return this.data; }

    public void setData(byte[] value) { this.data = value; }
}
