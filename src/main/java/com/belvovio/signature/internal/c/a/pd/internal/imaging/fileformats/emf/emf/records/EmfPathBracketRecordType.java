/*
 * Abstract base for path-bracket records. It can be constructed from an existing EmfRecord or from
 * an int type code handed to EmfRecord.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.records;

public abstract class EmfPathBracketRecordType extends EmfRecord
{
    protected EmfPathBracketRecordType(EmfRecord baseRecord) { super(baseRecord); }

    protected EmfPathBracketRecordType(int type) { super(type); }
}
