/*
 * Gathers evaluated formula values, dropping duplicates, into a growable array that setLimit
 * allocates and may cap, so setLimit must run before any addition. Iterators walk the first count
 * slots in insertion order.
 */
package com.belvovio.signature.internal.shapes4;

class BoundedCollector implements Collector
{
    protected FormulaValue[] items;
    protected int count;
    protected int limit = -1;

    /**
     * The cap is i times j; a non-positive argument or a product that would overflow int leaves it
     * unbounded (-1), e.g. (3, 5) gives 15 but (100000, 100000) gives -1.
     */
    public void setLimit(int i, int j)
    {
        if(i > 0 && j > 0)
            if(i == 1)
            {
                limit = j;
            } else
            if(j == 1)
            {
                limit = i;
            } else
            if(j < 0x7fffffff / i)
                limit = i * j;
            else
                limit = -1;
        else
            limit = -1;
        items = new FormulaValue[limit < 0 ? 64 : Math.min(64, limit)];
    }

    @Override
    public FormulaValue createIterator()
    {
        return createIterator(true);
    }

    public FormulaValue createIterator(boolean flag)
    {
        return new ElementIterator(new ElementArray(items), flag, 0, count, 0, 1, IteratorOptions.DEFAULT);
    }

    /**
     * Scans newest first, so the index of the last stored match is returned.
     */
    protected int indexOfItem(FormulaValue formulavalue)
    {
        if(count > 0)
        {
            for(int i = count - 1; i > -1; i--)
                if(items[i].matches(formulavalue))
                    return i;

        }
        return -1;
    }

    @Override
    public boolean containsItem(FormulaValue formulavalue, boolean flag)
    {
        return indexOfItem(formulavalue) > -1;
    }

    @Override
    public FormulaValue addItem(FormulaValue formulavalue, EvalContext evalcontext, boolean flag)
    {
        formulavalue = formulavalue.evaluate(evalcontext);
        if(indexOfItem(formulavalue) > -1)
        {
            // Duplicates are dropped; null is returned either way.
            return null;
        } else
        {
            if(count == items.length)
            {
                // Doubles capacity, clamped to any limit: 64 full slots with a limit of 100 grow
                // to 100.
                FormulaValue aformulavalue[] = new FormulaValue[limit < 0 ? count << 1 : Math.min(count << 1, limit)];
                System.arraycopy(items, 0, aformulavalue, 0, count);
                items = aformulavalue;
            }
            items[count++] = formulavalue;
            return null;
        }
    }

    @Override
    public FormulaValue addItemAt(FormulaValue formulavalue, EvalContext evalcontext, boolean flag, int i)
    {
        // Ignores the position and appends like addItem.
        return addItem(formulavalue, evalcontext, flag);
    }
}
