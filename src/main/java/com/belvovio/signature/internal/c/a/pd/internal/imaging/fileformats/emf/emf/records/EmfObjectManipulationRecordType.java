/*
 * Abstract base for object-manipulation records. It offers only the EmfRecord-taking constructor,
 * so every subclass must start from an existing record.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.records;

public abstract class EmfObjectManipulationRecordType extends EmfRecord
{
    protected EmfObjectManipulationRecordType(EmfRecord baseRecord) { super(baseRecord); }
}
