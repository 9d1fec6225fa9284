package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.records;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.objects.EmfLogPen;

/**
 * EMR_CREATEPEN record
 * <p>
 * The EMR_CREATEPEN record defines a logical cosmetic pen, which is a pen 
 * that is one pixel wide, regardless of the transformation. This record 
 * specifies ihPen as a 1-based index into the logical object table represented 
 * by actual.EMF objects.
 * </p>
 * <p>
 * The index MUST be within the range 1 ≤ ihObject &lt; N where N is the size of the 
 * logical object table as specified in section 3.2.1.1.
 * </p>
 */
public final class EmfCreatePen extends EmfObjectCreationRecordType {
    // 1-based index into the logical object table
    private int ihPen;
    /**
     * Neither constructor assigns logPen, so it is null until setLogPen is called.
     */
    private EmfLogPen logPen;

    public EmfCreatePen(EmfRecord record) {
        super(record);
    }
    
    /**
     * Creates a record whose type is fixed at 38, with no source record to start from.
     */
    public EmfCreatePen()
    {
        super(38);
    }

    /**
     * 1-based index into the logical object table.
     * The index MUST be within the range 1 ≤ ihObject &lt; N where N is the size of the logical
     * object table as specified in section 3.2.1.1.
     */
    public int getIhPen() {
        return this.ihPen;
    }

    /**
     * Stored as given; callers keep it within 1 ≤ ihPen < N.
     */
    public void setIhPen(int value) {
        this.ihPen = value;
    }

    public EmfLogPen getLogPen() {
        return this.logPen;
    }

    public void setLogPen(EmfLogPen value) {
        this.logPen = value;
    }
}
