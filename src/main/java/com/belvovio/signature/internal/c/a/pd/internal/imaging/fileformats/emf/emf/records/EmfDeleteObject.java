package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.records;

/**
 * EMR_DELETEOBJECT record.
 * The EMR_DELETEOBJECT record deletes a graphics object in the logical object table. 
 * The index MUST be within the range 1 ≤ ihObject &lt; N where N is the size of the logical object table as specified in section 3.2.1.1.
 */
public final class EmfDeleteObject extends EmfRecord {
    /**
     * Holds the ihObject index named in the comments. Stored as given and not range-checked.
     */
    private int objectHandle;

    /**
     * Unlike EmfDeleteColorSpace, this class extends EmfRecord directly, so it is not an
     * EmfObjectManipulationRecordType.
     */
    public EmfDeleteObject(EmfRecord record) {
        super(record);
    }
    
    /**
     * Creates a record whose type is fixed at 40.
     */
    public EmfDeleteObject()
    {
        super(40);
    }

    /**
     * 1-based index into the logical object table.
     * The index MUST be within the range 1 ≤ ihObject &lt; N where N is the size of the logical
     * object table as specified in section 3.2.1.1.
     */
    public int getObjectHandle() {
        return this.objectHandle;
    }

    public void setObjectHandle(int value) {
        this.objectHandle = value;
    }
}
