package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.records;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.wmf.objects.WmfLogColorSpaceW;

/**
 * EMR_CREATECOLORSPACEW - The EMR_CREATECOLORSPACEW record defines a logical color space 
 * based on the physical or virtual color space pointed to by its LCSNAME. 
 * <p>This record specifies ihCS as a 1-based index into the logical object table represented by 
 * actual.EmfObjects.</p>

 * <p>The index MUST be within the range 1 ≤ ihCS &lt; N where N is the size of the logical object 
 * table as specified in section 3.2.1.1.</p> 
 */
public final class EmfCreateColorSpaceW extends EmfObjectCreationRecordType {
    private int ihCS;
    private WmfLogColorSpaceW lcs;
    /**
     * Raw flag bits, stored as given without interpretation.
     */
    private int dwFlags;
    /**
     * Kept apart from data; nothing here makes cbData equal data.length, so code that fills the
     * record sets both.
     */
    private int cbData;
    private byte[] data;

    public EmfCreateColorSpaceW(EmfRecord record) {
        super(record);
    }

    /// <summary>
    /// 1-based index into the logical object table.
    /// </summary>
    public int getIhCS() {
        return this.ihCS;
    }

    public void setIhCS(int value) {
        this.ihCS = value;
    }

    public WmfLogColorSpaceW getLcs() {
        return this.lcs;
    }

    public void setLcs(WmfLogColorSpaceW value) {
        this.lcs = value;
    }


    public int getDwFlags() {
        return this.dwFlags;
    }

    public void setDwFlags(int value) {
        this.dwFlags = value;
    }

    public int getCbData() {
        return this.cbData;
    }

    public void setCbData(int value) {
        this.cbData = value;
    }

    public byte[] getData() {
        return this.data;
    }

    /**
     * Keeps the caller's array itself, not a copy, so later changes to that array show through
     * getData.
     */
    public void setData(byte[] value) {
        this.data = value;
    }
}
