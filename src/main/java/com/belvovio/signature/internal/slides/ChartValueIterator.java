/*
 * Enumerates a single cell value as a double. The first hasNext converts a private copy of the
 * cell value through the holder and yields it. Later calls yield NaN and report the end until
 * reset.
 */
package com.belvovio.signature.internal.slides;

class ChartValueIterator implements DoubleEnumerator
{
    private double value;
    private CellValue cellValue = new CellValue();
    private ObjectHolder holder;
    private boolean consumed;

    private void setValue(double val)
    {
        value = val;
    }

    public ChartValueIterator(CellValue cellVal, ObjectHolder h)
    {
        // reset runs before the copy, so a new iterator starts unconsumed with NaN as its value.
        reset();
        cellVal.copyTo(cellValue);
        holder = h;
    }

    // Yields the single cell value once, then reports the end.
    @Override
    public final boolean hasNext()
    {
        if (consumed)
        {
            setValue(Double.NaN);
            return false;
        }

        setValue(cellValue.toDouble(holder));
        consumed = true;
        return true;
    }

    @Override
    public final void reset()
    {
        setValue(Double.NaN);
        consumed = false;
    }

    public Double getValue()
    {
        return value;
    }

    @Override
    public final void dispose()
    {
    }

    @Override
    public Object next()
    {
        return getValue();
    }
}
