/*
 * Links a ComponentRecord with an integer size and computes its own size from that component.
 */
package com.belvovio.signature.internal.c.a.s.internal.records3;

/**
 * Block header
 */
public class HeaderBlock extends RecordBase
{
    private ComponentRecord component;

    /**
     * Gets the referenced item
     */
    public final ComponentRecord getReference()
    {
        return this.component;
    }

    public final void setReference(ComponentRecord value)
    {
        this.component = value;
    }

    private int blockSize;

    public final int getSize()
    {
        return this.blockSize;
    }

    public final void setSize(int value)
    {
        this.blockSize = value;
    }

    /**
     * Returns 4 plus component.computeDataSize(); the component must be set first or the call
     * throws NullPointerException. Example: a data size of 12 yields 16. The stored size field is
     * not read here.
     */
    @Override
    public int computeSize()
    {
        int result = 0;

        result += 4;

        result += this.component.computeDataSize();

        return result;
    }
}
