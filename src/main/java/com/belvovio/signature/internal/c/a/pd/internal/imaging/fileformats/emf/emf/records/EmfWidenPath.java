package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.records;

/**
 * Represents EmfWidenPath record.
 * Redefines the current path as the area that would be painted if the path were stroked using the pen currently selected into the playback device context.
 */
public final class EmfWidenPath  extends EmfPathBracketRecordType {
    /**
     * Initializes a new instance of the <see cref="EmfWidenPath"/> class.
     */
    public EmfWidenPath()
    {
        // Builds a fresh record with type code 66. There is no constructor that takes an existing
        // record.
        super(66);
    }
}
