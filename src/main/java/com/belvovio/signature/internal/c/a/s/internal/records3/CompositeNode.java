/*
 * Holds two optional WrapperRecord siblings plus a write-only padding value, and reports a size
 * equal to the sum of the siblings' estimated sizes.
 */
package com.belvovio.signature.internal.c.a.s.internal.records3;

public class CompositeNode extends RecordBase
{
    private WrapperRecord sibling1;
    private WrapperRecord sibling2;
    private int padding;

    public final void setPadding(int value)
    {
        this.padding = value;
    }

    /**
     * First sibling node
     */
    public final WrapperRecord getFirstChild()
    {
        return this.sibling1;
    }

    public final void setFirstChild(WrapperRecord value)
    {
        this.sibling1 = value;
    }

    /**
     * Second sibling node
     */
    public final WrapperRecord getSecondChild()
    {
        return this.sibling2;
    }

    public final void setSecondChild(WrapperRecord value)
    {
        this.sibling2 = value;
    }

    /**
     * Either sibling may be null and then contributes 0, so a node with neither set returns 0;
     * padding plays no part in the sum. Example: a first sibling estimating 12 and a null second
     * give 12.
     */
    @Override
    public int computeSize()
    {
        int result = 0;

        if (this.sibling1 != null)
        {
            result += this.sibling1.estimateSize();
        }

        if (this.sibling2 != null)
        {
            result += this.sibling2.estimateSize();
        }

        return result;
    }
}
