/*
 * Abstract BaseRecord subtype that adds one mutable int offset and can be built only from an
 * existing record instance.
 */
package com.belvovio.signature.internal.c.a.a.g.records3;

public abstract class BaseRecordC extends BaseRecord
{
    private int offset;

    public int getOffset()
    {
        return this.offset;
    }

    public void setOffset(int val)
    {
        this.offset = val;
    }

    protected BaseRecordC(BaseRecord baseInstance)
    {
        super(baseInstance);
    }
}
