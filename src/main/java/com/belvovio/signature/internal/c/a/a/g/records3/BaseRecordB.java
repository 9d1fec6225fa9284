/*
 * Abstract BaseRecord subtype that adds nothing of its own and only forwards either an existing
 * record or a record type number.
 */
package com.belvovio.signature.internal.c.a.a.g.records3;

public abstract class BaseRecordB extends BaseRecord
{
    protected BaseRecordB(BaseRecord baseInstance)
    {
        super(baseInstance);
    }

    protected BaseRecordB(int recordType)
    {
        super(recordType);
    }
}
