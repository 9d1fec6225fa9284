package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.records;

/**
 * EMR_ENDPATH record
 * <p>
 * The EMR_ENDPATH record closes a path bracket and selects the path defined 
 * by the bracket into the playback device context.
 * </p>
 */
public final class EmfEndPath extends EmfPathBracketRecordType {
    /**
     * This is the only constructor: a new record always gets the fixed type 60.
     */
    public EmfEndPath()
    {
        super(60);
    }
}
