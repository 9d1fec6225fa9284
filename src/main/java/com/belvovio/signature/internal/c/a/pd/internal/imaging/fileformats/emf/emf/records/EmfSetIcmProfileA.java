/*
 * Holds a profile record's flags value, two sizes and one buffer, and splits the buffer into a
 * name string and a separate data array. setCbName and setCbData must be called before setData,
 * since setData reads both sizes to cut the buffer.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.records;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.text.TextEncoding;

public final class EmfSetIcmProfileA extends EmfStateRecordType {
    private int dwFlags;
    private int cbName;
    private int cbData;
    private byte[] data;
    private String name;
    private byte[] rawData;

    public EmfSetIcmProfileA(EmfRecord record) {
        super(record);
    }

    public final int getDwFlags() {
        return this.dwFlags;
    }

    public final void setDwFlags(int value) {
        this.dwFlags = value;
    }

    public final int getCbName() {
        return this.cbName;
    }

    public final void setCbName(int value) {
        this.cbName = value;
    }

    public final int getCbData() {
        return this.cbData;
    }

    public final void setCbData(int value) {
        this.cbData = value;
    }

    public final byte[] getData() {
        return data;
    }

    // The buffer holds the profile name (cbName bytes) followed by the profile data (cbData bytes).
    public final void setData(byte[] value) {
        // The long cast keeps the sum from wrapping: with cbName at Integer.MAX_VALUE and cbData
        // at 1, an int sum would turn negative and pass the check.
        if (this.cbName < 0 || this.cbData < 0 || (long) this.cbName + this.cbData > value.length) {
            throw new IllegalArgumentException("Profile name and data sizes do not fit the record buffer.");
        }
        data = value;
        this.name = TextEncoding.getAnsi().getString(data, 0, this.cbName);
        // Example: cbName 4, cbData 6 and a 10-byte buffer give a name from bytes 0 to 3 and a
        // fresh rawData copy of bytes 4 to 9, so rawData doesn't change when data does.
        byte[] dstArray = new byte[cbData];
        System.arraycopy(data, this.cbName, dstArray, 0, cbData);
        rawData = dstArray;
    }

    public final String getName() {
        return this.name;
    }

    public final byte[] getRawData() {
        return rawData;
    }
}
