package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.records;

/**
 * EMR_EXTESCAPE record
 * <p>
 * The EMR_EXTESCAPE record executes a device-specific escape function.
 * </p>
 */
public final class EmfExtEscape extends EmfEscapeRecordType {
    /**
     * Set independently of data; nothing here keeps cjIn equal to data.length.
     */
    private int cjIn;

    private byte[] data;

    public EmfExtEscape(EmfRecord record) {
        super(record);
    }
        
    /// <summary>
    /// Size, in bytes, of the data in the <code>data</code> field.
    /// </summary>
    public int getCjIn() {
        return this.cjIn;
    }

    public void setCjIn(int value) {
        this.cjIn = value;
    }

    /// <summary>
    /// Undefined data.
    /// </summary>
    public byte[] getData() {
        return this.data;
    }

    /**
     * Stores the caller's array, not a copy, so later edits to it show through getData.
     */
    public void setData(byte[] value) {
        this.data = value;
    }
}
