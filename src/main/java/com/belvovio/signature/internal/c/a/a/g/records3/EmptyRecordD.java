/*
 * Record with no fields of its own; it passes 0x3c to SizedRecord.
 */
package com.belvovio.signature.internal.c.a.a.g.records3;

public final class EmptyRecordD extends SizedRecord
{
    public EmptyRecordD()
    {
        super(0x3c);
    }
}
