/*
 * Abstract BaseRecord subtype that adds nothing of its own and only forwards either an existing
 * record or a record type number.
 */
package com.belvovio.signature.internal.c.a.a.g.records3;

public abstract class BaseRecordA extends BaseRecord
{
    protected BaseRecordA(BaseRecord baseInstance)
    {
        super(baseInstance);
    }

    protected BaseRecordA(int recordType)
    {
        super(recordType);
    }
}
