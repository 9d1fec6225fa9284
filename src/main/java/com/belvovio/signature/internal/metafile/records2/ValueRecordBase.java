/*
 * Abstract RootRecord subtype with a protected constructor, serving as the base of the value
 * records.
 */
package com.belvovio.signature.internal.metafile.records2;

public abstract class ValueRecordBase extends RootRecord
{
    protected ValueRecordBase()
    {
    }
}
