package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.records;

/**
 * Class represents drawings containing geometric shapes: lines, curves, ellipses, triangles, etc.
 */
public abstract class EmfDrawingRecordType extends EmfRecord {
	
    /**
     * Used by subclasses that start from an existing record.
     */
    protected EmfDrawingRecordType(EmfRecord record) {
        super(record);
    }
    
    /**
     * Used by subclasses that create a fresh record of a fixed type.
     */
    protected EmfDrawingRecordType(int iType)
    {
        super(iType);
    }
}
