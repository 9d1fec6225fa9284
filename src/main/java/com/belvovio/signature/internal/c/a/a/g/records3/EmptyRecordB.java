/*
 * Header record with no fields of its own, built from an existing record.
 */
package com.belvovio.signature.internal.c.a.a.g.records3;

public final class EmptyRecordB extends AbstractHeaderRecord
{
    public EmptyRecordB(BaseRecord baseInstance)
    {
        super(baseInstance);
    }
}
