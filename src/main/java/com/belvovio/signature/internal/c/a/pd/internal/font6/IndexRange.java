/*
 * Base for a contiguous run of Vector3 values addressed by integer index, from first to last
 * inclusive. set() asks canSet() and, only if it agrees, hands the value to onSet(), returning
 * whether the write was made; each of the two calls receives the result of its own value.copy().
 */
package com.belvovio.signature.internal.c.a.pd.internal.font6;

abstract class IndexRange implements TwoEraCalendar
{
    /**
     * Inclusive bounds, protected so a subclass's onSet() can extend them.
     */
    protected int first;
    protected int last;

    protected IndexRange(int first, int last)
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
    public abstract Vector3 getItem(int index);

    @Override
    public abstract boolean canSet(int index, Vector3 value);

    @Override
    public boolean set(int index, Vector3 value)
    {
        if (canSet(index, value.copy()) == false)
            return false;

        onSet(index, value.copy());
        return true;
    }

    @Override
    public boolean contains(int index)
    {
        return index >= getFirst() && index <= getLast();
    }

    @Override
    public abstract com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject[] toPdfObjects();

    protected abstract void onSet(int index, Vector3 value);
}
