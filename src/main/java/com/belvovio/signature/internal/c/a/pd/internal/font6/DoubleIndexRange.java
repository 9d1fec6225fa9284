/*
 * Base for a contiguous run of double values addressed by integer index, from first to last
 * inclusive. set() first asks the subclass's canSet() and only then calls onSet(), returning
 * whether the write happened; contains() tests the inclusive bounds through the getters.
 */
package com.belvovio.signature.internal.c.a.pd.internal.font6;

abstract class DoubleIndexRange implements DoubleRangeSource
{
    /**
     * Inclusive bounds, protected so a subclass can move them.
     */
    protected int first;
    protected int last;

    protected DoubleIndexRange(int first, int last)
    {
        this.first = first;
        this.last = last;
    }

    @Override
    public int getFirst()
    {
        return first;
    }

    @Override
    public int getLast()
    {
        return last;
    }

    @Override
    public abstract double getItem(int index);

    @Override
    public abstract boolean canSet(int index, double value);

    @Override
    public boolean set(int index, double value)
    {
        if (canSet(index, value) == false)
            return false;

        onSet(index, value);
        return true;
    }

    @Override
    public boolean contains(int index)
    {
        return index >= getFirst() && index <= getLast();
    }

    @Override
    public abstract com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject[] toPdfObjects();

    protected abstract void onSet(int index, double value);
}
