package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.records;

/**
 * EMR_DELETECOLORSPACE - The EMR_DELETECOLORSPACE record deletes a logical color space. 
 * <p>
 * The IhCS field contains a 1-based index into the logical object table as represented by actual.EmfObjects.
 * </p> 
 * <p>
 * The index MUST be within the range 1 ≤ ihObject &lt; N where N is the size of the logical 
 * object table as specified in section 3.2.1.1.
 * </p>
 */
public final class EmfDeleteColorSpace extends EmfObjectManipulationRecordType {
    /**
     * Index of the color space slot to delete. Stored as given, with no range check.
     */
    private int ihCS;

    public EmfDeleteColorSpace(EmfRecord record) {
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
    
}
