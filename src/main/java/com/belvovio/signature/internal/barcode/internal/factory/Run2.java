/*
 * Holds a count, an optional array of integer values and an optional parent run.
 */
package com.belvovio.signature.internal.barcode.internal.factory;

import com.belvovio.signature.internal.arrayutil.MathUtil;

public class Run2
{
    public Run2()
    {
    }

    public Run2(int count)
    {
        setCount(count);
    }

    private Run2 parent;

    public Run2 getParent()
    {
        return parent;
    }

    public void setParent(Run2 value)
    {
        parent = value;
    }

    private int count;

    public int getCount()
    {
        return count;
    }

    public void setCount(int count)
    {
        this.count = count;
    }

    private int[] values;

    public int[] getValues()
    {
        return values;
    }

    public void setValues(int[] value)
    {
        values = value;
    }

    /**
     * Returns the larger of this count and the direct parent's count. With no parent the parent
     * side is 0, so a negative count yields 0. Example: count 3 with a parent count of 5 gives 5.
     */
    public int getMaxCount()
    {
        return MathUtil.max(getCount(), getParent() != null ? getParent().getCount() : 0);
    }
}
