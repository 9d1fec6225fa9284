/*
 * Holds action and flag values plus a byte array that is split into a name and raw bytes. setData
 * is the only place that fills name and rawData, and it reads cbName and cbData, so setCbName and
 * setCbData must be called before setData; changing them afterwards leaves name and rawData stale.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.records;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.text.Encoding;

public final class EmfColorMatchToTargetW extends EmfStateRecordType
{
	private int dwAction;
    private int dwFlags;
    private int cbName;
    private int cbData;
    private byte[] data;
    private String name;
    private byte[] rawData;

    public EmfColorMatchToTargetW(EmfRecord emfRecord)
    {
        super(emfRecord);
    }

    public int getDwAction() {
        return dwAction;
    }

    public void setDwAction(int value) {
        dwAction = value;
    }

    public int getDwFlags() {
        return dwFlags;
    }

    public void setDwFlags(int value) {
        dwFlags = value;
    }

    public int getCbName() {
        return cbName;
    }

    public void setCbName(int value) {
        cbName = value;
    }

    public int getCbData() {
        return cbData;
    }

    public void setCbData(int value) {
        cbData = value;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] value) {
        data = value;
        // Subtracting cbName from the length avoids int overflow of cbName + cbData; e.g. length
        // 10 and cbName 4 allow cbData up to 6.
        if (this.cbName < 0 || this.cbData < 0
                || this.cbName > this.data.length
                || this.cbData > this.data.length - this.cbName)
        {
            throw new ArgumentOutOfRangeException("value");
        }

        // the first cbName bytes hold the name, the following cbData bytes the raw data
        name = Encoding.getUnicode().getString(data, 0, this.cbName);

        // Copies the cbData bytes that follow the name into a new array, so rawData does not share
        // storage with data.
        byte[] buffer = new byte[this.cbData];
        System.arraycopy(this.data, this.cbName, buffer, 0, this.cbData);
        this.rawData = buffer;
    }

    public String getName() {
        return name;
    }

    public byte[] getRawData() {
        return rawData;
    }
}
