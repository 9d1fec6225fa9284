/*
 * Same layout as the ANSI profile record, with the name decoded by TextEncoding.getUnicode
 * instead; setCbName and setCbData must be called before setData, which reads them.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.records;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.text.TextEncoding;

public final class EmfSetIcmProfileW extends EmfStateRecordType {
    private int dwFlags;
    private int cbName;
    private int cbData;
    private byte[] data;
    private String name;
    private byte[] rawData;

    public EmfSetIcmProfileW(EmfRecord record) {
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
        // Checking the sizes as a long sum stops overflow: cbName at Integer.MAX_VALUE plus cbData
        // at 1 would wrap negative as an int and slip past. A negative size throws before value is
        // touched, so a null buffer then gives IllegalArgumentException rather than
        // NullPointerException.
        if (this.cbName < 0 || this.cbData < 0 || (long) this.cbName + this.cbData > value.length) {
            throw new IllegalArgumentException("Profile name and data sizes do not fit the record buffer.");
        }
        // data keeps the caller's array itself, while rawData below is a fresh copy of its tail.
        data = value;
        this.name = TextEncoding.getUnicode().getString(data, 0, this.cbName);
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
