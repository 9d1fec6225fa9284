package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.records;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.objects.EmfLogBrushEx;

/**
 * EMR_CREATEBRUSHINDIRECT

 * <p>The EMR_CREATEBRUSHINDIRECT record defines a logical brush. 
 * This record specifies ihBrush as a 1-based index into the logical object table 
 * represented by actual.EmfObjects.</p>

 * <p>The index MUST be within the range 1 ≤ ihObject &lt; N where N is the size of the logical 
 * object table as specified in section 3.2.1.1.</p>
 */
public final class EmfCreateBrushIndirect extends EmfObjectCreationRecordType {
	
    // 1-based index into the logical object table
    private int ihBrush;
    /**
     * Neither constructor in this class assigns logBrush, so code reading it must allow for null
     * until setLogBrush is called.
     */
    private EmfLogBrushEx logBrush;

    public EmfCreateBrushIndirect(EmfRecord record) {
        super(record);
    }
    
    /**
     * Creates a record whose type is fixed at 39, with no source record to start from.
     */
    public EmfCreateBrushIndirect()
    {
        super(39);
    }

    /// <summary>
    /// 1-based index into the logical object table.
    /// </summary>
    public int getIhBrush() {
        return this.ihBrush;
    }

    /**
     * Stored as given, with no check against the 1 ≤ index < N range described above.
     */
    public void setIhBrush(int intValue) {
        this.ihBrush = intValue;
    }

    public EmfLogBrushEx getLogBrush() {
        return this.logBrush;
    }

    public void setLogBrush(EmfLogBrushEx value) {
        this.logBrush = value;
    }
}
