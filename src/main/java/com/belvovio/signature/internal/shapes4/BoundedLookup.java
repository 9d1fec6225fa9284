/*
 * Abstract lookup whose subclasses map a name to an index. indexOfFlag lowers that index by one
 * for negated names and caps it at 11, and isReady always returns false.
 */
package com.belvovio.signature.internal.shapes4;

abstract class BoundedLookup implements OptionLookup
{
    
    protected abstract int lookupIndex(String name);

    @Override
    public boolean isReady()
    {
        return false;
    }

    @Override
    public int indexOfFlag(String name, boolean negated)
    {
        int index = lookupIndex(name);
        if (negated)
            index--;
        return index > 0xb ? 0xb : index;
    }

    protected double toNumber(TextMeasurer3 digit)
    {
        return digit.measureDigit(false, false, 1);
    }
}
