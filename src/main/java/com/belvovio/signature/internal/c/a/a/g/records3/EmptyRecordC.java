/*
 * Record with no fields of its own; it passes 0x3b to SizedRecord.
 */
package com.belvovio.signature.internal.c.a.a.g.records3;

public final class EmptyRecordC extends SizedRecord
{
    public EmptyRecordC()
    {
        super(0x3b);
    }
}
