/*
 * Holds a binary record as a version, a format code, an array of BinaryEntry items and a raw byte
 * payload. Only the format is validated, and the entries and data arrays are kept by reference.
 */
package com.belvovio.signature.internal.c.a.pd.internal.graphics6;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentOutOfRangeException;

public final class BinaryData extends PdfVisitor {

    public BinaryData()
    {
    }

    private int version;

    public int getVersion() { return this.version; }
    public void setVersion(int value) { this.version = value; }

    private int format;
    public int getFormat() { return this.format; }
    public void setFormat(int value)
    {
        // Accepts only 1; any other value throws ArgumentOutOfRangeException and leaves the stored
        // format unchanged, which is 0 until first set.
        if (value != 1)
            throw new ArgumentOutOfRangeException("value");

        this.format = value;
    }

    private BinaryEntry[] entries;
    public BinaryEntry[] getEntries() { return this.entries; }
    public void setEntries(BinaryEntry[] value) { this.entries = value; }

    private byte[] data;
    public byte[] getData() { return this.data; }
    public void setData(byte[] value) { this.data = value; }

}
