/*
 * Abstract top of this record hierarchy, extended by BoundedRecord and ValueRecordBase.
 */
package com.belvovio.signature.internal.metafile.records2;

public abstract class RootRecord
{
    public RootRecord()
    {
    }
}
