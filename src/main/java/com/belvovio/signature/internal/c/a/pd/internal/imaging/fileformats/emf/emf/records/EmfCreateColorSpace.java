package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.records;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.wmf.objects.WmfLogColorSpace;

/**
 * EMR_CREATECOLORSPACE - The EMR_CREATECOLORSPACE record defines a logical color space.
 * <p>This record specifies ihCS as a 1-based index into the logical object table represented by 
 * actual.EmfObjects.</p>
 * 
 * <p>The index MUST be within the range 1 ≤ ihCS &lt; N where N is the size of the logical object table 
 * as specified in section 3.2.1.1.</p>
 */
public final class EmfCreateColorSpace extends EmfObjectCreationRecordType {
    /**
     * Stored as given; this class does not check the 1 ≤ ihCS < N range.
     */
    private int ihCS;
    private WmfLogColorSpace lcs;

    /**
     * This is the only constructor, so an instance always starts from an existing record. Nothing
     * here assigns lcs, so it is null until set.
     */
    public EmfCreateColorSpace(EmfRecord record) {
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

    public WmfLogColorSpace getLcs() {
        return this.lcs;
    }

    public void setLcs(WmfLogColorSpace value) {
        this.lcs = value;
    }
}
